/*
 * Shows a fixed two-entry menu, each row an icon with its label, taken from two parallel arrays.
 * Taps are reported as the row position through the listener passed to the constructor; position 0
 * is the first entry and 1 the second, so callers map positions to actions.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

public class MyPurseAdapter extends RecyclerView.Adapter<MyPurseAdapter.MyDrawerLayoutLeftHolder> {
    private Context mContext;
    /**
     * Must stay the same length as textViews; the item count comes from this array, so a shorter
     * label array would overflow on bind.
     */
    private int[] images = {R.mipmap.qb_tx, R.mipmap.qb_zhmx};
    private String[] textViews={"提现","账户明细"};
    private OnItemClickListener mOnItemClickListener;

    public MyPurseAdapter(Context mContext, OnItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyDrawerLayoutLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_purse, parent, false);
        MyDrawerLayoutLeftHolder viewHolder = new MyDrawerLayoutLeftHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyDrawerLayoutLeftHolder holder, final int position) {
        holder.imageView.setImageResource(images[position]);
        holder.tvName.setText(textViews[position]);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor needs a non-null
                // one.
                mOnItemClickListener.OnItemDrawerCliceListener(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return images.length;
    }

    static class MyDrawerLayoutLeftHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvName;
        LinearLayout llItem;

        public MyDrawerLayoutLeftHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_imageView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item) ;
        }
    }

    /**
     * Implemented by the host screen to act on a tap at row 0 or 1.
     */
    public interface OnItemClickListener {
        void OnItemDrawerCliceListener(int position);
    }
}
