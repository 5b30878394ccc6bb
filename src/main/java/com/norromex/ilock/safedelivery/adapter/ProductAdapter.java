/*
 * Shows one fixed image per entry of the product_images array resource, in array order. The
 * constructor reads the array once into resource ids, so the item count and the images never
 * change afterwards.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norromex.ilock.safedelivery.R;

/**
 * 果品联盟：固定的产品图片，一张图一项（R.array.product_images）
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductAdapterViewHolder> {
    private Context mContext;
    private int[] images;

    public ProductAdapter(Context mContext) {
        this.mContext = mContext;
        // Drawable ids in an array resource are read through a TypedArray, which is recycled once
        // the ids are copied out.
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.product_images);
        images = new int[typedArray.length()];
        for (int i = 0; i < images.length; i++) {
            // An entry that is not a resource gives 0, which leaves that item without an image.
            images[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
    }

    @Override
    public ProductAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        return new ProductAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductAdapterViewHolder holder, int position) {
        holder.ivProduct.setImageResource(images[position]);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    static class ProductAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProduct;

        public ProductAdapterViewHolder(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.iv_product);
        }
    }
}
