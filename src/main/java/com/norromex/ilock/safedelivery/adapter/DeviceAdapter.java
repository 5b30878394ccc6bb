/*
 * Shows device states, one row per DeviceBeans item. Each row's icon comes from a separate int
 * array at the same index. The title, description and a background that depends on isFlag come
 * from the item. The two arrays run in parallel, and only the list sets the row count, so images
 * must have at least list.size() entries.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.DeviceBeans;

import java.util.List;

/**
 * 设备状态适配器类
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.MyDeviceAdapterViewHolder> {
    private Context mContext;
    private List<DeviceBeans> list;
    /**
     * Drawable resource ids matched to list items by index.
     */
    private int[] images;

    /**
     * Keeps the caller's list and array themselves; later changes need a notify call to show.
     */
    public DeviceAdapter(Context mContext, List<DeviceBeans> list, int[] images) {
        this.mContext = mContext;
        this.list = list;
        this.images = images;
    }


    @Override
    public DeviceAdapter.MyDeviceAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false);
        DeviceAdapter.MyDeviceAdapterViewHolder viewHolder = new DeviceAdapter.MyDeviceAdapterViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DeviceAdapter.MyDeviceAdapterViewHolder holder, final int position) {
        // The same index is used for both the images array and the list; a shorter images array
        // makes this line throw.
        holder.imageView.setImageResource(images[position]);
        // Odd positions such as 1 and 3 hide viewRight; even ones show it.
        if (position % 2 != 0) {
            holder.viewRight.setVisibility(View.GONE);
        } else {
            holder.viewRight.setVisibility(View.VISIBLE);
        }

        holder.tv_state_name.setText(list.get(position).title);
        holder.tv_state_desc.setText(list.get(position).stateNames);
        // A true isFlag picks the bg_s_state1 background and false picks bg_s_state; both branches
        // set a background, so recycled rows never keep a stale one.
        holder.tvBg.setBackgroundResource(list.get(position).isFlag ? R.drawable.bg_s_state1 : R.drawable.bg_s_state);
    }

    @Override
    public int getItemCount() {
        // Only the list size is used, so images is not checked against it.
        return list.size();
    }

    static class MyDeviceAdapterViewHolder extends RecyclerView.ViewHolder {
        View viewRight;
        ImageView imageView;
        TextView tv_state_name;
        TextView tv_state_desc;
        TextView tvBg;

        public MyDeviceAdapterViewHolder(View itemView) {
            super(itemView);
            viewRight = itemView.findViewById(R.id.viewRight);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tv_state_name = (TextView) itemView.findViewById(R.id.tv_state_name);
            tv_state_desc = (TextView) itemView.findViewById(R.id.tv_state_desc);
            tvBg = (TextView) itemView.findViewById(R.id.tvBg);
        }
    }

}
