/*
 * Shows an array of city names, each next to the value that RxDataTool.getPYFirstLetter returns
 * for that name, and passes the tapped name to a listener. The array's length sets the row count.
 * The array is held by reference and is never changed here.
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
import com.norromex.ilock.safedelivery.utils.RxDataTool;

public class CityAddressAdapter extends RecyclerView.Adapter<CityAddressAdapter.MyCityViewHolder> {
    private Context mContext;
    /**
     * A fixed-length array, so the row count changes only if the caller swaps in other contents
     * and notifies the adapter.
     */
    private String[] list;
    private OnItemNameClickListener mOnItemNameClickListener;

    public CityAddressAdapter(Context mContext, String[] list, OnItemNameClickListener mOnItemNameClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnItemNameClickListener = mOnItemNameClickListener;
    }

    @Override
    public CityAddressAdapter.MyCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_beans, parent, false);
        CityAddressAdapter.MyCityViewHolder viewHolder = new CityAddressAdapter.MyCityViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityAddressAdapter.MyCityViewHolder holder, final int position) {
        holder.tvName.setText(list[position]);
        // Calculated again for each bind rather than stored, so it always matches the name
        // currently at this position.
        holder.tvNumber.setText(RxDataTool.getPYFirstLetter(list[position]));
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the name, not the index, so the listener does not need the array.
                mOnItemNameClickListener.OnClickNameListener(list[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if the array is null, so the constructor must get a non-null array.
        return list.length;
    }

    static class MyCityViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvNumber;
        LinearLayout rl_item;

        public MyCityViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            rl_item = (LinearLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    public interface OnItemNameClickListener {
        void OnClickNameListener(String name);
    }
}
