/*
 * Shows a caller-supplied list of account records in a RecyclerView, one row per record with its
 * amount and withdrawal time, and reports row taps back to a listener by position. The adapter
 * keeps the caller's list reference rather than a copy, so after the caller changes that list it
 * must call one of the RecyclerView notify methods to redraw.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.AccountListBeans;

import java.util.List;

/**
 * 账单Adapter类
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.MyDrawerLayoutLeftHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<AccountListBeans.DatasBean> list;

    /**
     * The list and listener must be non-null: getItemCount reads the list's size, and every row
     * tap calls the listener.
     */
    public AccountListAdapter(Context mContext, OnItemClickListener mOnItemClickListener, List<AccountListBeans.DatasBean> list) {
        this.mContext = mContext;
        this.mOnItemClickListener = mOnItemClickListener;
        this.list = list;
    }

    @Override
    public AccountListAdapter.MyDrawerLayoutLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_account, parent, false);
        AccountListAdapter.MyDrawerLayoutLeftHolder viewHolder = new AccountListAdapter.MyDrawerLayoutLeftHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AccountListAdapter.MyDrawerLayoutLeftHolder holder, final int position) {
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound, not one looked up again
                // at tap time.
                mOnItemClickListener.OnItemDrawerCliceListener(position);
            }
        });
        // The amount is always shown as a deduction; for example, a money value of 20 is displayed
        // as "- 20".
        holder.tvPrice.setText("- " + list.get(position).money);
        holder.tvTime.setText(list.get(position).withdrawTime);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so rebinding a recycled row does
     * not search the view tree again.
     */
    static class MyDrawerLayoutLeftHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvPrice;
        LinearLayout llItem;

        public MyDrawerLayoutLeftHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public interface OnItemClickListener {
        void OnItemDrawerCliceListener(int position);
    }
}
