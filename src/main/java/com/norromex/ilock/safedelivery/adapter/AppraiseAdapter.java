/*
 * Lists finished history orders, one row per order, showing the finish time and the order number.
 * The adapter owns its list, which starts empty. setData appends to it and clear empties it, and
 * each call redraws the whole list. To replace the rows instead of adding to them, the caller must
 * call clear before setData.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.HistoryOrderBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价适配器
 */
public class AppraiseAdapter extends RecyclerView.Adapter<AppraiseAdapter.ProductAdapterViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so the list shows no rows until the first setData call.
     */
    private List<HistoryOrderBeans.DatasBean> list = new ArrayList<>();

    public AppraiseAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public AppraiseAdapter.ProductAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_appraise, parent, false);
        AppraiseAdapter.ProductAdapterViewHolder viewHolder = new AppraiseAdapter.ProductAdapterViewHolder(view);
        return viewHolder;
    }

    /**
     * Appends and does not replace or remove duplicates; for example, two calls with 10 orders
     * each leave 20 rows.
     */
    public void setData(List<HistoryOrderBeans.DatasBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clearing first lets a fresh load replace the old rows instead of adding to them.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AppraiseAdapter.ProductAdapterViewHolder holder, int position) {
        // The finish-time label is written when over_date is present and not empty, else cleared.
        if (list.get(position).over_date != null && !TextUtils.isEmpty(list.get(position).over_date)) {
            holder.tvTime.setText("完成时间：" + list.get(position).over_date);
        } else {
            holder.tvTime.setText("");
        }
        // The order number is joined to a fixed label, so each row shows that label followed by
        // orderid.
        holder.tvNumber.setText("订单编号：" + list.get(position).orderid);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds each row's views, found once per inflated row, so binding only sets their text.
     */
    static class ProductAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvStart, tvTime, tvNumber;

        public ProductAdapterViewHolder(View itemView) {
            super(itemView);
            tvStart = (TextView) itemView.findViewById(R.id.tvStart);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
        }
    }
}
