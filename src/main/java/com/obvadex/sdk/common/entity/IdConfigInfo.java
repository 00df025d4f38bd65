/*
 * Carries configuration for phone binding and real-name checks, plus related flags, parsed from
 * JSON with Gson and passed between components as a Parcelable. Callers can read the public fields
 * directly or through the getters, which cover only some of them. Gson builds objects with the
 * no-argument constructor, so the field initializer defaults run first and stay in place for any
 * key the JSON leaves out. The Parcel format has its own order: four tips, nine ints, two booleans
 * as ints, then three titles and three descriptions.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * @description: 实名认证信息
 */
public class IdConfigInfo implements Parcelable {

    /**
     * This field and the other tip and title fields default to non-empty texts. The three
     * description fields default to empty strings.
     */
    @SerializedName("phonebindtip")
    public String phoneBindTip = "为保障您的资金安全，请务必绑定手机号";
    @SerializedName("realnameauth_regbeforetip")
    public String realNameRegBeforeTip = "根据《网络游戏管理暂行办法》规定，网游用户需使用实名注册，请填写实名信息";
    @SerializedName("realnameauth_loginaftertip")
    public String realNameLoginAfterTip = "根据有关部门规定，网络游戏用户需进行实名登记，请尽快完善个人信息";
    @SerializedName("realnameauth_paybeforetip")
    public String realNamePayBeforeTip = "根据《网络游戏管理暂行办法》规定，网络游戏用户需使用有效身份证进行实名，充值前请务必填写有效实名信息";
    @SerializedName("realnameauth_regbefore_title")
    public String realNameRegBeforeTitle = "实名认证";
    @SerializedName("realnameauth_loginafter_title")
    public String realNameLoginAfterTitle = "实名认证";
    @SerializedName("realnameauth_paybefore_title")
    public String realNamePayBeforeTitle = "实名认证";
    @SerializedName("realnameauth_regbefore_description")
    public String realNameRegBeforeDescription = "";
    @SerializedName("realnameauth_loginafter_description")
    public String realNameLoginAfterDescription = "";
    @SerializedName("realnameauth_paybefore_description")
    public String realNamePayBeforeDescription = "";
    /**
     * The int fields below have no initializer, so they are 0 whenever the JSON omits them.
     */
    @SerializedName("phoneregstate")
    public int phoneRegState;
    @SerializedName("realnameauth_regbefore")
    public int realNameRegBefore;
    @SerializedName("realnameauth_loginafter")
    public int realNameLoginAfter;
    @SerializedName("realnameauth_pay")
    public int realNamePay;
    @SerializedName("bindphonestate_pay")
    public int bindPhoneStatePay;
    @SerializedName("fcmstate")
    public int fcmState;
    @SerializedName("fcminterval")
    public int fcmInterval;
    @SerializedName("realnameauth_reg")
    public int realNameReg;
    @SerializedName("realnameauth_login_tip")
    public int realNameLoginTip;
    /**
     * Gson reads these two from JSON boolean values. In a Parcel they travel as the int 1 or 0.
     */
    @SerializedName("gift_package")
    public boolean giftPackage;
    @SerializedName("isOfficial")
    public boolean official;

    /**
     * Field initializers run before this body, but each assignment then replaces them with what
     * the writer sent, so the defaults do not survive parceling.
     */
    protected IdConfigInfo(Parcel in) {
        this.phoneBindTip = in.readString();
        this.realNameRegBeforeTip = in.readString();
        this.realNameLoginAfterTip = in.readString();
        this.realNamePayBeforeTip = in.readString();
        this.phoneRegState = in.readInt();
        this.realNameRegBefore = in.readInt();
        this.realNameLoginAfter = in.readInt();
        this.realNamePay = in.readInt();
        this.bindPhoneStatePay = in.readInt();
        this.fcmState = in.readInt();
        this.fcmInterval = in.readInt();
        this.realNameReg = in.readInt();
        this.realNameLoginTip = in.readInt();
        // Any int other than 1 reads as false. This matches writeToParcel, which only writes 1 or
        // 0.
        this.giftPackage = in.readInt() == 1;
        this.official = in.readInt() == 1;
        // The titles and descriptions come after the booleans because writeToParcel appends them
        // there. Reading them in declaration order would shift every value.
        this.realNameRegBeforeTitle = in.readString();
        this.realNameLoginAfterTitle = in.readString();
        this.realNamePayBeforeTitle = in.readString();
        this.realNameRegBeforeDescription = in.readString();
        this.realNameLoginAfterDescription = in.readString();
        this.realNamePayBeforeDescription = in.readString();
    }

    public static final Creator<IdConfigInfo> CREATOR = new Creator<IdConfigInfo>() {
        @Override
        public IdConfigInfo createFromParcel(Parcel source) {
            return new IdConfigInfo(source);
        }

        @Override
        public IdConfigInfo[] newArray(int size) {
            return new IdConfigInfo[size];
        }
    };

    /**
     * Gson calls this no-argument constructor, which is why the initialized defaults apply to
     * parsed objects.
     */
    public IdConfigInfo() {

    }

    public static IdConfigInfo parseJson(String json) {
        return new Gson().fromJson(json, IdConfigInfo.class);
    }

    public String getRealNameRegBeforeTip() {
        return realNameRegBeforeTip;
    }

    public String getRealNameLoginAfterTip() {
        return realNameLoginAfterTip;
    }

    public int getRealNameRegBefore() {
        return realNameRegBefore;
    }

    public int getRealNameLoginAfter() {
        return realNameLoginAfter;
    }

    public int getFcmState() {
        return fcmState;
    }

    public int getFcmInterval() {
        return fcmInterval;
    }

    public boolean isOfficial() {
        return official;
    }

    public String getRealNameRegBeforeTitle() {
        return realNameRegBeforeTitle;
    }

    public String getRealNameLoginAfterTitle() {
        return realNameLoginAfterTitle;
    }

    public String getRealNameRegBeforeDescription() {
        return realNameRegBeforeDescription;
    }

    public String getRealNameLoginAfterDescription() {
        return realNameLoginAfterDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them. Add any new field at the
        // same position in both methods.
        dest.writeString(this.phoneBindTip);
        dest.writeString(this.realNameRegBeforeTip);
        dest.writeString(this.realNameLoginAfterTip);
        dest.writeString(this.realNamePayBeforeTip);
        dest.writeInt(this.phoneRegState);
        dest.writeInt(this.realNameRegBefore);
        dest.writeInt(this.realNameLoginAfter);
        dest.writeInt(this.realNamePay);
        dest.writeInt(this.bindPhoneStatePay);
        dest.writeInt(this.fcmState);
        dest.writeInt(this.fcmInterval);
        dest.writeInt(this.realNameReg);
        dest.writeInt(this.realNameLoginTip);
        dest.writeInt(this.giftPackage ? 1 : 0);
        dest.writeInt(this.official ? 1 : 0);
        dest.writeString(this.realNameRegBeforeTitle);
        dest.writeString(this.realNameLoginAfterTitle);
        dest.writeString(this.realNamePayBeforeTitle);
        dest.writeString(this.realNameRegBeforeDescription);
        dest.writeString(this.realNameLoginAfterDescription);
        dest.writeString(this.realNamePayBeforeDescription);
    }
}
