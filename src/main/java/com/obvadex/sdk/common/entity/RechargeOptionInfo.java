/*
 * Holds one recharge option: an id, a denomination and a unit. Its setters fill it, it carries no
 * Gson annotations, and it is passed between components as a Parcelable of two ints followed by
 * one string.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description: 充值选项
 */
public class RechargeOptionInfo implements Parcelable{

    private int id;
    private int denomination;
    private String unit;

    public RechargeOptionInfo() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDenomination() {
        return denomination;
    }

    public void setDenomination(int denomination) {
        this.denomination = denomination;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.denomination);
        dest.writeString(this.unit);
    }

    /**
     * Reads id, then denomination, then unit, the same order writeToParcel uses. A null unit comes
     * back as null.
     */
    protected RechargeOptionInfo(Parcel in) {
        this.id = in.readInt();
        this.denomination = in.readInt();
        this.unit = in.readString();
    }

    /**
     * Parcel looks up this public static field by the name CREATOR, so it must keep that name and
     * type.
     */
    public static final Parcelable.Creator<RechargeOptionInfo> CREATOR = new Parcelable.Creator<RechargeOptionInfo>() {
        @Override
        public RechargeOptionInfo createFromParcel(Parcel source) {
            return new RechargeOptionInfo(source);
        }

        @Override
        public RechargeOptionInfo[] newArray(int size) {
            return new RechargeOptionInfo[size];
        }
    };
}
