/*
 * Pages gifts with command 603 through PagedListRequest, parsing each item as GiftInfo.
 */
package com.obvadex.sdk.account.request;

import com.obvadex.sdk.common.entity.GiftInfo;

/**
 * 查询礼包列表
 */
public class GiftListRequest extends PagedListRequest<GiftInfo> {

    public GiftListRequest queryGifts(int page, String lastId, int pageSize) {
        return (GiftListRequest) super.request(603, page, lastId, pageSize, GiftInfo.class);
    }
}
