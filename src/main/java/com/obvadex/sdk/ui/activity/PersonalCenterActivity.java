package com.obvadex.sdk.ui.activity;

import android.app.Activity;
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

/**
 * Personal center: account, phone binding, coin balance, grade, gift count, float icon toggle and
 * customer service contacts. Contents come from UserManager and are refreshed through
 * UserInfoPresenter.
 */
public class PersonalCenterActivity extends BaseTitleActivity
        implements View.OnClickListener, UserInfoPresenter.UserInfoView {

	private View loadingView;
	private LoadingView loader;

	private TextView userIdText;
	private TextView loginStateText;
	private TextView nicknameText;
	private TextView balanceText;
	private TextView userLevelText;
	private TextView giftCountText;
	private TextView floatToggleText;
	private TextView qqText;
	private TextView qqCopyText;
	private TextView emailText;
	private TextView emailCopyText;
	private TextView hotlineText;
	private TextView hotlineCopyText;

	private View accountRow;
	private View serviceRow;
	private View rechargeRow;
	private View exitRow;
	private View settingsRow;
	private View floatToggleRow;
	private View hotlineRow;
	private View phoneRow;
	private View qqRow;
	private View wechatRow;
	private View serviceContainer;

	private View gradeContainer;
	private View vipRow;

	private ImageView gradeIcon;
	private ImageView floatIcon;
	private RoundedImageView avatarView;

	/**
	 * These fields are filled from ServiceInfo under mismatched names. hotline holds the QQ value,
	 * serviceHours holds the QQ url, email holds the phone and qq holds the weixin value. The
	 * click handlers rely on this mapping.
	 */
	private String hotline;
	private String qq;
	private String email;
	private String serviceHours;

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
         * finish() does not stop onCreate, so the view binding and refresh below still run when
         * the user is logged out.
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

	private void bindViews() {
		avatarView = (RoundedImageView) findViewById(ResourceIds.Id.ivHead);
		loadingView = findViewById(ResourceIds.Id.layoutContainer);
		loader = new LoadingView(loadingView);

		accountRow = findViewById(ResourceIds.Id.layoutPhone);
		serviceRow = findViewById(ResourceIds.Id.layoutRecharge);
		// Field names and resource ids do not match here and in the lines below. Click handling
		// uses the fields, so check which row each field points to before changing either.
		phoneRow = findViewById(ResourceIds.Id.viewDividerRecharge);

		vipRow = findViewById(ResourceIds.Id.viewDividerGrade);
		rechargeRow = findViewById(ResourceIds.Id.layoutGrade);
		exitRow = findViewById(ResourceIds.Id.layoutMyGift);
		settingsRow = findViewById(ResourceIds.Id.layoutChangePwd);
		floatToggleRow = findViewById(ResourceIds.Id.layoutFloatviewToggle);

		qqRow = findViewById(ResourceIds.Id.layoutServiceWx);
		serviceContainer = findViewById(ResourceIds.Id.layoutService);
		wechatRow = findViewById(ResourceIds.Id.layoutServicePhone);
		hotlineRow = findViewById(ResourceIds.Id.layoutServiceQq);

		userIdText = (TextView) findViewById(ResourceIds.Id.tvAccount);
		loginStateText = (TextView) findViewById(ResourceIds.Id.tvBindPhone);
		nicknameText = (TextView) findViewById(ResourceIds.Id.tvPhoneState);
		balanceText = (TextView) findViewById(ResourceIds.Id.tvMoney);
		userLevelText = (TextView) findViewById(ResourceIds.Id.tvGrade);
		giftCountText = (TextView) findViewById(ResourceIds.Id.tvGiftNum);
		floatToggleText = (TextView) findViewById(ResourceIds.Id.tvFloatview);
		qqText = (TextView) findViewById(ResourceIds.Id.tvServiceWx);
		qqCopyText = (TextView) findViewById(ResourceIds.Id.tvCopyWx);
		emailText = (TextView) findViewById(ResourceIds.Id.tvServicePhone);
		emailCopyText = (TextView) findViewById(ResourceIds.Id.tvCall);
		hotlineText = (TextView) findViewById(ResourceIds.Id.tvServiceQq);
		hotlineCopyText = (TextView) findViewById(ResourceIds.Id.tvContactQq);

		gradeIcon = (ImageView) findViewById(ResourceIds.Id.ivGrade);
		floatIcon = (ImageView) findViewById(ResourceIds.Id.ivFloatview);

		accountRow.setOnClickListener(this);
		serviceRow.setOnClickListener(this);
		rechargeRow.setOnClickListener(this);
		exitRow.setOnClickListener(this);
		settingsRow.setOnClickListener(this);
		floatToggleRow.setOnClickListener(this);
		qqCopyText.setOnClickListener(this);
		emailCopyText.setOnClickListener(this);
		hotlineCopyText.setOnClickListener(this);

		// The VIP row, its divider and the grade icon are shown or hidden together.
		rechargeRow.setVisibility(PayState.isVipOpened() ? View.VISIBLE : View.GONE);
		vipRow.setVisibility(rechargeRow.getVisibility());
		gradeIcon.setVisibility(rechargeRow.getVisibility());
	}

	private void refreshViews() {
		Glide.with(this).load(UserManager.getAvatarUrl()).asBitmap().placeholder(ResourceIds.Drawable.icHeadPortrait).
				error(ResourceIds.Drawable.icHeadPortrait).centerCrop().into(avatarView);

		userIdText.setText("" + UserManager.getUserId());
		loginStateText.setText(getString(TextUtils.isEmpty(UserManager.getPhone()) ? ResourceIds.Strings.bindPhone : ResourceIds.Strings.changePhone));
		nicknameText.setText(TextUtils.isEmpty(UserManager.getPhone()) ? getString(ResourceIds.Strings.unbind) : UserManager.getPhone());
		UserInfo userInfo = UserManager.getUserInfo();
		if (null != userInfo) {
			balanceText.setText(new DecimalFormat("0.00").format(userInfo.getCoinBalance()) + "");
			userLevelText.setText("" + userInfo.getGradeName());
			int resId;
			// Levels outside 0 to 6 fall back to the grade 6 icon.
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
		// With no service info the whole contact block is hidden, and the contact fields keep
		// their earlier values.
		serviceContainer.setVisibility(info == null ? View.GONE : View.VISIBLE);
		if (null != info) {
			hotline = info.getQq();
			serviceHours = info.getQqUrl();
			email = info.getPhone();
			qq = info.getWeixin();
			hotlineRow.setVisibility(TextUtils.isEmpty(hotline) ? View.GONE : View.VISIBLE);
			qqRow.setVisibility(TextUtils.isEmpty(qq) ? View.GONE : View.VISIBLE);
			wechatRow.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);

			// The "" prefix shows "null" for a missing value. Those rows are hidden by the checks
			// above, except that qqText is filled even while its own row is hidden.
			hotlineText.setText("" + hotline);
			qqText.setText("" + qq);
			emailText.setText("" + email);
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
		if (v == accountRow) {
			if (TextUtils.isEmpty(UserManager.getPhone())) {
				PageNavigator.openBindPhone();
			} else {
				PageNavigator.openRebindPhone();
			}
		} else if (v == serviceRow) {
			PageNavigator.openRecharge(null);
		} else if (v == rechargeRow) {
			PageNavigator.openVip();
		} else if (v == exitRow) {
			PageNavigator.openGiftList((Activity) null);
		} else if (v == settingsRow) {
			PageNavigator.openModifyPwd();
		} else if (v == floatToggleRow) {
			// Only the icon, label and toast change here. The broadcast does the actual hiding or
			// showing. The new icon shows the action the next tap will perform.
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
		} else if (v == hotlineCopyText) {
			if (!TextUtils.isEmpty(hotline)) {
				// Opens a QQ chat with the QQ number and url held in hotline and serviceHours.
				ActionHelper.openQqChat(hotline, serviceHours);
			}
		} else if (v == qqCopyText) {
			if (!TextUtils.isEmpty(qq)) {
				ActionHelper.copyToClipboard(qq);
			}

			// The toast is shown even when there was nothing to copy.
			showToast("已复制");
		} else if (v == emailCopyText) {
			// Dials the phone number held in email. No empty check is made here.
			ActionHelper.callPhone(email);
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
	public void showBalance(int giftNum) {
		loader.dismiss();
		refreshViews();
		giftCountText.setText("" + giftNum);
	}

	@Override
	public void showError() {
		loader.showErrorText(getString(ResourceIds.Strings.loadFailedTips), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestRefresh();
			}
		});
	}

	/**
	 * Does nothing without user info, so the loading view keeps whatever state it last showed.
	 */
	private void requestRefresh() {
		if (null != UserManager.getUserInfo()) {
			((UserInfoPresenter) mPresenter).refreshUserInfo();
		}
	}
}
