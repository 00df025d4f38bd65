/*
 * Holds the system-notification state that Gson parses from a response string. It travels between
 * components as a Parcelable, with writeToParcel and the Parcel constructor mirroring each other
 * field by field in the order int, string, string, long, string.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 系统通知状态信息
 * <pre>
 *     1. 通知消息的标识ID
 *     2. 状态
 *     3. 最新一条系统通知的标题
 *     4. 最新一条系统通知的时间
 * </pre>
 */
public class SysMsgStateInfo implements Parcelable{

    @SerializedName("state")
    private int state;
    @SerializedName("title")
    private String title;
    /**
     * The JSON key id is stored as msgId; it has no getter here but still travels through the
     * parcel.
     */
    @SerializedName("id")
    private String msgId;
    @SerializedName("time")
    private long time;
    @SerializedName("timestring")
    private String timeString;


    public static SysMsgStateInfo parse(String resp) {
        return new Gson().fromJson(resp, SysMsgStateInfo.class);
    }


    public int getState() {
        return state;
    }


    public String getTitle() {
        return title;
    }


    public long getTime() {
        return time;
    }


    public String getTimeString() {
        return timeString;
    }

    public SysMsgStateInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Types and order must match the Parcel constructor. A mismatched int or long read shifts
        // every later read.
        dest.writeInt(this.state);
        dest.writeString(this.title);
        dest.writeString(this.msgId);
        dest.writeLong(this.time);
        dest.writeString(this.timeString);
    }

    protected SysMsgStateInfo(Parcel in) {
        this.state = in.readInt();
        this.title = in.readString();
        this.msgId = in.readString();
        this.time = in.readLong();
        this.timeString = in.readString();
    }

    public static final Creator<SysMsgStateInfo> CREATOR = new Creator<SysMsgStateInfo>() {
        @Override
        public SysMsgStateInfo createFromParcel(Parcel source) {
            return new SysMsgStateInfo(source);
        }

        @Override
        public SysMsgStateInfo[] newArray(int size) {
            return new SysMsgStateInfo[size];
        }
    };
}
