package com.obvadex.sdk.ui.widget.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.obvadex.sdk.common.c.ResourceIds;

/**
 * Controller returned by {@link LoadMoreWrapper#attach(RecyclerView)}: asks for the next page when
 * the list is scrolled to its footer, and sets the header, empty view and load-more switch of the
 * attached wrapper.
 */
public class LoadMoreHelper {

    public interface LoadMoreListener {
        /**
         * Load the next page. preLoadState is the state before this request: IDLE, or FAILED
         * when the previous page failed and this is a retry.
         */
        void onLoadMore(LoadMoreState preLoadState);
    }

    public enum LoadMoreState {
        /** Waiting; the next page is asked for when the footer comes into view. */
        IDLE,
        /** A page request is running. */
        LOADING,
        /** The last page request failed; scrolling or tapping the footer retries it. */
        FAILED,
        /** Everything is loaded. */
        NO_MORE
    }

    private final LoadMoreWrapper wrapper;
    private final RecyclerView recyclerView;

    /**
     * Built only by LoadMoreWrapper.attach. Each instance adds its own scroll listener to the
     * RecyclerView.
     */
    LoadMoreHelper(LoadMoreWrapper wrapper, RecyclerView recyclerView) {
        this.wrapper = wrapper;
        this.recyclerView = recyclerView;
        // The check runs both when scrolling settles and on each scroll step, so both a fling that
        // stops at the footer and a slow drag reach it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkReachedEnd();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a real scroll counts, not the zero call after each layout.
                if (dx > 0 || dy > 0) {
                    checkReachedEnd();
                }
            }
        });
    }

    /**
     * Asks for the next page when the last visible row is the footer.
     */
    private void checkReachedEnd() {
        // Without a footer there is no end to reach, so no page is asked for.
        if (!wrapper.isFooterShown() || recyclerView.getChildCount() == 0) {
            return;
        }
        View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // NO_POSITION means the row's adapter position is not known yet, for example while an
        // adapter update is pending.
        int lastPosition = recyclerView.getChildAdapterPosition(lastChild);
        // For example, with 2 headers, 10 rows and a footer, getItemCount is 13 and the footer is
        // at position 12.
        if (lastPosition != RecyclerView.NO_POSITION && lastPosition >= wrapper.getItemCount() - 1) {
            wrapper.triggerLoadMore();
        }
    }

    public void addHeaderView(View headerView) {
        wrapper.addHeaderView(headerView);
    }

    /**
     * View shown instead of the rows once a load has finished with no data.
     */
    public void setEmptyView(View emptyView) {
        wrapper.setEmptyView(emptyView);
    }

    /**
     * Text of the empty view; without an empty view the default one
     * ({@code ResourceIds.Layout.viewLoadEmpty}) is created.
     */
    public void setEmptyTips(String tips) {
        // 0 is not a valid resource id. In that case no default view is made, and the tips are
        // only kept for a later setEmptyView.
        if (!wrapper.hasEmptyView() && ResourceIds.Layout.viewLoadEmpty != 0) {
            View emptyView = LayoutInflater.from(recyclerView.getContext())
                    .inflate(ResourceIds.Layout.viewLoadEmpty, recyclerView, false);
            wrapper.setEmptyView(emptyView);
        }
        wrapper.setEmptyTips(tips);
    }

    /**
     * true: more pages can be loaded; false: everything is loaded.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        wrapper.setLoadMoreEnabled(enabled);
    }

    public LoadMoreState getState() {
        return wrapper.getState();
    }
}
