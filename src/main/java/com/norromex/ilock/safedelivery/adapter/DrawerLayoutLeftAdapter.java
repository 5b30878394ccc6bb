/*
 * Builds a drawer menu of icon and label rows from two parallel arrays given through setData.
 * Until setData runs there are no rows. The icon array sets the row count, and the label array is
 * read at the same indices. A tap turns the row position into the index passed to the listener;
 * how it does so depends on whether the menu has 8 or 7 entries.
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

public class DrawerLayoutLeftAdapter extends RecyclerView.Adapter<DrawerLayoutLeftAdapter.MyDrawerLayoutLeftHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Icon resource ids; this array's length is both the row count and the switch that picks how
     * taps are mapped.
     */
    private int[] images;
    /**
     * Labels matched to images by index, so this array must be at least as long as images.
     */
    private String[] textViews;

    public DrawerLayoutLeftAdapter(Context mContext, OnItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.mOnItemClickListener = mOnItemClickListener;
        // Has no visible effect, since the arrays are still null and the count is 0 at this point.
        notifyDataSetChanged();
    }

    @Override
    public MyDrawerLayoutLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_drawerlayout, parent, false);
        MyDrawerLayoutLeftHolder viewHolder = new MyDrawerLayoutLeftHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyDrawerLayoutLeftHolder holder, final int position) {
        // Both arrays are read at the same position, so a shorter label array throws here.
        holder.imageView.setImageResource(images[position]);
        holder.tvName.setText(textViews[position]);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //8项时原样回调；7项时从第4项起序号加1
                if (images.length == 8) {
                    mOnItemClickListener.OnItemDrawerCliceListener(position);
                } else if (images.length == 7) {
                    if (position == 4) {
                        mOnItemClickListener.OnItemDrawerCliceListener(5);
                    } else if (position == 5) {
                        mOnItemClickListener.OnItemDrawerCliceListener(6);
                    } else if (position == 6) {
                        mOnItemClickListener.OnItemDrawerCliceListener(7);
                    } else if (position == 7) {
                        mOnItemClickListener.OnItemDrawerCliceListener(8);
                    } else {
                        mOnItemClickListener.OnItemDrawerCliceListener(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies icons, so nothing is bound while the arrays are null.
        return images != null ? images.length : 0;
    }

    static class MyDrawerLayoutLeftHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvName;
        LinearLayout llItem;

        public MyDrawerLayoutLeftHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_imageView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * 设置菜单图标和文字
     *
     * @param images_ten    图标资源
     * @param textViews_ten 文字
     */
    public void setData(int[] images_ten, String[] textViews_ten) {
        // Keeps both arrays themselves and redraws, so calling this again swaps the whole menu.
        images = images_ten;
        textViews = textViews_ten;
        notifyDataSetChanged();
    }


    /**
     * Receives the mapped menu index, which for the 7-entry menu can differ from the tapped row's
     * position.
     */
    public interface OnItemClickListener {
        void OnItemDrawerCliceListener(int position);
    }
}
