/*
 * Shows the VIP level page for the logged-in user. onCreate closes the activity when there is no
 * user; otherwise it binds the views, wraps the scroll view in a LoadingView and asks VipPresenter
 * to load. The presenter then calls showLoading, followed by showVipInfo or showLoadFailed.
 * showVipInfo stores the QQ service contact, fills the text (with the intro and level bodies
 * rendered as HTML) and calls bindUserInfo. bindUserInfo loads the avatar twice with Glide, once
 * blurred for the background and once cropped for the avatar view, and then sets the experience
 * bar and the grade icon.
 */
package com.obvadex.sdk.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.utils.ImageUtil;
import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.page.LoadingView;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.common.util.AppUtils;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.presenter.VipPresenter;

/**
 * Vip页面
 */
public class VipActivity extends BaseTitleActivity implements View.OnClickListener, VipPresenter.VipView {

    private ScrollView scrollView;
    private ImageView backgroundImage;
    private ImageView avatarImage;
    private ImageView gradeImage;
    private ProgressBar progressBar;
    private TextView qqTitleText;
    private TextView qqVipText;
    private TextView introTitleText;
    private TextView introText;
    private TextView levelTitleText;
    private TextView levelText;
    private TextView expText;

    private Button qqButton;

    /**
     * Filled only by showVipInfo; until then the service button does nothing.
     */
    private String qqVip;
    private String qqVipUrl;
    private LoadingView statusView;
    /**
     * Read once in onCreate; bindUserInfo relies on it being non-null, which holds because the
     * load is only started when a user exists.
     */
    private UserInfo userInfo;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityVip;
    }

    public VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserManager.getUserInfo();
        if (userInfo == null) {
            // Closes without binding views or starting the load, so none of the view callbacks are
            // triggered by this activity.
            finish();
        } else {
            setTitleText(getString(ResourceIds.Strings.vipGrade));
            scrollView = (ScrollView) findViewById(ResourceIds.Id.scrollview);
            backgroundImage = (ImageView) findViewById(ResourceIds.Id.ivBg);
            avatarImage = (ImageView) findViewById(ResourceIds.Id.ivHead);
            gradeImage = (ImageView) findViewById(ResourceIds.Id.ivGrade);
            progressBar = (ProgressBar) findViewById(ResourceIds.Id.progressbar);

            qqTitleText = (TextView) findViewById(ResourceIds.Id.tvTitle);
            qqVipText = (TextView) findViewById(ResourceIds.Id.tvService);
            introTitleText = (TextView) findViewById(ResourceIds.Id.tvIntroTitle);
            introText = (TextView) findViewById(ResourceIds.Id.tvIntroDetail);
            levelTitleText = (TextView) findViewById(ResourceIds.Id.tvLevelTitle);
            levelText = (TextView) findViewById(ResourceIds.Id.tvLevelDetail);
            expText = (TextView) findViewById(ResourceIds.Id.tvExp);

            qqButton = (Button) findViewById(ResourceIds.Id.btnService);
            qqButton.setOnClickListener(this);

            // The loading view wraps the scroll view, and must exist before loadVipInfo, since
            // the presenter may call showLoading at once.
            statusView = new LoadingView(scrollView);
            ((VipPresenter) mPresenter).loadVipInfo();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == qqButton) {
            // Either a QQ number or a URL is enough to open the chat, and both are passed as they
            // are.
            if (!TextUtils.isEmpty(qqVip) || !TextUtils.isEmpty(qqVipUrl)) {
                AppUtils.openQqChat(qqVip, qqVipUrl);
            }
        }
    }

    @Override
    public void showLoading() {
        statusView.showLoadingText(getString(ResourceIds.Strings.loading));
    }

    @Override
    public void showVipInfo(String qqTitle, String qqVip, String qqVipUrl, String qqVipTip, String introTitle, String introContent, String levelTitle, String levelContent) {
        // Removes the loading view before the content is filled.
        statusView.dismiss();
        this.qqVip = qqVip;
        this.qqVipUrl = qqVipUrl;
        qqTitleText.setText("" + qqTitle);
        qqVipText.setText(qqVipTip + qqVip);
        introTitleText.setText("" + introTitle);
        // The intro and level bodies are parsed as HTML, so any markup they contain is shown as
        // styled text.
        introText.setText(Html.fromHtml("" + introContent));
        levelTitleText.setText("" + levelTitle);
        levelText.setText(Html.fromHtml("" + levelContent));
        bindUserInfo();
    }

    /**
     * The error view's retry runs the same load again, so a later result still goes through
     * showVipInfo.
     */
    @Override
    public void showLoadFailed() {
        statusView.showErrorText(getString(ResourceIds.Strings.loadFailedTips), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VipPresenter) mPresenter).loadVipInfo();
            }
        });
    }

    private void bindUserInfo() {
        // First request: the avatar is decoded as a Bitmap into a custom target, blurred and used
        // as the page background.
        Glide.with(this)
                .load(userInfo.getAvatarUrl())
                .asBitmap()
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        setBlurredBackground((Bitmap) resource, glideAnimation);
                    }

                    public void setBlurredBackground(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            // The blur is done by ImageUtil.fastBlur with the arguments 5 and
                            // false.
                            Bitmap blurredBitmap = ImageUtil.fastBlur(resource, 5, false);
                            // The image can arrive after the activity has closed, so the
                            // background is set only while the activity is still alive and the
                            // blur returned a bitmap.
                            if (blurredBitmap != null && AppUtils.isActivityAlive(VipActivity.this)) {
                                backgroundImage.setImageBitmap(blurredBitmap);
                            }
                        }
                    }
                });


        // Second request: the same avatar is shown cropped in the avatar view, with the default
        // head icon shown both while it loads and if it fails.
        Glide.with(this)
                .load(userInfo.getAvatarUrl())
                .asBitmap()
                .placeholder(ResourceIds.Drawable.icHeadPortrait)
                .error(ResourceIds.Drawable.icHeadPortrait)
                .centerCrop()
                .into(avatarImage);

        // Clamps the progress to the range 0 to 1; for example, 1.3 becomes 1 (progress 100), -0.2
        // becomes 0, and 0.456 becomes 45 after the int cast drops the fraction.
        float per = userInfo.getExpProgress() < 0 ? 0 : userInfo.getExpProgress() > 1 ? 1 : userInfo.getExpProgress();
        progressBar.setProgress((int) (per * 100));
        // Shown as current over next-level experience, for example "120/300".
        expText.setText(userInfo.getExp() + "/" + userInfo.getNextLevelExp());
        int resId;
        // Grades 0 to 6 each map to their own icon; any other value, whether negative or above 6,
        // falls back to the grade 6 icon.
        switch (userInfo.getGrade()) {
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
        gradeImage.setImageResource(resId);
    }
}
