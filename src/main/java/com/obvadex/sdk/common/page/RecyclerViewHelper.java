/*
 * Wires a RecyclerView to a list presenter. A fluent setup chain sets the layout, pull-to-refresh,
 * adapter and load-more, and the presenter's results come back through setData, appendData and the
 * failure methods. Setup order matters: a header, empty view or empty tip is ignored unless
 * setAdapter or setAdapterWithListener has already created the load-more helper. Pull-to-refresh
 * stays disabled until the first data arrives, and load-more is turned off once the presenter
 * reports that everything is loaded.
 */
package com.obvadex.sdk.common.page;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.framework.utils.ToastUtil;
import com.obvadex.sdk.common.base.BaseListPresenter;
import com.obvadex.sdk.common.base.BaseListPresenter.BaseListView;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.ui.widget.loadmore.LoadMoreHelper;
import com.obvadex.sdk.ui.widget.loadmore.LoadMoreHelper.LoadMoreState;
import com.obvadex.sdk.ui.widget.loadmore.LoadMoreWrapper;

import java.util.List;

public class RecyclerViewHelper<M> {

    /**
     * Created when the load-more wrapper is attached in setAdapterWithListener; null before that.
     */
    private LoadMoreHelper loadMoreHelper;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Covers the list with loading and error states; built over the RecyclerView in the
     * constructor and dismissed whenever data arrives.
     */
    private LoadingView statusView;
    private SwipeRefreshLayout refreshLayout;
    private BaseListPresenter presenter;
    private BaseListView view;
    private Activity activity;

    public static RecyclerViewHelper create(Activity activity, BaseListView view, BaseListPresenter presenter, RecyclerView recyclerView) {
        return new RecyclerViewHelper<>(activity, view, presenter, recyclerView);
    }

    public RecyclerViewHelper(Activity activity, BaseListView view, BaseListPresenter presenter, RecyclerView recyclerView) {
        this.activity = activity;
        this.view = view;
        this.presenter = presenter;
        this.recyclerView = recyclerView;
        statusView = new LoadingView(this.recyclerView);
    }

    /**
     * Does nothing when the RecyclerView or the activity is null. A null layout manager or divider
     * is skipped, and each call adds one more decoration.
     */
    public RecyclerViewHelper setLayoutAndDecoration(
            RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration divider) {
        if (recyclerView == null || activity == null) {
            return this;
        }

        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (divider != null) {
            recyclerView.addItemDecoration(divider);
        }

        return this;
    }

    /**
     * Keeps refresh disabled until updateLoadState enables it, so a pull cannot start before the
     * first data. A pull calls presenter.refresh, and the spinner is stopped by setData or
     * showRefreshFailed.
     */
    public RecyclerViewHelper setRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {

            refreshLayout = swipeRefreshLayout;

            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_purple);
            swipeRefreshLayout.setProgressViewOffset(false, 0, 250);
            swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }
            });
        }

        return this;
    }

    /**
     * Must be called after the adapter is set; before that, loadMoreHelper is null and the header
     * is dropped.
     */
    public RecyclerViewHelper addHeaderView(View headerView) {
        if (loadMoreHelper != null && headerView != null) {
            loadMoreHelper.addHeaderView(headerView);
        }
        return this;
    }

    public RecyclerViewHelper setEmptyView(View emptyView) {
        if (loadMoreHelper != null && emptyView != null) {
            loadMoreHelper.setEmptyView(emptyView);
        }
        return this;
    }

    public RecyclerViewHelper setEmptyTips(String emptyTips) {
        if (loadMoreHelper != null && !TextUtils.isEmpty(emptyTips)) {
            loadMoreHelper.setEmptyTips(emptyTips);
        }
        return this;
    }

    /**
     * Each load-more asks the presenter for the adapter's next page index, so the paging position
     * is kept by the adapter.
     */
    public RecyclerViewHelper setAdapter(BaseRecyclerAdapter adapter, boolean isLoadMore, boolean isShowNoMore) {
        setAdapterWithListener(adapter, new LoadMoreHelper.LoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreState preLoadState) {
                if (presenter != null) {
                    presenter.loadPage(adapter.getNextPageIndex());
                }
            }
        }, isLoadMore, isShowNoMore);

        return this;
    }

    /**
     * Wraps the adapter to add a load-more footer, attaches it to the RecyclerView and forwards
     * item clicks to the view. When isLoadMore is false, no listener is installed. A null
     * RecyclerView or adapter leaves the helper unchanged.
     */
    public RecyclerViewHelper setAdapterWithListener(BaseRecyclerAdapter adapter, LoadMoreHelper.LoadMoreListener loadMoreListener,
                                                     boolean isLoadMore, boolean isShowNoMore) {
        if (recyclerView != null && adapter != null) {
            this.adapter = adapter;

            LoadMoreWrapper loadMoreWrapper = LoadMoreWrapper.wrap(adapter);
            if (isLoadMore) {
                loadMoreWrapper.setLoadMoreEnabled(true);
                loadMoreWrapper.setLoadMoreListener(loadMoreListener);
            }
            loadMoreWrapper.setShowNoMore(isShowNoMore);
            loadMoreHelper = loadMoreWrapper.attach(recyclerView);

            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<M>() {
                @Override
                public void onItemClicked(int viewId, M itemInfo) {
                    if (RecyclerViewHelper.this.view != null) {
                        RecyclerViewHelper.this.view.onItemClick(viewId, itemInfo);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Requests a page only while the adapter is empty, as on first display or on a retry after a
     * first-page error.
     */
    public RecyclerViewHelper loadIfEmpty() {
        if (presenter != null && adapter != null && adapter.getItemCount() == 0) {
            presenter.loadPage(adapter.getNextPageIndex());
        }
        return this;
    }

    /**
     * Replaces all rows, as for a first page or a refresh, and stops the refresh spinner.
     */
    public void setData(List<M> data, boolean isLoadAll) {
        updateLoadState(isLoadAll);

        if (adapter != null) {
            adapter.refreshAllData(data);
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Adds the following page below the existing rows; the refresh spinner is left as it is.
     */
    public void appendData(List<M> data, boolean isLoadAll) {
        updateLoadState(isLoadAll);

        if (adapter != null) {
            adapter.showMoreData(data);
        }
    }

    /**
     * Runs on every successful load: it hides the loading cover, enables pull-to-refresh, and
     * disables load-more once isLoadAll says the last page has arrived.
     */
    private void updateLoadState(boolean isLoadAll) {
        if (statusView != null) {
            statusView.dismiss();
        }

        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (loadMoreHelper != null) {
            loadMoreHelper.setLoadMoreEnabled(isLoadAll ? false : true);
        }
    }

    public void showLoading() {
        if (statusView != null) {
            statusView.showLoadingText("正在加载中...");
        }
    }

    public void showRefreshFailed() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        ToastUtil.show("刷新失败");
    }

    /**
     * After a page 1 failure the list has nothing to show, so the error cover appears and a click
     * on it retries. After a later page fails, load-more is re-enabled so that scrolling can try
     * again.
     */
    public void showLoadFailed(int pageIndex) {
        if (statusView == null) {
            return;
        }
        if (pageIndex == 1) {
            statusView.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    loadIfEmpty();
                }
            });
        } else {
            if (loadMoreHelper != null) {
                loadMoreHelper.setLoadMoreEnabled(true);
            }
        }
    }

    public static int getListLayoutResId() {
        return ResourceIds.Layout.fragmentCommonList;
    }

    /**
     * isList true gives a vertical list; false gives a horizontal row.
     */
    public static LayoutManager createLayoutManager(boolean isList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getContext());
        layoutManager.setOrientation(isList ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }
}
