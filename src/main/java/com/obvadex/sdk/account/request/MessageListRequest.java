/*
 * Pages messages with PagedListRequest, adding optType with putParam before request runs; the
 * value is sent as given and is not checked.
 */
package com.obvadex.sdk.account.request;

import com.obvadex.sdk.common.entity.MessageInfo;

/**
 * 查询系统消息列表
 */
public class MessageListRequest extends PagedListRequest<MessageInfo> {
    public static int OPT_TYPE_PERSONAL = 0;
    public static int OPT_TYPE_SERVICE =1;

    /**
     * Pages messages with command 501. optType is OPT_TYPE_PERSONAL (0) or OPT_TYPE_SERVICE (1).
     */
    public MessageListRequest queryMessages(int page, String lastId, int pageSize, int optType) {
        putParam("optype", optType);
        return (MessageListRequest) super.request(501, page, lastId, pageSize, MessageInfo.class);
    }
}
