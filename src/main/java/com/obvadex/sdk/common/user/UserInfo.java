/*
 * Holds one account's server fields for Gson, for Parcel transport and for local storage. parse
 * reads JSON into an instance and toString writes it back with Gson, so stored text round-trips
 * through the same field names. The parcel constructor and writeToParcel must list the fields in
 * one order. keepLocalFields merges a server refresh with the copy already held, and the getters
 * derive flags and progress from the numeric fields.
 */
package com.obvadex.sdk.common.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A platform account as the server returns it. toString() gives the JSON that parse/fromJson read,
 * which is also the form UserFileStore saves.
 */
public class UserInfo implements Parcelable {

    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String username;
    @SerializedName("token")
    private String token;
    @SerializedName("phone")
    private String phone;
    /**
     * 1 = a phone is bound.
     */
    @SerializedName("mobilebind")
    private int mobileBind;
    /**
     * 1 = real-name verified.
     */
    @SerializedName("authstate")
    private int authState;
    @SerializedName("realname")
    private String realName;
    @SerializedName("idcard")
    private String idCard;
    @SerializedName("avatar")
    private String avatar;
    /**
     * Stored as a double so fractional amounts from the server are kept; getCoinBalance boxes it
     * into a Double.
     */
    @SerializedName("coin")
    private double coin;
    @SerializedName("exp")
    private int exp;
    @SerializedName("nextexp")
    private int nextExp;
    @SerializedName("grade")
    private int grade;
    @SerializedName("gradelevel")
    private int gradeLevel;
    @SerializedName("gradename")
    private String gradeName;
    @SerializedName("nickname")
    private String nickname;
    /**
     * 1 = SVIP member.
     */
    @SerializedName("svip")
    private int svip;
    /**
     * 1 = sub account.
     */
    @SerializedName("issub")
    private int isSub;
    /**
     * Local only: 1 = saved on this device.
     */
    @SerializedName("saved")
    private int saved;

    public UserInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with the same read type for
     * each. A field added in one method but not the other makes every later field read from the
     * wrong position.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        username = in.readString();
        token = in.readString();
        phone = in.readString();
        mobileBind = in.readInt();
        authState = in.readInt();
        realName = in.readString();
        idCard = in.readString();
        avatar = in.readString();
        coin = in.readDouble();
        exp = in.readInt();
        nextExp = in.readInt();
        grade = in.readInt();
        gradeLevel = in.readInt();
        gradeName = in.readString();
        nickname = in.readString();
        svip = in.readInt();
        isSub = in.readInt();
        saved = in.readInt();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Returns null for empty or malformed JSON.
     */
    public static UserInfo parse(String json) {
        // A null or empty string returns null before Gson is called, so callers need only one null
        // check.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed JSON throws inside Gson; it is logged and turned into null instead of reaching
        // the caller.
        try {
            return new Gson().fromJson(json, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static UserInfo fromJson(String json) {
        return parse(json);
    }

    /**
     * Carries over what a server refresh of the same account does not send: the login token (when
     * the refresh has none) and the local saved flag.
     */
    void keepLocalFields(UserInfo old) {
        // Skips the merge when there is no old copy or the refresh names a different user; an
        // empty userId in the refresh counts as the same account. Example: old "7" and refresh "7"
        // merge, while a refresh of "8" keeps its own token and saved flag.
        if (old == null || !(TextUtils.isEmpty(userId) || TextUtils.equals(userId, old.userId))) {
            return;
        }
        // A token in the refresh wins; only an empty one is replaced by the old token.
        if (TextUtils.isEmpty(token)) {
            token = old.token;
        }
        // Once merged, the saved flag comes from the old copy whatever the refresh sent.
        saved = old.saved;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserName() {
        return getUsername();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public int getMobileBind() {
        return mobileBind;
    }

    public int getAuthState() {
        return authState;
    }

    public void setIdentityStatus(int status) {
        this.authState = status;
    }

    public void setRealNameStatus(int status) {
        setIdentityStatus(status);
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public Double getCoinBalance() {
        return coin;
    }

    public void setCoinBalance(double coin) {
        this.coin = coin;
    }

    public int getExp() {
        return exp;
    }

    public int getNextLevelExp() {
        return nextExp;
    }

    /**
     * exp / nextexp clamped to 0..1; 0 when nextexp is not positive.
     */
    public float getExpProgress() {
        // A zero or negative nextExp would give infinity or a sign-flipped ratio, so it yields 0
        // instead.
        if (nextExp <= 0) {
            return 0f;
        }
        // Example: exp 150 with nextExp 100 gives 1.5, clamped to 1; exp -5 gives a negative
        // ratio, clamped to 0.
        float progress = (float) exp / nextExp;
        return progress < 0f ? 0f : progress > 1f ? 1f : progress;
    }

    public int getGrade() {
        return grade;
    }

    public int getGradeLevel() {
        return gradeLevel;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSvip() {
        return svip == 1;
    }

    public boolean isSubAccount() {
        return isSub == 1;
    }

    public boolean isSavedAccount() {
        return saved == 1;
    }

    /**
     * The JSON form read by parse/fromJson.
     */
    @Override
    public String toString() {
        // Gson writes every field, including token and saved, so the JSON keeps the local flag and
        // login token that parse reads back.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor field for field.
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(token);
        dest.writeString(phone);
        dest.writeInt(mobileBind);
        dest.writeInt(authState);
        dest.writeString(realName);
        dest.writeString(idCard);
        dest.writeString(avatar);
        dest.writeDouble(coin);
        dest.writeInt(exp);
        dest.writeInt(nextExp);
        dest.writeInt(grade);
        dest.writeInt(gradeLevel);
        dest.writeString(gradeName);
        dest.writeString(nickname);
        dest.writeInt(svip);
        dest.writeInt(isSub);
        dest.writeInt(saved);
    }
}
