/*
 * Runs the coin recharge page. onCreate leaves at once without a login; otherwise it builds the
 * preset grid and the pay-way list and selects the first preset. Each amount change, from a preset
 * tap through selectOption or from the typed field through onOtherAmountChanged, goes through
 * setAmount. setAmount stores the amount and, for 10 to 50000 yuan, asks BalancePresenter for a
 * quote of yuan * 100; the presenter answers through showLoading, showQuote and showError. submit
 * checks the amount and the way again and hands a PayInfo to PayLauncher, whose outcome comes back
 * in onActivityResult.
 */
package com.obvadex.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.api.PayInfo;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.RechargeOptionInfo;
import com.obvadex.sdk.common.entity.RechargeWayInfo;
import com.obvadex.sdk.common.pay.state.PayLauncher;
import com.obvadex.sdk.common.pay.state.PayState;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.presenter.BalancePresenter;
import com.obvadex.sdk.ui.adapter.RechargeOptionAdapter;
import com.obvadex.sdk.ui.adapter.RechargeWayAdapter;
import com.obvadex.sdk.ui.dialog.RechargeDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Recharges platform coins: the user picks a preset amount or types another (at least 10 yuan),
 * sees the rebate quote (BalancePresenter, cmd 206) and pays with Alipay or WeChat through
 * PayLauncher with pay target 2, so the game's pay listener is not told.
 */
public class RechargeActivity extends BaseTitleActivity implements BalancePresenter.BalanceView, View.OnClickListener {

    /** Pay target of a coin recharge (1 is a game order). */
    private static final int PAY_TARGET_COIN = 2;
    /**
     * Inclusive bounds in yuan, used by both setAmount and submit.
     */
    private static final int MIN_AMOUNT = 10;
    private static final int MAX_AMOUNT = 50000;
    /**
     * Preset amounts in yuan; row i gets id i + 1, so no preset has the id -1 that marks no
     * choice.
     */
    private static final int[] PRESET_AMOUNTS = {10, 30, 50, 100, 300, 500};

    private TextView accountText;
    private EditText otherAmountEdit;
    private TextView rebateText;
    private TextView submitButton;
    private RechargeOptionAdapter optionAdapter;
    private RechargeWayAdapter wayAdapter;

    /** Chosen amount in yuan; 0 when none. */
    private int amount;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityRecharge;
    }

    @Override
    public BasePresenter initPresenter() {
        return new BalancePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the page closes before any view or listener is set up.
        if (!UserManager.isLoggedIn()) {
            finish();
            return;
        }
        setTitleText(getString(ResourceIds.Strings.coinRecharge));
        accountText = (TextView) findViewById(ResourceIds.Id.tvAccount);
        otherAmountEdit = (EditText) findViewById(ResourceIds.Id.etOtherAmount);
        rebateText = (TextView) findViewById(ResourceIds.Id.tvRebateIntro);
        submitButton = (TextView) findViewById(ResourceIds.Id.tvSubmit);
        submitButton.setOnClickListener(this);

        initOptions();
        initWays();
        // Added after initOptions, since onOtherAmountChanged uses optionAdapter.
        otherAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onOtherAmountChanged(s.toString());
            }
        });
        refreshAccount();
        // The smallest preset is chosen at the start.
        selectOption(0);
    }

    private void initOptions() {
        RecyclerView optionList = (RecyclerView) findViewById(ResourceIds.Id.recycleviewChoose);
        List<RechargeOptionInfo> options = new ArrayList<>();
        String unit = getString(ResourceIds.Strings.coin);
        for (int i = 0; i < PRESET_AMOUNTS.length; i++) {
            RechargeOptionInfo info = new RechargeOptionInfo();
            // Selection is tracked by this id, not by position.
            info.setId(i + 1);
            info.setDenomination(PRESET_AMOUNTS[i]);
            info.setUnit(unit);
            options.add(info);
        }
        optionAdapter = new RechargeOptionAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each row's click area with its position.
                selectOption((Integer) v.getTag());
            }
        });
        optionAdapter.addDatas(options);
        // Three columns, so the six presets fill two rows.
        optionList.setLayoutManager(new GridLayoutManager(this, 3));
        optionList.setAdapter(optionAdapter);
    }

    private void initWays() {
        RecyclerView wayList = (RecyclerView) findViewById(ResourceIds.Id.recycleview);
        List<RechargeWayInfo> ways = new ArrayList<>();
        // Each way is listed only when its pay group is on; ids follow the order of adding, so
        // WeChat is 1 whenever it is present.
        if (PayState.isPayGroupB()) {
            ways.add(createWay(ways.size() + 1, 33, getString(ResourceIds.Strings.wechatPay), ResourceIds.Drawable.icWechatLogo));
        }
        if (PayState.isPayGroupA()) {
            ways.add(createWay(ways.size() + 1, 32, getString(ResourceIds.Strings.alipayPay), ResourceIds.Drawable.icAlipayLogo));
        }
        wayAdapter = new RechargeWayAdapter();
        // Coins are not a way to buy coins; these only keep the coin texts of the rows valid.
        wayAdapter.setCoinBalance(0d);
        wayAdapter.setNeedCoin(0d);
        wayAdapter.setShowNeedCoin(false);
        wayAdapter.addDatas(ways);
        wayList.setLayoutManager(new LinearLayoutManager(this));
        wayList.setAdapter(wayAdapter);
    }

    private RechargeWayInfo createWay(int id, int wayType, String name, int drawableId) {
        RechargeWayInfo info = new RechargeWayInfo();
        info.setId(id);
        info.setWayType(wayType);
        info.setName(name);
        info.setDrawableId(drawableId);
        return info;
    }

    private void refreshAccount() {
        UserInfo user = UserManager.getCurrentUser();
        if (accountText != null && user != null) {
            // The prefix text and the username are joined; with no current user the line keeps its
            // layout text.
            accountText.setText(getString(ResourceIds.Strings.rechargeAccount) + user.getUsername());
        }
    }

    private void selectOption(int position) {
        RechargeOptionInfo info = optionAdapter.getDataAtIndex(position);
        // No row at that position leaves the choice and the amount as they were.
        if (info == null) {
            return;
        }
        optionAdapter.setSelectedId(info.getId());
        optionAdapter.notifyDataSetChanged();
        if (otherAmountEdit.getText().length() > 0) {
            // Clearing the field calls onOtherAmountChanged with "", which keeps this choice.
            otherAmountEdit.setText("");
        }
        otherAmountEdit.clearFocus();
        // Example: tapping the 50 row sets amount 50 and asks for a quote of 5000.
        setAmount(info.getDenomination());
    }

    private void onOtherAmountChanged(String text) {
        // An empty text changes nothing; selectOption clears the field this way after setting its
        // own amount.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Typing an amount drops the preset choice.
        optionAdapter.setSelectedId(-1);
        optionAdapter.notifyDataSetChanged();
        int value;
        try {
            // Text that is not a whole number, such as "12.5", or that is beyond int range becomes
            // 0, which setAmount treats as no amount.
            value = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        setAmount(value);
    }

    /**
     * Stores the amount and asks for its quote when it may be paid.
     */
    private void setAmount(int yuan) {
        amount = yuan;
        // Example: 30 asks for a quote of 3000; 5 shows the under-ten text; 0 or 60000 clears the
        // rebate line without a request.
        if (yuan >= MIN_AMOUNT && yuan <= MAX_AMOUNT) {
            ((BalancePresenter) mPresenter).requestQuote(yuan * 100);
        } else {
            rebateText.setText(yuan > 0 && yuan < MIN_AMOUNT ? getString(ResourceIds.Strings.cannotLessThanTenYuan) : "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submit();
        }
    }

    private void submit() {
        // Checked again because an out-of-range typed value is still stored, though it got no
        // quote.
        if (amount <= 0) {
            ToastUtil.show(ResourceIds.Strings.chooseOrInputAmount);
            return;
        }
        if (amount < MIN_AMOUNT) {
            ToastUtil.show(ResourceIds.Strings.cannotLessThanTenYuan);
            return;
        }
        if (amount > MAX_AMOUNT) {
            ToastUtil.show(ResourceIds.Strings.chooseOrInputAmount);
            return;
        }
        // The way is the row at the adapter's selected position.
        RechargeWayInfo way = wayAdapter.getDataAtIndex(wayAdapter.getSelectedPosition());
        if (way == null) {
            ToastUtil.show(ResourceIds.Strings.chooseRechargeWay);
            return;
        }
        hideSoftInput(this);
        PayInfo payInfo = new PayInfo();
        // Same scale as the quote request; order id and coupon are left empty for a coin recharge.
        payInfo.setMoney(amount * 100);
        payInfo.setCurrency("CNY");
        payInfo.setProductName(getString(ResourceIds.Strings.coinRecharge));
        payInfo.setOrderId("");
        payInfo.setCoupon("");
        // PAY_TARGET_COIN marks the payment as a coin recharge; its result returns through
        // onActivityResult.
        PayLauncher.launch(this, way.getWayType(), PAY_TARGET_COIN, payInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a result that is not OK, or missing data are ignored.
        if (requestCode != 16 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // 1 opens the order dialog, 2 shows pay_msg if it has text, 3 shows the cancel text; -1
        // (no extra) or any other value does nothing.
        int result = data.getIntExtra("pay_result", -1);
        if (result == 1) {
            // The dialog queries the order; closing it also closes this page.
            new RechargeDialog(this, data.getStringExtra("pay_outorderid"), PAY_TARGET_COIN).show();
        } else if (result == 2) {
            String msg = data.getStringExtra("pay_msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(msg);
            }
        } else if (result == 3) {
            ToastUtil.show(ResourceIds.Strings.hasCancelPay);
        }
    }

    // --------- BalancePresenter.BalanceView

    @Override
    public void showLoading() {
        // Shown while a quote request runs, replacing the previous rebate or under-ten text.
        rebateText.setText(ResourceIds.Strings.loading);
    }

    @Override
    public void showQuote(Double money, Double coin, Double coinSend) {
        // Only a positive bonus is shown; with "0.##" a coinSend of 12.5 prints as "12.5", 20.0 as
        // "20" and 3.456 as "3.46".
        if (coinSend != null && coinSend > 0) {
            rebateText.setText(getString(ResourceIds.Strings.rebateAmount)
                    + new DecimalFormat("0.##").format(coinSend) + getString(ResourceIds.Strings.coin));
        } else {
            rebateText.setText("");
        }
    }

    @Override
    public void showError(String error) {
        // An empty error falls back to the network error text.
        rebateText.setText(TextUtils.isEmpty(error) ? getString(ResourceIds.Strings.networkError) : error);
    }

    @Override
    public void onUserInfoChanged() {
        // Keeps the account line in step when the presenter reports changed user data.
        refreshAccount();
    }
}
