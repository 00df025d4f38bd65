/*
 * Lists personal messages page by page through BaseListPresenter and checks system-message state
 * whenever page 1 loads. loadPage posts background message 17 for page 1. That handler queries
 * SysMsgStateRequest with the time kept by LoginStateManager and sends the result to the UI as
 * message 1, or shows a toast. Login and logout broadcasts call refreshMessages, so the list
 * follows the current account.
 */
package com.obvadex.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.obvadex.sdk.account.request.MessageListRequest;
import com.obvadex.sdk.account.request.SysMsgStateRequest;
import com.obvadex.sdk.common.base.BaseListPresenter;
import com.obvadex.sdk.common.c.LoginStateManager;
import com.obvadex.sdk.common.entity.MessageInfo;
import com.obvadex.sdk.common.entity.PagedResult;
import com.obvadex.sdk.common.entity.SysMsgStateInfo;

import java.util.ArrayList;

public class MessagePresenter extends BaseListPresenter<MessagePresenter.MessageView, MessageInfo> {

    public interface MessageView extends BaseListView<MessageInfo> {
        void showSysMsgState(SysMsgStateInfo sysMsgState);
    }

    public MessagePresenter(MessageView view) {
        super(view);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        switch(msg.what) {
            case 1:
                mView.showSysMsgState((SysMsgStateInfo)msg.obj);
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch(msg.what) {
            case 17:

                long sTime= LoginStateManager.getInstance().getSysMsgTime();
                SysMsgStateRequest sysMsgStateRequest=new SysMsgStateRequest().querySysMsgState(sTime);
                // Only a successful query reaches the view; a failure only shows a toast and the
                // view gets no state call.
                if(sysMsgStateRequest.isSuccess()){
                    Message message=obtainUiMessage();
                    message.what=1;
                    message.obj=sysMsgStateRequest.getSysMsgState();
                    sendUiMessage(message);
                }else{
                    showToast(sysMsgStateRequest.getMessage());
                }

                break;
        }
    }

    @Override
    protected PagedResult<MessageInfo> loadPage(int pageIndex, String lastId) {
        // Only the first page triggers the state query, so scrolling to later pages does not
        // repeat it. The query runs as its own background message instead of inside this page
        // load.
        if(pageIndex==1){
            sendEmptyBackgroundMessage(17);
        }
        MessageListRequest request = new MessageListRequest().queryMessages(pageIndex, lastId, getPageSize(), MessageListRequest.OPT_TYPE_PERSONAL);
        // A null request and a failed request both give null.
        return request == null || !request.isSuccess() ? null : request.getPageResult();
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);

        // Subscribes to login and logout so handleBroadcast can reload the list for the new
        // account.
        actions.add("com.obvadex.sdk.LOGIN_SUCCESS");
        actions.add("com.obvadex.sdk.LOGOUT_SUCCESS");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);

        String action = intent.getAction();
        if (TextUtils.equals("com.obvadex.sdk.LOGIN_SUCCESS", action)
                || TextUtils.equals("com.obvadex.sdk.LOGOUT_SUCCESS", action)) {
            refreshMessages();
        }
    }
}
