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

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.PersonalCenterActivity;
import com.obvadex.sdk.ui.widget.RedPointImageView;
import com.obvadex.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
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
}
