package com.obvadex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.account.request.CoinOrderRequest;
import com.obvadex.sdk.account.request.PasswordLoginRequest;
import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.sdk.api.PayInfo;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.c.PathConfig;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.pay.activity.PayOrderActivity;
import com.obvadex.sdk.common.pay.state.PayLauncher;
import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.ui.activity.CouponChooseActivity;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.OnlineControlIdentityActivity;
import com.obvadex.sdk.ui.activity.PayActivity;
import com.obvadex.sdk.ui.activity.RechargeActivity;
import com.obvadex.sdk.ui.dialog.RechargeDialog;
import com.obvadex.sdk.ui.dialog.TipDialog;
import com.obvadex.stub.StubState;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The pay jobs of the game's pay button, through the real screens to the stand-ins and back. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * The labels of the pay way rows; ways and rowOf find rows by these texts, so they must match
     * the screen's wording.
     */
    private static final String WECHAT = "微信支付", ALIPAY = "支付宝支付", COINS = "平台币支付";

    private StubState server;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = ScreenDriver.launch(ExampleActivity.class, null);
    }

    // ---- the jobs

    @Test
    public void payScreenShowsProductQuoteBalanceAndTheServersPayWays() throws Exception {
        // Logged out, the game's pay button only toasts a request to log in and starts no screen.
        ScreenDriver.click(game.logout);
        ScreenDriver.click(game.pay);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(started().isEmpty());

        server.setPayTypeState(2, 0);
        server.setPayTypeState(201, 0);
        server.setPayTypeState(13, 0);
        login();
        // A returning payer: one order paid with coins before.
        new CoinOrderRequest().createCoinOrder(SdkTestSupport.APP_ID, 1, 100, "g0", "1", "r1", "勇者", "", "一区", "10", "CNY", "");
        // The earlier 100-fen coin order took 1 coin from the 100-coin balance, so the screen
        // should come to show 99.00.
        final PayActivity pay = openPay();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.visibleTexts(pay).contains("(余额：99.00)");
            }
        });
        // 6 coins for 6 yuan, 10% of them back.
        assertTrue(ScreenDriver.visibleTexts(pay).containsAll(Arrays.asList("60钻石", "6.00元", "0.60平台币")));
        // No first pay and no coupon usable for 6 yuan: no coupon line.
        assertEquals(View.GONE, pay.findViewById(ResourceIds.Id.tvCouponCardNum).getVisibility());
        // Group A (Alipay) is off at the server.
        assertEquals(Arrays.asList(WECHAT, COINS), ways(pay));

        // Drains the intents started so far, so the check below sees only what a second tap of the
        // game's pay button starts while the pay screen is open: nothing.
        started();
        ScreenDriver.click(game.pay);
        assertTrue(started().isEmpty());
    }

    @Test
    public void unpaidThirdPartyOrderKeepsThePayScreen() throws Exception {
        loginAs("demo01", "demo123456");
        PayActivity pay = openPay();
        Intent result = deliver(pay, payWith(pay, ALIPAY));

        StubState.Order order = server.orders().get(0);
        // 600 fen is the 6-yuan product, type 2 is the Alipay row's first choice, and state 0 is
        // unpaid, while the result still carries the order's id.
        assertEquals(600, order.money);
        assertEquals(2, order.payType);
        assertEquals(0, order.state);
        assertEquals(order.orderId, result.getStringExtra("pay_outorderid"));
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        // The first-pay hint (no coupons on a first pay) is still on screen and the page stays
        // open.
        assertTrue(ScreenDriver.visibleTexts(pay).contains("首充不参与代金券优惠"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidOrderReachesTheGameWithItsOrderId() throws Exception {
        loginAs("demo01", "demo123456");
        PayActivity pay = openPay();
        PayTask.setNextResultStatus("9000");
        ActivityController<PayOrderActivity> order = payWith(pay, ALIPAY);
        // The order is created in the background; wait for it before marking it paid.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.orders().isEmpty();
            }
        });
        String orderId = server.orders().get(0).orderId;
        server.markOrderPaid(orderId);
        deliver(pay, order);
        awaitStatus("支付成功");

        // The game hears success with the order id appended, and the pay screen closes.
        assertEquals("支付成功 " + orderId, status());
        assertTrue(pay.isFinishing());
        // The closing page does not report a cancel after the success.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("支付成功 " + orderId, status());
    }

    @Test
    public void leavingThePayScreenCancelsOnce() throws Exception {
        loginAs("demo01", "demo123456");
        // Counts cancels from here on, through the game's status line.
        int[] cancels = cancels();
        PayActivity pay = openPay();
        // A full back press, down then up, as the device sends it.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        awaitStatus("支付取消");
        assertTrue(pay.isFinishing());
        // Robolectric's Activity.onBackPressed finishes without the screen's own finish(), which the device's runs.
        pay.finish();

        // A second pay screen, left by its title bar back button; after one second of clock both
        // leaves have cancelled once each, two in all.
        pay = openPay();
        ScreenDriver.click(pay.findViewById(ResourceIds.Id.btnTitlebarBack));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pay.isFinishing());
        assertEquals(2, cancels[0]);
    }

    @Test
    public void payFlowStartsOnceAndEndsWithoutAResult() throws Exception {
        loginAs("demo01", "demo123456");
        int[] cancels = cancels();
        PayActivity pay = openPay();
        // Picks Alipay first, then drains the started intents so the count below only covers the
        // taps on pay.
        ScreenDriver.click(rowOf(pay, ALIPAY));
        started();
        // Two quick taps on pay start one order screen only.
        ScreenDriver.click(pay.findViewById(ResourceIds.Id.tvSubmit));
        ScreenDriver.click(pay.findViewById(ResourceIds.Id.tvSubmit));
        List<Intent> orders = started();
        assertEquals(1, orders.size());
        // Back while the order runs only toasts a please-wait message and keeps the page.
        pay.onBackPressed();
        ScreenDriver.idle();
        assertEquals("正在支付，请稍候", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // Back on the order screen gives no result; the pay page can then be left.
        ActivityController<PayOrderActivity> order = Robolectric.buildActivity(PayOrderActivity.class, orders.get(0)).setup();
        order.get().onBackPressed();
        deliver(pay, order);
        pay.onBackPressed();
        awaitStatus("支付取消");
        // Only the final leave cancels; the order screen's own back reported nothing to the game.
        assertTrue(pay.isFinishing());
        assertEquals(1, cancels[0]);
    }

    @Test
    public void enoughCoinsPayTheOrder() throws Exception {
        loginAs("demo01", "demo123456");
        PayActivity pay = openPay();
        // With the account's starting balance, the coin way pays the 6-yuan order at once.
        Intent result = deliver(pay, payWith(pay, COINS));
        awaitStatus("支付成功");

        assertEquals(99999, result.getIntExtra("pay_type", 0));
        assertEquals("支付成功 " + result.getStringExtra("pay_outorderid"), status());
        assertEquals(94.0, server.account("demo01").coins, 0.001);
        assertEquals(1, server.order(result.getStringExtra("pay_outorderid")).state);
    }

    @Test
    public void chosenCouponChangesTheQuoteAndClosingKeepsIt() throws Exception {
        // A coupon of 100 fen off from a 500-fen spend, shown as 满5.00减1.00.
        server.addCoupon("demo01", "CP600", 100, 500, "满5减1");
        loginAs("demo01", "demo123456");
        // One paid order before: coupons are not offered on a first pay.
        new CoinOrderRequest().createCoinOrder(SdkTestSupport.APP_ID, 1, 100, "g0", "1", "r1", "勇者", "", "一区", "10", "CNY", "");
        final PayActivity pay = openPay();
        TextView coupons = pay.findViewById(ResourceIds.Id.tvCouponCardNum);
        assertEquals("有1张可用代金券", coupons.getText().toString());

        CouponChooseActivity choose = openCoupons(pay);
        assertTrue(ScreenDriver.visibleTexts(choose).contains("满5.00减1.00"));
        RecyclerView list = choose.findViewById(ResourceIds.Id.recycleview);
        // Ticking the first coupon finishes the chooser with a result; Robolectric does not pass
        // results on, so it is handed to the pay screen by hand.
        ScreenDriver.click(list.getChildAt(0).findViewById(ResourceIds.Id.cbChoose));
        shadowOf(pay).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // With 1 yuan off, the 6-yuan price becomes 5 and its 10% rebate 0.50 coins.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(pay, ResourceIds.Id.tvRebate).equals("0.50平台币");
            }
        });
        assertEquals("满5.00减1.00代金券", coupons.getText().toString());

        choose = openCoupons(pay);
        // Closing the chooser by its close button keeps the coupon chosen before: the Alipay order
        // after it carries CP600.
        ScreenDriver.click(choose.findViewById(ResourceIds.Id.ivClose));
        shadowOf(pay).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        deliver(pay, payWith(pay, ALIPAY));
        // get(1) is this pay's order; get(0) is the earlier coin order.
        assertEquals("CP600", server.orders().get(1).coupon);
    }

    @Test
    public void bannedAccountGetsTheContactServiceDialog() throws Exception {
        server.account("demo01").payBanned = true;
        loginAs("demo01", "demo123456");
        PayActivity pay = openPay();
        final ActivityController<PayOrderActivity> order = payWith(pay, ALIPAY);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof TipDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该账号暂时无法充值，请联系客服", text(dialog, ResourceIds.Id.tvDialogMessage));
        assertEquals("联系客服", text(dialog, ResourceIds.Id.btnConfirm));
        assertFalse(order.get().isFinishing());

        // Confirming the dialog ends the order screen with pay_result 4; no order was made and the
        // pay screen stays.
        ScreenDriver.click(dialog.findViewById(ResourceIds.Id.btnConfirm));
        assertEquals(4, deliver(pay, order).getIntExtra("pay_result", 0));
        assertTrue(server.orders().isEmpty());
        assertFalse(pay.isFinishing());
    }

    // ---- the rules they rest on

    @Test
    public void serverPayTypeChoosesThePresenter() throws Exception {
        // As this test and the next show, the WeChat row takes type 13, then 202, then 16, then 20
        // as earlier ones are turned off, and the Alipay row takes 2, then 201.
        loginAs("demo01", "demo123456");
        PayActivity pay = openPay();
        // WeChat ways need WeChat on the phone.
        ScreenDriver.click(rowOf(pay, WECHAT));
        ScreenDriver.click(pay.findViewById(ResourceIds.Id.tvSubmit));
        assertEquals("手机没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        installPackage("com.tencent.mm", 1);

        // 13: the server's pay link opened in WeChat; back in the game the order is queried.
        ActivityController<PayOrderActivity> order = payWith(pay, WECHAT);
        // Type 13 opens the order's pay data in WeChat; pausing and resuming the order screen
        // stands for coming back to the game, whose order query finds it unpaid, so pay_result 2.
        Intent wechat = nextStartedAfterWork();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals(lastOrder().payData, wechat.getDataString());
        order.pause().resume();
        Intent result = deliver(pay, order);
        assertEquals(13, result.getIntExtra("pay_type", 0));
        assertEquals(2, result.getIntExtra("pay_result", 0));
        assertEquals("订单尚未支付", result.getStringExtra("pay_msg"));

        // 201: the ipaynow stand-in answers as set.
        server.setPayTypeState(13, 0);
        server.setPayTypeState(2, 0);
        IpaynowPlugin.setNextRespCode("01");
        result = deliver(pay, payWith(pay, ALIPAY));
        assertEquals(201, result.getIntExtra("pay_type", 0));
        assertEquals(2, result.getIntExtra("pay_result", 0));

        // 202: the server's page pays the order (as its form to the stand-in's /webpay does);
        // back in the game the order is queried.
        order = payWith(pay, WECHAT);
        // Type 202 pays through the server's page, so the test marks the order paid itself before
        // the resume.
        runUntil(orderOfType(202));
        // The order screen has started paying once PayLauncher holds the new order's id.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastOrder().orderId.equals(PayLauncher.getOutOrderId());
            }
        });
        // One second of clock lets the order screen's delayed steps run before the order is marked
        // paid.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        server.markOrderPaid(lastOrder().orderId);
        order.pause().resume();
        // This time the query finds the order paid: pay_result 1, and the game hears success.
        assertEquals(1, deliver(pay, order).getIntExtra("pay_result", 0));
        awaitStatus("支付成功");
    }

    @Test
    public void wechatPluginIsDownloadedInstalledThenLaunched() throws Exception {
        // WeChat is present but 13 and 202 are off, so the WeChat row falls to type 16.
        installPackage("com.tencent.mm", 1);
        server.setPayTypeState(13, 0);
        server.setPayTypeState(202, 0);
        loginAs("demo01", "demo123456");
        PayActivity pay = openPay();
        // The plugin apk's download path; the shadow package manager is told what parsing that
        // file gives: the wxpay package at version 3.
        String apk = PathConfig.pluginDir + "wxpay.apk";
        PackageInfo parsed = new PackageInfo();
        parsed.packageName = "com.obvadex.plugin.wxpay";
        parsed.versionCode = 3;
        // The device's parser reading the stand-in's apk.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk, parsed);

        // Type 16 without its plugin: the order screen ends with pay_result 4 while the apk is
        // downloaded to that path and its install is started.
        Intent result = deliver(pay, payWith(pay, WECHAT));
        assertEquals(16, result.getIntExtra("pay_type", 0));
        assertEquals(4, result.getIntExtra("pay_result", 0));
        assertTrue(new File(apk).length() > 0);
        Intent install = nextStartedAfterWork();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install opens the downloaded file through a content URI of the app's file provider,
        // with the apk MIME type.
        assertEquals("content://com.calvevio.easygame.egame.fileprovider/egame/plugin/wxpay.apk", install.getDataString());
        assertFalse(pay.isFinishing());

        // 20 with its plugin installed: the plugin's pay screen, and its broadcast answer.
        server.setPayTypeState(16, 0);
        // Registering the mini program plugin at version 3 lets type 20 start its pay screen with
        // the order's pay data.
        installPackage("com.obvadex.plugin.wxmini", 3);
        ActivityController<PayOrderActivity> order = payWith(pay, WECHAT);
        Intent plugin = nextStartedAfterWork();
        assertEquals(new ComponentName("com.obvadex.plugin.wxmini", "com.obvadex.plugin.wxmini.PayActivity"), plugin.getComponent());
        assertEquals("paytype.wx.ipaynow.miniprogram", plugin.getAction());
        assertEquals(lastOrder().payData, plugin.getStringExtra("payinfo"));
        // The plugin answers by broadcast; respCode "02" is expected to end as pay_result 3.
        broadcast(new Intent("pay.weixin.ipaynow.miniprogram.plugin.payresult").putExtra("respCode", "02"));
        result = deliver(pay, order);
        assertEquals(3, result.getIntExtra("pay_result", 0));
        assertEquals(20, result.getIntExtra("pay_type", 0));
    }

    @Test
    public void alipayStatusGivesThePayResult() throws Exception {
        loginAs("demo01", "demo123456");
        PayActivity pay = openPay();
        // Each case is the PayTask status, the expected pay_result and the expected message; the
        // status is the assertion message, so a failing case names itself.
        String[][] cases = {{"6001", "3", "支付取消"}, {"8000", "2", "正在处理交易，请稍候"}, {"6002", "2", "网络连接错误"},
                {"4000", "2", "支付失败"}};
        for (String[] c : cases) {
            PayTask.setNextResultStatus(c[0]);
            Intent result = deliver(pay, payWith(pay, ALIPAY));
            assertEquals(c[0], Integer.parseInt(c[1]), result.getIntExtra("pay_result", 0));
            assertEquals(c[2], result.getStringExtra("pay_msg"));
        }
        // Failures show their message; neither failure nor cancel closes the page or tells the game.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // An empty status line: the game was told nothing in all four cases.
        assertEquals("", status());
    }

    @Test
    public void orderQueryGivesFailedOrRetriesAfterANetworkError() throws Exception {
        loginAs("demo01", "demo123456");
        PayActivity pay = openPay();
        PayTask.setNextResultStatus("9000");
        deliver(pay, payWith(pay, ALIPAY));
        awaitStatus("支付失败");
        assertEquals("支付失败 订单尚未支付", status());

        // Points the SDK's base URL at an unreachable loopback port so the RechargeDialog's query
        // fails with the network error text; the finally puts the real URL back before anything
        // else is sent.
        Field url = ServerConfig.class.getDeclaredField("sBaseUrl");
        url.setAccessible(true);
        String base = (String) url.get(null);
        url.set(null, "http://127.0.0.1:1/?");
        final RechargeDialog dialog = new RechargeDialog(pay, lastOrder().orderId, 1);
        dialog.show();
        try {
            runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text(dialog, ResourceIds.Id.tvTips).equals(pay.getString(ResourceIds.Strings.networkError));
                }
            });
        } finally {
            url.set(null, base);
        }
        server.markOrderPaid(lastOrder().orderId);
        ScreenDriver.click(dialog.findViewById(ResourceIds.Id.tvTips));
        awaitStatus("支付成功");
    }

    @Test
    public void notEnoughCoinsOffersTheRechargeScreenThenTheCoinsPay() throws Exception {
        // One coin is too few for the 6-coin price, so the coin way offers a TipDialog whose
        // confirm opens the recharge screen.
        server.setCoins("demo01", 1);
        loginAs("demo01", "demo123456");
        final PayActivity pay = openPay();
        ScreenDriver.click(rowOf(pay, COINS));
        ScreenDriver.click(pay.findViewById(ResourceIds.Id.tvSubmit));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        ScreenDriver.click(tip.findViewById(ResourceIds.Id.btnConfirm));

        final RechargeActivity recharge = ScreenDriver.nextOf(RechargeActivity.class);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.visibleTexts(recharge).contains("返利：1平台币");
            }
        });
        assertTrue(ScreenDriver.visibleTexts(recharge).containsAll(Arrays.asList("10 平台币", "500 平台币", WECHAT, ALIPAY)));
        // Opening the recharge screen makes no order yet.
        assertTrue(server.orders().isEmpty());

        // A paid recharge of 10 (and its rebate); back in front, the pay screen has the new balance.
        PayTask.setNextResultStatus("9000");
        // The recharge screen has its own way rows and submit button, so payWith works on it too.
        ActivityController<PayOrderActivity> order = payWith(recharge, ALIPAY);
        runUntil(orderOfType(2));
        server.markOrderPaid(lastOrder().orderId);
        deliver(recharge, order);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recharge.isFinishing();
            }
        });
        // Restarting the pay screen, as on coming back to front, makes it reload the balance: 1 +
        // 10 + 1 rebate = 12.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(pay);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.visibleTexts(pay).contains("(余额：12.00)");
            }
        });
        deliver(pay, payWith(pay, COINS));
        awaitStatus("支付成功");
        // 12 coins less the 6-coin price leaves 6.
        assertEquals(6.0, server.account("demo01").coins, 0.001);
    }

    @Test
    public void realNameAndAgeErrorsOpenTheIdentityScreen() throws Exception {
        server.setConfig("idconfig", "realnameauth_pay", 1);
        loginAs("vip888", "vip888888");
        PayActivity pay = openPay();
        assertEquals(4, deliver(pay, payWith(pay, ALIPAY)).getIntExtra("pay_result", 0));
        assertEquals(1, nextStartedAfterWork().getIntExtra("key_fcm_type", 0));

        server.account("vip888").realName = "李四";
        // An ID number whose birth year is five years back: the user is 5, under the age limit, so
        // the identity screen opens with type 2 and its tip.
        server.account("vip888").idCard = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 5) + "01011234";
        assertEquals(4, deliver(pay, payWith(pay, ALIPAY)).getIntExtra("pay_result", 0));
        Intent identity = nextStartedAfterWork();
        assertEquals(OnlineControlIdentityActivity.class.getName(), identity.getComponent().getClassName());
        assertEquals(2, identity.getIntExtra("key_fcm_type", 0));
        assertEquals("根据国家规定，未满8周岁的用户无法充值", identity.getStringExtra("key_fcm_tip"));
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void amountsAreShownInYuanAndComparedInFen() {
        // Money is held in fen: 5 fen shows as 0.05 and 123456 as 1234.56.
        PayInfo info = new PayInfo();
        info.setMoney(5);
        assertEquals("0.05", info.getMoneyYuan());
        info.setMoney(123456);
        assertEquals("1234.56", info.getMoneyYuan());
        assertEquals("12.34", DeviceUtil.format(1234));
        assertEquals("5.00", DeviceUtil.format(500));
        // yuanToFen: 9.99 gives 999, 12.345 gives 1234.5 rounded up to 1235, and text that is no
        // number gives 0.
        assertEquals(999, ActionHelper.yuanToFen("9.99"));
        assertEquals(1235, ActionHelper.yuanToFen("12.345"));
        assertEquals(0, ActionHelper.yuanToFen("abc"));
    }

    // ---- driving the screens

    /** Logs in as the game does: the example's login button, account and password. */
    private void login() throws Exception {
        ScreenDriver.click(game.login);
        LoginActivity login = ScreenDriver.nextOf(LoginActivity.class);
        ((EditText) login.findViewById(ResourceIds.Id.etUsername)).setText("demo01");
        ((EditText) login.findViewById(ResourceIds.Id.etPwd)).setText("demo123456");
        ScreenDriver.click(login.findViewById(ResourceIds.Id.btnEnterGame));
        // Done once the game's status line starts with the login success text.
        awaitStatus("登录成功");
    }

    /** The short way to a logged-in user: a password login request, then the game's EGameSDK.initLE. */
    private void loginAs(String name, String password) {
        PasswordLoginRequest login = new PasswordLoginRequest().login(name, password, null, null);
        // initLE takes the name, token and user id from the login reply and must accept them.
        assertTrue(EGameSDK.initLE(name, login.getUserInfo().getToken(), login.getUserInfo().getUserId()));
    }

    /** The game's pay button; returns the pay screen once its quote is shown. */
    private PayActivity openPay() throws Exception {
        ScreenDriver.click(game.pay);
        final PayActivity pay = ScreenDriver.nextOf(PayActivity.class);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the rebate line to end in the coin unit, the sign that the quote has
                // loaded.
                return text(pay, ResourceIds.Id.tvRebate).endsWith("平台币");
            }
        });
        return pay;
    }

    private List<String> ways(Activity pay) {
        List<String> names = new ArrayList<>();
        RecyclerView list = pay.findViewById(ResourceIds.Id.recycleview);
        // Only the RecyclerView's laid-out children are read, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), ResourceIds.Id.tvName));
        }
        return names;
    }

    private View rowOf(Activity pay, String way) {
        RecyclerView list = pay.findViewById(ResourceIds.Id.recycleview);
        // A way that is not listed gives index -1 and the lookup fails; layoutOther is the part of
        // the row the tests click.
        return list.getChildAt(ways(pay).indexOf(way)).findViewById(ResourceIds.Id.layoutOther);
    }

    /** Picks the way and taps pay (or recharge); returns the order screen PayLauncher started for a result. */
    private ActivityController<PayOrderActivity> payWith(Activity pay, String way) {
        ScreenDriver.click(rowOf(pay, way));
        ScreenDriver.click(pay.findViewById(ResourceIds.Id.tvSubmit));
        // Robolectric only records the start; the order screen is built and set up here from the
        // recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup();
    }

    /** Waits for the order screen to finish, hands the result it had then to the screen that started it and ends it, as the system does. */
    private static Intent deliver(Activity pay, final ActivityController<PayOrderActivity> order) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The order screen ends by finishing; only then is its result final.
                return order.get().isFinishing();
            }
        });
        Intent data = shadowOf(order.get()).getResultIntent();
        // Hands the result to the starting screen's onActivityResult under the request code of the
        // start, then destroys the order screen.
        shadowOf(pay).receiveResult(order.getIntent(), shadowOf(order.get()).getResultCode(), data);
        order.destroy();
        ScreenDriver.idle();
        return data;
    }

    private CouponChooseActivity openCoupons(PayActivity pay) throws Exception {
        ScreenDriver.click(pay.findViewById(ResourceIds.Id.tvCouponCardNum));
        final CouponChooseActivity choose = ScreenDriver.nextOf(CouponChooseActivity.class);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is swapped for a loading view until the first page is in.
                RecyclerView list = choose.findViewById(ResourceIds.Id.recycleview);
                return list != null && list.getChildCount() > 0;
            }
        });
        return choose;
    }

    /** Runs the main looper with the clock moving (the pay steps wait on delays) until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        // Up to 20 seconds of real time; each round moves the main looper's clock by 100 ms and
        // sleeps 20 ms so background threads can run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The activities started since the last look. */
    private static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Drains the recorded queue; a later call returns only newer starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(i);
        }
        return intents;
    }

    /** The next activity started once background work (download, install thread) is done. */
    private static Intent nextStartedAfterWork() throws Exception {
        // A one-slot array lets the callable pass the intent out.
        final Intent[] next = new Intent[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Status lines can carry an order id or message after the word, so only the start is matched.
     */
    private void awaitStatus(final String prefix) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status().startsWith(prefix);
            }
        });
    }

    private Callable<Boolean> orderOfType(final int payType) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The last order, not the first, must have the type, so earlier orders in the test
                // do not match.
                return !server.orders().isEmpty() && lastOrder().payType == payType;
            }
        };
    }

    /** The times the game's pay listener heard a cancel (the example shows each answer in its status line). */
    private int[] cancels() {
        // A one-slot counter the watcher can bump; each time the status text becomes exactly the
        // cancel text counts once.
        final int[] count = new int[1];
        game.status.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                if (s.toString().equals("支付取消")) {
                    count[0]++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return count;
    }

    private StubState.Order lastOrder() {
        List<StubState.Order> orders = server.orders();
        // The newest order; with no orders this throws.
        return orders.get(orders.size() - 1);
    }

    private String status() {
        return game.status.getText().toString();
    }

    /** Hands a broadcast to the receivers the manifest declares for it, as the system does. */
    private static void broadcast(Intent intent) throws Exception {
        // Receivers come from the manifest through the package manager; each is made by its
        // no-argument constructor and called directly, and at least one must exist.
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertFalse(receivers.isEmpty());
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance())
                    .onReceive(RuntimeEnvironment.getApplication(), intent);
        }
    }

    private static void installPackage(String name, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        // Registered with the shadow package manager, so lookups of the package find it at this
        // version code.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
