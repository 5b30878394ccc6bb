/*
 * Wraps another RecyclerView adapter and puts header rows in front of its items. A header at
 * position p uses the layout id at index p as both its view type and its layout. Its holder is
 * inflated here and bound by the subclass in onBindHeaderHolder. Every other position is shifted
 * back by the header count and handed to the inner adapter. Because onCreateViewHolder decides by
 * looking the view type up among the header layout ids, the inner adapter's view types must differ
 * from those ids.
 */
package com.norromex.ilock.safedelivery.view.indexView.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个 Adapter，在它的数据前面放头部行。头部行的 viewType 就是它的布局 id，
 * 由子类在 onBindHeaderHolder 里绑定；其余位置减去头部数量后交给被包装的 Adapter。
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter mInnerAdapter;
    private List<Integer> mHeaderLayoutIds = new ArrayList<>();
    /**
     * Index-aligned with mHeaderLayoutIds: onBindViewHolder reads both lists at the same header
     * position and passes the data on as the model.
     */
    private List<Object> mHeaderDatas = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter mInnerAdapter) {
        this.mInnerAdapter = mInnerAdapter;
    }

    /**
     * Position offsets elsewhere, such as the header counts given to the index bar and the
     * decoration, must equal this value.
     */
    public int getHeaderViewCount() {
        return mHeaderLayoutIds.size();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderLayoutIds.get(position);
        }
        // With two headers, position 5 becomes the inner adapter's position 3.
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderLayoutIds.contains(viewType)) {
            return ViewHolder.createViewHolder(parent, viewType);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            // The cast holds because header holders are always created through
            // ViewHolder.createViewHolder.
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayoutIds.get(position), mHeaderDatas.get(position));
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        // An inner adapter with no items still leaves the header rows showing.
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object model);
}
