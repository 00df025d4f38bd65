/*
 * Carries one purchase from the game to the pay screen as a Parcelable. Fields are set through
 * plain setters. The amount is kept as an int in fen, and getMoneyYuan formats it for display.
 * writeToParcel and the Parcel constructor must write and read all thirteen fields in the same
 * order, because parcel data carries no field names. CREATOR rebuilds the object on the receiving
 * side.
 */
package com.obvadex.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * One purchase requested by the game. Passed to the pay screen as the Intent extra "payinfo".
 */
public class PayInfo implements Parcelable {

    /**
     * Amount in fen (1/100 yuan), e.g. 600 for 6 yuan.
     */
    private int money;

    /**
     * Has a setter but no getter here, so it is only carried through the parcel.
     */
    private int buyNum;

    private String orderId;

    private String roleId;

    private String roleName;

    private String roleLevel;

    private String serverId;

    private String serverName;

    private String ext;

    private String productName;

    /**
     * Currency code such as "CNY" or "USD".
     */
    private String currency;

    private String coupon;

    /**
     * Like buyNum, it is set and parcelled but never read through a getter in this class.
     */
    private String serverPayData;

    public PayInfo() {
    }

    /**
     * The read order must mirror writeToParcel exactly. Inserting or moving one field shifts every
     * later read and mixes up the strings.
     */
    protected PayInfo(Parcel in) {
        money = in.readInt();
        buyNum = in.readInt();
        orderId = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        ext = in.readString();
        productName = in.readString();
        currency = in.readString();
        coupon = in.readString();
        serverPayData = in.readString();
    }

    /**
     * Parcelable needs this static field so the receiving side can rebuild a PayInfo from a
     * Parcel.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * The amount in yuan with two decimals, e.g. 600 fen gives "6.00".
     */
    public String getMoneyYuan() {
        // Using scale 2 divides by 100 with no floating-point error. For example, 600 gives
        // "6.00", 5 gives "0.05" and -150 gives "-1.50". toPlainString keeps the output out of
        // exponent form.
        return BigDecimal.valueOf(money, 2).toPlainString();
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Falls back to "CNY" when the game set no currency.
     */
    public String getCurrency() {
        // The default is applied only when reading. The parcel still carries the raw value, which
        // may be null or empty.
        return TextUtils.isEmpty(currency) ? "CNY" : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this write order in step with the Parcel constructor.
        dest.writeInt(money);
        dest.writeInt(buyNum);
        dest.writeString(orderId);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(ext);
        dest.writeString(productName);
        dest.writeString(currency);
        dest.writeString(coupon);
        dest.writeString(serverPayData);
    }
}
