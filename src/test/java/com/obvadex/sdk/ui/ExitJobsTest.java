/*
 * Covers leaving the game: the exit dialog, the role upload sent on exit or on request, and the
 * crash handler the SDK installs. Before the game launches, setUp puts in a recording handler as
 * the process default. The SDK's handler then wraps that one, and the test can see what is passed
 * on. tearDown puts the earlier default back. Uploads arrive at the server asynchronously, so each
 * check first waits on the server's record lists through waitForRecords.
 */
package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.common.report.CrashHandler;
import com.obvadex.stub.StubState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;

/** Exit dialog, role upload, crash report. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobsTest {

    private StubState server;
    private ExampleActivity game;
    /**
     * The default handler found before the test, restored in tearDown so later tests get it back.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * A one-slot array, so the anonymous handler can store the throwable it receives where the
     * test can read it.
     */
    private final Throwable[] passedOn = new Throwable[1];

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        // The handler EGameSDK.init finds: the system's, which on a device ends the app.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before launching the game, so the SDK's init finds this recorder as the
        // handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn[0] = e;
            }
        });
        game = ScreenDriver.launch(ExampleActivity.class, null);
    }

    @After
    public void tearDown() {
        // Restores the handler saved in setUp; without this, the recorder and the SDK handler
        // wrapping it would stay as the process default.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * Waits until the server holds at least n records, read from the statistics list when
     * statistics is true and from the role list otherwise.
     */
    private void waitForRecords(final int n, final boolean statistics) throws Exception {
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses >= so records sent earlier, such as the init report, don't keep the wait
                // from ending.
                return (statistics ? server.statistics() : server.roleInfos()).size() >= n;
            }
        });
    }

    @Test
    public void exitDialogCancelsOrSendsTheRoleAndEndsTheProcess() throws Exception {
        ScreenDriver.click(game.exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Negative closes the dialog and leaves the process running.
        ScreenDriver.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        ScreenDriver.click(game.exit);
        // Positive kills the process and also sends the current role, checked once the upload has
        // reached the server.
        ScreenDriver.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        waitForRecords(1, false);
        // Exactly one role record: cancelling the dialog earlier sent nothing.
        assertEquals(1, server.roleInfos().size());
        StubState.Record role = server.roleInfos().get(0);
        assertEquals("r1", role.get("roleid"));
        assertEquals("勇者", role.get("rolename"));
        assertEquals("10", role.get("rolelevel"));
        assertEquals("1", role.get("serverid"));
        assertEquals("一区", role.get("servername"));
    }

    @Test
    public void roleInfoButtonUploadsTheRole() throws Exception {
        // The role record carries the logged-in user's name, so this test logs in before
        // uploading.
        JobSteps.login(game, "demo01", "demo123456");
        ScreenDriver.click(game.roleInfo);
        waitForRecords(1, false);
        assertEquals("demo01", server.roleInfos().get(0).username);
        assertEquals("勇者", server.roleInfos().get(0).get("rolename"));
    }

    @Test
    public void crashIsReportedThenPassedToTheSystemHandler() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // Waits for the report sent at init first, so the crash report is reliably the second
        // statistics record.
        waitForRecords(1, true); // the init report (item 1)
        IllegalStateException crash = new IllegalStateException("boom", new NullPointerException("cause"));
        // Called directly on the current thread; the handler reports the crash and then passes it
        // on.
        handler.uncaughtException(Thread.currentThread(), crash);
        waitForRecords(2, true);
        StubState.Record report = server.statistics().get(1);
        assertEquals("2", report.get("item"));
        assertTrue(report.get("log").contains("--崩溃日志--"));
        assertTrue(report.get("log").contains("java.lang.IllegalStateException: boom"));
        // The log includes the crash marker, the exception's first line and the app id.
        assertTrue(report.get("log").contains("AppId=10001"));
        // The same Throwable reaches the previous handler, unwrapped.
        assertSame(crash, passedOn[0]);
        // Once posted work has run, the game activity is finishing.
        ScreenDriver.idle();
        assertTrue(game.isFinishing());
    }
}
