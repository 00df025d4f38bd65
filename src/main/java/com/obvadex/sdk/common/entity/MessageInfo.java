/*
 * Represents one message, parsed from JSON by Gson and moved between components as a Parcelable,
 * with an optional nested JumpInfo as its action. Gson fills the fields through their
 * @SerializedName keys. writeToParcel and the Parcel constructor handle the same six fields in the
 * same order.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @description: 站内消息
 */
public class MessageInfo implements Parcelable {

    /**
     * The id is kept as a String, unlike AnnouncementInfo's long id.
     */
    @SerializedName("id")
    private String messageId;
    @SerializedName("title")
    private String title;
    /**
     * The class stores both the numeric time and a preformatted timeString; it does not derive one
     * from the other.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("timestring")
    private String timeString;
    @SerializedName("content")
    private String content;
    @SerializedName("actobj")
    private JumpInfo action;

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getTimeString() {
        return timeString;
    }

    public String getContent() {
        return content;
    }

    public JumpInfo getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageId);
        dest.writeString(this.title);
        dest.writeLong(this.time);
        dest.writeString(this.timeString);
        dest.writeString(this.content);
        dest.writeParcelable(this.action, flags);
    }

    public MessageInfo() {
    }

    protected MessageInfo(Parcel in) {
        this.messageId = in.readString();
        this.title = in.readString();
        this.time = in.readLong();
        this.timeString = in.readString();
        this.content = in.readString();
        // readParcelable needs the JumpInfo class loader to find JumpInfo.CREATOR. A null action
        // written earlier comes back as null.
        this.action = in.readParcelable(JumpInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
