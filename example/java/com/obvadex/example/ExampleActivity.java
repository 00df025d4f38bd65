/*
 * Builds a game screen that drives the SDK. onCreate first initialises the SDK with a config and
 * then builds, in code, a vertical layout of a status text and six buttons. Each button calls one
 * static SDK method with this activity. Login and pay results come back through listeners that
 * call show, so the latest result replaces the status text. The buttons are public fields so a
 * driver such as StartExample can read and press them, and payInfo and role supply the fixed order
 * and role data.
 */
package com.obvadex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.sdk.api.OnLoginListener;
import com.obvadex.sdk.api.OnPayListener;
import com.obvadex.sdk.api.PayInfo;
import com.obvadex.sdk.api.RoleInfo;
import com.obvadex.sdk.api.SdkConfig;

/**
 * The game's part of the example: initialises the SDK when it starts, has one button for each
 * call a game makes, and shows what the login and pay listeners receive.
 */
public class ExampleActivity extends Activity {

    public static final long APP_ID = 10001;
    public static final String APP_KEY = "test-app-key";

    public TextView status;
    public Button login, pay, floatView, roleInfo, logout, exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkConfig config = new SdkConfig();
        config.setAppId(APP_ID);
        config.setAppKey(APP_KEY);
        config.setOrientation(1);
        // init runs before any button exists, so no click can reach the SDK before it is
        // configured.
        EGameSDK.init(this, config);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // status is added first, so it sits above the buttons, which follow in the order they are
        // created.
        status = new TextView(this);
        layout.addView(status);
        // Keeping the returned button in a field lets outside code press it; StartExample clicks
        // login and prints its label.
        login = button(layout, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EGameSDK.login(ExampleActivity.this, new OnLoginListener() {
                    @Override
                    public void onLoginSuccess(String userId, String token, int mobileBind) {
                        // mobileBind is shown as received, with no meaning attached here.
                        show("登录成功 userId=" + userId + " token=" + token + " mobileBind=" + mobileBind);
                    }

                    @Override
                    public void onLoginFailed(String result) {
                        show("登录失败 " + result);
                    }
                });
            }
        });
        pay = button(layout, "支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EGameSDK.pay(ExampleActivity.this, payInfo(), new OnPayListener() {
                    @Override
                    public void onPaySuccess(String result) {
                        show("支付成功 " + result);
                    }

                    @Override
                    public void onPayFailed(String result) {
                        show("支付失败 " + result);
                    }

                    @Override
                    public void onPayCancel() {
                        show("支付取消");
                    }
                });
            }
        });
        floatView = button(layout, "显示悬浮窗", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EGameSDK.showFloatView(ExampleActivity.this);
            }
        });
        roleInfo = button(layout, "上传角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same fixed role that the exit button passes, so both calls describe
                // one character.
                EGameSDK.sendRoleInfo(role());
            }
        });
        logout = button(layout, "注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status changes as soon as logout returns, because no listener is involved,
                // so the text does not show how the SDK handled it.
                EGameSDK.logout(ExampleActivity.this);
                show("已注销");
            }
        });
        exit = button(layout, "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EGameSDK.exit(ExampleActivity.this, role());
            }
        });
        setContentView(layout);
    }

    /**
     * Creates, labels and wires a button, then appends it to the layout, which fixes its position
     * in the column.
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
        // The doc comment's 6 yuan appears here as 600, so the amount is in hundredths of a yuan;
        // the union example passes 6 to setPrice instead.
        info.setMoney(600);
        info.setBuyNum(1);
        info.setProductName("60钻石");
        info.setCurrency("CNY");
        // The suffix is the current time in milliseconds, so each press gets a new id; two presses
        // in the same millisecond would share one.
        info.setOrderId("game" + System.currentTimeMillis());
        info.setServerId("1");
        info.setServerName("一区");
        info.setRoleId("r1");
        info.setRoleName("勇者");
        info.setRoleLevel("10");
        info.setExt("ext");
        return info;
    }

    /**
     * The role values match those in payInfo, so role reports and payments describe the same
     * character.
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
