/*
 * Pages coupons with command 302 through PagedListRequest, parsing each item as CouponInfo.
 */
package com.obvadex.sdk.account.request;

import com.obvadex.framework.utils.RSAUtil;
import com.obvadex.sdk.common.entity.CouponInfo;

/**
 * 查询代金券
 */
public class CouponListRequest extends PagedListRequest<CouponInfo> {

    /**
     * The extra fields are added with putParam before request is called; the token goes through
     * RSAUtil.getRSAEncrypt.
     */
    public CouponListRequest queryCoupons(String username, String token, int money, int page, String lastId, int pageSize) {
        putParam("username", username);
        putParam("token", RSAUtil.getRSAEncrypt(token));
        putParam("money", money);
        return (CouponListRequest) super.request(302, page, lastId, pageSize, CouponInfo.class);
    }
}
