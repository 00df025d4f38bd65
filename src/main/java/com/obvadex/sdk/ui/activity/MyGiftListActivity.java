/*
 * Lists the user's gift packs on top of BaseListActivity, with GiftAdapter rows and
 * GiftDetailPresenter requests. Tapping a row reads the GiftInfo stored as the view's tag. Status
 * 2 copies the code it already holds. Status 1 claims the gift, subject to login and, for gifts
 * that need it, a super-member check. A claimed gift comes back through showGift, which replaces
 * the row's data and opens a dialog with the code. onLoginRequired is an empty hook that runs when
 * a logged-out user taps a claimable gift.
 */
package com.obvadex.sdk.ui.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseListActivity;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.GiftInfo;
import com.obvadex.sdk.common.entity.GlobalConfigPackageInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.presenter.GiftDetailPresenter;
import com.obvadex.sdk.ui.adapter.GiftAdapter;
import com.obvadex.sdk.ui.dialog.GiftDialog;
import com.obvadex.sdk.ui.dialog.TipDialog;

/**
 * 我的礼包
 */


public class MyGiftListActivity extends BaseListActivity implements GiftDetailPresenter.GiftView {

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createGiftAdapter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setPageTitle(getString(ResourceIds.Strings.gift));
    }

    @Override
    protected String getTitleText() {
        return getString(ResourceIds.Strings.thisGameHasnotGift);
    }

    public GiftDetailPresenter createPresenter() {
        return new GiftDetailPresenter(this);
    }

    protected GiftAdapter createGiftAdapter(){

            // The click listener is shared by all rows; views without a GiftInfo tag are ignored.
            return new GiftAdapter(new View.OnClickListener() {
                public void onClick(View v) {
                    //点击item操作
                    Object o = v.getTag();
                    if (o == null) {
                        return;
                    }
                    GiftInfo giftInfo = (GiftInfo) o;
                    // Status 2 copies the held code, status 1 starts a claim, and any other status
                    // does nothing.
                    if (giftInfo.getStatus() == 2) {
                        ActionHelper.copyText(giftInfo.getCode());
                        ToastUtil.show(ResourceIds.Strings.hasCopied);
                    } else if(giftInfo.getStatus() == 1) {
                        final Activity activity = (Activity) v.getContext();
                        if (UserManager.isLogin()) {
                            // The super-member gate applies only when the gift requires it and a
                            // current user is known and is not a super member. If isLogin is true
                            // but no current user is returned, the claim request goes ahead.
                            if (giftInfo.isSvipRequired() && UserManager.getCurrentUser() != null && !UserManager.getCurrentUser().isSvip()) {
                                // 需要礼包准入，并且不是超级会员
                                final GlobalConfigPackageInfo info = SdkConfigManager.getInstance().getPackageConfig();
                                if (info != null) {
                                    try {
                                        final boolean hasApp = DeviceUtil.isAppInstalled(info.getPackageName());
                                        String msg = hasApp ?
                                                info.getInstalledTip() : info.getNotInstalledTip();
                                        TipDialog dialog = new TipDialog(activity, msg);
                                        dialog.setDialogTitle(activity.getString(ResourceIds.Strings.tip));
                                        dialog.setMessageGravity(Gravity.LEFT);
                                        dialog.setCancelText(activity.getString(ResourceIds.Strings.dialogCancel));
                                        dialog.setConfirmButton(hasApp ? activity.getString(ResourceIds.Strings.openApp) :
                                                        activity.getString(ResourceIds.Strings.downloadApp),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (hasApp) {
                                                            ActionHelper.launchApp(activity, info.getPackageName());
                                                        } else {
                                                            ActionHelper.openUrl(info.getDownloadUrl());
                                                        }
                                                    }
                                                });
                                        dialog.show();
                                        // Returning here keeps the fallback toast from showing on
                                        // top of the dialog.
                                        return;

                                    } catch (Exception e) {
                                        // An exception while building the dialog, like a missing
                                        // config, falls through to the plain super-member toast.
                                        e.printStackTrace();
                                    }
                                }
                                ToastUtil.show(activity.getString(ResourceIds.Strings.openSvip));
                            } else if (mPresenter != null) {
                                ((GiftDetailPresenter) mPresenter).requestGift(giftInfo.getId());
                            }
                        } else {
                            // Not logged in: hand off to the hook instead of requesting the gift.
                            onLoginRequired();
                        }
                    }
                }
            });
        }

    /**
     * Empty by default, so logged-out taps do nothing unless a subclass overrides this.
     */
    protected void onLoginRequired() {

    }

    @Override
    public void showGift(GiftInfo giftInfo) {
            // Null results are ignored. Otherwise the row with the same id is located and replaced
            // so the list now shows the code, the whole list is redrawn, and the code dialog
            // opens.
            if (giftInfo != null) {
                // 修改数据中的礼包激活码
                mAdapter.updateData(mAdapter.getIndexById(giftInfo.getId()), giftInfo);
                mAdapter.notifyDataSetChanged();
                // 显示激活码弹窗
                GiftDialog dialog = new GiftDialog(this, giftInfo);
                dialog.show();
            }
        }
    }
