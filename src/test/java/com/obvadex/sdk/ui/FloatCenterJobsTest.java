/*
 * Exercises the float button and the personal centre it opens, through the same views a player
 * would touch. Tests log in by form, or faster by taking a token from a direct password request
 * and handing it to EGameSDK.initLE. They then show the float button, find it among the window
 * manager's views for the game's context, and tap it with synthetic touch events to open the
 * centre. Each job checks what reaches the server's account state and what the centre shows
 * afterwards. Results, downloads and started activities are read from Robolectric shadows, and
 * async replies are awaited with ScreenDriver.waitUntil.
 */
package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obvadex.example.ExampleActivity;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.account.request.PasswordLoginRequest;
import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.GiftInfo;
import com.obvadex.sdk.common.pay.activity.PayOrderActivity;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.ui.activity.BindPhoneFullActivity;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.MyGiftListActivity;
import com.obvadex.sdk.ui.activity.ModifyPwdFullActivity;
import com.obvadex.sdk.ui.activity.PersonalCenterActivity;
import com.obvadex.sdk.ui.activity.ReBindPhoneFullActivity;
import com.obvadex.sdk.ui.activity.RechargeActivity;
import com.obvadex.sdk.ui.activity.VipActivity;
import com.obvadex.sdk.ui.adapter.GiftAdapter;
import com.obvadex.sdk.ui.dialog.GiftDialog;
import com.obvadex.sdk.ui.dialog.TipDialog;
import com.obvadex.sdk.ui.widget.RedPointImageView;
import com.obvadex.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The float button, the personal centre and the screens it opens, from the example game. */
@RunWith(RobolectricTestRunner.class)
public class FloatCenterJobsTest {

    /**
     * Fresh server state per test, also used to read codes, orders and account fields the SDK
     * changed.
     */
    private StubState server;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        // Every job starts from this activity, and windowViews picks out the float button by this
        // context.
        game = ScreenDriver.launch(ExampleActivity.class, null);
        // The SDK's statics outlive a test: the last test's user would still be current.
        UserManager.logout();
    }

    /** Logs in through the example's login button, as a player does. */
    private void loginByForm(String name, String pwd) throws Exception {
        ScreenDriver.click(game.login);
        LoginActivity login = ScreenDriver.nextOf(LoginActivity.class);
        ((EditText) login.findViewById(ResourceIds.Id.etUsername)).setText(name);
        ((EditText) login.findViewById(ResourceIds.Id.etPwd)).setText(pwd);
        ScreenDriver.click(login.findViewById(ResourceIds.Id.btnEnterGame));
        // The login reply comes back asynchronously; the game's status text starting with the
        // success prefix marks the end.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.status.getText().toString().startsWith("登录成功");
            }
        });
    }

    /** Logs in faster: the stand-in issues a token, the game hands it to EGameSDK.initLE. */
    private void loginWithToken(String name, String pwd) {
        // Both null arguments are passed as they stand; only the returned user's name, token and
        // id are used.
        UserInfo user = new PasswordLoginRequest().login(name, pwd, null, null).getUserInfo();
        // initLE returns true when it takes the session; the test fails here otherwise.
        assertTrue(EGameSDK.initLE(user.getUsername(), user.getToken(), user.getUserId()));
    }

    /** Shows the float button and taps it (the first tap only brings it out) to open the centre. */
    private PersonalCenterActivity openCentre() throws Exception {
        ScreenDriver.click(game.floatView);
        RedPointImageView button = floatButton();
        // Two taps at x = 0: the first brings the half-hidden button out, the second starts the
        // centre.
        for (int i = 0; i < 2; i++) {
            touch(button, MotionEvent.ACTION_DOWN, 0, 500);
            touch(button, MotionEvent.ACTION_UP, 0, 500);
        }
        final PersonalCenterActivity centre = ScreenDriver.nextOf(PersonalCenterActivity.class);
        // text() returns "" while a loading view stands in for the gift count, so a non-empty
        // count means the centre's data has arrived.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(centre, ResourceIds.Id.tvGiftNum).length() > 0;
            }
        });
        return centre;
    }

    /** Asks for a code to phone on a bind screen, enters the code the stand-in sent and binds. */
    private void bindOn(final BindPhoneFullActivity screen, final String phone) throws Exception {
        ((EditText) screen.findViewById(ResourceIds.Id.etPhone)).setText(phone);
        ScreenDriver.click(screen.findViewById(ResourceIds.Id.tvGetCode));
        // The code is sent asynchronously, so the test waits for the server to record one for this
        // phone before typing it.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastSmsCode(phone) != null;
            }
        });
        ((EditText) screen.findViewById(ResourceIds.Id.etCode)).setText(server.lastSmsCode(phone));
        // The bind screen finishes itself on success; the wait ends there, so callers can read the
        // server and centre afterwards.
        ScreenDriver.click(screen.findViewById(ResourceIds.Id.btnBindPhone));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Opens the gift list from the centre and waits for its first page. */
    private RecyclerView openGifts() throws Exception {
        // Opens a new centre through openCentre, so the float button must not already be shown
        // with a centre open.
        ScreenDriver.click(openCentre().findViewById(ResourceIds.Id.layoutMyGift));
        MyGiftListActivity gifts = ScreenDriver.nextOf(MyGiftListActivity.class);
        final RecyclerView list = (RecyclerView) gifts.findViewById(ResourceIds.Id.recycleview);
        // Rows appear only after the first page arrives, so the list is awaited until it has a
        // child.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        return list;
    }

    /** The button of the shown gift row named name. */
    private static TextView giftButton(RecyclerView list, String name) {
        // Scans only the attached rows, so a row scrolled off screen is not found; the paging test
        // scrolls to the last row before looking for it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View title = row.findViewById(ResourceIds.Id.tvGameName);
            if (title != null && name.equals(((TextView) title).getText().toString())) {
                return (TextView) row.findViewById(ResourceIds.Id.btnGet);
            }
        }
        // Fails the test rather than returning null, so callers can click the result directly.
        throw new AssertionError("no row " + name);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null while there is no primary clip, else the first item's text.
        return cm.getPrimaryClip() == null ? null : cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The text of a view; "" while a loading view stands in for the part holding it. */
    private static String text(Activity a, int id) {
        // A view missing from the layout reads as "", matching how openCentre and the VIP wait
        // treat loading.
        TextView view = (TextView) a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The views the SDK added to the game's window (the window manager also holds the screens' decor views). */
    private List<View> windowViews() {
        // The shadow holds every view added to the window manager, both the SDK's overlays and
        // each activity's decor view.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>();
        for (View v : wm.getViews()) {
            // Only views created with the game activity's context count; decor views of screens
            // like the centre carry their own activity's context and are left out.
            if (v.getContext() == game) {
                views.add(v);
            }
        }
        return views;
    }

    /**
     * The first float button in the game's window, or null when none is shown.
     */
    private RedPointImageView floatButton() {
        for (View v : windowViews()) {
            if (v instanceof RedPointImageView) {
                return (RedPointImageView) v;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Uses one uptime for both down time and event time, since only the position and action
        // matter here.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        // Idles the main looper after each event, so work the button posts (snapping, opening the
        // centre) runs before the next check.
        ScreenDriver.idle();
    }

    @Test
    public void floatButtonShowsOnceAfterLoginOpensCentreAndGoesOnLogout() throws Exception {
        // Before any login the float view button adds nothing to the window.
        ScreenDriver.click(game.floatView);
        assertTrue(windowViews().isEmpty());

        loginByForm("demo01", "demo123456");
        ScreenDriver.click(game.floatView);
        // Two views after login: the button and its side tip.
        assertEquals(2, windowViews().size()); // the button and its side tip
        assertNotNull(openCentre());
        // Opening the centre adds no window views, since its decor view is filtered out by
        // context.
        assertEquals(2, windowViews().size());

        ScreenDriver.click(game.logout);
        assertFalse(UserManager.isLoggedIn());
        // Logout removes both overlays.
        assertTrue(windowViews().isEmpty());
        // The open centre hears of a user change, and the taps' auto-hide comes due: neither fails.
        BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.USER_INFO_CHANGED"));
        // Three seconds lets the auto-hide timer from the taps come due after the button is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void personalCentreShowsAccountCoinsGradeGiftsAndContacts() throws Exception {
        // The expected figures below are the server's values for this account: id, bound phone,
        // 100 coins, grade and three gifts.
        loginWithToken("demo01", "demo123456");
        PersonalCenterActivity centre = openCentre();

        assertEquals("100001", text(centre, ResourceIds.Id.tvAccount));
        assertEquals("更换手机", text(centre, ResourceIds.Id.tvBindPhone));
        assertEquals("13800138000", text(centre, ResourceIds.Id.tvPhoneState));
        assertEquals("100.00", text(centre, ResourceIds.Id.tvMoney));
        assertEquals("青铜", text(centre, ResourceIds.Id.tvGrade));
        assertEquals(View.VISIBLE, centre.findViewById(ResourceIds.Id.layoutGrade).getVisibility());
        assertEquals("3", text(centre, ResourceIds.Id.tvGiftNum));
        assertEquals("800012345", text(centre, ResourceIds.Id.tvServiceQq));
        assertEquals("obvadex_kf", text(centre, ResourceIds.Id.tvServiceWx));
        assertEquals("400-800-1234", text(centre, ResourceIds.Id.tvServicePhone));
    }

    @Test
    public void centreHidesAndShowsTheFloatButton() throws Exception {
        loginWithToken("demo01", "demo123456");
        PersonalCenterActivity centre = openCentre();
        View toggle = centre.findViewById(ResourceIds.Id.layoutFloatviewToggle);

        ImageView icon = (ImageView) centre.findViewById(ResourceIds.Id.ivFloatview);

        // Each click flips the button's visibility, the toggle's label, its icon resource and the
        // toast; a second click restores each.
        ScreenDriver.click(toggle);
        assertEquals(View.GONE, floatButton().getVisibility());
        assertEquals("显示悬浮球", text(centre, ResourceIds.Id.tvFloatview));
        assertEquals(ResourceIds.Drawable.icFloatviewShow, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("悬浮球已隐藏", ShadowToast.getTextOfLatestToast());

        ScreenDriver.click(toggle);
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        assertEquals("隐藏悬浮球", text(centre, ResourceIds.Id.tvFloatview));
        assertEquals(ResourceIds.Drawable.icFloatviewHide, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("悬浮球已显示", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindAPhoneThenChangeIt() throws Exception {
        // A new account has no phone, so the centre shows it as unbound and offers binding.
        server.addAccount("player1", "pass1234");
        loginWithToken("player1", "pass1234");
        PersonalCenterActivity centre = openCentre();
        assertEquals("未绑定", text(centre, ResourceIds.Id.tvPhoneState));

        // With no phone bound, this row opens the bind screen.
        ScreenDriver.click(centre.findViewById(ResourceIds.Id.layoutPhone));
        bindOn(ScreenDriver.nextOf(BindPhoneFullActivity.class), "13900139000");
        assertEquals("13900139000", server.account("player1").phone);
        // The centre refreshes after binding: the phone, the change label, and the gift count
        // stays 3.
        assertEquals("13900139000", text(centre, ResourceIds.Id.tvPhoneState));
        assertEquals("更换手机", text(centre, ResourceIds.Id.tvBindPhone));
        assertEquals("3", text(centre, ResourceIds.Id.tvGiftNum));

        // Now that a phone is bound, the same row opens the rebind screen instead.
        ScreenDriver.click(centre.findViewById(ResourceIds.Id.layoutPhone));
        bindOn(ScreenDriver.nextOf(ReBindPhoneFullActivity.class), "13700137000");
        assertEquals("13700137000", server.account("player1").phone);
        assertEquals("13700137000", text(centre, ResourceIds.Id.tvPhoneState));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        loginWithToken("demo01", "demo123456");
        ScreenDriver.click(openCentre().findViewById(ResourceIds.Id.layoutChangePwd));
        final ModifyPwdFullActivity screen = ScreenDriver.nextOf(ModifyPwdFullActivity.class);
        assertEquals("当前用户：demo01", text(screen, ResourceIds.Id.tvUsername));

        EditText oldPwd = (EditText) screen.findViewById(ResourceIds.Id.etOldPwd);
        ((EditText) screen.findViewById(ResourceIds.Id.etNewPwd)).setText("newpass99");
        // A wrong old password is refused by the server: a toast appears and the screen stays
        // open.
        oldPwd.setText("wrong123");
        ScreenDriver.click(screen.findViewById(ResourceIds.Id.btnOk));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(screen.isFinishing());

        // The correct old password succeeds, so the screen finishes with a success toast.
        oldPwd.setText("demo123456");
        ScreenDriver.click(screen.findViewById(ResourceIds.Id.btnOk));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ScreenDriver.click(game.logout);
        // A fresh form login with the new password proves the server stored it for the same user
        // id.
        loginByForm("demo01", "newpass99");
        assertTrue(game.status.getText().toString().contains("userId=100001"));
    }

    @Test
    public void vipPageShowsGradeAndOpensVipService() throws Exception {
        loginWithToken("vip888", "vip888888");
        ScreenDriver.click(openCentre().findViewById(ResourceIds.Id.layoutGrade));
        final VipActivity vip = ScreenDriver.nextOf(VipActivity.class);
        // The VIP figures load asynchronously; a non-empty experience text means they have
        // arrived.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(vip, ResourceIds.Id.tvExp).length() > 0;
            }
        });
        assertEquals("SVIP专属客服", text(vip, ResourceIds.Id.tvTitle));
        assertEquals("当前等级：铂金", text(vip, ResourceIds.Id.tvLevelTitle));
        assertEquals("2500/10000", text(vip, ResourceIds.Id.tvExp));

        ScreenDriver.click(vip.findViewById(ResourceIds.Id.btnService));
        // The service button starts an activity for a chat link carrying the VIP service number,
        // not the centre's general contact.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800067890", chat.getDataString());
    }

    @Test
    public void claimAGiftCopyItsCodeAndSvipGiftGivesTheTip() throws Exception {
        loginWithToken("demo01", "demo123456");
        final RecyclerView list = openGifts();

        // Claiming an unclaimed gift asks the server for a code and then shows it in a gift
        // dialog.
        ScreenDriver.click(giftButton(list, "新手礼包"));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof GiftDialog;
            }
        });
        // The code shown must be the one the server stored for this account and gift.
        String code = server.account("demo01").giftCodes.get("g1001");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(code, ((TextView) dialog.findViewById(ResourceIds.Id.tvGiftCode)).getText().toString());
        // Copy puts the code on the clipboard and dismisses the dialog.
        ScreenDriver.click(dialog.findViewById(ResourceIds.Id.btnCopy));
        assertEquals(code, clipboard());
        assertFalse(dialog.isShowing());

        // Overwrites the clipboard, so the next check proves the row's copy button writes the code
        // again.
        ActionHelper.copyText("");
        ScreenDriver.idle();
        // The claimed gift's row now offers copying instead of claiming.
        TextView copy = giftButton(list, "新手礼包");
        assertEquals("复制", copy.getText().toString());
        ScreenDriver.click(copy);
        assertEquals(code, clipboard());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // The SVIP gift shows a tip dialog instead of claiming, and the server records no code for
        // it.
        ScreenDriver.click(giftButton(list, "SVIP尊享礼包"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        assertEquals("安装SVIP中心后即可领取专属礼包",
                ((TextView) tip.findViewById(ResourceIds.Id.tvDialogMessage)).getText().toString());
        assertFalse(server.account("demo01").giftCodes.containsKey("g1003"));
    }

    @Test
    public void rechargeCoinsFromTheCentre() throws Exception {
        loginWithToken("demo01", "demo123456");
        final PersonalCenterActivity centre = openCentre();
        ScreenDriver.click(centre.findViewById(ResourceIds.Id.layoutRecharge));
        final RechargeActivity recharge = ScreenDriver.nextOf(RechargeActivity.class);

        ((EditText) recharge.findViewById(ResourceIds.Id.etOtherAmount)).setText("30");
        // Entering 30 updates the rebate line to 3 platform coins; the wait confirms the rebate
        // was computed before paying.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(recharge, ResourceIds.Id.tvRebateIntro).equals("返利：3平台币");
            }
        });
        // Picks the payment way by its shown name and clicks that row's option layout.
        RecyclerView ways = (RecyclerView) recharge.findViewById(ResourceIds.Id.recycleview);
        for (int i = 0; i < ways.getChildCount(); i++) {
            View row = ways.getChildAt(i);
            if ("支付宝支付".equals(((TextView) row.findViewById(ResourceIds.Id.tvName)).getText().toString())) {
                ScreenDriver.click(row.findViewById(ResourceIds.Id.layoutOther));
            }
        }
        // Queues the result status the pay call reports when PayOrderActivity runs it.
        PayTask.setNextResultStatus("9000");
        ScreenDriver.click(recharge.findViewById(ResourceIds.Id.tvSubmit));
        final PayOrderActivity pay = ScreenDriver.nextOf(PayOrderActivity.class);
        // Each check runs the paused clock 100 ms on, so the delayed pay call gets to run and
        // finish the pay screen.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pay call is posted with a delay: let the (paused) clock run on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return pay.isFinishing();
            }
        });
        // The newest order is the one just placed.
        StubState.Order order = server.orders().get(server.orders().size() - 1);
        // 30 entered becomes 3000 in the order, a factor of 100.
        assertEquals(3000, order.money);
        // Marks the order paid on the server before the recharge screen learns of the result.
        assertTrue(server.markOrderPaid(order.orderId));
        // Robolectric does not pass a finished activity's result back to its caller, so the pay
        // screen's code and data are delivered by hand.
        shadowOf(recharge).receiveResult(new Intent(recharge, PayOrderActivity.class),
                shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recharge.isFinishing();
            }
        });
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // 100 starting coins + 30 paid + 3 rebate = 133, and the still-open centre shows the same
        // after refreshing.
        assertEquals(133.0, server.account("demo01").coins, 0.001);
        assertEquals("133.00", text(centre, ResourceIds.Id.tvMoney));
    }

    @Test
    public void contactsOpenQqCopyWeChatAndDial() throws Exception {
        loginWithToken("demo01", "demo123456");
        PersonalCenterActivity centre = openCentre();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // The first contact opens a VIEW intent for a chat link built from the centre's service
        // number.
        ScreenDriver.click(centre.findViewById(ResourceIds.Id.tvContactQq));
        Intent qq = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", qq.getDataString());

        // The second contact id is copied to the clipboard with a toast, not opened.
        ScreenDriver.click(centre.findViewById(ResourceIds.Id.tvCopyWx));
        assertEquals("obvadex_kf", clipboard());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // The phone contact opens the dialer with a tel: URI rather than calling directly.
        ScreenDriver.click(centre.findViewById(ResourceIds.Id.tvCall));
        Intent dial = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    // ---- rules the jobs rest on

    @Test
    public void floatButtonDocksAtTheNearerEdgeAndSlidesHalfOutWhenIdle() throws Exception {
        // x values are in the button's layout params; below, w is its measured width and width the
        // display's.
        loginWithToken("demo01", "demo123456");
        ScreenDriver.click(game.floatView);
        RedPointImageView button = floatButton();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels, w = button.getMeasuredWidth();
        // Right after showing, the button sits half hidden past the left edge: x = -w/2 (for
        // example, w = 60 gives -30).
        assertEquals(-w / 2, lp.x);

        // A drag ending left of the middle, at width/2 - 60, snaps the button fully out against
        // the left edge.
        touch(button, MotionEvent.ACTION_DOWN, 0, 300);
        touch(button, MotionEvent.ACTION_MOVE, width / 2 - 60, 400);
        touch(button, MotionEvent.ACTION_UP, width / 2 - 60, 400);
        assertEquals(0, lp.x);
        // After three idle seconds it slides half out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(-w / 2, lp.x);

        // A tap on the half-hidden button brings it out and opens nothing.
        touch(button, MotionEvent.ACTION_DOWN, 0, 400);
        touch(button, MotionEvent.ACTION_UP, 0, 400);
        assertEquals(0, lp.x);
        assertNull("a tap on the half-hidden button only brings it out",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A drag ending right of the middle docks on the right: x = width - w, e.g. 480 - 60 =
        // 420.
        touch(button, MotionEvent.ACTION_DOWN, 0, 400);
        touch(button, MotionEvent.ACTION_MOVE, width / 2 + 60, 400);
        touch(button, MotionEvent.ACTION_UP, width / 2 + 60, 400);
        assertEquals(width - w, lp.x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After idling it hides half past the right edge: width - w/2, e.g. 480 - 30 = 450.
        assertEquals(width - w / 2, lp.x);
    }

    @Test
    public void giftRowButtonFollowsTheGiftState() {
        // Built with a null argument and bound directly, so the row rules are checked without a
        // server or a screen.
        GiftAdapter adapter = new GiftAdapter(null);
        List<GiftInfo> gifts = new ArrayList<>();
        // Statuses 1, 2 and 3 give one row each of unclaimed, claimed-not-copied and done.
        for (int status = 1; status <= 3; status++) {
            gifts.add(GiftInfo.parse("{\"id\":\"g" + status + "\",\"name\":\"礼包\",\"code\":\"CODE" + status
                    + "\",\"status\":" + status + ",\"remain\":25,\"total\":100}"));
        }
        adapter.addDatas(gifts);
        RecyclerView parent = new RecyclerView(game);
        parent.setLayoutManager(new LinearLayoutManager(game));
        List<View> rows = new ArrayList<>();
        // Each row gets its own holder, so every row's views keep what its own bind set.
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.itemView);
        }

        TextView get = (TextView) rows.get(0).findViewById(ResourceIds.Id.btnGet);
        assertEquals("领取", get.getText().toString());
        assertTrue(get.isEnabled());
        assertEquals(View.GONE, rows.get(0).findViewById(ResourceIds.Id.code).getVisibility());
        // remain 25 of total 100 is shown as "25%".
        assertEquals("25%", ((TextView) rows.get(0).findViewById(ResourceIds.Id.tvRemain)).getText().toString());

        TextView copy = (TextView) rows.get(1).findViewById(ResourceIds.Id.btnGet);
        assertEquals("复制", copy.getText().toString());
        assertTrue(copy.isEnabled());
        // A claimed gift shows its code with a label, and its button copies.
        assertEquals("激活码:CODE2", ((TextView) rows.get(1).findViewById(ResourceIds.Id.code)).getText().toString());

        TextView done = (TextView) rows.get(2).findViewById(ResourceIds.Id.btnGet);
        assertEquals("已领取", done.getText().toString());
        // Status 3 shows as taken and its button is disabled.
        assertFalse(done.isEnabled());
    }

    @Test
    public void giftListLoadsTheNextPageAtTheEnd() throws Exception {
        // Adds 22 gifts to the 3 the account already has, 25 in all.
        for (int i = 4; i <= 25; i++) {
            server.addGift("g2" + i, "礼包" + i, 10, false);
        }
        loginWithToken("demo01", "demo123456");
        final RecyclerView list = openGifts();
        // The first page holds 20 rows plus a loading footer, so 21 items.
        assertEquals(21, list.getAdapter().getItemCount()); // 20 rows and the loading footer

        // Reaching the footer at position 20 asks for the next page.
        list.smoothScrollToPosition(20);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second page brings 5 more rows, and the footer turns to "no more": 26 items.
                return list.getAdapter().getItemCount() == 26; // 25 rows and "no more"
            }
        });
        // Scrolls the last row into view, since giftButton only sees attached rows.
        list.scrollToPosition(24);
        ScreenDriver.idle();
        // Throws AssertionError if the last gift's row never appeared.
        giftButton(list, "礼包25");
    }
}
