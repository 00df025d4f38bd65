/*
 * Drives anti-addiction polling through the example game, with Robolectric's paused main-looper
 * clock standing in for real time. The fcm helper sets the server's per-account answer (state,
 * interval, type, tip). That answer decides which control screen a poll opens and how long until
 * the next poll. The tests check timing by reading the server's poll counter after advance moves
 * the clock. Each scenario logs in first, then alternates between clock moves and taps on the
 * screen a poll opened.
 */
package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.account.request.OnlineControlRequest;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.AntiAddictionPresenter;
import com.obvadex.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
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

/** Anti-addiction polling (cmd 1501) after login, its screens, and real name after login. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionJobsTest {

    /**
     * Fresh server state for each test; fcm and polls read and write its per-account record for
     * the test account.
     */
    private StubState server;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        // The game activity every login and every started screen in these tests is opened from.
        game = ScreenDriver.launch(ExampleActivity.class, null);
        // The presenter lives for the process: drop polls and screen flags earlier tests left.
        AntiAddictionPresenter.getInstance().removeBackgroundMessages(513);
        // These static flags outlive the test that set them, so they are cleared here, before any
        // poll can open a control screen.
        OnlineControlActivity.isShowing = false;
        OnlineControlIdentityActivity.isShowing = false;
        OfflineForceActivity.isShowing = false;
    }

    /**
     * Sets the answer the server gives the next poll. All four fields change while server's
     * monitor is held, so a reader that also locks server sees them as one set.
     */
    private void fcm(int state, int interval, int type, String tip) {
        synchronized (server) {
            StubState.Fcm f = server.fcm("vip888");
            f.state = state;
            f.interval = interval;
            f.type = type;
            f.tip = tip;
        }
    }

    /**
     * Counts the polls the server has answered for the test account; advance and the last test
     * compare against it.
     */
    private int polls() {
        return server.fcm("vip888").polls;
    }

    private void login() throws Exception {
        JobSteps.login(game, "vip888", "vip888888");
    }

    /** Lets the fake clock run on, then waits until the stand-in has answered n polls. */
    private void advance(long seconds, final int n) throws Exception {
        // The looper clock is paused, so the presenter's delayed polls only come due when time is
        // run on here.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        // The poll reaches the server off the main thread, so the count is awaited rather than
        // read at once.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return polls() >= n;
            }
        });
        // The short sleep gives a poll that came too early or twice time to land, so the exact
        // check below catches overshoot as well as a miss.
        Thread.sleep(200);
        assertEquals(n, polls());
    }

    @Test
    public void identityDemandThenForcedOfflineEndsTheGame() throws Exception {
        // Type 2 opens the identity screen; the first poll comes 2 seconds after login, as
        // advance(2, 1) shows.
        fcm(1, 60, 2, "您已累计游戏1小时，请完成实名认证");
        login();
        advance(2, 1);
        OnlineControlIdentityActivity identity = ScreenDriver.nextOf(OnlineControlIdentityActivity.class);
        assertTrue(ScreenDriver.visibleTexts(identity).contains("您已累计游戏1小时，请完成实名认证"));

        // Set before confirming, so the answer to the identity submission carries the
        // forced-offline message.
        server.setForceOffline("vip888", "未成年人今日游戏时间已用完");
        JobSteps.type(identity, ResourceIds.Id.etUsername, "李四");
        JobSteps.type(identity, ResourceIds.Id.etCard, "110101200801011234");
        // Confirming sends the name and card number, closes the identity screen and opens the
        // forced-offline screen in its place.
        JobSteps.click(identity, ResourceIds.Id.btnConfirm);
        OfflineForceActivity offline = ScreenDriver.nextOf(OfflineForceActivity.class);
        assertTrue(identity.isFinishing());
        assertEquals("李四", server.account("vip888").realName);
        assertTrue(ScreenDriver.visibleTexts(offline).contains("未成年人今日游戏时间已用完"));

        // Confirming on the forced-offline screen kills the process and finishes the screen.
        JobSteps.click(offline, ResourceIds.Id.btnConfirm);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void answerTypeChoosesScreenAndIntervalTheNextPoll() throws Exception {
        // Type 3 is an advisory: one "知道了" button that only closes the dialog.
        fcm(1, 60, 3, "请注意休息");
        login();
        advance(2, 1);
        OnlineControlActivity control = ScreenDriver.nextOf(OnlineControlActivity.class);
        assertEquals("知道了", JobSteps.text(control, ResourceIds.Id.btnCancel));
        JobSteps.click(control, ResourceIds.Id.btnCancel);
        assertTrue(control.isFinishing());

        // Type 1: the identity screen, which may be put off.
        fcm(1, 60, 1, "请完成实名认证");
        // Interval 60 from the previous answer: after 59 seconds there is still one poll, and the
        // second second of this pair brings poll 2 at exactly 60 s.
        advance(59, 1);
        advance(1, 2);
        OnlineControlIdentityActivity identity = ScreenDriver.nextOf(OnlineControlIdentityActivity.class);
        JobSteps.click(identity, ResourceIds.Id.btnCancel);
        assertTrue(identity.isFinishing());

        // Type 4 blocks: "contact service" opens the service centre and the dialog stays; without an
        // interval (state 0) the next poll comes after five minutes.
        fcm(0, 0, 4, "今日游戏时间已用完");
        // The third poll still follows the 60-second interval of poll 2's answer; its own answer
        // (state 0, interval 0) sets the 300-second wait checked next.
        advance(60, 3);
        control = ScreenDriver.nextOf(OnlineControlActivity.class);
        JobSteps.click(control, ResourceIds.Id.btnConfirm);
        ScreenDriver.nextOf(ServiceCenterActivity.class);
        // Type 4 leaves the dialog open after "contact service"; only its cancel button ends the
        // game, as the last steps show.
        assertFalse(control.isFinishing());
        // 299 s with no new poll and then one more second for poll 4 pins the gap at exactly 300
        // s.
        advance(299, 3);
        advance(1, 4);
        // While a control screen shows, a poll opens no second one.
        assertNull(ScreenDriver.next());
        JobSteps.click(control, ResourceIds.Id.btnCancel);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void controlScreensCloseQuietlyWithNothingToShowAndShowAMissingTipEmpty() throws Exception {
        // With no response extra at all, the control screen finishes straight away.
        assertTrue(ScreenDriver.launch(OnlineControlActivity.class, new Intent(game, OnlineControlActivity.class)).isFinishing());
        // A response object with no fields set also makes the screen finish without showing
        // anything.
        Intent noControl = new Intent(game, OnlineControlActivity.class)
                .putExtra("key_onlinecontrolresponse", new OnlineControlRequest.OnlineControlResponse());
        assertTrue(ScreenDriver.launch(OnlineControlActivity.class, noControl).isFinishing());
        // The identity screen without the fcm type extra finishes too.
        Intent noType = new Intent(game, OnlineControlIdentityActivity.class);
        assertTrue(ScreenDriver.launch(OnlineControlIdentityActivity.class, noType).isFinishing());

        login();
        // With a type given and a null tip, the screen stays open and shows an empty message.
        Intent noTip = new Intent(game, OnlineControlIdentityActivity.class)
                .putExtra("key_fcm_type", 1).putExtra("key_fcm_tip", (String) null);
        OnlineControlIdentityActivity identity = ScreenDriver.launch(OnlineControlIdentityActivity.class, noTip);
        assertFalse(identity.isFinishing());
        assertEquals("", JobSteps.text(identity, ResourceIds.Id.tvMessage));
    }

    @Test
    public void realNameAfterLoginWhenConfigAsksAndNoPollWhenFcmOff() throws Exception {
        // Asks for real-name collection after login; the next line turns polling off.
        server.setConfig("idconfig", "realnameauth_loginafter", 2);
        server.setConfig("idconfig", "fcmstate", 0);
        login();
        // Two seconds of clock are enough for the collection screen to open after login.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        final IdentityCollectBeforeRegisterActivity collect = ScreenDriver.nextOf(IdentityCollectBeforeRegisterActivity.class);
        assertTrue(ScreenDriver.visibleTexts(collect).contains("根据有关部门规定，网络游戏用户需进行实名登记"));
        // Required: no back arrow, and back keeps the screen.
        assertEquals(View.GONE, collect.findViewById(ResourceIds.Id.btnTitlebarBack).getVisibility());
        // The screen is required, so back leaves it open.
        collect.onBackPressed();
        assertFalse(collect.isFinishing());

        JobSteps.type(collect, ResourceIds.Id.etUsername, "李四");
        JobSteps.type(collect, ResourceIds.Id.etCard, "110101199001011234");
        JobSteps.click(collect, ResourceIds.Id.btnSubmit);
        // The submission is answered off the main thread, so the test waits for the screen to
        // finish before checking the account.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collect.isFinishing();
            }
        });
        assertTrue(server.account("vip888").isAuthed());
        // Ten minutes covers both the 60-second and 300-second gaps seen above, so zero polls
        // shows fcmstate 0 stopped polling entirely.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        assertEquals(0, polls());
    }
}
