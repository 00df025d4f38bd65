/*
 * A mutable bean with no checks: each field starts as null or 0 until its setter runs, and each
 * getter returns exactly what was set.
 */
package com.obvadex.union.api;

/**
 * The game's pay request to PayHelper.start (price in whole units, e.g. yuan), plus what the
 * server answered for it (pay data, server order id, ext, flag message).
 */
public class PayInfo {

    /**
     * Kept as an int, so no fraction of a unit can be stored.
     */
    private int price;

    private String priceUnitDesc;

    private String orderId;

    private String productName;

    /**
     * The number of items bought; nothing here ties it to the price.
     */
    private int buyNum;

    private String serverId;

    private String serverName;

    private String roleId;

    private String roleName;

    private String roleLevel;

    private String ext1;

    /**
     * The server's pay data; among the server fields it alone has a getter.
     */
    private String serverPayData;

    private String serverOrderId;

    private String serverExt;

    private String flagMsg;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /** The currency, e.g. "CNY". */
    public String getPriceUnitDesc() {
        return priceUnitDesc;
    }

    public void setPriceUnitDesc(String priceUnitDesc) {
        this.priceUnitDesc = priceUnitDesc;
    }

    /** The game's own order id. */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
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

    /** The game's pass-through text. */
    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    /**
     * serverOrderId, serverExt and flagMsg have setters but no getters; their values show up only
     * through toString.
     */
    public void setServerOrderId(String serverOrderId) {
        this.serverOrderId = serverOrderId;
    }

    public void setServerExt(String serverExt) {
        this.serverExt = serverExt;
    }

    public void setFlagMsg(String flagMsg) {
        this.flagMsg = flagMsg;
    }

    @Override
    public String toString() {
        // Lists every field except serverPayData; null fields print as null.
        return "PayInfo{price=" + price + ", priceUnitDesc=" + priceUnitDesc + ", orderId=" + orderId
                + ", productName=" + productName + ", buyNum=" + buyNum + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", ext1=" + ext1 + ", serverOrderId=" + serverOrderId
                + ", serverExt=" + serverExt + ", flagMsg=" + flagMsg + "}";
    }
}
