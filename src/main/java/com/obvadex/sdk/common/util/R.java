package com.obvadex.sdk.common.util;

import com.obvadex.sdk.common.c.ResourceIds;

/**
 * Resource ids for the register and message fragments, copied from ResourceIds. Each nested
 * class reads its ResourceIds counterpart on first use, so it must not be touched before
 * ResourceIds.setContext (AppContext.init does that).
 */
public final class R {

    private R() {
    }

    public static final class layout {
        public static final int fragmentRegister = ResourceIds.Layout.fragmentRegister;
        public static final int viewHeaderMessage = ResourceIds.Layout.viewHeaderMessage;
    }

    public static final class string {
        public static final int accountHintLimit = ResourceIds.Strings.accountHintLimit;
        public static final int accountRegister = ResourceIds.Strings.accountRegister;
        public static final int codeHint = ResourceIds.Strings.codeHint;
        public static final int getCode = ResourceIds.Strings.getCode;
        public static final int getCodeSuccessTip = ResourceIds.Strings.getCodeSuccessTip;
        public static final int gettingCode = ResourceIds.Strings.gettingCode;
        public static final int inputCorrectPhoneHint = ResourceIds.Strings.inputCorrectPhoneHint;
        public static final int loadFailedTips = ResourceIds.Strings.loadFailedTips;
        public static final int passwordHintLimit = ResourceIds.Strings.passwordHintLimit;
        public static final int phoneHint = ResourceIds.Strings.phoneHint;
        public static final int phoneRegister = ResourceIds.Strings.phoneRegister;
        public static final int quicklyRegister = ResourceIds.Strings.quicklyRegister;
        public static final int registering = ResourceIds.Strings.registering;
        public static final int requestingInfo = ResourceIds.Strings.requestingInfo;
        public static final int screenShortupBe = ResourceIds.Strings.screenShortupBe;
        public static final int screenShortupFailed = ResourceIds.Strings.screenShortupFailed;
        public static final int screenShortupToAlbum = ResourceIds.Strings.screenShortupToAlbum;
    }

    public static final class id {
        public static final int btnRegister = ResourceIds.Id.btnRegister;
        public static final int cbLicence = ResourceIds.Id.cbLicence;
        public static final int etCode = ResourceIds.Id.etCode;
        public static final int etPwd = ResourceIds.Id.etPwd;
        public static final int etUsername = ResourceIds.Id.etUsername;
        public static final int ivBack = ResourceIds.Id.ivBack;
        public static final int ivClearAccount = ResourceIds.Id.ivClearAccount;
        public static final int ivClearPwd = ResourceIds.Id.ivClearPwd;
        public static final int ivLeft = ResourceIds.Id.ivLeft;
        public static final int ivRedDot = ResourceIds.Id.ivRedDot;
        public static final int ivRight = ResourceIds.Id.ivRight;
        public static final int ivTogglePwd = ResourceIds.Id.ivTogglePwd;
        public static final int ivUsername = ResourceIds.Id.ivUsername;
        public static final int layoutLeft = ResourceIds.Id.layoutLeft;
        public static final int layoutRight = ResourceIds.Id.layoutRight;
        public static final int llAuthCode = ResourceIds.Id.llAuthCode;
        public static final int llContainer = ResourceIds.Id.llContainer;
        public static final int tvGetCode = ResourceIds.Id.tvGetCode;
        public static final int tvLeft = ResourceIds.Id.tvLeft;
        public static final int tvMsg = ResourceIds.Id.tvMsg;
        public static final int tvRegisterTips = ResourceIds.Id.tvRegisterTips;
        public static final int tvRight = ResourceIds.Id.tvRight;
        public static final int tvTime = ResourceIds.Id.tvTime;
        public static final int tvTitle = ResourceIds.Id.tvTitle;
        public static final int tvUserLicence = ResourceIds.Id.tvUserLicence;
    }

    public static final class drawable {
        public static final int icAccount = ResourceIds.Drawable.icAccount;
        public static final int icPhone = ResourceIds.Drawable.icPhone;
        public static final int icPwdHide = ResourceIds.Drawable.icPwdHide;
        public static final int icPwdShow = ResourceIds.Drawable.icPwdShow;
        public static final int imgAccountLogo = ResourceIds.Drawable.imgAccountLogo;
        public static final int imgPhoneLogo = ResourceIds.Drawable.imgPhoneLogo;
        public static final int imgQuicklyLogo = ResourceIds.Drawable.imgQuicklyLogo;
        public static final int selectorBtnReqisterAccount = ResourceIds.Drawable.selectorBtnReqisterAccount;
        public static final int selectorBtnReqisterPhone = ResourceIds.Drawable.selectorBtnReqisterPhone;
        public static final int selectorBtnReqisterQuickly = ResourceIds.Drawable.selectorBtnReqisterQuickly;
    }
}
