/*
 * Shows a list of name strings, one per row, and on a tap hands the tapped row's name, not its
 * index, to a listener. The adapter keeps the caller's list reference, so any change to that list
 * needs a notify call before the rows match it again.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

import java.util.List;

public class BindingPlatformAdapter extends RecyclerView.Adapter<BindingPlatformAdapter.MyBindingPlatformViewHolder> {
    private Context mContext;
    private List<String> list;
    private OnItemNameClickListener mOnItemNameClickListener;

    /**
     * Both the list and the listener must be non-null, since getItemCount and every tap use them.
     */
    public BindingPlatformAdapter(Context mContext, List<String> list, OnItemNameClickListener mOnItemNameClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnItemNameClickListener = mOnItemNameClickListener;
    }

    @Override
    public BindingPlatformAdapter.MyBindingPlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_binding_platform, parent, false);
        BindingPlatformAdapter.MyBindingPlatformViewHolder viewHolder = new BindingPlatformAdapter.MyBindingPlatformViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BindingPlatformAdapter.MyBindingPlatformViewHolder holder, final int position) {
        // Each list entry is shown unchanged as the row's only text.
        holder.tvName.setText(list.get(position));
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list again when tapped, so the callback gets whatever name is at the
                // bound index at that moment.
                mOnItemNameClickListener.OnClickNameListener(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views, found once when the row is inflated.
     */
    static class MyBindingPlatformViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View viewLine;
        RelativeLayout rl_item;

        public MyBindingPlatformViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            viewLine = itemView.findViewById(R.id.viewline);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Lets the caller act on a chosen name without knowing the row order.
     */
    public interface OnItemNameClickListener {
        void OnClickNameListener(String name);
    }
}
