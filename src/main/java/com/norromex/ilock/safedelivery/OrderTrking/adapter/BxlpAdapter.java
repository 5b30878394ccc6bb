/*
 * Shows an array of drawable resource ids in a RecyclerView, one image per element. getItemCount
 * reports the array length, onCreateViewHolder inflates item_bxlp and the holder finds its
 * imageView once, and onBindViewHolder sets the id at the bound position as that view's image.
 */
package com.norromex.ilock.safedelivery.OrderTrking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norromex.ilock.safedelivery.R;

public class BxlpAdapter extends RecyclerView.Adapter<BxlpAdapter.MyDrawerLayoutLeftHolder> {
    private Context mContext;
    /**
     * Each element is used as a drawable resource id. The array reference is kept as given, so
     * later changes by the caller appear on the next bind, but no change notification is sent.
     */
    private int[] images;

    public BxlpAdapter(Context mContext,  int[] images) {
        this.mContext = mContext;
        this.images = images;
    }

    @Override
    public MyDrawerLayoutLeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bxlp, parent, false);
        MyDrawerLayoutLeftHolder viewHolder = new MyDrawerLayoutLeftHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyDrawerLayoutLeftHolder holder, int position) {
        holder.imageView.setImageResource(images[position]);

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    static class MyDrawerLayoutLeftHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyDrawerLayoutLeftHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
