/*
 * Checks how BaseRequest hands server replies on: a batch of commands sent in one round trip
 * reaches each command's handler, a server error ends as a failed request carrying the server's
 * message, and an unreachable address ends as a network failure rather than a reply.
 */
package com.obvadex.sdk.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.account.request.AccountRequest;
import com.obvadex.sdk.account.request.CachedTokenLoginRequest;
import com.obvadex.sdk.account.request.RegisterRequest;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.pay.state.PayState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
    }

    @Test
    public void batchRepliesReachOnResponsePerCmd() {
        AccountRequest account = new AccountRequest().requestAccount();
        assertTrue(account.isSuccess());

        // 104 registers, 802 fills the config, 208 the pay ways: one round trip.
        RegisterRequest register = new RegisterRequest().register(account.getUsername(), account.getPassword(), "", null, null);
        assertTrue(register.isSuccess());
        assertEquals(account.getUsername(), register.getUserInfo().getUserName());
        assertEquals("800012345", SdkConfigManager.getInstance().getServiceInfo().getQq());
        assertTrue(PayState.isPayTypeEnabled(2));
    }

    @Test
    public void serverErrorGoesToOnErrorWithItsMessage() {
        CachedTokenLoginRequest login = new CachedTokenLoginRequest().login("demo01", "not-a-token", "");
        assertFalse(login.isSuccess());
        assertTrue(login.isLoginFailed());
        assertEquals("登录已失效，请重新登录", login.getMessage());
        assertFalse(login.isNetworkFailed());
    }

    @Test
    public void unreachableServerIsANetworkFailure() {
        BaseRequest request = new BaseRequest() {
            {
                ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("cmd", 802);
                list.add(params);
                sendRequest(new BaseRequestTask() {
                    @Override
                    public String getBaseUrl() {
                        // Nothing listens on port 1 of the loopback, so the connection itself
                        // fails and no command reply exists.
                        return "http://127.0.0.1:1/?";
                    }
                }, list);
            }

            @Override
            protected boolean onResponse(int cmd, String dataJsonStr, String message) {
                // Any call here would mean a reply was handled for a failed connection.
                throw new AssertionError("no reply expected");
            }
        };
        assertFalse(request.isSuccess());
        assertTrue(request.isNetworkFailed());
        assertNotNull(request.getMessage());
    }
}
