/*
 * Refreshes the signed-in user's info and keeps the view in step with user-info changes.
 * refreshUserInfo shows loading, fetches with requestUserInfo(true), stores the user in
 * UserManager and passes the gift amount to the view. On failure it shows the message as a toast
 * and calls showError. Separately, the user-info-changed broadcast, which OrderQueryPresenter
 * sends after an order update, triggers onUserInfoChanged.
 */
package com.obvadex.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.account.request.UserInfoRequest;
import com.obvadex.sdk.common.page.RxUtil;
import com.obvadex.sdk.common.user.UserManager;

import java.util.ArrayList;

public class UserInfoPresenter extends BaseWorkerPresenter<UserInfoPresenter.UserInfoView> {

    public interface UserInfoView {
        void onUserInfoChanged();
        void onUserInfoLoaded(int giftAmount);
        void showLoading();
        void showError();
    }

    public UserInfoPresenter(UserInfoView view) {
        super(view);
    }

    @Override
    protected void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);

        // Adding the action here is what lets handleBroadcast receive it.
        actions.add("com.obvadex.sdk.USER_INFO_CHANGED");
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);

        if (TextUtils.equals(intent.getAction(), "com.obvadex.sdk.USER_INFO_CHANGED")) {
            mView.onUserInfoChanged();
        }
    }

    public void refreshUserInfo() {
        mView.showLoading();

        RxUtil.runAsync(new RxUtil.BackgroundTask() {
            @Override
            protected Object compute() {
                return load();
            }

            protected UserInfoRequest load() {
                return new UserInfoRequest().requestUserInfo(true);
            }
        }).subscribe(new RxUtil.ResultHandler<UserInfoRequest>() {
            @Override
            protected void handleResult(UserInfoRequest task) {
                if(task.isSuccess() && task.getUserInfo() != null){
                    // The user is stored first, so UserManager already holds the new user when
                    // onUserInfoLoaded runs.
                    UserManager.setUserInfo(task.getUserInfo());

                    mView.onUserInfoLoaded(task.getGiftAmount());
                }else{
                    ToastUtil.show(task.getMessage());
                    mView.showError();
                }
            }
        });
    }
}
