/*
 * Robolectric tests that drive the login side of the SDK from the example game's buttons through
 * LoginActivity's pages. Each test starts the stub server in setUp and then launches
 * ExampleActivity. It clicks and types through the screens, then checks four things: the game's
 * status text, the accounts, tokens and SMS codes the server recorded, the users saved in
 * UserFileStore, and the toasts shown. Private helpers find LoginActivity's single visible
 * fragment, type into it and tap it by id. Other helpers poll with ScreenDriver.waitUntil for
 * results that arrive asynchronously. tearDown sets ScreenDriver.grantPermissions back to true,
 * because one test turns it off.
 */
package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.account.request.PasswordLoginRequest;
import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.sdk.common.c.PathConfig;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.permission.PermissionActivity;
import com.obvadex.sdk.common.report.CrashHandler;
import com.obvadex.sdk.common.user.UserFileStore;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.presenter.AccountPresenter;
import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.ui.account.AccountLoginFragment;
import com.obvadex.sdk.ui.account.AccountSwitchFragment;
import com.obvadex.sdk.ui.account.LoginRegisterFragment;
import com.obvadex.sdk.ui.account.ResetPasswordFragment;
import com.obvadex.sdk.ui.activity.GameWebActivity;
import com.obvadex.sdk.ui.activity.GetConfigActivity;
import com.obvadex.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.stub.StubState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The login-side jobs, from the example game's buttons through the real screens to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Server state from SdkTestSupport.startServer in each setUp; assertions compare against its
     * accounts, tokens, statistics and SMS codes.
     */
    private StubState server;
    /**
     * The example game screen; its status TextView is where the login result the tests wait for is
     * written.
     */
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        // The server is started before the game launches, because the first test waits for the
        // init report the launch sends to it.
        server = SdkTestSupport.startServer();
        game = ScreenDriver.launch(ExampleActivity.class, null);
    }

    @After
    public void tearDown() {
        // grantPermissions is a static ScreenDriver field, so without this reset a permission
        // screen would appear in every later test.
        ScreenDriver.grantPermissions = true;
    }

    // ---------------------------------------------------------------- helpers

    private LoginActivity openLogin() throws Exception {
        // Clearing the status first means a later waitStatus or equality check cannot match text
        // left by an earlier login.
        game.status.setText("");
        ScreenDriver.click(game.login);
        return ScreenDriver.nextOf(LoginActivity.class);
    }

    /** The page LoginActivity shows: its one fragment not hidden (null until it picks one). */
    private static Fragment shown(LoginActivity login) {
        Fragment shown = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // A second visible fragment means a page switch is under way; returning null makes
                // waitPage keep polling rather than match the outgoing page.
                if (shown != null) {
                    return null;
                }
                shown = f;
            }
        }
        return shown;
    }

    private static void waitPage(final LoginActivity login, final Class<? extends Fragment> cls) throws Exception {
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isInstance is false for null, so the wait continues while shown finds no visible
                // page or several.
                return cls.isInstance(shown(login));
            }
        });
    }

    private static View page(LoginActivity login) {
        // Dereferences shown's result, so this throws NullPointerException while no page or more
        // than one page is visible.
        return shown(login).getView();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** A field's text; "" while a loading view stands in for the page's content. */
    private static String field(View page, int id) {
        EditText edit = (EditText) page.findViewById(id);
        // The quick-register test polls on this: the length stays 0 until the real form replaces
        // the loading view.
        return edit == null ? "" : edit.getText().toString();
    }

    private static void tap(View page, int id) {
        ScreenDriver.click(page.findViewById(id));
    }

    private static String toast() {
        // Pending main-looper work runs first, so a toast posted by the last tap is shown before
        // the latest one is read.
        ScreenDriver.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int resId) {
        // Reads the SDK's own string resources, so the toast assertions match whatever text those
        // resources hold.
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private void waitStatus(final String prefix) throws Exception {
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This is a prefix match because the status line goes on with details such as
                // userId, token and mobileBind.
                return game.status.getText().toString().startsWith(prefix);
            }
        });
    }

    /** Logs in with a password on page 8 and waits for the game to hear of it. */
    private LoginActivity passwordLogin(String user, String pwd) throws Exception {
        LoginActivity login = openLogin();
        View page = page(login);
        type(page, ResourceIds.Id.etUsername, user);
        type(page, ResourceIds.Id.etPwd, pwd);
        tap(page, ResourceIds.Id.btnEnterGame);
        // Blocks until the game hears of the login, so callers can assert on the status and on
        // login.isFinishing() at once.
        waitStatus("登录成功");
        return login;
    }

    private String shownToken() {
        // The greedy regex keeps the first non-space run after the last "token=". For example, "x
        // token=abc userId=1" yields "abc". A status without "token=" is returned unchanged.
        return game.status.getText().toString().replaceAll(".*token=(\\S+).*", "$1");
    }

    private static int mode(LoginActivity login) {
        // The cast throws ClassCastException unless the presenter is an AccountPresenter. Tests
        // expect mode 0 after rejected form input and after a logout.
        return ((AccountPresenter) login.getPresenter()).getMode();
    }

    /** Hands the result of a screen LoginActivity started for a result back to it. */
    private static void returnResult(Activity from, LoginActivity to) {
        // Results are delivered by hand here. The request code comes from the activity
        // LoginActivity started for a result, and the result code and intent come from the
        // finished activity. Both go into LoginActivity's onActivityResult, and idle then runs
        // whatever that call posts.
        shadowOf(to).callOnActivityResult(shadowOf(to).getNextStartedActivityForResult().requestCode,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ScreenDriver.idle();
    }

    // ---------------------------------------------------------------- init

    @Test
    public void initReportsItsStartAndLoginBeforeInitIsIgnored() throws Exception {
        // Init reports asynchronously after the game launches, so the test polls until the first
        // statistics entry arrives instead of reading an empty list.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.statistics().isEmpty();
            }
        });
        assertEquals("1", server.statistics().get(0).get("item"));
        assertEquals(ExampleActivity.APP_ID, AppContext.getAppId());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // Clearing the private static flag marks the SDK as not initialised, so the click below
        // must start no activity.
        ReflectionHelpers.setStaticField(AppContext.class, "sInitialized", false);
        ScreenDriver.click(game.login);
        assertNull(ScreenDriver.next());
    }

    // ---------------------------------------------------------------- login start

    @Test
    public void loginGoesThroughPermissionsAndConfigToTheAccountPageOnce() throws Exception {
        // With permissions not granted, the login goes through PermissionActivity first and then
        // GetConfigActivity before LoginActivity appears.
        ScreenDriver.grantPermissions = false;
        ScreenDriver.click(game.login);
        assertTrue(ScreenDriver.next() instanceof PermissionActivity);
        assertTrue(ScreenDriver.next() instanceof GetConfigActivity);
        LoginActivity login = ScreenDriver.nextOf(LoginActivity.class);
        assertEquals(AccountLoginFragment.class, shown(login).getClass());

        // A second click while the login page is open must not start another screen, so the page
        // opens only once.
        ScreenDriver.click(game.login);
        assertNull(ScreenDriver.next());
    }

    // ---------------------------------------------------------------- password login

    @Test
    public void accountPasswordLoginReachesTheGame() throws Exception {
        LoginActivity login = passwordLogin("demo01", "demo123456");

        String shown = game.status.getText().toString();
        // The message form of assertTrue prints the whole status if userId is missing.
        assertTrue(shown, shown.contains("userId=100001"));
        // The token handed to the game must be one the server issued for demo01.
        assertTrue(server.account("demo01").tokens.contains(shownToken()));
        assertTrue(shown.endsWith("mobileBind=1"));
        assertTrue(login.isFinishing());
        // A finished login also stores demo01 as the current user; the auto-login tests depend on
        // this.
        assertEquals("demo01", UserFileStore.loadCurrentUser().getUsername());
    }

    @Test
    public void loginFormValidatesFieldsBeforeSending() throws Exception {
        LoginActivity login = openLogin();
        View page = page(login);
        // Each tap trips the next validation rule in turn: an empty account, then "1demo" with its
        // leading digit, then a 5-character password. Each rule shows its own toast.
        tap(page, ResourceIds.Id.btnEnterGame);
        assertEquals(string(ResourceIds.Strings.inputAccountOrPhoneHint), toast());
        type(page, ResourceIds.Id.etUsername, "1demo");
        tap(page, ResourceIds.Id.btnEnterGame);
        assertEquals(string(ResourceIds.Strings.inputCorrectAccountOrPhone), toast());
        // An 11-digit phone number passes the account check, so the short password is what fails
        // next.
        type(page, ResourceIds.Id.etUsername, "13800138000");
        type(page, ResourceIds.Id.etPwd, "12345");
        tap(page, ResourceIds.Id.btnEnterGame);
        assertEquals(string(ResourceIds.Strings.passwordHintLimit), toast());
        // None of the rejected taps changes the presenter's mode.
        assertEquals(0, mode(login));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndKeepsTheForm() throws Exception {
        final LoginActivity login = openLogin();
        View page = page(login);
        type(page, ResourceIds.Id.etUsername, "demo01");
        type(page, ResourceIds.Id.etPwd, "wrong123");
        tap(page, ResourceIds.Id.btnEnterGame);
        // The error comes back from the server asynchronously, so the test polls for the server's
        // message rather than reading the toast once.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed login keeps the activity, the page and both typed fields, and leaves the game's
        // status empty.
        assertFalse(login.isFinishing());
        assertEquals(AccountLoginFragment.class, shown(login).getClass());
        assertEquals("demo01", field(page, ResourceIds.Id.etUsername));
        assertEquals("wrong123", field(page, ResourceIds.Id.etPwd));
        assertEquals("", game.status.getText().toString());
    }

    // ---------------------------------------------------------------- auto-login

    @Test
    public void nextLoginLogsInWithTheSavedAccount() throws Exception {
        passwordLogin("demo01", "demo123456");
        String token = shownToken();

        // With a saved token, opening login shows the account-switch page with the saved name. It
        // then logs in by itself with the same token.
        LoginActivity login = openLogin();
        waitPage(login, AccountSwitchFragment.class);
        assertTrue(ScreenDriver.visibleTexts(login).contains("demo01"));
        waitStatus("登录成功");
        assertEquals(token, shownToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void switchingAccountDuringAutoLoginGoesBackToTheFilledForm() throws Exception {
        // A saved account from an earlier start of the game; nobody is logged in yet.
        saved("demo01", "demo123456");
        LoginActivity login = openLogin();
        waitPage(login, AccountSwitchFragment.class);
        // Tapping change-account before the auto-login ends must cancel it and show the form with
        // the saved name filled in.
        tap(page(login), ResourceIds.Id.tvChangeAccount);

        assertEquals(AccountLoginFragment.class, shown(login).getClass());
        assertEquals("demo01", field(page(login), ResourceIds.Id.etUsername));
        // Sleeps 3.5 s of real time and then runs pending work, to show the cancelled auto-login
        // never reports a result later.
        Thread.sleep(3500);
        ScreenDriver.idle();
        assertEquals("", game.status.getText().toString());
        assertFalse(login.isFinishing());

        // The account shown was never logged in.
        login.onBackPressed();
        // Backing out reports a failed login to the game; pay then refuses with a toast, because
        // nobody was logged in.
        waitStatus("登录失败");
        ScreenDriver.click(game.pay);
        assertEquals("请先登录", toast());
    }

    @Test
    public void tokenTheServerRejectsIsClearedFromTheSavedAccount() throws Exception {
        passwordLogin("demo01", "demo123456");
        // Emptying the server's token set makes the saved token fail on the next auto-login.
        server.account("demo01").tokens.clear();

        LoginActivity login = openLogin();
        waitPage(login, AccountSwitchFragment.class);
        // The switch page shows first; the rejection then brings back the login form. The saved
        // token is erased, the name kept and the password left empty.
        waitPage(login, AccountLoginFragment.class);
        assertEquals("", UserFileStore.loadCurrentUser().getToken());
        assertEquals("demo01", field(page(login), ResourceIds.Id.etUsername));
        assertEquals("", field(page(login), ResourceIds.Id.etPwd));
        assertEquals("", game.status.getText().toString());
    }

    // ---------------------------------------------------------------- saved accounts

    /** Registers a saved account the way a finished login leaves it. */
    private static UserInfo saved(String name, String pwd) {
        // Logs in through the request class without any screens and saves the returned user, as a
        // completed login would.
        UserInfo user = new PasswordLoginRequest().login(name, pwd, null, null).getUserInfo();
        UserFileStore.saveUser(user);
        return user;
    }

    private static RecyclerView accountList(LoginActivity login) {
        // Tapping ivMore opens the drop-down; idling the main looper for 300 ms lets the popup
        // show before the latest popup is looked up.
        tap(page(login), ResourceIds.Id.ivMore);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (RecyclerView) popup.getContentView().findViewById(ResourceIds.Id.recyclerView);
    }

    /** The row of the laid out drop-down list that shows the name. */
    private static View row(RecyclerView list, String name) {
        // RecyclerView only creates row views during layout, so the list is measured and laid out
        // by hand at 600 wide and up to 1200 tall. Only rows that fit are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(ResourceIds.Id.tv)).getText().toString())) {
                return row;
            }
        }
        // Fails the test when no laid-out row shows that name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void savedAccountDropDownLogsInThePickedOneAndDeletes() throws Exception {
        saved("demo01", "demo123456");
        UserInfo vip = saved("vip888", "vip888888");
        // Logs out so that opening login shows the account form with its drop-down rather than
        // auto-logging in.
        EGameSDK.logout(game);
        LoginActivity login = openLogin();
        RecyclerView list = accountList(login);
        assertEquals(2, list.getAdapter().getItemCount());

        // Deleting a row removes the user from the adapter and from UserFileStore together.
        ScreenDriver.click(row(list, "demo01").findViewById(ResourceIds.Id.ivDelete));
        assertEquals(1, list.getAdapter().getItemCount());
        List<UserInfo> left = UserFileStore.loadAllUsers();
        assertEquals(1, left.size());
        assertEquals("vip888", left.get(0).getUsername());
        // Picking a row fills the form; no password is typed, so the login below relies on the
        // saved token.
        ScreenDriver.click(row(list, "vip888"));
        assertEquals("vip888", field(page(login), ResourceIds.Id.etUsername));
        tap(page(login), ResourceIds.Id.btnEnterGame);
        waitStatus("登录成功");
        assertTrue(game.status.getText().toString().contains("userId=" + vip.getUserId()));
    }

    @Test
    public void pickedAccountWithoutTokenNeedsItsPassword() throws Exception {
        UserInfo demo = saved("demo01", "demo123456");
        // Saved again with an empty token, so the picked account has nothing to log in with but a
        // password.
        demo.setToken("");
        UserFileStore.saveUser(demo);
        EGameSDK.logout(game);
        LoginActivity login = openLogin();
        // A token account filled before leaves no token behind for one filled without.
        AccountLoginFragment form = (AccountLoginFragment) shown(login);
        form.fillAccountWithToken("vip888", "token-of-vip888", "2");
        form.fillAccountWithToken("demo01", "", demo.getUserId());
        assertEquals("demo01", field(page(login), ResourceIds.Id.etUsername));
        assertEquals("", field(page(login), ResourceIds.Id.etPwd));
        // With no token and no password, the form's validation fails with the password-length
        // toast.
        tap(page(login), ResourceIds.Id.btnEnterGame);
        assertEquals(string(ResourceIds.Strings.passwordHintLimit), toast());
        assertEquals(0, mode(login));
    }

    // ---------------------------------------------------------------- register

    private static View registerPage(LoginActivity login, int optionId) {
        // The option tap switches LoginActivity to another page, so page is looked up again after
        // it.
        tap(page(login), optionId);
        return page(login);
    }

    @Test
    public void phoneRegisterWithSmsCodeReachesTheGame() throws Exception {
        View page = registerPage(openLogin(), ResourceIds.Id.layoutPhoneRegister);
        type(page, ResourceIds.Id.etUsername, "13900139000");
        // Asking for a code makes the server record one for that phone; the test polls for it and
        // types it back.
        tap(page, ResourceIds.Id.tvGetCode);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastSmsCode("13900139000") != null;
            }
        });
        type(page, ResourceIds.Id.etCode, server.lastSmsCode("13900139000"));
        type(page, ResourceIds.Id.etPwd, "phone123");
        tap(page, ResourceIds.Id.btnRegister);
        waitStatus("登录成功");
        assertTrue(server.account("13900139000").tokens.contains(shownToken()));
        assertTrue(game.status.getText().toString().endsWith("mobileBind=1"));
    }

    @Test
    public void quickRegisterUsesServerCredentialsAndSavesTheirScreenshot() throws Exception {
        // The form is filled from the server after a loading view, and field returns "" until
        // then, so the test polls for a non-empty name.
        final View page = registerPage(openLogin(), ResourceIds.Id.layoutQuicklyRegister);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field(page, ResourceIds.Id.etUsername).length() > 0;
            }
        });
        String name = field(page, ResourceIds.Id.etUsername);
        String pwd = field(page, ResourceIds.Id.etPwd);
        tap(page, ResourceIds.Id.btnRegister);
        waitStatus("登录成功");
        StubState.Account account = server.account(name);
        assertEquals(pwd, account.password);
        // The registered credentials are saved as an image named <userId>.jpg under
        // PathConfig.IMAGE_DIR; a non-zero length shows it was written.
        assertTrue(new File(PathConfig.IMAGE_DIR + account.userId + ".jpg").length() > 0);
    }

    @Test
    public void quickRegisterLeftBeforeItsAccountFailsToLoadHearsNothingLate() throws Exception {
        LoginActivity login = openLogin();
        // Pointing the SDK at this address makes the quick-register request fail. The finally
        // block sets the field back to null for later tests.
        ReflectionHelpers.setStaticField(ServerConfig.class, "sBaseUrl", "http://127.0.0.1:1/?"); // the network is gone
        try {
            // executePendingTransactions shows the register page at once. The two back presses
            // then leave that page and LoginActivity before the failure can come back.
            page(login).findViewById(ResourceIds.Id.layoutQuicklyRegister).performClick();
            login.getSupportFragmentManager().executePendingTransactions();
            login.onBackPressed();
            login.onBackPressed();
            assertTrue(login.isFinishing());
            // Waits in real time for the failed request, then checks that its network-error toast
            // did not appear after the screen had gone.
            Thread.sleep(1000);
            assertNotEquals("网络异常，请检查网络", toast());
        } finally {
            ReflectionHelpers.setStaticField(ServerConfig.class, "sBaseUrl", null);
        }
    }

    @Test
    public void accountRegisterReachesTheGame() throws Exception {
        View page = registerPage(openLogin(), ResourceIds.Id.layoutAccountRegister);
        type(page, ResourceIds.Id.etUsername, "player01");
        type(page, ResourceIds.Id.etPwd, "player123");
        tap(page, ResourceIds.Id.btnRegister);
        waitStatus("登录成功");
        assertTrue(server.account("player01").tokens.contains(shownToken()));
    }

    @Test
    public void registerNeedsTheLicenceTickedAndItsLinkOpensTheLicence() throws Exception {
        LoginActivity login = openLogin();
        View page = registerPage(login, ResourceIds.Id.layoutAccountRegister);
        type(page, ResourceIds.Id.etUsername, "player01");
        type(page, ResourceIds.Id.etPwd, "player123");
        ((CheckBox) page.findViewById(ResourceIds.Id.cbLicence)).setChecked(false);
        // With the licence box unticked, the tap is refused locally and no account reaches the
        // server.
        tap(page, ResourceIds.Id.btnRegister);
        assertEquals("请勾选用户协议", toast());
        assertNull(server.account("player01"));

        tap(page, ResourceIds.Id.tvUserLicence);
        // The licence link starts GameWebActivity and passes the licence page address in its
        // web_url extra.
        Activity web = ScreenDriver.next();
        assertTrue(web instanceof GameWebActivity);
        assertEquals("http://127.0.0.1:18923/html/license.html", web.getIntent().getStringExtra("web_url"));
    }

    // ---------------------------------------------------------------- real name first

    private IdentityCollectBeforeRegisterActivity collectBeforeAccountRegister(LoginActivity login) throws Exception {
        // With real-name collection configured, the account-register option starts
        // IdentityCollectBeforeRegisterActivity instead of switching the page.
        tap(page(login), ResourceIds.Id.layoutAccountRegister);
        return ScreenDriver.nextOf(IdentityCollectBeforeRegisterActivity.class);
    }

    @Test
    public void realNameIsCollectedBeforeRegisteringWhenTheConfigAsks() throws Exception {
        // This test uses value 2 and completes the form; the next test uses 1 and skips it.
        server.setConfig("idconfig", "realnameauth_regbefore", 2);
        LoginActivity login = openLogin();
        final IdentityCollectBeforeRegisterActivity collect = collectBeforeAccountRegister(login);
        // The collection screen is an activity with no page fragment, so typing goes through its
        // decor view.
        type(collect.getWindow().getDecorView(), ResourceIds.Id.etUsername, "李四");
        type(collect.getWindow().getDecorView(), ResourceIds.Id.etCard, "110101199202021234");
        ScreenDriver.click(collect.findViewById(ResourceIds.Id.btnSubmit));
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishes only after the submit is handled, so its result is handed
                // back after that.
                return collect.isFinishing();
            }
        });
        returnResult(collect, login);

        View page = page(login);
        // Once the result is delivered, LoginActivity shows the register page.
        assertEquals(LoginRegisterFragment.class, shown(login).getClass());
        type(page, ResourceIds.Id.etUsername, "player01");
        type(page, ResourceIds.Id.etPwd, "player123");
        tap(page, ResourceIds.Id.btnRegister);
        waitStatus("登录成功");
        // The registered account carries the name collected before registering.
        assertEquals("李四", server.account("player01").realName);
    }

    @Test
    public void realNameCollectionCanBeSkippedWhenTheConfigAllows() throws Exception {
        server.setConfig("idconfig", "realnameauth_regbefore", 1);
        LoginActivity login = openLogin();
        IdentityCollectBeforeRegisterActivity collect = collectBeforeAccountRegister(login);
        // Skipping returns without identity details, so the account registers without being
        // authed.
        ScreenDriver.click(collect.findViewById(ResourceIds.Id.tvSkipIdCollect));
        returnResult(collect, login);

        View page = page(login);
        type(page, ResourceIds.Id.etUsername, "player01");
        type(page, ResourceIds.Id.etPwd, "player123");
        tap(page, ResourceIds.Id.btnRegister);
        waitStatus("登录成功");
        assertFalse(server.account("player01").isAuthed());
    }

    // ---------------------------------------------------------------- reset password

    @Test
    public void passwordResetBySmsThenLoginWithTheNewOne() throws Exception {
        final LoginActivity login = openLogin();
        tap(page(login), ResourceIds.Id.tvFindPwd);
        View page = page(login);
        // The find-password link switches to the reset page inside LoginActivity.
        assertEquals(ResetPasswordFragment.class, shown(login).getClass());
        type(page, ResourceIds.Id.etUsername, "demo01");
        tap(page, ResourceIds.Id.tvGetCode);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code for demo01 goes to its phone number, so the test polls that number
                // rather than the account name.
                return server.lastSmsCode("13800138000") != null;
            }
        });
        type(page, ResourceIds.Id.etCode, server.lastSmsCode("13800138000"));
        type(page, ResourceIds.Id.etPwd, "newpass99");
        tap(page, ResourceIds.Id.btnSubmit);
        // After the reset succeeds, the page returns to the login form with the name kept and the
        // password empty to type.
        waitPage(login, AccountLoginFragment.class);
        assertEquals("newpass99", server.account("demo01").password);

        page = page(login);
        assertEquals("demo01", field(page, ResourceIds.Id.etUsername));
        type(page, ResourceIds.Id.etPwd, "newpass99");
        tap(page, ResourceIds.Id.btnEnterGame);
        waitStatus("登录成功");
    }

    // ---------------------------------------------------------------- back

    @Test
    public void backOnTheIdleLoginPageCancelsTheLogin() throws Exception {
        LoginActivity login = openLogin();
        login.onBackPressed();
        ScreenDriver.idle();
        // Back on an idle page reports a failed login with the loginCancel string as its reason,
        // and closes LoginActivity.
        assertEquals("登录失败 " + string(ResourceIds.Strings.loginCancel), game.status.getText().toString());
        assertTrue(login.isFinishing());
    }

    // ---------------------------------------------------------------- logout, initLE, config

    @Test
    public void afterLogoutTheNextLoginShowsTheAccountPage() throws Exception {
        passwordLogin("demo01", "demo123456");
        ScreenDriver.click(game.logout);
        LoginActivity login = openLogin();
        // After logout, the next login shows the account form directly, with mode 0, and no
        // auto-login runs.
        assertEquals(AccountLoginFragment.class, shown(login).getClass());
        assertEquals(0, mode(login));
    }

    @Test
    public void initLEAcceptsOnlyATokenTheServerIssued() throws Exception {
        passwordLogin("demo01", "demo123456");
        String token = shownToken();
        // initLE returns false for a token the server never issued and true for demo01's real
        // token. After that, SdkConfig holds the game's app id, app key and orientation 1.
        assertFalse(EGameSDK.initLE("demo01", "not-a-token", "100001"));
        assertTrue(EGameSDK.initLE("demo01", token, "100001"));
        assertEquals(ExampleActivity.APP_ID, EGameSDK.getSdkConfig().getAppId());
        assertEquals(ExampleActivity.APP_KEY, EGameSDK.getSdkConfig().getAppKey());
        assertEquals(1, EGameSDK.getSdkConfig().getOrientation());
    }
}
