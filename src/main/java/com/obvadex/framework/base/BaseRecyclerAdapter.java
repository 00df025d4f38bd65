package com.obvadex.framework.base;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base holding a list of items and the number of pages loaded. The base
 * onBindViewHolder wires item clicks to the OnItemClickListener; subclasses call super.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClicked(int position, T data);
    }

    protected final List<Object> mDatas = new ArrayList<>();
    private int loadedPages;
    /**
     * Raw type, so onItemClicked receives the item as Object whatever T the listener declares.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // pos is the position at bind time. If items are inserted or removed without a rebind, a
        // click reports that older position, and the bounds check only stops out-of-range indexes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // The bound position indexes this adapter's own data, also under a header wrapper.
                if (itemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                    itemClickListener.onItemClicked(pos, mDatas.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataAtIndex(int index) {
        if (index < 0 || index >= mDatas.size()) {
            return null;
        }
        return (T) mDatas.get(index);
    }

    /** Id of an item, used by getIndexById; null by default. */
    protected String getItemId(Object item) {
        return null;
    }

    /** Index of the first item whose getItemId equals id, or -1. */
    public int getIndexById(String id) {
        for (int i = 0; i < mDatas.size(); i++) {
            // TextUtils.equals treats two nulls as equal. With the default getItemId,
            // getIndexById(null) returns 0 whenever the list has items.
            if (TextUtils.equals(getItemId(mDatas.get(i)), id)) {
                return i;
            }
        }
        return -1;
    }

    /** 1-based index of the page to load next (pages loaded + 1). */
    public int getNextPageIndex() {
        // Example: after refreshAllData this returns 2, after one more showMoreData 3, and after
        // clearDatas 1.
        return loadedPages + 1;
    }

    /** Replaces all items with a freshly loaded first page. */
    public void refreshAllData(List data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        // Counts as one page even when data is null or empty.
        loadedPages = 1;
        notifyDataSetChanged();
    }

    /** Appends one more loaded page. */
    public void showMoreData(List data) {
        if (data != null) {
            mDatas.addAll(data);
        }
        // The page count grows even for a null or empty page.
        loadedPages++;
        notifyDataSetChanged();
    }

    public void clearDatas() {
        mDatas.clear();
        loadedPages = 0;
        notifyDataSetChanged();
    }

    /**
     * Does not change the page count. A null list is ignored without a notify.
     */
    public void addDatas(List data) {
        if (data != null) {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    /** Replaces the item at index and redraws that row. */
    public void updateData(int index, Object data) {
        // An index outside the list is ignored.
        if (index >= 0 && index < mDatas.size()) {
            mDatas.set(index, data);
            notifyItemChanged(index);
        }
    }
}
