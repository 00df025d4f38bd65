package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.account.request.RegisterRequest;
import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.ui.activity.BindPhoneFullActivity;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.PersonalCenterActivity;
import com.obvadex.sdk.ui.activity.ReBindPhoneFullActivity;
import com.obvadex.sdk.ui.widget.RedPointImageView;
import com.obvadex.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The float button, the personal centre and the screens it opens, from the example game. */
@RunWith(RobolectricTestRunner.class)
public class FloatCenterJobsTest {

    private StubState server;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = ScreenDriver.launch(ExampleActivity.class, null);
        UserManager.logout();
    }

    /** Logs in through the example's login button, as a player does. */
    private void loginByForm() throws Exception {
        ScreenDriver.click(game.login);
        LoginActivity login = ScreenDriver.nextOf(LoginActivity.class);
        ((EditText) login.findViewById(ResourceIds.Id.etUsername)).setText("demo01");
        ((EditText) login.findViewById(ResourceIds.Id.etPwd)).setText("demo123456");
        ScreenDriver.click(login.findViewById(ResourceIds.Id.btnEnterGame));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.status.getText().toString().startsWith("登录成功");
            }
        });
    }

    /** Logs in faster: the stand-in issues a token, the game hands it to EGameSDK.initLE. */
    private void loginWithToken(String name, String pwd) {
        UserInfo user = new RegisterRequest().register(name, pwd, null, null).getUserInfo();
        assertTrue(EGameSDK.initLE(user.getUsername(), user.getToken(), user.getUserId()));
    }

    /** Shows the float button and taps it (the first tap only brings it out) to open the centre. */
    private PersonalCenterActivity openCentre() throws Exception {
        ScreenDriver.click(game.floatView);
        RedPointImageView button = floatButton();
        for (int i = 0; i < 2; i++) {
            touch(button, MotionEvent.ACTION_DOWN, 0, 500);
            touch(button, MotionEvent.ACTION_UP, 0, 500);
        }
        final PersonalCenterActivity centre = ScreenDriver.nextOf(PersonalCenterActivity.class);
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
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastSmsCode(phone) != null;
            }
        });
        ((EditText) screen.findViewById(ResourceIds.Id.etCode)).setText(server.lastSmsCode(phone));
        ScreenDriver.click(screen.findViewById(ResourceIds.Id.btnBindPhone));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The views the SDK added to the game's window (the window manager also holds the screens' decor views). */
    private List<View> windowViews() {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>();
        for (View v : wm.getViews()) {
            if (v.getContext() == game) {
                views.add(v);
            }
        }
        return views;
    }

    private RedPointImageView floatButton() {
        for (View v : windowViews()) {
            if (v instanceof RedPointImageView) {
                return (RedPointImageView) v;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        ScreenDriver.idle();
    }

    @Test
    public void floatButtonShowsAfterLoginDocksOpensCentreAndGoesOnLogout() throws Exception {
        ScreenDriver.click(game.floatView);
        assertTrue(windowViews().isEmpty());

        loginByForm();
        ScreenDriver.click(game.floatView);
        ScreenDriver.click(game.floatView);
        RedPointImageView button = floatButton();
        assertNotNull(button);
        assertEquals(2, windowViews().size());

        int width = game.getResources().getDisplayMetrics().widthPixels;
        touch(button, MotionEvent.ACTION_DOWN, 0, 500);
        touch(button, MotionEvent.ACTION_MOVE, width - 100, 600);
        touch(button, MotionEvent.ACTION_UP, width - 100, 600);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(width - button.getMeasuredWidth(), lp.x);

        touch(button, MotionEvent.ACTION_DOWN, width - 10, 600);
        touch(button, MotionEvent.ACTION_UP, width - 10, 600);
        Activity centre = ScreenDriver.nextOf(PersonalCenterActivity.class);
        assertNotNull(centre);

        ScreenDriver.click(game.logout);
        assertFalse(UserManager.isLoggedIn());
        assertTrue(windowViews().isEmpty());
    }

    @Test
    public void personalCentreShowsAccountCoinsGradeGiftsAndContacts() throws Exception {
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

        ScreenDriver.click(toggle);
        assertEquals(View.GONE, floatButton().getVisibility());
        assertEquals("显示悬浮球", text(centre, ResourceIds.Id.tvFloatview));
        assertEquals("悬浮球已隐藏", ShadowToast.getTextOfLatestToast());

        ScreenDriver.click(toggle);
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        assertEquals("隐藏悬浮球", text(centre, ResourceIds.Id.tvFloatview));
        assertEquals("悬浮球已显示", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindAPhoneThenChangeIt() throws Exception {
        server.addAccount("player1", "pass1234");
        loginWithToken("player1", "pass1234");
        PersonalCenterActivity centre = openCentre();
        assertEquals("未绑定", text(centre, ResourceIds.Id.tvPhoneState));

        ScreenDriver.click(centre.findViewById(ResourceIds.Id.layoutPhone));
        bindOn(ScreenDriver.nextOf(BindPhoneFullActivity.class), "13900139000");
        assertEquals("13900139000", server.account("player1").phone);
        assertEquals("13900139000", text(centre, ResourceIds.Id.tvPhoneState));
        assertEquals("更换手机", text(centre, ResourceIds.Id.tvBindPhone));
        assertEquals("3", text(centre, ResourceIds.Id.tvGiftNum));

        ScreenDriver.click(centre.findViewById(ResourceIds.Id.layoutPhone));
        bindOn(ScreenDriver.nextOf(ReBindPhoneFullActivity.class), "13700137000");
        assertEquals("13700137000", server.account("player1").phone);
        assertEquals("13700137000", text(centre, ResourceIds.Id.tvPhoneState));
    }
}
