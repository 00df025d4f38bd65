package com.obvadex.sdk.common.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obvadex.framework.base.BaseMvpFragment;
import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.base.BaseListPresenter.BaseListView;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.page.RecyclerViewHelper;

import java.util.List;

/**
 * Fragment showing one paged list, like BaseListActivity: the RecyclerView
 * ({@code ResourceIds.Id.recycleview}) of the layout gets createAdapter() through a
 * RecyclerViewHelper, with createContentView() as header. The presenter must be a
 * BaseListPresenter, and subclasses implement a view interface extending BaseListView.
 */
public abstract class BaseListFragment extends BaseMvpFragment {

    /**
     * Index of the page loaded last (1-based, 0 before the first page).
     */
    public static class Pager {
        private int pageIndex;

        public int getPageIndex() {
            return pageIndex;
        }

        void reset() {
            pageIndex = 1;
        }

        void next() {
            pageIndex++;
        }
    }

    protected final Pager pager = new Pager();
    protected BaseRecyclerAdapter mAdapter;
    protected RecyclerViewHelper recyclerViewHelper;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.fragmentCommonList;
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    /**
     * Header row above the list; none by default.
     */
    protected View createContentView() {
        return null;
    }

    /**
     * Text shown when the list is empty; none by default.
     */
    protected String getEmptyText() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View list = view.findViewById(ResourceIds.Id.recycleview);
        // Each is null when the layout, the subclass or the presenter does not match; they reach
        // RecyclerViewHelper as they are.
        RecyclerView recyclerView = list instanceof RecyclerView ? (RecyclerView) list : null;
        BaseListView listView = this instanceof BaseListView ? (BaseListView) this : null;
        BaseListPresenter presenter = mPresenter instanceof BaseListPresenter ? (BaseListPresenter) mPresenter : null;

        // Back to 0 for every new view, so the first onLoadMoreData moves it to 1 and sets the
        // rows instead of appending them.
        pager.pageIndex = 0;
        mAdapter = createAdapter();
        recyclerViewHelper = RecyclerViewHelper.create(getActivity(), listView, presenter, recyclerView);
        recyclerViewHelper.setLayoutAndDecoration(RecyclerViewHelper.createLayoutManager(true), null);
        View refresh = view.findViewById(ResourceIds.Id.layoutRefresh);
        if (refresh instanceof SwipeRefreshLayout) {
            recyclerViewHelper.setRefreshLayout((SwipeRefreshLayout) refresh);
        }
        recyclerViewHelper.setAdapter(mAdapter, true, true);
        View header = createContentView();
        if (header != null) {
            recyclerViewHelper.addHeaderView(header);
        }
        String emptyText = getEmptyText();
        if (!TextUtils.isEmpty(emptyText)) {
            recyclerViewHelper.setEmptyTips(emptyText);
        }
        // The loading state shows only over an empty adapter; an adapter that starts with rows
        // skips it.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            recyclerViewHelper.showLoading();
        }
        recyclerViewHelper.loadIfEmpty();
    }

    /**
     * A row was clicked; passes it on to onItemData.
     */
    public void onItemClick(int position, Object data) {
        onItemData(position, data);
    }

    /**
     * Hook for row clicks; nothing by default.
     */
    public void onItemData(int index, Object data) {
    }

    public void onRefreshData(List data, boolean loadFinished) {
        // Refresh rows count as page 1, so the next onLoadMoreData counts on to 2 and appends.
        pager.reset();
        if (recyclerViewHelper != null) {
            recyclerViewHelper.setData(data, loadFinished);
        }
    }

    /**
     * Rows of the next page; pager then holds that page's index.
     */
    public void onLoadMoreData(List data, boolean loadFinish) {
        // Counted before the null check, so a page that arrives while there is no helper still
        // moves the index.
        pager.next();
        if (recyclerViewHelper == null) {
            return;
        }
        // Page 1 replaces whatever the list holds; every later page is added to the end.
        if (pager.getPageIndex() == 1) {
            recyclerViewHelper.setData(data, loadFinish);
        } else {
            recyclerViewHelper.appendData(data, loadFinish);
        }
    }

    public void onLoadFailed(int pageIndex, boolean isRefresh) {
        if (recyclerViewHelper == null) {
            return;
        }
        // A failed refresh and a failed page are shown differently; only the latter gets
        // pageIndex.
        if (isRefresh) {
            recyclerViewHelper.showRefreshFailed();
        } else {
            recyclerViewHelper.showLoadFailed(pageIndex);
        }
    }
}
