/*
 * Supplies paged messages to a list view. The base presenter calls loadMessages with a page index
 * and the last id, and this method issues a request for service-type messages using the base page
 * size. A failed or missing request yields null rather than a partial result.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.sdk.account.request.MessageListRequest;
import com.obvadex.sdk.common.base.BaseListPresenter;
import com.obvadex.sdk.common.base.BaseListPresenter.BaseListView;
import com.obvadex.sdk.common.entity.MessageInfo;
import com.obvadex.sdk.common.entity.PagedResult;

public class MessageListPresenter extends BaseListPresenter<MessageListPresenter.MessageListView, MessageInfo> {

    public MessageListPresenter(MessageListView view) {
        super(view);
    }

    @Override
    protected PagedResult<MessageInfo> loadMessages(int pageIndex, String lastId) {
        MessageListRequest task = new MessageListRequest().queryMessages(pageIndex, lastId, getPageSize(), MessageListRequest.OPT_TYPE_SERVICE);
        if(task != null && task.isSuccess()) {
            return task.getListInfo();
        }
        return null;
    }

    public interface MessageListView extends BaseListView<MessageInfo> {

    }
}
