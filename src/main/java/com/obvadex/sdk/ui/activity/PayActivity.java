/*
 * Runs the checkout screen for one order, passed in as a "payinfo" parcelable, and finishes at
 * once if that extra is missing or no user is logged in. It builds a currency-code-to-symbol map,
 * lists the payment ways that PayState allows and asks RechargePresenter for a quote and the coin
 * balance. The presenter answers through showLoading, showQuote, showError and onBalanceLoaded,
 * which fill the rebate text and the adapter. Paying starts a flow with request code 16 and
 * choosing a coupon uses request code 32; both come back through onActivityResult. The
 * payInProgress flag blocks leaving until the pay result returns.
 */
package com.obvadex.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.api.PayInfo;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.core.MessageUtil;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.CouponInfo;
import com.obvadex.sdk.common.entity.IdConfigInfo;
import com.obvadex.sdk.common.entity.RechargeWayInfo;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.common.pay.state.PayLauncher;
import com.obvadex.sdk.common.pay.state.PayState;
import com.obvadex.sdk.common.report.StatisticsReporter;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.RechargePresenter;
import com.obvadex.sdk.ui.adapter.RechargeWayAdapter;
import com.obvadex.sdk.ui.dialog.RechargeDialog;
import com.obvadex.sdk.ui.dialog.TipDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayActivity extends BaseTitleActivity implements View.OnClickListener, RechargePresenter.RechargeView {

    /**
     * Set true at the start of onCreate, before super, and cleared in finish. The early-exit path
     * in onCreate also calls finish, so the flag ends false there.
     */
    public static boolean sActive;

    private View loadingView;
    private LoadingView loadingHelper;

    private RecyclerView wayList;

    private RechargeWayAdapter wayAdapter;

    private TextView moneyText;
    private TextView rebateText;
    private TextView nicknameText;
    private TextView couponTipText;

    private ImageButton serviceButton;
    private ImageView gradeIcon;

    private View rebateRow;

    private View rebateDivider;

    private TextView payButton;
    private TextView productNameText;
    private PayInfo payInfo;

    /**
     * Null means no coupon. Otherwise its code goes into every quote request and into payInfo
     * before launch. It is reset to null after any pay result other than success.
     */
    private CouponInfo selectedCoupon;

    private List<RechargeWayInfo> rechargeWays;
    private boolean payInProgress;
    private int totalCoupons;

    /**
     * Cleared to 0.0 by showLoading and showError and set from each quote. It is the value the
     * rebate text shows.
     */
    private Double coinSend;

    // 币种与其单位
    private String[] currencySymbols;
    private String[] currencyCodes;

    /**
     * Maps each entry of currencyCodes to the entry of currencySymbols at the same index. It stays
     * empty if the two arrays fail the check in onCreate.
     */
    private HashMap<String, String> currencySymbolMap = new HashMap<>();

    /**
     * Holds the first-pay flag from the latest quote. It is reused when the coupon view is reset
     * after a failed or cancelled pay.
     */
    private boolean firstPay;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    public RechargePresenter createPresenter() {
        return new RechargePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sActive = true;
        super.onCreate(savedInstanceState);
        Intent intent;
        // The intent is assigned inside the condition. The checks run left to right, so hasExtra
        // is only called on a non-null intent.
        if ((intent = getIntent()) == null || !intent.hasExtra("payinfo") || !UserManager.isLoggedIn()) {
            finish();
            return;
        }

        payInfo = getIntent().getParcelableExtra("payinfo");

        currencySymbols = getResources().getStringArray(ResourceIds.Array.units);
        currencyCodes = getResources().getStringArray(ResourceIds.Array.unitTags);

        // The two arrays are used only when both are non-empty and of equal length. For example,
        // lengths 3 and 2 give the toast and leave the map empty.
        if (null == currencySymbols || null == currencyCodes || 0 == currencySymbols.length ||
                0 == currencyCodes.length || currencySymbols.length != currencyCodes.length) {
            ToastUtil.show("货币单位和货币名称数据有误");
        } else {
            // 清除已有内容
            currencySymbolMap.clear();

            for (int i = 0; i < currencySymbols.length; i++) {
                currencySymbolMap.put(currencyCodes[i], currencySymbols[i]);
            }
        }

        // initViews must run before refreshPayQuote, because the quote callbacks write into
        // rebateText and wayAdapter.
        initViews();
        refreshPayQuote();
        ((RechargePresenter) mPresenter).loadBalance();
    }

    /**
     * Back in front after being stopped (e.g. after a recharge): the balance may have changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ((RechargePresenter) mPresenter).loadBalance();
    }

    /**
     * Clears sActive after the base finish, on every route out of this activity, including the
     * early exit in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        sActive = false;
    }

    private void initViews() {
        setTitleText(getString(ResourceIds.Strings.payCenter));
        serviceButton = (ImageButton) findViewById(ResourceIds.Id.ivTitleService);
        serviceButton.setVisibility(View.VISIBLE);
        loadingView = findViewById(ResourceIds.Id.scrollview);
        rebateRow = findViewById(ResourceIds.Id.layoutRebate);
        rebateDivider = findViewById(ResourceIds.Id.viewDividerRebate);
        gradeIcon = (ImageView) findViewById(ResourceIds.Id.ivGrade);
        nicknameText = (TextView) findViewById(ResourceIds.Id.tvAccount);
        productNameText = (TextView) findViewById(ResourceIds.Id.tvGoodsName);
        moneyText = (TextView) findViewById(ResourceIds.Id.tvGoodsPrice);
        payButton = (TextView) findViewById(ResourceIds.Id.tvSubmit);
        rebateText = (TextView) findViewById(ResourceIds.Id.tvRebate);
        couponTipText = (TextView) findViewById(ResourceIds.Id.tvCouponCardNum);
        wayList = (RecyclerView) findViewById(ResourceIds.Id.recycleview);

        couponTipText.setVisibility(View.GONE);

        payButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        rebateText.setOnClickListener(this);
        couponTipText.setOnClickListener(this);

        // The rebate row needs both the VIP and rebate switches on. The divider and grade icon
        // then copy its visibility, so all three show or hide together.
        rebateRow.setVisibility(PayState.isVipOpened() && PayState.isRebateEnabled()
                ? View.VISIBLE : View.GONE);
        rebateDivider.setVisibility(rebateRow.getVisibility());
        gradeIcon.setVisibility(rebateRow.getVisibility());

        loadingHelper = new LoadingView(loadingView);
        rechargeWays = new ArrayList<>();
        // Ways are added in the fixed order wechat (33), alipay (32), coin (34). Each id is the
        // list size plus one, so ids run 1..n with no gaps. For example, with group B off, alipay
        // gets id 1 and coin gets id 2.
        if(PayState.isPayGroupB()) { // 若B组可见
            RechargeWayInfo rwi = new RechargeWayInfo();
            rwi.setWayType(33);
            rwi.setId(rechargeWays.size() + 1);
            rwi.setName(getString(ResourceIds.Strings.wechatPay));
            rwi.setDrawableId(ResourceIds.Drawable.icWechatLogo);
            rechargeWays.add(rwi);
        }
        if(PayState.isPayGroupA()) { // 若A组可见
            RechargeWayInfo rwi = new RechargeWayInfo();
            rwi.setWayType(32);
            rwi.setId(rechargeWays.size() + 1);
            rwi.setName(getString(ResourceIds.Strings.alipayPay));
            rwi.setDrawableId(ResourceIds.Drawable.icAlipayLogo);
            rechargeWays.add(rwi);
        }
        if (PayState.isPayEnabled()) {
            RechargeWayInfo rwi = new RechargeWayInfo();
            rwi.setWayType(34);
            rwi.setId(rechargeWays.size() + 1);
            rwi.setName(getString(ResourceIds.Strings.coinPay));
            rwi.setDrawableId(ResourceIds.Drawable.icCoinLogo);
            rechargeWays.add(rwi);
        }
        wayList.setHasFixedSize(false);
        wayList.setLayoutManager(new LinearLayoutManager(this));
        wayAdapter = new RechargeWayAdapter();
        // Must come after wayAdapter is created at the line above, because refreshUserInfo writes
        // the coin balance into the adapter.
        refreshUserInfo();
        wayAdapter.setItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed to an int and used as the adapter position of the tapped way.
                int position = (int) v.getTag();
                RechargeWayInfo info = wayAdapter.getDataAtIndex(position);

                // Type 34 is the coin entry built above. Choosing it shows a fixed no-rebate text
                // instead of requesting a quote. Every other way asks for a fresh quote.
                if(info.getWayType() == 34) { // 若选择使用金币支付
                    rebateText.setText(ResourceIds.Strings.coinPayHasnotRebate);
                } else {
                    refreshPayQuote();
                }
            }
        });

        // The needed-coin figure is shown only when the order currency is not CNY.
        wayAdapter.setShowNeedCoin(!TextUtils.equals("CNY", payInfo.getCurrency()));

        wayAdapter.addDatas(rechargeWays);
        wayList.setAdapter(wayAdapter);

        productNameText.setText(TextUtils.isEmpty(payInfo.getProductName()) ? "游戏道具" : payInfo.getProductName());

        // The text is the amount, the symbol looked up for the currency, and "(code)" for any
        // currency but CNY. For a non-CNY currency such as USD this is amount + symbol + "(USD)".
        // A currency missing from the map concatenates as "null".
        moneyText.setText("" + payInfo.getMoneyYuan() + currencySymbolMap.get(payInfo.getCurrency())
                + (TextUtils.equals("CNY", payInfo.getCurrency())
                ? "" : "(" + payInfo.getCurrency() + ")"));
    }

    @Override
    public void onClick(View v) {
        if (v == serviceButton) {
            PageNavigator.openServiceDialog(this);
        } else if (v == payButton) {
            // Reads the type of the way at the adapter's currently selected position.
            int selectedWayType = ((RechargeWayInfo) wayAdapter.getDataAtIndex(wayAdapter.getSelectedPosition())).getWayType();
            // Balance and needed coin are both turned into fen integers from their string forms,
            // so the comparison below is made on whole numbers.
            int balance = ActionHelper.yuanToFen("" + wayAdapter.getCoinBalance());
            int price = ActionHelper.yuanToFen("" + wayAdapter.getNeedCoin());

            // Coin pay is refused when the balance is below the price less the coupon quota. For
            // example, balance 500, price 1000 and quota 300 give 500 < 700, so the dialog shows.
            // With no coupon the quota counts as 0.
            if (selectedWayType == 34 && balance < price - (null == selectedCoupon ? 0 : selectedCoupon.getQuota())) {
                TipDialog dialog = new TipDialog(PayActivity.this,
                        getString(ResourceIds.Strings.coinBalanceNotEnoughToPay));
                dialog.setDialogTitle(getString(ResourceIds.Strings.tip));
                dialog.setMessageGravity(Gravity.LEFT);
                dialog.setCancelText(getString(ResourceIds.Strings.close));
                dialog.setConfirmButton(getString(ResourceIds.Strings.recharge), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageNavigator.openRecharge(null);
                    }
                });
                dialog.show();
            } else {
                // The coupon code, or "" when none is chosen, is written into payInfo just before
                // launch. This way the request carries the current choice.
                payInfo.setCoupon(null == selectedCoupon ? "" : selectedCoupon.getCouponCode());
                // Stays true until a result arrives for request 16. While it is true, canExit
                // refuses back and navigation. A launch refused while a flow runs keeps it.
                payInProgress |= PayLauncher.launch(this, selectedWayType, 1, payInfo);
            }
        } else if (v == rebateText) { // 手动刷新返利信息
            refreshPayQuote();
        } else if (v == couponTipText) { // 跳转到代金券列表页
            // Passes the order money and any current coupon code to the chooser. Its result
            // arrives under request code 32.
            Intent it = new Intent(this, CouponChooseActivity.class);
            it.putExtra("money", payInfo.getMoney());
            if (null != selectedCoupon) {
                it.putExtra("couponid", selectedCoupon.getCouponCode());
            }
            startActivityForResult(it, 32);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pay flow that ends without a result (back on the order screen) ends the pay in
        // progress too; other results than RESULT_OK are ignored.
        if (requestCode == 16 && resultCode != Activity.RESULT_OK) {
            payInProgress = false;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {
                // Missing extras read as -1 for the int fields and as null for the strings.
                int payResult = data.getIntExtra("pay_result", -1);
                String resultMsg = data.getStringExtra("pay_msg");
                String resultOutOrderid = data.getStringExtra("pay_outorderid");
                int payType = data.getIntExtra("pay_type", -1);

                // Success shows the recharge dialog with the outer order id. Only failure and
                // cancel are reported below.
                if (payResult == 1) { // 支付成功
                    RechargeDialog rec = new RechargeDialog(this, resultOutOrderid, 1);
                    rec.show();
                } else if (payResult == 2) { // 支付失败
                    if (!TextUtils.isEmpty(resultMsg)) {
                        ToastUtil.show(resultMsg);
                    }

                    reportPayResult(payType, false);
                } else if (payResult == 3) { // 用户取消支付
                    ToastUtil.show(ResourceIds.Strings.hasCancelPay);
                    reportPayResult(payType, true);
                }

                // Any RESULT_OK answer for request 16 ends the pay in progress, whatever the
                // payResult value.
                payInProgress = false;

                // On any outcome but success, the coupon is dropped and the coupon view is reset
                // with count 0. The quote is then fetched again; its showQuote call restores the
                // real coupon count.
                if (payResult != 1) {
                    selectedCoupon = null;
                    updateCouponView(firstPay, 0);
                    refreshPayQuote();
                }
            } else if (requestCode == 32) {
                // Stores the chosen coupon and copies its code into payInfo. It also sets the
                // "满…减…" label that updateCouponView leaves in place while a coupon is selected.
                selectedCoupon = data.getParcelableExtra("couponinfo");
                // 支付请求设置凭证id
                payInfo.setCoupon(selectedCoupon.getCouponCode());
                couponTipText
                        .setText("满" + selectedCoupon.getQuotaLevelDescription() + "减"
                                + selectedCoupon.getQuotaDescription() + "代金券");
                wayAdapter.notifyDataSetChanged();
                // 代金券选择回来 也需要重新请求报价
                refreshPayQuote();
            }
        }
    }

    /**
     * 用于在支付结束后进行上报操作
     */
    private void reportPayResult(int payType, boolean isCanceled) {
        // Sorts pay types into two groups and reports one statistic code per group, with the
        // cancel code and the fail code differing within each group. Types outside both groups are
        // not reported.
        switch (payType) {
            case 2:
            case 7:
            case 9:
            case 12:
            case 201:
                StatisticsReporter.reportStatistic(isCanceled ? 3 : 4);
                break;
            case 3:
            case 8:
            case 13:
            case 16:
            case 20:
            case 202:
                StatisticsReporter.reportStatistic(isCanceled ? 7 : 8);
                break;
            default:
                break;
        }
    }

    /**
     * The back key and the title bar's back arrow both end here, so each leave checks canExit once.
     */
    @Override
    public void onBackPressed() {
        if (canExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Refuses to leave, with a wait toast, while payInProgress is true. Otherwise it sends the
     * pay-page-exit message before allowing the leave, so each allowed leave sends it once.
     */
    private boolean canExit() {
        boolean flag;
        if (payInProgress) {
            ToastUtil.show(ResourceIds.Strings.isPlayingAndWait);
            flag = false;
        } else {
            MessageUtil.notifyPayPageExit();
            flag = true;
        }

        return flag;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityPay;
    }

    /**
     * Does nothing when no user info is cached. Grade levels 0 to 6 pick the matching icon, and
     * any other value, negative ones included, falls back to the grade-6 icon.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = UserManager.getUserInfo();
        if (null != userInfo) {
            nicknameText.setText(getString(ResourceIds.Strings.currAccount) + "：" + userInfo.getNickname());
            int resId;
            switch (UserManager.getGradeLevel()) {
                case 0:
                    resId = ResourceIds.Drawable.icGrade0;
                    break;
                case 1:
                    resId = ResourceIds.Drawable.icGrade1;
                    break;
                case 2:
                    resId = ResourceIds.Drawable.icGrade2;
                    break;
                case 3:
                    resId = ResourceIds.Drawable.icGrade3;
                    break;
                case 4:
                    resId = ResourceIds.Drawable.icGrade4;
                    break;
                case 5:
                    resId = ResourceIds.Drawable.icGrade5;
                    break;
                case 6:
                    resId = ResourceIds.Drawable.icGrade6;
                    break;

                default:
                    resId = ResourceIds.Drawable.icGrade6;
                    break;
            }

            gradeIcon.setImageResource(resId);
            // The adapter keeps this balance for the coin row and for the balance check in
            // onClick.
            wayAdapter.setCoinBalance(userInfo.getCoinBalance());
        }
    }

    @Override
    public void showLoading() {
        // Shows a loading text in the rebate view and zeroes coinSend until the quote or error
        // arrives.
        rebateText.setText(ResourceIds.Strings.loadingRebateData);
        coinSend = 0.0;
    }

    @Override
    public void showQuote(Double money, Double coin, Double coinSend, int totalCoupons, boolean
            isFirstPay) {
        firstPay = isFirstPay;
        this.totalCoupons = totalCoupons;
        this.coinSend = coinSend;

        // Formats with two decimals before the coin unit text, for example 1.5 becomes "1.50".
        rebateText.setText(new DecimalFormat("0.00").format(this.coinSend) + getString(ResourceIds.Strings.coin));

        // The new needed-coin figure is only drawn after notifyDataSetChanged redraws the list.
        wayAdapter.setNeedCoin(coin);
        wayAdapter.notifyDataSetChanged();

        updateCouponView(isFirstPay, totalCoupons);
    }

    @Override
    public void showError(String msg) {
        rebateText.setText(ResourceIds.Strings.networkError);
        coinSend = 0.0;
    }

    /**
     * Sends the order money and currency with the selected coupon code, or "" when none is chosen.
     * The presenter answers through showLoading and then showQuote or showError.
     */
    private void refreshPayQuote() {
        ((RechargePresenter) mPresenter).requestQuote(payInfo.getMoney(), payInfo.getCurrency(),
                null == selectedCoupon ? "" : selectedCoupon.getCouponCode());
    }

    @Override
    public void onBalanceLoaded() {
        refreshUserInfo();
        // The balance row is redrawn also when the balance comes after the quote.
        wayAdapter.notifyDataSetChanged();
    }

    /**
     * The tip shows only on an official config. There it is visible when it is a first pay or
     * coupons exist, and tappable only when it is not a first pay and the count is non-zero. For
     * example, first pay with 3 coupons is visible but not tappable.
     */
    private void updateCouponView(boolean isFirstPay, int couponCount) {
        IdConfigInfo cfg = SdkConfigManager.getInstance().getIdConfigInfo();
        // 如果是官服才显示代金券
        if (null != cfg && cfg.isOfficial()) {
            couponTipText.setVisibility(View.VISIBLE);
            // 首充或者有可用代金券时显示
            couponTipText.setVisibility((isFirstPay || couponCount != 0) ? View.VISIBLE : View.GONE);
            // 首充或者数量为0时不可点击，否则可点击
            couponTipText.setClickable(!(isFirstPay || couponCount == 0));
            if (isFirstPay) {
                couponTipText.setText("首充不参与代金券优惠");
            } else {
                // When a coupon is selected the text is left as onActivityResult set it. Only the
                // unselected case shows the available count.
                if (null == selectedCoupon) {
                    // 没有选择代金券
                    couponTipText.setText(Html.fromHtml("有" + "<font color='"
                            + getResources().getColor(ResourceIds.Color.commonW5) + "'>" + couponCount
                            + "</font>张可用代金券"));
                }
            }
        } else {
            couponTipText.setVisibility(View.GONE);
        }
    }
}
