/*
 * Shows frequently asked questions as rows of question and answer. Each row gets a label numbered
 * from 1 by its place in the list. The adapter owns its list: setData appends rows and clear
 * empties the list, and both redraw every row. Numbers follow the list position, so clearing and
 * reloading numbers the rows from 1 again.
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
import com.norromex.ilock.safedelivery.response.QueryCommonQuestionBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题adapter
 *
 */
public class BootomQuestionAdapter extends RecyclerView.Adapter<BootomQuestionAdapter.ProductAdapterViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so no rows appear until setData supplies questions.
     */
    private List<QueryCommonQuestionBeans.DatasBean.RowsBean> list = new ArrayList<>();

    public BootomQuestionAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public BootomQuestionAdapter.ProductAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bootom_question, parent, false);
        BootomQuestionAdapter.ProductAdapterViewHolder viewHolder = new BootomQuestionAdapter.ProductAdapterViewHolder(view);
        return viewHolder;
    }


    /**
     * Appends the new questions to the ones already held, for example when loading more pages of
     * questions.
     */
    public void setData(List<QueryCommonQuestionBeans.DatasBean.RowsBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Call this before setData when replacing the questions; otherwise the old ones stay and the
     * numbering continues after them.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BootomQuestionAdapter.ProductAdapterViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).question);
        holder.tvDesc.setText(list.get(position).answer);
        // The label is 1-based: position 0 shows "问题1： " and position 4 shows "问题5： ".
        holder.tvTitleLeft.setText("问题" + (position + 1) + "： ");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches each row's views once, so rebinding a recycled row only sets its text.
     */
    static class ProductAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTitleLeft, tvDesc;
        LinearLayout rlItem;

        public ProductAdapterViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTitleLeft = (TextView) itemView.findViewById(R.id.tvTitleLeft);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            rlItem = (LinearLayout) itemView.findViewById(R.id.llItem);
        }
    }
}
