/*
 * Shows one gift's details and supplies pages of the gift list to BaseListPresenter. requestGift
 * posts the gift id as background message 17. Its handler fetches the detail and either passes the
 * GiftInfo to the UI as message 1 or shows the error as a toast. loadPage fetches a page by index
 * and last id, using the base class page size.
 */
package com.obvadex.sdk.presenter;

import android.os.Message;

import com.obvadex.sdk.account.request.GiftDetailRequest;
import com.obvadex.sdk.account.request.GiftListRequest;
import com.obvadex.sdk.common.base.BaseListPresenter;
import com.obvadex.sdk.common.entity.GiftInfo;
import com.obvadex.sdk.common.entity.PagedResult;

public class GiftDetailPresenter extends BaseListPresenter<GiftDetailPresenter.GiftView, GiftInfo> {
    public interface GiftView extends BaseListView<GiftInfo> {
        void showGift(GiftInfo giftInfo);
    }
    public GiftDetailPresenter(GiftView view) {
        super(view);
    }
    /**
     * The id travels in msg.obj, so each call keeps its own id with its own message instead of
     * sharing a field.
     */
    public void requestGift(String  giftId){
        Message message=obtainBackgroundMessage();
        message.what= 17;
        message.obj=giftId;
        sendBackgroundMessage(message);
    }
    @Override
    public void handleUiMessage(Message msg) {
        // Calls the base handler first so messages the base class handles are still processed;
        // code 1 is this class's detail message.
        super.handleUiMessage(msg);
        switch (msg.what){
            case 1:
                mView.showGift((GiftInfo)msg.obj);
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what){
            case 17:
                GiftDetailRequest request=new GiftDetailRequest().requestGiftDetail((String)msg.obj);
                if(request.isSuccess()){
                    Message message=obtainUiMessage();
                    message.what=1;
                    message.obj=request.getGiftInfo();
                    sendUiMessage(message);
                }else{
                    showToast(request.getMessage());
                }
                break;
        }

    }

    @Override
    protected PagedResult<GiftInfo> loadPage(int pageIndex, String lastId) {
        GiftListRequest request = new GiftListRequest().queryGifts(pageIndex, lastId,getPageSize());
        return request.isSuccess()? request.getPageResult(): null;
    }


}
