/*
 * Holds two unread counters that Gson fills from "msg" and "gift" and that travel through a
 * Parcel. The parcel constructor reads the ints in the same order that writeToParcel writes them.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Unread flags for the personal center: messages and gifts.
 */
public class RedPointInfo implements Parcelable {

    @SerializedName("msg")
    private int msg;
    @SerializedName("gift")
    private int gift;

    public RedPointInfo() {
    }

    protected RedPointInfo(Parcel in) {
        msg = in.readInt();
        gift = in.readInt();
    }

    public static final Creator<RedPointInfo> CREATOR = new Creator<RedPointInfo>() {
        @Override
        public RedPointInfo createFromParcel(Parcel source) {
            return new RedPointInfo(source);
        }

        @Override
        public RedPointInfo[] newArray(int size) {
            return new RedPointInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay msg then gift to match the constructor; swapping either side
        // silently exchanges the two counters.
        dest.writeInt(msg);
        dest.writeInt(gift);
    }
}
