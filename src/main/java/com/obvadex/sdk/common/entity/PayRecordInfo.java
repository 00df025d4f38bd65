/*
 * Holds one recharge record (order id, amount, payment type text, target text, tip and time),
 * filled from JSON by Gson and passed between components as a Parcelable. It declares no
 * accessors. Gson sets its state, and the Parcel methods copy all seven values.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @description: 充值记录
 */
public class PayRecordInfo implements Parcelable{

    @SerializedName("orderid")
    private String orderId;
    /**
     * money is an int, so a JSON amount with a fractional part fails to parse rather than being
     * rounded.
     */
    @SerializedName("money")
    private int money;
    @SerializedName("paytypedesc")
    private String payTypeDesc;
    @SerializedName("targetdesc")
    private String targetDesc;
    @SerializedName("tip")
    private String tip;
    @SerializedName("time")
    private long time;
    @SerializedName("timestring")
    private String timeString;

    public PayRecordInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes right after the first string and the long right before the last string.
        // This layout must match the Parcel constructor exactly.
        dest.writeString(this.orderId);
        dest.writeInt(this.money);
        dest.writeString(this.payTypeDesc);
        dest.writeString(this.targetDesc);
        dest.writeString(this.tip);
        dest.writeLong(this.time);
        dest.writeString(this.timeString);
    }

    /**
     * Reads the seven values in writeToParcel's order. A null string written there comes back as
     * null.
     */
    protected PayRecordInfo(Parcel in) {
        this.orderId = in.readString();
        this.money = in.readInt();
        this.payTypeDesc = in.readString();
        this.targetDesc = in.readString();
        this.tip = in.readString();
        this.time = in.readLong();
        this.timeString = in.readString();
    }

    public static final Parcelable.Creator<PayRecordInfo> CREATOR = new Parcelable.Creator<PayRecordInfo>() {
        @Override
        public PayRecordInfo createFromParcel(Parcel source) {
            return new PayRecordInfo(source);
        }

        @Override
        public PayRecordInfo[] newArray(int size) {
            return new PayRecordInfo[size];
        }
    };
}
