package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.user.UserFileStore;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StubState server;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = ScreenDriver.launch(ExampleActivity.class, null);
    }

    private LoginActivity openLogin() throws Exception {
        ScreenDriver.click(game.login);
        return ScreenDriver.nextOf(LoginActivity.class);
    }

    @Test
    public void accountPasswordLoginReachesTheGame() throws Exception {
        final LoginActivity login = openLogin();
        ((EditText) login.findViewById(ResourceIds.Id.etUsername)).setText("demo01");
        ((EditText) login.findViewById(ResourceIds.Id.etPwd)).setText("demo123456");
        ScreenDriver.click(login.findViewById(ResourceIds.Id.btnEnterGame));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.status.getText().toString().startsWith("登录成功");
            }
        });

        String shown = game.status.getText().toString();
        assertTrue(shown, shown.contains("userId=100001"));
        String token = shown.replaceAll(".*token=(\\S+).*", "$1");
        assertTrue(server.account("demo01").tokens.contains(token));
        assertTrue(shown.endsWith("mobileBind=1"));
        assertTrue(login.isFinishing());
        assertEquals("demo01", UserFileStore.loadCurrentUser().getUsername());
    }
}
