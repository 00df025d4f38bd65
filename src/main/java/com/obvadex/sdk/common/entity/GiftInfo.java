/*
 * Gift package record that Gson fills from the server's JSON and that Android can pass between
 * components as a Parcelable. parse builds one from a JSON string. The Parcel constructor and
 * writeToParcel move the same ten fields in the same order, and CREATOR links them for the
 * framework. The getters return the raw values, except isSvipRequired, which turns the svip flag
 * into a boolean.
 */
package com.obvadex.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A game gift package (activation code).
 */
public class GiftInfo implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("content")
    private String content;
    @SerializedName("icon")
    private String icon;
    @SerializedName("code")
    private String code;
    @SerializedName("usage")
    private String usage;
    /**
     * 1 not received, 2 received but not copied, 3 copied.
     */
    @SerializedName("status")
    private int status;
    /**
     * Like status and svip, these stay 0 when the JSON leaves them out, so a missing status reads
     * as 0, outside the 1 to 3 codes.
     */
    @SerializedName("remain")
    private int remain;
    @SerializedName("total")
    private int total;
    /**
     * 1 = only SVIP members may receive it.
     */
    @SerializedName("svip")
    private int svip;

    public GiftInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must be added to
     * both methods, or every later field is read from the wrong position.
     */
    protected GiftInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        content = in.readString();
        icon = in.readString();
        code = in.readString();
        usage = in.readString();
        status = in.readInt();
        remain = in.readInt();
        total = in.readInt();
        svip = in.readInt();
    }

    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel source) {
            return new GiftInfo(source);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

    /**
     * Returns null for empty or malformed JSON.
     */
    public static GiftInfo parse(String json) {
        // Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
        // text, which is caught here.
        try {
            return new Gson().fromJson(json, GiftInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getUsage() {
        return usage;
    }

    public int getStatus() {
        return status;
    }

    public int getRemainCount() {
        return remain;
    }

    public int getTotalCount() {
        return total;
    }

    public boolean isSvipRequired() {
        // Only the exact value 1 counts; 0 or any other value means every user may receive the
        // gift.
        return svip == 1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(icon);
        dest.writeString(code);
        dest.writeString(usage);
        dest.writeInt(status);
        dest.writeInt(remain);
        dest.writeInt(total);
        dest.writeInt(svip);
    }
}
