package com.obvadex.sdk.common.base;

import android.os.Message;

import com.obvadex.framework.base.BaseWorkerPresenter;
import com.obvadex.sdk.account.request.PagedListRequest;
import com.obvadex.sdk.common.entity.PagedResult;

import java.util.List;

/**
 * Presenter of a paged list. loadPage(int) loads one page on the worker thread and hands the
 * rows to the view: a refresh through onRefreshData, any other page through onLoadMoreData, a
 * failure through onLoadFailed.
 * <p>
 * The page itself comes from one hook with three names, chained so that whichever one a subclass
 * overrides is used: loadPage(int, String) calls requestPage, which calls loadMessages, which by
 * default sends a PagedListRequest with getCmd, getPageSize and getClassType. A null result means
 * the page failed.
 */
public class BaseListPresenter<V, T> extends BaseWorkerPresenter<V> {

    /** Message codes of the base; subclasses use small numbers (1, 16, 17...). */
    private static final int MSG_LOAD_PAGE = 0x4C501;
    private static final int MSG_PAGE_RESULT = 0x4C502;

    /** lastid of the newest page, sent with the next page. Only touched on the worker thread. */
    private String lastId;

    public BaseListPresenter(V view) {
        super(view);
    }

    /**
     * Callbacks of a list screen; the views of list presenters extend it. BaseListActivity and
     * BaseListFragment implement all of them by passing the rows to their RecyclerViewHelper.
     */
    public interface BaseListView<T> {

        /** A row was clicked; data is the row's item. */
        void onItemClick(int position, Object data);

        /** Rows of a refresh (page 1 again); loadFinished: no more pages. */
        void onRefreshData(List data, boolean loadFinished);

        /** Rows of a loaded page (page 1 of a first load included); loadFinish: no more pages. */
        void onLoadMoreData(List data, boolean loadFinish);

        /** The page failed; isRefresh tells whether it was a refresh. */
        void onLoadFailed(int pageIndex, boolean isRefresh);
    }

    /**
     * Loads one page (1-based) in the background.
     */
    public void loadPage(int pageIndex) {
        postLoad(pageIndex, false);
    }

    /**
     * Loads page 1 again; the rows replace the list.
     */
    public void refresh() {
        postLoad(1, true);
    }

    /**
     * Same as refresh().
     */
    public void refreshMessages() {
        refresh();
    }

    private void postLoad(int pageIndex, boolean isRefresh) {
        Message msg = obtainBackgroundMessage();
        msg.what = MSG_LOAD_PAGE;
        msg.arg1 = pageIndex;
        // arg2 carries the refresh flag through both threads: 1 for a refresh, 0 otherwise.
        msg.arg2 = isRefresh ? 1 : 0;
        sendBackgroundMessage(msg);
    }

    public int getPageSize() {
        return 20;
    }

    /** Command of the default paged request; 0 means none. */
    protected int getCmd() {
        return 0;
    }

    /** Class of the rows of the default paged request. */
    protected Class getClassType() {
        return null;
    }

    /**
     * Loads one page on the worker thread; lastId is the lastid of the previous page ("" for page
     * 1). Returns null on failure. By default it calls requestPage.
     */
    protected PagedResult<T> loadPage(int pageIndex, String lastId) {
        return requestPage(pageIndex, lastId);
    }

    /**
     * Second name of the page hook; by default it calls loadMessages.
     */
    protected PagedResult<T> requestPage(int page, String nextId) {
        return loadMessages(page, nextId);
    }

    /**
     * Third name of the page hook; by default it sends the generic paged request of getCmd.
     */
    protected PagedResult<T> loadMessages(int pageIndex, String lastId) {
        return requestDefaultPage(pageIndex, lastId);
    }

    @SuppressWarnings("unchecked")
    private PagedResult<T> requestDefaultPage(int pageIndex, String lastId) {
        int cmd = getCmd();
        Class clazz = getClassType();
        // With no command or row class, no request is sent and the page is reported as failed.
        if (cmd <= 0 || clazz == null) {
            return null;
        }
        PagedListRequest<T> request = new PagedListRequest<T>()
                .request(cmd, pageIndex, lastId, getPageSize(), (Class<T>) clazz);
        // A request that did not succeed is a failed page as well.
        return request.isSuccess() ? request.getPageResult() : null;
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        // The base handles its own messages first; codes other than MSG_LOAD_PAGE are left to it
        // and to subclasses.
        super.handleBackgroundMessage(msg);
        if (msg.what != MSG_LOAD_PAGE) {
            return;
        }
        int pageIndex = msg.arg1;
        PagedResult<T> result = null;
        try {
            // Page 1 always sends "", even after later pages set lastId, so a refresh starts the
            // list over. An exception from the hook is logged and counts as a failed page.
            result = loadPage(pageIndex, pageIndex <= 1 ? "" : (lastId == null ? "" : lastId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept only from a page that loaded, so a failed page is retried with the same lastid.
        if (result != null) {
            lastId = result.getLastId();
        }
        Message uiMsg = obtainUiMessage();
        uiMsg.what = MSG_PAGE_RESULT;
        uiMsg.arg1 = pageIndex;
        uiMsg.arg2 = msg.arg2;
        uiMsg.obj = result;
        sendUiMessage(uiMsg);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Results are dropped when the view is not a BaseListView.
        if (msg.what != MSG_PAGE_RESULT || !(mView instanceof BaseListView)) {
            return;
        }
        BaseListView view = (BaseListView) mView;
        int pageIndex = msg.arg1;
        boolean isRefresh = msg.arg2 == 1;
        PagedResult<T> result = (PagedResult<T>) msg.obj;
        if (result == null) {
            view.onLoadFailed(pageIndex, isRefresh);
            return;
        }
        List<T> data = result.getList();
        // No next page, or an empty page, ends the list.
        boolean loadFinished = result.getHasNext() == 0 || data == null || data.isEmpty();
        if (isRefresh) {
            view.onRefreshData(data, loadFinished);
        } else {
            // loadPage(1) without refresh also ends here, so a first load reaches onLoadMoreData,
            // not onRefreshData.
            view.onLoadMoreData(data, loadFinished);
        }
    }
}
