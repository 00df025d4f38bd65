/*
 * Holds an action id, a data id, a title, a URL and action data, read from JSON by Gson.
 * AnnouncementInfo and MessageInfo nest it inside their own Parcels. Its five fields are written
 * and read back in one fixed order.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * @description: 跳转信息
 */
public class JumpInfo implements Parcelable {

    @SerializedName("actid")
    private int actId;
    @SerializedName("dataid")
    private String dataId;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("actdata")
    private String actData;

    public static JumpInfo parseJson(String json) {
        return new Gson().fromJson(json, JumpInfo.class);
    }

    public int getActId() {
        return actId;
    }

    public String getUrl() {
        return url;
    }

    public JumpInfo() {
    }

    public String getActData() {
        return actData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actId);
        dest.writeString(this.dataId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.actData);
    }

    /**
     * Reads in the order writeToParcel writes: the int actId first, then four strings.
     */
    protected JumpInfo(Parcel in) {
        this.actId = in.readInt();
        this.dataId = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.actData = in.readString();
    }

    public static final Parcelable.Creator<JumpInfo> CREATOR = new Parcelable.Creator<JumpInfo>() {
        @Override
        public JumpInfo createFromParcel(Parcel source) {
            return new JumpInfo(source);
        }

        @Override
        public JumpInfo[] newArray(int size) {
            return new JumpInfo[size];
        }
    };
}
