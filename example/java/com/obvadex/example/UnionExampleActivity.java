/*
 * Drives the union SDK from one screen. onCreate first calls SdkState.initSdk and registers login,
 * pay and logout listeners on SdkState. Only then does it build a status text and four buttons.
 * Login, logout and exit go to whichever plugin SdkState reports as active at click time, and pay
 * goes through the PayHelper singleton. These calls take no callbacks, so every result reaches the
 * screen only through the listeners registered here, each of which writes into the status text.
 */
package com.obvadex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.core.PayHelper;
import com.obvadex.union.core.SdkState;

/**
 * The game's part of the union path: the app's EgApplication has set the plugin, this activity
 * initialises the union SDK, has one button for each call and shows what the union listeners
 * receive.
 */
public class UnionExampleActivity extends Activity {

    public TextView status;
    public Button login, pay, logout, exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSdk comes before the listeners and the buttons, so every later SdkState call runs
        // after initialisation.
        SdkState.initSdk();
        SdkState.setLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // getTokenInner and isNewUser are shown as returned, to expose what the union
                // login hands the game.
                show("登录成功 userId=" + userInfo.getUserId() + " token=" + userInfo.getTokenInner()
                        + " newUser=" + userInfo.isNewUser());
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                show("登录失败 " + errorMsg);
            }
        });
        SdkState.setPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                show("支付成功");
            }

            @Override
            public void onPayFailed(String errorMsg) {
                show("支付失败 " + errorMsg);
            }

            @Override
            public void onPayCancel() {
                show("支付取消");
            }
        });
        // Unlike the other example, the "已注销" text appears only when this listener fires, not
        // right after the logout call.
        SdkState.setLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogout() {
                show("已注销");
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        layout.addView(status);
        login = button(layout, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plugin is looked up on every click rather than stored, so a plugin changed
                // after onCreate is still the one used.
                SdkState.getActivePlugin().login(UnionExampleActivity.this);
            }
        });
        pay = button(layout, "支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener is passed; the outcome arrives through the pay listener set in
                // onCreate.
                PayHelper.getInstance().start(UnionExampleActivity.this, payInfo());
            }
        });
        logout = button(layout, "注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkState.getActivePlugin().logout(UnionExampleActivity.this);
            }
        });
        exit = button(layout, "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkState.getActivePlugin().exit(UnionExampleActivity.this, role(), null);
            }
        });
        setContentView(layout);
    }

    /**
     * Same helper as in ExampleActivity: buttons appear under the status text in the order they
     * are created.
     */
    private Button button(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
        return button;
    }

    private void show(String text) {
        status.setText(text);
    }

    /** One item: 60 gems for 6 yuan. */
    static PayInfo payInfo() {
        PayInfo info = new PayInfo();
        // The price is whole units of the currency named below, 6 for the 6 yuan item, while
        // ExampleActivity writes the same item as 600.
        info.setPrice(6);
        info.setPriceUnitDesc("CNY");
        info.setBuyNum(1);
        info.setProductName("60钻石");
        // The time suffix gives each press a fresh order id, as in ExampleActivity.
        info.setOrderId("game" + System.currentTimeMillis());
        info.setServerId("1");
        info.setServerName("一区");
        info.setRoleId("r1");
        info.setRoleName("勇者");
        info.setRoleLevel("10");
        info.setExt1("ext");
        return info;
    }

    /**
     * These values match payInfo, so the role passed to exit and the one that pays agree.
     */
    static RoleInfo role() {
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        role.setServerId("1");
        role.setServerName("一区");
        return role;
    }
}
