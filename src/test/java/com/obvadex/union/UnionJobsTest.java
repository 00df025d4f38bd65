/*
 * Tests the union layer the way a game uses it: UnionExampleActivity triggers initialisation, and
 * its buttons drive login, pay, logout and exit through to the SDK. Results come back as status
 * text on the example activity, so waitForStatus polls it by prefix. Login is repeated through the
 * SDK's login screen in login, and pay is followed through the intent queue in waitForStart,
 * because other starts may come first.
 */
package com.obvadex.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.obvadex.example.UnionExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.sdk.api.PayInfo;
import com.obvadex.sdk.api.SdkConfig;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.MessageUtil;
import com.obvadex.sdk.common.page.FloatWindowManager;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.PayActivity;
import com.obvadex.stub.StubState;
import com.obvadex.union.core.SdkState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The union jobs as a game runs them: EgApplication, SdkState.initSdk and the example's buttons. */
@RunWith(RobolectricTestRunner.class)
public class UnionJobsTest {

    private StubState server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
    }

    @Test
    public void initReadsTheManifestAndStartsEGameSdk() {
        // Kept to show that launching replaced the config object rather than leaving the old one.
        SdkConfig before = EGameSDK.getSdkConfig();
        ScreenDriver.launch(UnionExampleActivity.class, null);

        // Launching the example alone sets the SDK up. App id, key and orientation come from the
        // manifest.
        assertTrue(SdkState.isInitialized());
        SdkConfig config = EGameSDK.getSdkConfig();
        assertNotSame(before, config);
        assertEquals(SdkTestSupport.APP_ID, config.getAppId());
        assertEquals(SdkTestSupport.APP_KEY, config.getAppKey());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, config.getOrientation());
    }

    @Test
    public void loginReachesTheUnionListenerAndShowsTheFloatButton() throws Exception {
        UnionExampleActivity game = ScreenDriver.launch(UnionExampleActivity.class, null);
        ScreenDriver.click(game.login);
        LoginActivity cancelled = ScreenDriver.nextOf(LoginActivity.class);
        // Back on the login screen is reported to the union listener as a cancelled login.
        cancelled.onBackPressed();
        waitForStatus(game, "登录失败 用户取消登录");
        // Here the screen is its task's root, which back only moves to the background.
        cancelled.finish();

        login(game, "vip888", "vip888888");
        String shown = game.status.getText().toString();
        assertTrue(shown, shown.contains("userId=" + server.account("vip888").userId));
        // The token is cut out of the status text with a regex, and it has to be one the stub
        // issued to this account.
        assertTrue(server.account("vip888").tokens.contains(shown.replaceAll(".*token=(\\S+).*", "$1")));
        assertTrue(shown.endsWith("newUser=false"));
        assertEquals(server.account("vip888").userId, SdkState.getUserId());
        assertEquals("vip888", SdkState.getUserName());
        assertTrue(FloatWindowManager.isActivityShowing(game));
    }

    @Test
    public void payGoesThroughPayDataRequestToEGameSdkPay() throws Exception {
        UnionExampleActivity game = ScreenDriver.launch(UnionExampleActivity.class, null);
        login(game, "demo01", "demo123456");
        ScreenDriver.click(game.pay);
        // The pay screen is found by class, because other activities may be started before it.
        Intent intent = waitForStart(PayActivity.class);

        PayInfo payInfo = intent.getParcelableExtra("payinfo");
        // The example's pay button asks for 600, and the stub records the same amount on the order
        // it created.
        assertEquals(600, payInfo.getMoney());
        StubState.Order order = server.orders().get(0);
        assertEquals(payInfo.getOrderId(), order.appOrderId);
        assertEquals("demo01", order.username);
        assertEquals(600, order.money);
        // The progress dialog shown while pay data is requested is closed by the time the pay
        // screen starts.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertEquals("正在支付，请稍候…", shadowOf((ProgressDialog) dialog).getMessage().toString());
        assertFalse(dialog.isShowing());

        // Sends a pay-success event for the stub's order id, which the union layer passes on to
        // the status text.
        MessageUtil.dispatchPaySuccess(order.orderId);
        waitForStatus(game, "支付成功");
    }

    @Test
    public void logoutAndExitReachEGameSdk() throws Exception {
        UnionExampleActivity game = ScreenDriver.launch(UnionExampleActivity.class, null);
        login(game, "demo01", "demo123456");
        ScreenDriver.click(game.logout);

        // Logout clears login in both the SDK and the union state and removes the float button.
        assertEquals("已注销", game.status.getText().toString());
        assertFalse(UserManager.isLoggedIn());
        assertFalse(SdkState.isLoggedIn());
        assertFalse(FloatWindowManager.isActivityShowing(game));

        ScreenDriver.click(game.exit);
        // Exit only asks for confirmation. The title of the latest alert is the check.
        assertEquals("您确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The example's login button, then the account form of the SDK's login screen. */
    private void login(UnionExampleActivity game, String name, String password) throws Exception {
        ScreenDriver.click(game.login);
        LoginActivity login = ScreenDriver.nextOf(LoginActivity.class);
        ((EditText) login.findViewById(ResourceIds.Id.etUsername)).setText(name);
        ((EditText) login.findViewById(ResourceIds.Id.etPwd)).setText(password);
        ScreenDriver.click(login.findViewById(ResourceIds.Id.btnEnterGame));
        waitForStatus(game, "登录成功");
    }

    /**
     * Checks the start of the text only, since status lines also carry details such as ids and
     * tokens.
     */
    private static void waitForStatus(final UnionExampleActivity game, final String prefix) throws Exception {
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.status.getText().toString().startsWith(prefix);
            }
        });
    }

    /** The first activity of the class the SDK asked for, skipping others. */
    private static Intent waitForStart(final Class<?> cls) throws Exception {
        // A one-element array, because the anonymous class can only read effectively final locals.
        final Intent[] found = new Intent[1];
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                // Drains the started-activity queue until a matching intent is found. Intents for
                // other classes are popped and dropped.
                while (found[0] == null
                        && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
