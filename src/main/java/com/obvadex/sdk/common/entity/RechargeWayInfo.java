/*
 * Describes one recharge method by an id, a type, a drawable id and a name. Its setters fill it,
 * and it is passed between components as a Parcelable of three ints followed by one string.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeWayInfo implements Parcelable {

    private int rechargeId;
    private int wayType;
    /**
     * drawableId crosses the Parcel as a plain int, so it only matches a resource in the same
     * build of the app that wrote it.
     */
    private int drawableId;
    private String wayName;

    public RechargeWayInfo() {
    }

    /**
     * setId writes rechargeId, and getName and setName use wayName, so these accessor names differ
     * from the field names.
     */
    public void setId(int rechargeId) {
        this.rechargeId = rechargeId;
    }

    public int getWayType() {
        return wayType;
    }

    public void setWayType(int wayType) {
        this.wayType = wayType;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getName() {
        return wayName;
    }

    public void setName(String wayName) {
        this.wayName = wayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rechargeId);
        dest.writeInt(this.wayType);
        dest.writeInt(this.drawableId);
        dest.writeString(this.wayName);
    }

    /**
     * Reads in writeToParcel's order: rechargeId, wayType, drawableId, then wayName.
     */
    protected RechargeWayInfo(Parcel in) {
        this.rechargeId = in.readInt();
        this.wayType = in.readInt();
        this.drawableId = in.readInt();
        this.wayName = in.readString();
    }

    public static final Parcelable.Creator<RechargeWayInfo> CREATOR = new Parcelable.Creator<RechargeWayInfo>() {
        @Override
        public RechargeWayInfo createFromParcel(Parcel source) {
            return new RechargeWayInfo(source);
        }

        @Override
        public RechargeWayInfo[] newArray(int size) {
            return new RechargeWayInfo[size];
        }
    };
}
