/*
 * Shows past delivery orders in a RecyclerView, one row per order, where each order holds a nested
 * list of delivery legs. Callers fill rows through setData, which appends to the held list, and
 * clear, which empties it, and both refresh the whole view. On bind, a row shows the price and the
 * summed leg distances. It takes the pickup time from the last leg and the order id and pickup
 * address from the first, then shows one to three receipt address rows according to the leg count.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.HistoryThreeOrderBeans;
import com.norromex.ilock.safedelivery.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.ProductAdapterViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter and changed only through setData and clear, each of which is followed
     * by a full refresh.
     */
    private List<HistoryThreeOrderBeans.DatasBean> list =new ArrayList<>();
    public HistoryOrderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    //在onCreateViewHolder 里面加载我们编写好的Item 显示的布局
    @Override
    public ProductAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_order, parent, false);
        ProductAdapterViewHolder viewHolder = new ProductAdapterViewHolder(view);
        return viewHolder;
    }
    /**
     * Appends rather than replaces, so successive pages pile up; call clear first to start over.
     */
    public void setData(List<HistoryThreeOrderBeans.DatasBean> datas){
        list.addAll(datas);
        notifyDataSetChanged();
    }
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProductAdapterViewHolder holder, final int position) {
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Concatenating with an empty string gives setText the price's string form.
        holder.tvPrice.setText(list.get(position).price+"");
        // Distances arrive as strings per leg; blank ones are skipped and the rest parsed and
        // summed, e.g. legs "1.5", "" and "2" give 3.5. A non-numeric string would throw from
        // parseDouble.
        double kilometre=0.0;
        for (int i = 0;i<list.get(position).list.size();i++){
             if(!TextUtils.isEmpty(list.get(position).list.get(i).delivery_distance)){
                 kilometre += Double.parseDouble(list.get(position).list.get(i).delivery_distance);
             }
        }
        holder.tvkilometre.setText(StringUtils.mineInfoGl(String.valueOf(kilometre)));
        // Every order needs at least one leg: the pickup time comes from the last leg and the id
        // and pickup address from the first, so an empty leg list would throw here.
        holder.tvPickUp.setText(list.get(position).list.get(list.get(position).list.size()-1).over_date);
        holder.tvOrderid.setText("订单编号："+list.get(position).list.get(0).orderid);
        holder.tvGoods.setText("取件地址："+list.get(position).list.get(0).send_address);
        // Leg count decides how many receipt rows show. With one leg the label has no number; with
        // two or three each address gets a numbered label. Both optional rows are set explicitly
        // in every case because holders are recycled and may still show rows from an earlier,
        // longer order.
        switch (list.get(position).list.size()){
            case 1:
                holder.ll_sj2.setVisibility(View.GONE);
                holder.ll_sj3.setVisibility(View.GONE);
                holder.tvSjGoods.setText("收件地址："+list.get(position).list.get(0).receipt_address);
                break;
            case 2:
                holder.ll_sj2.setVisibility(View.VISIBLE);
                holder.ll_sj3.setVisibility(View.GONE);
                holder.tvSjGoods.setText("收件地址1："+list.get(position).list.get(0).receipt_address);
                holder.tvSjGoods2.setText("收件地址2："+list.get(position).list.get(1).receipt_address);
                break;
            case 3:
                holder.ll_sj2.setVisibility(View.VISIBLE);
                holder.ll_sj3.setVisibility(View.VISIBLE);
                holder.tvSjGoods.setText("收件地址1："+list.get(position).list.get(0).receipt_address);
                holder.tvSjGoods2.setText("收件地址2："+list.get(position).list.get(1).receipt_address);
                holder.tvSjGoods3.setText("收件地址3："+list.get(position).list.get(2).receipt_address);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each view once at creation so binding only sets text and visibility.
     */
    static class ProductAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvGoods, tvPickUp, tvPrice, tvkilometre, tvSjGoods,tvOrderid,tvSjGoods2,tvSjGoods3;
        LinearLayout rlItem,ll_sj2,ll_sj3;

        public ProductAdapterViewHolder(View itemView) {
            super(itemView);
            tvGoods = (TextView) itemView.findViewById(R.id.tvGoods);
            tvPickUp = (TextView) itemView.findViewById(R.id.tvPickUp);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvkilometre = (TextView) itemView.findViewById(R.id.tvkilometre);
            tvSjGoods = (TextView) itemView.findViewById(R.id.tvSjGoods);
            rlItem = (LinearLayout) itemView.findViewById(R.id.llItem);
            tvOrderid = (TextView) itemView.findViewById(R.id.tvOrderid);
            tvSjGoods2 = (TextView) itemView.findViewById(R.id.tvSjGoods2);
            tvSjGoods3 = (TextView) itemView.findViewById(R.id.tvSjGoods3);
            ll_sj2 =(LinearLayout)itemView.findViewById(R.id.ll_sj2) ;
            ll_sj3 =(LinearLayout)itemView.findViewById(R.id.ll_sj3) ;
        }
    }
}
