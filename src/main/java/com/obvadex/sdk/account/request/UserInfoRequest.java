/*
 * Fetches the current user's info with command 117 and, optionally, the gift total with command
 * 603 in the same batch. onResponse takes the parsed UserInfo, the message and the success flag
 * from the 117 reply. The 603 reply only feeds giftAmount.
 */
package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.server.ServerConfig;
import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.entity.GiftInfo;
import com.obvadex.sdk.common.entity.PagedResult;
import com.obvadex.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class UserInfoRequest extends BaseRequest {

    private UserInfo userInfo;

    private int giftAmount;

    public UserInfoRequest requestUserInfo(boolean isRequestGiftAmount) {

        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<>();

        // 用户信息

        Hashtable<String, Object> params4 = new Hashtable<>();
        params4.put("cmd", 117);
        requestList.add(params4);
        // Without this flag, giftAmount keeps its default of 0.
        if (isRequestGiftAmount) {

            // 礼包数量

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("cmd", 603);
            params.put("page", 1);
            params.put("lastid", "");
            params.put("pagesize", 1);
            requestList.add(params);
        }
        execute(new UserInfoGateway(), requestList);
        return this;
    }

    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String msg) {

        if (cmd == 117 && !TextUtils.isEmpty(dataJsonStr)) {
            setUserInfo(UserInfo.parse(dataJsonStr));
            setMsg(msg);
            setSuccess(true);
        } else if (cmd == 603 && !TextUtils.isEmpty(dataJsonStr)) {

            try {
                PagedResult<GiftInfo> commonListInfo = PagedResult.parse(dataJsonStr,
                        GiftInfo.class);
                // A null parse result counts as 0 gifts. A thrown exception is printed and leaves
                // the previous amount.
                setGiftAmount(null == commonListInfo ? 0 : commonListInfo.getTotal());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftNum) {
        this.giftAmount = giftNum;
    }

    class UserInfoGateway extends BaseRequestTask {

        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }

}
