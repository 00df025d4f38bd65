// Stand-in for the third-party ipaynow billing SDK, not the real one.
package com.ipaynow.plugin.manager.route.dto;

/**
 * Pay outcome. respCode: "00" paid, "01" failed, "02" cancelled, "03" unknown.
 */
public class ResponseParams {

    public String respCode;
    public String errorCode;
    public String respMsg;
}
