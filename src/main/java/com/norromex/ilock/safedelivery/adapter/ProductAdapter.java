package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

/**
 * The fixed list of the fruit alliance (果品联盟): one row per entry of R.array.product_list.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductAdapterViewHolder> {
    private Context mContext;
    private String[] list;

    public ProductAdapter(Context mContext) {
        this.mContext = mContext;
        this.list = mContext.getResources().getStringArray(R.array.product_list);
    }

    @Override
    public ProductAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        return new ProductAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductAdapterViewHolder holder, int position) {
        holder.tvName.setText(list[position]);
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    static class ProductAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public ProductAdapterViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_product_name);
        }
    }
}
