package com.obvadex.example;

import android.app.Activity;

import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the backend stand-in and the example game under Robolectric (standing in for
 * the device), presses the example's login button and prints the screen the SDK shows.
 */
public class StartExample {

    /**
     * Runs Start through JUnitCore and prints each failure's trace. The exit status is 0 only when
     * the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void run() throws Exception {
            // The server is started before launch, whose onCreate calls EGameSDK.init.
            SdkTestSupport.startServer();
            ExampleActivity game = ScreenDriver.launch(ExampleActivity.class, null);
            // Reads the public login field of ExampleActivity, so that field must stay public.
            System.out.println("Example started; pressing: " + game.login.getText());
            ScreenDriver.click(game.login);
            Activity screen = ScreenDriver.nextOf(LoginActivity.class);
            System.out.println("Showing: " + screen.getClass().getSimpleName());
            System.out.println("Texts: " + ScreenDriver.visibleTexts(screen));
        }
    }
}
