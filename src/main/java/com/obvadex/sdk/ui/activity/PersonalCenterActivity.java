/*
 * Shows the logged-in user's profile: avatar, id, phone binding, coin balance, VIP grade and gift
 * count. It also shows the customer-service contacts and sends each row tap to another page
 * through PageNavigator. onCreate binds the views and asks UserInfoPresenter for a refresh. The
 * presenter answers through showLoading, onUserInfoLoaded, showError and onUserInfoChanged. The
 * loaded and changed callbacks redraw through refreshViews. The contact fields read by the click
 * handlers are filled only by refreshViews, so they stay null until the first redraw.
 */
package com.obvadex.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.BroadcastUtil;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.entity.ServiceInfo;
import com.obvadex.sdk.common.page.FloatWindowManager;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.common.pay.state.PayState;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.common.c.ActionHelper;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.UserInfoPresenter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;

public class PersonalCenterActivity extends BaseTitleActivity
        implements View.OnClickListener, UserInfoPresenter.UserInfoView {

	private View loadingView;
	private LoadingView loader;

	private TextView userIdText;
	private TextView bindPhoneText;
	private TextView phoneStateText;
	private TextView balanceText;
	private TextView userLevelText;
	private TextView giftCountText;
	private TextView floatToggleText;
	private TextView wechatText;
	private TextView wechatCopyText;
	private TextView phoneText;
	private TextView callText;
	private TextView qqText;
	private TextView qqContactText;

	private View phoneRow;
	private View rechargeRow;
	private View vipGradeRow;
	private View giftRow;
	private View changePwdRow;
	private View floatToggleRow;
	private View qqRow;
	private View rechargeDivider;
	private View wechatRow;
	private View servicePhoneRow;
	private View serviceContainer;

	private View gradeContainer;
	private View gradeDivider;

	private ImageView gradeIcon;
	private ImageView floatIcon;
	private RoundedImageView avatarView;

	/** Filled from ServiceInfo; the click handlers use them. */
	private String qq;
	private String wechat;
	private String phone;
	private String qqUrl;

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

        /**
         * finish does not return from onCreate, so views are still bound and a refresh requested
         * after it.
         */
        private void checkLoggedIn() {
		if (!UserManager.isLoggedIn()) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkLoggedIn();
		setTitleText(getString(ResourceIds.Strings.personalCenter));
		bindViews();
		requestRefresh();
	}

	/**
	 * The loader wraps the main container, so its loading and error states cover the page content.
	 */
	private void bindViews() {
		avatarView = (RoundedImageView) findViewById(ResourceIds.Id.ivHead);
		loadingView = findViewById(ResourceIds.Id.layoutContainer);
		loader = new LoadingView(loadingView);

		phoneRow = findViewById(ResourceIds.Id.layoutPhone);
		rechargeRow = findViewById(ResourceIds.Id.layoutRecharge);
		rechargeDivider = findViewById(ResourceIds.Id.viewDividerRecharge);

		gradeDivider = findViewById(ResourceIds.Id.viewDividerGrade);
		vipGradeRow = findViewById(ResourceIds.Id.layoutGrade);
		giftRow = findViewById(ResourceIds.Id.layoutMyGift);
		changePwdRow = findViewById(ResourceIds.Id.layoutChangePwd);
		floatToggleRow = findViewById(ResourceIds.Id.layoutFloatviewToggle);

		wechatRow = findViewById(ResourceIds.Id.layoutServiceWx);
		serviceContainer = findViewById(ResourceIds.Id.layoutService);
		servicePhoneRow = findViewById(ResourceIds.Id.layoutServicePhone);
		qqRow = findViewById(ResourceIds.Id.layoutServiceQq);

		userIdText = (TextView) findViewById(ResourceIds.Id.tvAccount);
		bindPhoneText = (TextView) findViewById(ResourceIds.Id.tvBindPhone);
		phoneStateText = (TextView) findViewById(ResourceIds.Id.tvPhoneState);
		balanceText = (TextView) findViewById(ResourceIds.Id.tvMoney);
		userLevelText = (TextView) findViewById(ResourceIds.Id.tvGrade);
		giftCountText = (TextView) findViewById(ResourceIds.Id.tvGiftNum);
		floatToggleText = (TextView) findViewById(ResourceIds.Id.tvFloatview);
		wechatText = (TextView) findViewById(ResourceIds.Id.tvServiceWx);
		wechatCopyText = (TextView) findViewById(ResourceIds.Id.tvCopyWx);
		phoneText = (TextView) findViewById(ResourceIds.Id.tvServicePhone);
		callText = (TextView) findViewById(ResourceIds.Id.tvCall);
		qqText = (TextView) findViewById(ResourceIds.Id.tvServiceQq);
		qqContactText = (TextView) findViewById(ResourceIds.Id.tvContactQq);

		gradeIcon = (ImageView) findViewById(ResourceIds.Id.ivGrade);
		floatIcon = (ImageView) findViewById(ResourceIds.Id.ivFloatview);

		phoneRow.setOnClickListener(this);
		rechargeRow.setOnClickListener(this);
		vipGradeRow.setOnClickListener(this);
		giftRow.setOnClickListener(this);
		changePwdRow.setOnClickListener(this);
		floatToggleRow.setOnClickListener(this);
		wechatCopyText.setOnClickListener(this);
		callText.setOnClickListener(this);
		qqContactText.setOnClickListener(this);

		// The grade row shows only when VIP is opened. The divider and grade icon copy its
		// visibility.
		vipGradeRow.setVisibility(PayState.isVipOpened() ? View.VISIBLE : View.GONE);
		gradeDivider.setVisibility(vipGradeRow.getVisibility());
		gradeIcon.setVisibility(vipGradeRow.getVisibility());
	}

	private void refreshViews() {
		// The default portrait serves as both the placeholder and the error image, so a failed or
		// empty avatar URL still shows a portrait.
		Glide.with(this).load(UserManager.getAvatarUrl()).asBitmap().placeholder(ResourceIds.Drawable.icHeadPortrait).
				error(ResourceIds.Drawable.icHeadPortrait).centerCrop().into(avatarView);

		userIdText.setText("" + UserManager.getUserId());
		// An empty phone gives the bind label and the unbound state. A set phone gives the change
		// label and the number itself.
		bindPhoneText.setText(getString(TextUtils.isEmpty(UserManager.getPhone()) ? ResourceIds.Strings.bindPhone : ResourceIds.Strings.changePhone));
		phoneStateText.setText(TextUtils.isEmpty(UserManager.getPhone()) ? getString(ResourceIds.Strings.unbind) : UserManager.getPhone());
		UserInfo userInfo = UserManager.getUserInfo();
		if (null != userInfo) {
			balanceText.setText(new DecimalFormat("0.00").format(userInfo.getCoinBalance()) + "");
			userLevelText.setText("" + userInfo.getGradeName());
			int resId;
			// Levels 0 to 6 pick the matching icon, and any other value uses the grade-6 icon.
			switch (userInfo.getGradeLevel()) {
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

		}

		ServiceInfo info = SdkConfigManager.getInstance().getServiceInfo();
		// Without ServiceInfo the whole service block hides, and the contact fields keep whatever
		// an earlier call stored.
		serviceContainer.setVisibility(info == null ? View.GONE : View.VISIBLE);
		if (null != info) {
			qq = info.getQq();
			qqUrl = info.getQqUrl();
			phone = info.getPhone();
			wechat = info.getWeixin();
			// Each contact row hides when its own value is empty, so only the available channels
			// show.
			qqRow.setVisibility(TextUtils.isEmpty(qq) ? View.GONE : View.VISIBLE);
			wechatRow.setVisibility(TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
			servicePhoneRow.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);

			// The "" prefix shows "null" for a missing value. Those rows are hidden by the checks
			// above, except that wechatText is filled even while its own row is hidden.
			qqText.setText("" + qq);
			wechatText.setText("" + wechat);
			phoneText.setText("" + phone);
		}
	}

	@Override
	protected int getLayoutResId() {
		return ResourceIds.Layout.activityPersonalCenter;
	}

	public UserInfoPresenter createPresenter() {
		return new UserInfoPresenter(this);
	}

	@Override
	public void onClick(View v) {
		if (v == phoneRow) {
			if (TextUtils.isEmpty(UserManager.getPhone())) {
				PageNavigator.openBindPhone();
			} else {
				PageNavigator.openRebindPhone();
			}
		} else if (v == rechargeRow) {
			PageNavigator.openRecharge(null);
		} else if (v == vipGradeRow) {
			PageNavigator.openVip();
		} else if (v == giftRow) {
			PageNavigator.openGiftList(null);
		} else if (v == changePwdRow) {
			PageNavigator.openModifyPwd();
		} else if (v == floatToggleRow) {
			// Checks the current float-window state at tap time and broadcasts the opposite. The
			// icon and label switch to offer the reverse action next time.
			if (FloatWindowManager.isVisible()) {
				floatIcon.setImageResource(ResourceIds.Drawable.icFloatviewShow);
				floatToggleText.setText(ResourceIds.Strings.showFloatIcon);

				BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.HIDE_FLOAT_VIEW"));
				ToastUtil.show(ResourceIds.Strings.floatIconHasHidden);
			} else {
				floatIcon.setImageResource(ResourceIds.Drawable.icFloatviewHide);
				floatToggleText.setText(ResourceIds.Strings.hideFloatIcon);

				BroadcastUtil.sendBroadcast(new Intent("com.obvadex.sdk.SHOW_FLOAT_VIEW"));
				ToastUtil.show(ResourceIds.Strings.floatIconHasShow);
			}
		} else if (v == qqContactText) {
			// Nothing happens while qq is empty, including before refreshViews has run.
			if (!TextUtils.isEmpty(qq)) {
				// Opens a QQ chat with the QQ number and url held in qq and qqUrl.
				ActionHelper.openQqChat(qq, qqUrl);
			}
		} else if (v == wechatCopyText) {
			if (!TextUtils.isEmpty(wechat)) {
				ActionHelper.copyToClipboard(wechat);
			}

			// The toast shows whether or not a value was copied.
			showToast("已复制");
		} else if (v == callText) {
			// Dials the phone number held in phone. No empty check is made here.
			ActionHelper.callPhone(phone);
		}
	}

	@Override
	public void onUserInfoChanged() {
		refreshViews();
	}

	@Override
	public void showLoading() {
		loader.showLoadingText(getString(ResourceIds.Strings.requestingInfo));
	}

	@Override
	public void onUserInfoLoaded(int giftNum) {
		loader.dismiss();
		refreshViews();
		giftCountText.setText("" + giftNum);
	}

	@Override
	public void showError() {
		// The retry tap calls requestRefresh again, which restarts the load when user info is
		// cached.
		loader.showErrorText(getString(ResourceIds.Strings.loadFailedTips), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestRefresh();
			}
		});
	}

	/**
	 * Makes no request when no user info is cached, so in that case the page stays unfilled and no
	 * loading state shows.
	 */
	private void requestRefresh() {
		if (null != UserManager.getUserInfo()) {
			((UserInfoPresenter) mPresenter).refreshUserInfo();
		}
	}
}
