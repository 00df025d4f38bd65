/*
 * Holds one announcement entry, filled by Gson from the JSON keys named in @SerializedName and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the seven fields in the same order, because a Parcel stores values without names. The
 * nested JumpInfo goes through its own Parcelable code.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @description: 游戏公告结构体
 */
public class AnnouncementInfo implements Parcelable {

    @SerializedName("id")
    private long announcementId;
    @SerializedName("title")
    private String title;
    private String summary;
    @SerializedName("inserttime")
    private long insertTime;
    @SerializedName("istop")
    private int isTop;
    @SerializedName("new")
    private int isNew;
    @SerializedName("actobj")
    private JumpInfo action;

    public String getTitle() {
        return title;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsNew() {
        return isNew;
    }

    public JumpInfo getAction() {
        return action;
    }

    public AnnouncementInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.announcementId);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeLong(this.insertTime);
        dest.writeInt(this.isTop);
        dest.writeInt(this.isNew);
        // A null action is allowed here: writeParcelable records a null marker, and readParcelable
        // then returns null.
        dest.writeParcelable(this.action, flags);
    }

    protected AnnouncementInfo(Parcel in) {
        this.announcementId = in.readLong();
        this.title = in.readString();
        this.summary = in.readString();
        this.insertTime = in.readLong();
        this.isTop = in.readInt();
        this.isNew = in.readInt();
        // Reading with JumpInfo's class loader lets the Parcel find JumpInfo.CREATOR. This read
        // must stay last to match the write order.
        this.action = in.readParcelable(JumpInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnnouncementInfo> CREATOR = new Parcelable.Creator<AnnouncementInfo>() {
        @Override
        public AnnouncementInfo createFromParcel(Parcel source) {
            return new AnnouncementInfo(source);
        }

        @Override
        public AnnouncementInfo[] newArray(int size) {
            return new AnnouncementInfo[size];
        }
    };
}
