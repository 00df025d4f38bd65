package com.obvadex.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.obvadex.example.UnionExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.stub.StubState;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.core.PayHelper;
import com.obvadex.union.core.SdkState;
import com.obvadex.union.impl.EGamePlugin;
import com.obvadex.union.link.AbsSdkPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The rules the union jobs rest on: start and meta-data, the active plugin, where pay data comes from. */
@RunWith(RobolectricTestRunner.class)
public class UnionRulesTest {

    private StubState server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
    }

    @Test
    public void initSdkNeedsTheApplicationAndReadsTheMetaData() {
        // With the created flag cleared, initSdk must throw instead of starting; the flag is set
        // back right after so the rest of the test can start the SDK.
        SdkState.setApplicationCreated(false);
        try {
            SdkState.initSdk();
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("EgApplication没有实例化"));
        }
        SdkState.setApplicationCreated(true);

        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is edited in Robolectric's mutable package info, so initSdk reads these
        // three values as if they came from the manifest.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putInt("eg_appid", 20002);
        meta.putString("eg_appkey", "key2");
        meta.putInt("eg_orientation", 0);
        assertTrue(SdkState.initSdk());
        assertEquals(20002, SdkState.getAppId());
        assertEquals("key2", SdkState.getAppKey());
        // An eg_orientation of 0 is expected to come back as landscape, both in SdkState and in
        // the config handed to EGameSDK.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, SdkState.getOrientation());
        // No channel meta-data is set, so the channel id comes back as an empty string, not null.
        assertEquals("", SdkState.getChannelId());
        assertEquals(20002, EGameSDK.getSdkConfig().getAppId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, EGameSDK.getSdkConfig().getOrientation());

        // Without a plugin, initSdk answers false rather than throwing.
        SdkState.setPlugin(null);
        assertFalse(SdkState.initSdk());
    }

    @Test
    public void payDataComesFromTheActivePluginFirstThenFromTheServer() throws Exception {
        assertTrue(SdkState.getActivePlugin() instanceof EGamePlugin);
        final RecordingPlugin plugin = new RecordingPlugin(RuntimeEnvironment.getApplication());
        SdkState.setPlugin(plugin);
        UnionExampleActivity game = ScreenDriver.launch(UnionExampleActivity.class, null);

        // A successful plugin answer must reach pay unchanged, and the backend must store no
        // order.
        plugin.answer = new AbsSdkPlugin.PayResponse(true, "plugin-data", "p1", "", "");
        payAndWait(game, plugin, 1);
        assertEquals("plugin-data", plugin.paid.get(0).getServerPayData());
        assertTrue(server.orders().isEmpty());

        UserInfo user = new UserInfo();
        user.setUserId(server.account("demo01").userId);
        SdkState.setCurrentUser(user);
        // A null answer and an unsuccessful answer must both fall back to the backend, which needs
        // a logged-in user, so demo01's user id is set first.
        AbsSdkPlugin.PayResponse[] noAnswers = {null, new AbsSdkPlugin.PayResponse(false, "", "", "", "")};
        for (int i = 0; i < noAnswers.length; i++) {
            plugin.answer = noAnswers[i];
            payAndWait(game, plugin, i + 2);
            // Order i pairs with paid entry i + 1 because the first pay was served by the plugin
            // and made no order; for example, i = 0 compares orders[0] with paid[1].
            StubState.Order order = server.orders().get(i);
            assertEquals(order.payData, plugin.paid.get(i + 1).getServerPayData());
            assertEquals(plugin.paid.get(i + 1).getOrderId(), order.appOrderId);
            // Each fallback order is checked to hold an amount of 600 as stored by the backend.
            assertEquals(600, order.money);
        }

        // With no user the backend refuses the pay data, so the pay fails with a toast and
        // plugin.pay is not called; the count stays at 3.
        SdkState.setCurrentUser(null);
        ScreenDriver.click(game.pay);
        waitForToast("支付失败");
        assertEquals(3, plugin.paid.size());
    }

    @Test
    public void payHelperRefusesAnEmptyOrderIdAndASecondPayWhileOneRuns() throws Exception {
        UnionExampleActivity game = ScreenDriver.launch(UnionExampleActivity.class, null);
        PayInfo noOrderId = new PayInfo();
        noOrderId.setPrice(6);
        // An order id left unset is refused with a toast, checked after the main looper has run.
        PayHelper.getInstance().start(game, noOrderId);
        ScreenDriver.idle();
        assertTrue(ShadowToast.showedToast("订单号不能为空"));

        // Two clicks in a row: the second arrives while the first pay is still running and is
        // answered with the busy toast.
        game.pay.performClick();
        game.pay.performClick();
        ScreenDriver.idle();
        assertTrue(ShadowToast.showedToast("正在支付，请稍候…"));
        // Nobody is logged in, so the server refuses the one request that was sent.
        waitForToast("支付失败");
        assertTrue(server.orders().isEmpty());
    }

    private static void payAndWait(UnionExampleActivity game, final RecordingPlugin plugin, final int paid)
            throws Exception {
        ScreenDriver.click(game.pay);
        // The wait ends when the recorded pay count equals the expected total, not when it grows
        // by one, so callers pass the running count.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plugin.paid.size() == paid;
            }
        });
    }

    private static void waitForToast(final String text) throws Exception {
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** A game-set plugin that answers the pay data itself and records what it is asked to pay. */
    static class RecordingPlugin extends AbsSdkPlugin {
        /**
         * Returned as is by requestPayData; null stands for a plugin that gives no pay data.
         */
        AbsSdkPlugin.PayResponse answer;
        final List<PayInfo> paid = new ArrayList<PayInfo>();

        RecordingPlugin(Context context) {
            super(context);
        }

        @Override
        public PayResponse requestPayData(PayInfo payInfo) {
            return answer;
        }

        @Override
        public void pay(Activity activity, PayInfo payInfo) {
            paid.add(payInfo);
        }

        @Override
        public void onApplicationCreate(Application application) {
        }

        @Override
        public void login(Activity activity) {
        }

        @Override
        public void exit(Activity activity, RoleInfo info, OnExitListener listener) {
        }
    }
}
