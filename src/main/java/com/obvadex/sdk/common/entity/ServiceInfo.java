/*
 * Carries customer-service contact details (QQ numbers, QQ group, phone, WeChat and online links,
 * each with tip texts) as parsed from JSON by Gson. It also passes them between Android components
 * as a Parcelable. The Parcel constructor reads the seventeen strings in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances from that layout.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 联系客服相关的信息
 */

public class ServiceInfo implements Parcelable {
    @SerializedName("qqfanli")
    private String qqFanli;  //返利QQ
    @SerializedName("qqfanlitip")
    private String qqFanliTip;  //返利QQ提示
    @SerializedName("qq")
    private String qq;  //QQ号码
    @SerializedName("qqurl")
    private String qqUrl;  //QQ号跳转链接
    @SerializedName("qqtip")
    private String qqTip;  //QQ提示
    @SerializedName("online")
    private String online;  //在线客服
    @SerializedName("online2")
    private String online2;  //在线客服2
    @SerializedName("phone")
    private String phone;  //客服电话
    @SerializedName("phonetip")
    private String phoneTip;  //电话提示
    @SerializedName("phoneonline")
    private String phoneOnline;  //在线电话
    @SerializedName("qqgroup")
    private String qqGroup;  //QQ群
    @SerializedName("qqgroupkey")
    private String qqGroupKey;  //QQ群key
    @SerializedName("qqgrouptip")
    private String qqGroupTip;  //QQ群提示
    @SerializedName("qqvip")
    private String qqVip;  //会员客服
    @SerializedName("qqviptip")
    private String qqVipTip;  //会员客服提示
    @SerializedName("weixintip")
    private String weixinTip;  //微信提示
    @SerializedName("weixin")
    private String weixin;  //微信


    public static ServiceInfo parse(String jsonData) {
        // Gson maps each JSON key to the field named in its SerializedName annotation; keys absent
        // from the JSON leave their fields null.
        return new Gson().fromJson(jsonData, ServiceInfo.class);
    }

    /**
     * The public no-argument constructor lets Gson create an instance before it fills the fields.
     */
    public ServiceInfo() {
    }

    public String getQqUrl() {
        return qqUrl;
    }

    public String getQq() {
        // Unlike the other getters, this one never returns null. A missing or empty qq is replaced
        // by "" in the field itself, so a later writeToParcel also writes "".
        if ( TextUtils.isEmpty(qq) ) qq = "";
        return qq;
    }

    public String getQqTip() {
        return qqTip;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneTip() {
        return phoneTip;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public String getQqGroupKey() {
        return qqGroupKey;
    }

    public String getQqGroupTip() {
        return qqGroupTip;
    }

    public String getWeixinTip() {
        return weixinTip;
    }

    public String getWeixin() {
        return weixin;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names, only values in sequence, so adding or moving a field here
        // needs the same change in the Parcel constructor.
        dest.writeString(this.qqFanli);
        dest.writeString(this.qqFanliTip);
        dest.writeString(this.qq);
        dest.writeString(this.qqUrl);
        dest.writeString(this.qqTip);
        dest.writeString(this.online);
        dest.writeString(this.online2);
        dest.writeString(this.phone);
        dest.writeString(this.phoneTip);
        dest.writeString(this.phoneOnline);
        dest.writeString(this.qqGroup);
        dest.writeString(this.qqGroupKey);
        dest.writeString(this.qqGroupTip);
        dest.writeString(this.qqVip);
        dest.writeString(this.qqVipTip);
        dest.writeString(this.weixinTip);
        dest.writeString(this.weixin);
    }

    protected ServiceInfo(Parcel in) {
        this.qqFanli = in.readString();
        this.qqFanliTip = in.readString();
        this.qq = in.readString();
        this.qqUrl = in.readString();
        this.qqTip = in.readString();
        this.online = in.readString();
        this.online2 = in.readString();
        this.phone = in.readString();
        this.phoneTip = in.readString();
        this.phoneOnline = in.readString();
        this.qqGroup = in.readString();
        this.qqGroupKey = in.readString();
        this.qqGroupTip = in.readString();
        this.qqVip = in.readString();
        this.qqVipTip = in.readString();
        this.weixinTip = in.readString();
        this.weixin = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ServiceInfo> CREATOR = new Parcelable.Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel source) {
            return new ServiceInfo(source);
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };
}
