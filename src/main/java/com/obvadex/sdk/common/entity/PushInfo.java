/*
 * Carries a pushed message as Gson reads it from JSON. It holds its type, id, time, show type, a
 * force flag and text, plus file and package fields such as name, size, hash, version, package
 * name, download URL and icon. It moves between components as a Parcelable that writes all sixteen
 * fields and reads them back in the same sequence. Only six values have getters; Gson sets the
 * rest, and parceling carries them along.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @description: 推送消息对象
 */
public class PushInfo implements Parcelable {

    @SerializedName("msgtype")
    private int msgType;
    @SerializedName("msgid")
    private int msgId;
    @SerializedName("time")
    private long time;
    @SerializedName("showtype")
    private int showType;
    /**
     * The JSON key "isforce" maps to an int, so Gson expects a number here, not true or false.
     */
    @SerializedName("isforce")
    private int forceFlag;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("name")
    private String name;
    /**
     * fileSize and time are longs and go through writeLong and readLong. Treating either as an int
     * in one method would shift every value after it.
     */
    @SerializedName("filesize")
    private long fileSize;
    @SerializedName("filehash")
    private String fileHash;
    @SerializedName("versioncode")
    private int versionCode;
    @SerializedName("versionname")
    private String versionName;
    @SerializedName("packagename")
    private String packageName;
    @SerializedName("downloadurl")
    private String downloadUrl;
    @SerializedName("icon")
    private String icon;
    @SerializedName("acttype")
    private int actType;

    public int getMsgType() {
        return msgType;
    }

    public int getShowType() {
        return showType;
    }

    public int getForceFlag() {
        return forceFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getMsgId() {
        return msgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mix of ints, longs and strings makes this order fragile. Each write must line up
        // with the read at the same position in the Parcel constructor.
        dest.writeInt(this.msgType);
        dest.writeInt(this.msgId);
        dest.writeLong(this.time);
        dest.writeInt(this.showType);
        dest.writeInt(this.forceFlag);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.name);
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileHash);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.packageName);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.icon);
        dest.writeInt(this.actType);
    }

    public PushInfo() {
    }

    /**
     * Mirrors writeToParcel field by field. Adding a field means inserting it at the same position
     * in both methods.
     */
    protected PushInfo(Parcel in) {
        this.msgType = in.readInt();
        this.msgId = in.readInt();
        this.time = in.readLong();
        this.showType = in.readInt();
        this.forceFlag = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.name = in.readString();
        this.fileSize = in.readLong();
        this.fileHash = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.packageName = in.readString();
        this.downloadUrl = in.readString();
        this.icon = in.readString();
        this.actType = in.readInt();
    }

    public static final Parcelable.Creator<PushInfo> CREATOR = new Parcelable.Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

}
