/*
 * Feeds a RecyclerView with rows built from PopBeans, each row showing the bean's icon and title
 * inflated from item_pop. The caller supplies the list and an OnItemClickListener at construction;
 * onBindViewHolder fills each holder and reports taps on the row's LinearLayout back through that
 * listener by position. Rows are recycled, so binding sets the divider visibility every time
 * instead of relying on the view's earlier state.
 */
package com.norromex.ilock.safedelivery.OrderTrking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.OrderTrking.beans.PopBeans;
import com.norromex.ilock.safedelivery.R;

import java.util.List;

public class PopAdapter extends RecyclerView.Adapter<PopAdapter.MyDrawerLayoutLeftHolder> {
    private Context mContext;
    private List<PopBeans> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keeps the caller's list itself, so later edits to it show only after the caller notifies the
     * adapter; getItemCount and binding both read it directly.
     */
    public PopAdapter(Context mContext, List<PopBeans>list, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnItemClickListener=onItemClickListener;
    }

    @Override
    public MyDrawerLayoutLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets item_pop's layout params apply
        // while the RecyclerView does the attaching.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pop, parent, false);
        MyDrawerLayoutLeftHolder viewHolder = new MyDrawerLayoutLeftHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyDrawerLayoutLeftHolder holder, final int position) {
        // Only the last item hides its divider line
        if (position==list.size()-1){
            holder.viewline.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE again is needed because a recycled holder may last have been bound
            // as the final row.
            holder.viewline.setVisibility(View.VISIBLE);
        }
        holder.imageView.setImageResource(list.get(position).resId);
        holder.tvName.setText(list.get(position).title);
        // The listener gets the position captured at bind time; with three items, tapping the
        // second row calls OnItemDrawerCliceListener(1).
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.OnItemDrawerCliceListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        public void OnItemDrawerCliceListener(int position);
    }

    static class MyDrawerLayoutLeftHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        LinearLayout llItem;
        ImageView imageView;
        View viewline;

        /**
         * Looks up the four child views once per holder, so binding needs no findViewById calls.
         */
        public MyDrawerLayoutLeftHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_imageView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            viewline = itemView.findViewById(R.id.viewline);
        }
    }
}
