package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.AntiAddictionPresenter;
import com.obvadex.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.OfflineForceActivity;
import com.obvadex.sdk.ui.activity.OnlineControlActivity;
import com.obvadex.sdk.ui.activity.OnlineControlIdentityActivity;
import com.obvadex.sdk.ui.activity.ServiceCenterActivity;
import com.obvadex.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Job 1: anti-addiction polling (cmd 1501) after login, its screens, and real name after login. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionJobsTest {

    private StubState server;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = ScreenDriver.launch(ExampleActivity.class, null);
        // The presenter lives for the process: drop polls and screen flags earlier tests left.
        AntiAddictionPresenter.getInstance().removeBackgroundMessages(513);
        OnlineControlActivity.isShowing = false;
        OnlineControlIdentityActivity.isShowing = false;
        OfflineForceActivity.isShowing = false;
    }

    private void fcm(int state, int interval, int type, String tip) {
        synchronized (server) {
            StubState.Fcm f = server.fcm("vip888");
            f.state = state;
            f.interval = interval;
            f.type = type;
            f.tip = tip;
        }
    }

    private int polls() {
        return server.fcm("vip888").polls;
    }

    /** Logs vip888 in through the game's login button; the presenter hears LOGIN_SUCCESS. */
    private void login() throws Exception {
        ScreenDriver.click(game.login);
        LoginActivity login = ScreenDriver.nextOf(LoginActivity.class);
        ((EditText) login.findViewById(ResourceIds.Id.etUsername)).setText("vip888");
        ((EditText) login.findViewById(ResourceIds.Id.etPwd)).setText("vip888888");
        ScreenDriver.click(login.findViewById(ResourceIds.Id.btnEnterGame));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.status.getText().toString().startsWith("登录成功");
            }
        });
    }

    /** Lets the fake clock run on, then waits until the stand-in has answered n polls. */
    private void advance(long seconds, final int n) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return polls() >= n;
            }
        });
        Thread.sleep(200);
        assertEquals(n, polls());
    }

    private static void click(Activity a, int id) {
        ScreenDriver.click(a.findViewById(id));
    }

    @Test
    public void identityDemandThenForcedOfflineEndsTheGame() throws Exception {
        fcm(1, 60, 2, "您已累计游戏1小时，请完成实名认证");
        login();
        advance(2, 1);
        OnlineControlIdentityActivity identity = ScreenDriver.nextOf(OnlineControlIdentityActivity.class);
        assertTrue(ScreenDriver.visibleTexts(identity).contains("您已累计游戏1小时，请完成实名认证"));

        server.setForceOffline("vip888", "未成年人今日游戏时间已用完");
        ((EditText) identity.findViewById(ResourceIds.Id.etUsername)).setText("李四");
        ((EditText) identity.findViewById(ResourceIds.Id.etCard)).setText("110101200801011234");
        click(identity, ResourceIds.Id.btnConfirm);
        OfflineForceActivity offline = ScreenDriver.nextOf(OfflineForceActivity.class);
        assertTrue(identity.isFinishing());
        assertEquals("李四", server.account("vip888").realName);
        assertTrue(ScreenDriver.visibleTexts(offline).contains("未成年人今日游戏时间已用完"));

        click(offline, ResourceIds.Id.btnConfirm);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void answerTypeChoosesScreenAndIntervalTheNextPoll() throws Exception {
        fcm(1, 60, 3, "请注意休息");
        login();
        advance(2, 1);
        OnlineControlActivity control = ScreenDriver.nextOf(OnlineControlActivity.class);
        assertEquals("知道了", ((android.widget.TextView) control.findViewById(ResourceIds.Id.btnCancel)).getText().toString());
        click(control, ResourceIds.Id.btnCancel);
        assertTrue(control.isFinishing());

        // Type 1: the identity screen, which may be put off.
        fcm(1, 60, 1, "请完成实名认证");
        advance(59, 1);
        advance(1, 2);
        OnlineControlIdentityActivity identity = ScreenDriver.nextOf(OnlineControlIdentityActivity.class);
        click(identity, ResourceIds.Id.btnCancel);
        assertTrue(identity.isFinishing());

        // Type 4 blocks: "contact service" opens the service centre and the dialog stays; without an
        // interval (state 0) the next poll comes after five minutes.
        fcm(0, 0, 4, "今日游戏时间已用完");
        advance(60, 3);
        control = ScreenDriver.nextOf(OnlineControlActivity.class);
        click(control, ResourceIds.Id.btnConfirm);
        ScreenDriver.nextOf(ServiceCenterActivity.class);
        assertFalse(control.isFinishing());
        advance(299, 3);
        advance(1, 4);
        // While a control screen shows, a poll opens no second one.
        assertNull(ScreenDriver.next());
        click(control, ResourceIds.Id.btnCancel);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void realNameAfterLoginWhenConfigAsksAndNoPollWhenFcmOff() throws Exception {
        server.setConfig("idconfig", "realnameauth_loginafter", 2);
        server.setConfig("idconfig", "fcmstate", 0);
        login();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        IdentityCollectBeforeRegisterActivity collect = ScreenDriver.nextOf(IdentityCollectBeforeRegisterActivity.class);
        assertTrue(ScreenDriver.visibleTexts(collect).contains("根据有关部门规定，网络游戏用户需进行实名登记"));
        // Required: no back arrow, and back keeps the screen.
        assertEquals(View.GONE, collect.findViewById(ResourceIds.Id.btnTitlebarBack).getVisibility());
        collect.onBackPressed();
        assertFalse(collect.isFinishing());

        ((EditText) collect.findViewById(ResourceIds.Id.etUsername)).setText("李四");
        ((EditText) collect.findViewById(ResourceIds.Id.etCard)).setText("110101199001011234");
        click(collect, ResourceIds.Id.btnSubmit);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.account("vip888").isAuthed();
            }
        });
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collect.isFinishing();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        assertEquals(0, polls());
    }
}
