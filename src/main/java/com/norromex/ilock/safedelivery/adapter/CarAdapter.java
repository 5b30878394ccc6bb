/*
 * Shows a single-choice list of names taken from CarBeans items. The isFlag field on each item
 * marks the chosen row and sets its text color. A tap first moves the mark to the tapped row and
 * redraws, then passes that row's name to a listener. The flags live on the caller's own objects,
 * so the caller can read the current choice straight from its list.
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
import com.norromex.ilock.safedelivery.response.CarBeans;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.MyBindingPlatformViewHolder> {
    private Context mContext;
    private List<CarBeans> list;
    private OnItemNameClickListener mOnItemNameClickListener;

    /**
     * Stores the caller's list itself, so changes that selectPosition makes to isFlag show up in
     * the caller's objects too.
     */
    public CarAdapter(Context mContext,  List<CarBeans> list, OnItemNameClickListener mOnItemNameClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnItemNameClickListener = mOnItemNameClickListener;
    }

    @Override
    public MyBindingPlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car, parent, false);
        MyBindingPlatformViewHolder viewHolder = new MyBindingPlatformViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyBindingPlatformViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).name);
        // A marked row gets one color resource and every other row gets the other; a recycled row
        // must be recolored each time it is bound, which this if/else does.
        if (list.get(position).isFlag) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_F9D440));
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_09192F));
        }
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are updated before the listener runs, so the listener already sees the
                // new choice in the list.
                selectPosition(position);
                mOnItemNameClickListener.OnClickNameListener(list.get(position).name);
            }
        });
    }

    /**
     * Sets isFlag on the given index and clears it on all the others, so at most one item stays
     * marked; for example, with 3 items, tapping index 1 leaves false, true, false.
     */
    private void selectPosition(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).isFlag = true;
            } else {
                list.get(i).isFlag = false;
            }
        }
        // Redraws every row because the previously marked row must lose its color as well as the
        // new one gaining it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyBindingPlatformViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RelativeLayout rl_item;

        public MyBindingPlatformViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    public interface OnItemNameClickListener {
        void OnClickNameListener(String name);
    }
}
