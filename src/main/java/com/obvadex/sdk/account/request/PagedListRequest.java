package com.obvadex.sdk.account.request;

import android.text.TextUtils;

import com.obvadex.sdk.common.base.BaseRequest;
import com.obvadex.sdk.common.base.BaseRequestTask;
import com.obvadex.sdk.common.entity.PagedResult;
import com.obvadex.sdk.server.ServerConfig;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Requests one page of a list command. Extra params set with putParam before request are sent
 * with the command. A null page result means failure.
 */
public class PagedListRequest<T> extends BaseRequest {

    /**
     * Kept so onResponse can pick out the reply of the command that was sent.
     */
    private int cmd;

    private Class<T> clazz;

    private PagedResult<T> pageResult;

    /**
     * Sends cmd with page, lastid and pagesize; the reply is parsed into PagedResult of clazz.
     */
    public PagedListRequest<T> request(int cmd, int page, String lastId, int pageSize, Class<T> clazz) {
        // Set before sending, because onResponse needs cmd to match the reply and clazz to parse
        // it.
        this.cmd = cmd;
        this.clazz = clazz;

        ArrayList<Hashtable<String, Object>> paramsArray = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", cmd);
        params.put("page", page);
        // Hashtable rejects null values, so a null lastId is sent as "".
        params.put("lastid", lastId == null ? "" : lastId);
        params.put("pagesize", pageSize);
        paramsArray.add(params);

        sendRequest(new BaseUrlProvider(), paramsArray);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onResponse(int cmd, String dataJsonStr, String message) {
        // Replies for other commands leave pageResult and success untouched.
        if (cmd != this.cmd) {
            return true;
        }
        // Empty data and a parse exception both leave this null. pageResult is overwritten either
        // way, so a failed request never keeps an older page.
        PagedResult<T> result = null;
        if (!TextUtils.isEmpty(dataJsonStr)) {
            try {
                result = PagedResult.parse(dataJsonStr, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pageResult = result;
        setSuccess(result != null);
        return result != null;
    }

    public PagedResult<T> getPageResult() {
        return pageResult;
    }

    /** Same as {@link #getPageResult()}. */
    public PagedResult<T> getListInfo() {
        return getPageResult();
    }

    class BaseUrlProvider extends BaseRequestTask {
        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }
    }
}
