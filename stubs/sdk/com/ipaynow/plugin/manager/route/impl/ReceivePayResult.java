// Stand-in for the third-party ipaynow billing SDK, not the real one.
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

/**
 * Receives the outcome of IpaynowPlugin.pay.
 */
public interface ReceivePayResult {

    void onIpaynowTransResult(ResponseParams resp);
}
