/*
 * Describes a coupon received from JSON through Gson and carried between components as a
 * Parcelable. Two getters turn the integer quota and quota level into text through
 * DeviceUtil.format, and the other getters return values as stored. Parceling writes two ints
 * among seven strings. The Parcel constructor must read them back in exactly that sequence, since
 * a Parcel holds no field names.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvadex.sdk.common.c.DeviceUtil;
import com.google.gson.annotations.SerializedName;

/**
 * @description: 优惠券
 */
public class CouponInfo implements Parcelable {

    @SerializedName("coupon")
    private String couponCode;
    @SerializedName("quota")
    private int couponQuota;
    @SerializedName("quotalevel")
    private int quotaLevel;
    @SerializedName("content")
    private String couponContent;
    @SerializedName("timestring")
    private String timeString;
    @SerializedName("icon")
    private String couponIcon;
    @SerializedName("range")
    private String couponRange;
    @SerializedName("sharetag")
    private String shareTag;
    @SerializedName("coupontitle")
    private String couponTitle;

    public String getCouponCode() {
        return couponCode;
    }

    public int getQuota() {
        return couponQuota;
    }

    public String getTimeString() {
        return timeString;
    }

    public CouponInfo() {
    }

    /**
     * Returns whatever DeviceUtil.format produces for couponQuota. The stored int is not changed,
     * and getQuota still returns it raw.
     */
    public String getQuotaDescription() {
        return DeviceUtil.format(couponQuota);
    }

    public String getQuotaLevelDescription() {
        return DeviceUtil.format(quotaLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is code, quota, level, then six strings. Changing it here needs the same
        // change in the Parcel constructor, or values land in the wrong fields.
        dest.writeString(this.couponCode);
        dest.writeInt(this.couponQuota);
        dest.writeInt(this.quotaLevel);
        dest.writeString(this.couponContent);
        dest.writeString(this.timeString);
        dest.writeString(this.couponIcon);
        dest.writeString(this.couponRange);
        dest.writeString(this.shareTag);
        dest.writeString(this.couponTitle);
    }

    /**
     * Null strings survive the round trip, since readString returns null where writeString stored
     * null.
     */
    protected CouponInfo(Parcel in) {
        this.couponCode = in.readString();
        this.couponQuota = in.readInt();
        this.quotaLevel = in.readInt();
        this.couponContent = in.readString();
        this.timeString = in.readString();
        this.couponIcon = in.readString();
        this.couponRange = in.readString();
        this.shareTag = in.readString();
        this.couponTitle = in.readString();
    }

    public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
