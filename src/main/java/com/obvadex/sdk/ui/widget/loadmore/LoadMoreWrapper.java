/*
 * Wraps another RecyclerView adapter and adds its own rows around it: header views first, then the
 * inner rows shifted by the header count, then one footer, or one empty row in place of the inner
 * rows when the inner adapter has none. The inner adapter's change events are passed on with that
 * shift. A state machine of IDLE, LOADING, FAILED and NO_MORE decides when the LoadMoreListener is
 * asked for the next page. Build it with wrap, set the listener and flags, then call attach, which
 * makes it the list's adapter; binding the footer then drives the page requests.
 */
package com.obvadex.sdk.ui.widget.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.ui.widget.loadmore.LoadMoreHelper.LoadMoreListener;
import com.obvadex.sdk.ui.widget.loadmore.LoadMoreHelper.LoadMoreState;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter around another adapter that adds header views, an empty view and a load-more footer.
 * Rows of the wrapped adapter keep their own positions (position minus the header count).
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header i has view type TYPE_HEADER_BASE - i. */
    private static final int TYPE_HEADER_BASE = -1000;
    /**
     * Fixed view types for the empty row and the two footer kinds; they are negative but above the
     * header range, which starts at -1000 and goes down.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_FOOTER_LOADING = -2;
    private static final int TYPE_FOOTER_NO_MORE = -3;

    /**
     * Its positions are this adapter's positions minus headerViews.size().
     */
    private final RecyclerView.Adapter inner;
    /**
     * Shown as the first rows in the order they were added; a view's index here is also its
     * view-type offset.
     */
    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    /**
     * Put into the empty view by applyEmptyTips; null leaves the view's text as it is.
     */
    private String emptyTips;

    private LoadMoreListener loadMoreListener;
    /**
     * Whether another page may be asked for; setting it to false also moves the state to NO_MORE.
     */
    private boolean loadMoreEnabled;
    /**
     * When set, the footer stays as a no-more row once the state is NO_MORE; when not set, the
     * footer is dropped.
     */
    private boolean showNoMore;
    private LoadMoreState state = LoadMoreState.IDLE;
    /** Set once the wrapped adapter reported data, so the empty view is not shown before. */
    private boolean dataLoaded;

    /**
     * Set by attach; bindFooter posts its automatic page request through it, so that path does
     * nothing before attach.
     */
    private RecyclerView recyclerView;

    public static LoadMoreWrapper wrap(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onInnerDataChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Changed rows keep their count and only shift by the header count: with 2
                // headers, inner rows 0 to 3 become rows 2 to 5.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Inserts and removals change the row count and may add or drop the footer or the
                // empty row, so the whole list is refreshed and the data counts as loaded.
                onInnerDataChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onInnerDataChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move keeps the count and does not mark the data as loaded, so a FAILED state
                // stays as it is.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears FAILED but leaves LOADING alone, so a page's rows must come after
     * setLoadMoreEnabled(true); in the reverse order the state goes from LOADING to FAILED and
     * stays there.
     */
    private void onInnerDataChanged() {
        dataLoaded = true;
        // New rows after a page request: the request succeeded.
        if (state == LoadMoreState.FAILED) {
            state = LoadMoreState.IDLE;
        }
    }

    public LoadMoreWrapper setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /**
     * true: more pages can be loaded; false: everything is loaded (the footer then shows "no
     * more" if setShowNoMore(true), otherwise it is hidden). Called with true while a page request
     * is running and no rows arrive, it marks that request as failed.
     */
    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        // Example: after triggerLoadMore the state is LOADING; true makes it FAILED and the next
        // inserted rows make it IDLE. False makes it NO_MORE from any state. True from IDLE or
        // FAILED leaves the state unchanged.
        loadMoreEnabled = enabled;
        if (!enabled) {
            state = LoadMoreState.NO_MORE;
        } else if (state == LoadMoreState.LOADING) {
            // The rows of a successful page follow right after and reset this to IDLE.
            state = LoadMoreState.FAILED;
        } else if (state == LoadMoreState.NO_MORE) {
            state = LoadMoreState.IDLE;
        }
        // A full refresh, because the footer may appear, vanish or switch between the loading and
        // the no-more type.
        notifyDataSetChanged();
        return this;
    }

    public LoadMoreWrapper setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Sets this wrapper as the RecyclerView's adapter and returns the controller for it.
     */
    public LoadMoreHelper attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The layout manager is set before setAdapter so that onAttachedToRecyclerView sees it; a
        // GridLayoutManager set after attach does not get the full-row span lookup.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(this);
        // Each call builds a new helper.
        return new LoadMoreHelper(this, recyclerView);
    }

    void addHeaderView(View headerView) {
        // Null and a view already in the list are ignored.
        if (headerView != null && !headerViews.contains(headerView)) {
            headerViews.add(headerView);
            notifyDataSetChanged();
        }
    }

    void setEmptyView(View emptyView) {
        // Null is allowed and turns the empty row off; the stored tips are applied to the new
        // view.
        this.emptyView = emptyView;
        applyEmptyTips();
        notifyDataSetChanged();
    }

    boolean hasEmptyView() {
        return emptyView != null;
    }

    void setEmptyTips(String tips) {
        // Changes only the view's text, so no refresh is sent.
        this.emptyTips = tips;
        applyEmptyTips();
    }

    /**
     * Tries a TextView child with id tvEmptyTips first, then the empty view itself if it is a
     * TextView; if there is no view, no tips or no TextView, nothing changes.
     */
    private void applyEmptyTips() {
        if (emptyView != null && emptyTips != null) {
            View tipsView = emptyView.findViewById(ResourceIds.Id.tvEmptyTips);
            if (tipsView instanceof TextView) {
                ((TextView) tipsView).setText(emptyTips);
            } else if (emptyView instanceof TextView) {
                ((TextView) emptyView).setText(emptyTips);
            }
        }
    }

    LoadMoreState getState() {
        return state;
    }

    /**
     * Asks the listener for the next page unless a request is running or everything is loaded.
     */
    void triggerLoadMore() {
        // Stops when there is no listener, paging is off, a request is running or everything is
        // loaded; only IDLE and FAILED get past this check.
        if (loadMoreListener == null || !loadMoreEnabled
                || state == LoadMoreState.LOADING || state == LoadMoreState.NO_MORE) {
            return;
        }
        // The state becomes LOADING before the call, so a nested call from the listener stops at
        // the check above; the listener gets the earlier state, IDLE for the next page or FAILED
        // for a retry.
        LoadMoreState preState = state;
        state = LoadMoreState.LOADING;
        loadMoreListener.onLoadMore(preState);
    }

    boolean isFooterShown() {
        // Needs inner rows and a listener. Then the footer shows in any state while paging is on,
        // or as a no-more row while paging is off, showNoMore is set and the state is NO_MORE;
        // paging off with showNoMore false gives no footer.
        return inner.getItemCount() > 0 && loadMoreListener != null
                && (loadMoreEnabled || (showNoMore && state == LoadMoreState.NO_MORE));
    }

    private boolean isEmptyShown() {
        // dataLoaded keeps the empty row hidden until the inner adapter first reports a change.
        return inner.getItemCount() == 0 && emptyView != null && dataLoaded;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers and 5 inner rows with the footer shown give 8; 2 headers and no inner
        // rows give 3 with the empty row and 2 without it.
        int count = headerViews.size();
        if (inner.getItemCount() == 0) {
            return count + (isEmptyShown() ? 1 : 0);
        }
        return count + inner.getItemCount() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            // Header 0 gets -1000 and header 1 gets -1001.
            return TYPE_HEADER_BASE - position;
        }
        int innerCount = inner.getItemCount();
        // With no inner rows, the only row after the headers is the empty row.
        if (innerCount == 0) {
            return TYPE_EMPTY;
        }
        if (position < headers + innerCount) {
            return inner.getItemViewType(position - headers);
        }
        // The footer comes after the inner rows; IDLE, LOADING and FAILED all use the loading
        // footer.
        return state == LoadMoreState.NO_MORE ? TYPE_FOOTER_NO_MORE : TYPE_FOOTER_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Turns the type back into a header index: -1002 maps to header 2 when at least three
        // headers exist.
        if (viewType <= TYPE_HEADER_BASE && TYPE_HEADER_BASE - viewType < headerViews.size()) {
            View header = headerViews.get(TYPE_HEADER_BASE - viewType);
            // A View can have only one parent, so it is taken out of any parent that is not the
            // list before it is used.
            detach(header);
            // Params are added only when missing, so a header keeps its own params.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new SimpleHolder(header);
        } else if (viewType == TYPE_EMPTY) {
            detach(emptyView);
            // Without headers the empty view fills the list area.
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    headerViews.isEmpty() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SimpleHolder(emptyView);
        } else if (viewType == TYPE_FOOTER_LOADING || viewType == TYPE_FOOTER_NO_MORE) {
            // Footers are inflated new for each holder, unlike the shared header and empty views.
            return new SimpleHolder(createFooter(parent, viewType == TYPE_FOOTER_NO_MORE));
        }
        // Every other type belongs to the inner adapter.
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and the empty row need no binding; the footer is bound only when there are inner
        // rows.
        int headers = headerViews.size();
        int innerCount = inner.getItemCount();
        if (position >= headers && position < headers + innerCount) {
            // The holder came from inner.onCreateViewHolder for this type, so the inner adapter
            // binds it at its own position.
            inner.onBindViewHolder(holder, position - headers);
        } else if (innerCount > 0 && position >= headers + innerCount) {
            bindFooter(holder);
        }
    }

    /**
     * Runs on every footer bind and replaces the click listener each time.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer retries a failed page.
                if (state == LoadMoreState.FAILED) {
                    triggerLoadMore();
                }
            }
        });
        // A footer in view while idle (a short list) asks for the next page at once; posted
        // because the listener may change the data, which is not allowed during a layout.
        if (state == LoadMoreState.IDLE && recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The state and the footer are checked again when the post runs, since either
                    // may have changed after the bind.
                    if (state == LoadMoreState.IDLE && isFooterShown()) {
                        triggerLoadMore();
                    }
                }
            });
        }
    }

    private View createFooter(ViewGroup parent, boolean noMore) {
        int layoutId = noMore ? ResourceIds.Layout.viewFooterBaseNoMore : ResourceIds.Layout.viewFooterBase;
        View footer;
        // A layout id of 0 falls back to a centered TextView showing the no-more or the loading
        // text.
        if (layoutId != 0) {
            footer = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } else {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            // 12 density-independent pixels: a density of 2.0 gives 24 px of padding.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            text.setText(noMore ? "没有更多了" : "正在加载中...");
            footer = text;
        }
        // Any params that are not RecyclerView.LayoutParams are replaced with full width and wrap
        // height.
        if (!(footer.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return footer;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        // A RecyclerView parent is left alone, since the list handles its own item views.
        if (parent instanceof ViewGroup && !(parent instanceof RecyclerView)) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        inner.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The grid's existing lookup is kept for the inner rows.
            final GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
            // Header, empty view and footer take a whole row.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int headers = headerViews.size();
                    int innerCount = inner.getItemCount();
                    if (position >= headers && position < headers + innerCount) {
                        // Inner rows use the earlier lookup with their inner position, or 1 span;
                        // with 3 spans, a header, the empty row or the footer takes 3.
                        return innerLookup != null ? innerLookup.getSpanSize(position - headers) : 1;
                    }
                    return grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Detaching is passed on to the inner adapter, as attaching is.
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * A plain holder for header, empty and footer views, which need no binding.
     */
    private static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
