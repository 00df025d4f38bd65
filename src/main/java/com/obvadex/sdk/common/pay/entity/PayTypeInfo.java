/*
 * Holds one pay type code and its state. Gson fills it from the JSON fields "paytype" and "state",
 * or it is rebuilt from an Android Parcel. parsePayTypeList turns a JSON array string into a list.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.obvadex.sdk.common.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PayTypeInfo implements Parcelable {

    @SerializedName("paytype")
    private int payType;
    @SerializedName("state")
    private int state;

    public int getPayType() {
        return payType;
    }

    public int getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payType);
        dest.writeInt(this.state);
    }

    public PayTypeInfo() {
    }

    /**
     * Reads in the same order writeToParcel wrote, payType first and then state; swapping either
     * side would mix up the two ints.
     */
    protected PayTypeInfo(Parcel in) {
        this.payType = in.readInt();
        this.state = in.readInt();
    }

    public static final Parcelable.Creator<PayTypeInfo> CREATOR = new Parcelable.Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel source) {
            return new PayTypeInfo(source);
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<PayTypeInfo> generic type, so Gson
     * builds PayTypeInfo items rather than maps; a null or empty string yields null.
     */
    public static List<PayTypeInfo> parsePayTypeList(String str) {
        Type type = new TypeToken<ArrayList<PayTypeInfo>>() {
        }.getType();
        return new Gson().fromJson(str, type);
    }
}
