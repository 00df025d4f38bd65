/*
 * Shared steps for the job tests, driving real screens through ScreenDriver. login clicks the
 * game's login button, fills the account form on the LoginActivity that opens, submits it, and
 * blocks until the game's status shows the success prefix. type, text and click reach a view by
 * its resource id.
 */
package com.obvadex.sdk.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.ui.activity.LoginActivity;

import java.util.concurrent.Callable;

/** Steps the job tests share: logging in through the game's button, typing, reading a view. */
final class JobSteps {

    private JobSteps() {
    }

    /** Logs in with the game's login button and the account form. */
    static void login(final ExampleActivity game, String user, String pwd) throws Exception {
        ScreenDriver.click(game.login);
        // The fields can only be filled once the LoginActivity started by the click has been taken
        // from ScreenDriver.
        LoginActivity login = ScreenDriver.nextOf(LoginActivity.class);
        type(login, ResourceIds.Id.etUsername, user);
        type(login, ResourceIds.Id.etPwd, pwd);
        ScreenDriver.click(login.findViewById(ResourceIds.Id.btnEnterGame));
        // The method returns only after the status prefix appears, so callers can read the status
        // straight away.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.status.getText().toString().startsWith("登录成功");
            }
        });
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        ScreenDriver.click(a.findViewById(id));
    }
}
