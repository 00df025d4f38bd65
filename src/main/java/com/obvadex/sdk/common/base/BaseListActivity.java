package com.obvadex.sdk.common.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.base.BaseListPresenter.BaseListView;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.page.RecyclerViewHelper;

import java.util.List;

/**
 * Title activity showing one paged list: the RecyclerView ({@code ResourceIds.Id.recycleview})
 * of the layout gets the adapter of createAdapter() through a RecyclerViewHelper and the first
 * page is loaded by the presenter, which must be a BaseListPresenter. Subclasses implement a
 * view interface extending BaseListView; the callbacks of that interface are implemented here.
 * <p>
 * initView, initViews and setupViews are three names of one hook: initView() calls initViews(),
 * which calls setupViews(), which builds the list. Each runs once.
 */
public abstract class BaseListActivity extends BaseTitleActivity {

    protected BaseRecyclerAdapter mAdapter;
    protected RecyclerViewHelper recyclerViewHelper;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityCommonList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs after super.onCreate because setupViews looks up views of the layout.
        super.onCreate(savedInstanceState);
        initView();
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    /**
     * First name of the init hook; by default initViews().
     */
    protected void initView() {
        initViews();
    }

    /**
     * Second name of the init hook; by default setupViews().
     */
    protected void initViews() {
        setupViews();
    }

    /**
     * Third name of the init hook; by default it builds the list and loads the first page.
     */
    protected void setupViews() {
        View list = findViewById(ResourceIds.Id.recycleview);
        // Each cast yields null instead of throwing when the type does not match, and
        // RecyclerViewHelper.create receives those nulls.
        RecyclerView recyclerView = list instanceof RecyclerView ? (RecyclerView) list : null;
        BaseListView listView = this instanceof BaseListView ? (BaseListView) this : null;
        BaseListPresenter presenter = mPresenter instanceof BaseListPresenter ? (BaseListPresenter) mPresenter : null;

        // mAdapter may be null, which the checks below and in onLoadMoreData allow.
        mAdapter = createAdapter();
        recyclerViewHelper = RecyclerViewHelper.create(this, listView, presenter, recyclerView);
        recyclerViewHelper.setLayoutAndDecoration(RecyclerViewHelper.createLayoutManager(true), null);
        View refresh = findViewById(ResourceIds.Id.layoutRefresh);
        if (refresh instanceof SwipeRefreshLayout) {
            recyclerViewHelper.setRefreshLayout((SwipeRefreshLayout) refresh);
        }
        recyclerViewHelper.setAdapter(mAdapter, true, true);
        String emptyText = getEmptyText();
        // Null or empty text leaves the helper's own empty tips.
        if (!TextUtils.isEmpty(emptyText)) {
            recyclerViewHelper.setEmptyTips(emptyText);
        }
        // The loading view shows only while the adapter has no rows.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            recyclerViewHelper.showLoading();
        }
        recyclerViewHelper.loadIfEmpty();
    }

    /**
     * Text shown when the list is empty; by default getTitleText().
     */
    protected String getEmptyText() {
        // Overriding either getEmptyText or getTitleText sets the text. If both return null, the
        // default tips stay.
        return getTitleText();
    }

    /**
     * Headline of the empty list (same use as getEmptyText); none by default.
     */
    protected String getTitleText() {
        return null;
    }

    /**
     * A row was clicked; nothing by default.
     */
    public void onItemClick(int position, Object data) {
    }

    /**
     * Refreshed data always replaces the rows. Calls before setupViews are ignored.
     */
    public void onRefreshData(List data, boolean loadFinished) {
        if (recyclerViewHelper != null) {
            recyclerViewHelper.setData(data, loadFinished);
        }
    }

    public void onLoadMoreData(List data, boolean loadFinish) {
        if (recyclerViewHelper == null) {
            return;
        }
        // The first page replaces the rows (and the loading view), later pages are appended.
        if (mAdapter == null || mAdapter.getNextPageIndex() == 1) {
            recyclerViewHelper.setData(data, loadFinish);
        } else {
            recyclerViewHelper.appendData(data, loadFinish);
        }
    }

    /**
     * A failed refresh gets the refresh-failed view. Otherwise pageIndex tells the helper which
     * page failed.
     */
    public void onLoadFailed(int pageIndex, boolean isRefresh) {
        if (recyclerViewHelper == null) {
            return;
        }
        if (isRefresh) {
            recyclerViewHelper.showRefreshFailed();
        } else {
            recyclerViewHelper.showLoadFailed(pageIndex);
        }
    }
}
