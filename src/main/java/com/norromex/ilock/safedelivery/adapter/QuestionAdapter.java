/*
 * Shows common questions with their answers, one question title and one answer text per row, from
 * a list handed in at construction.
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

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ProductAdapterViewHolder> {
	private Context mContext;
	/**
	 * Held by reference and must not be null, since getItemCount reads its size directly; the
	 * owner notifies the adapter after changing it.
	 */
	private List<QueryCommonQuestionBeans.DatasBean.RowsBean> list;

	public QuestionAdapter(Context mContext, List<QueryCommonQuestionBeans.DatasBean.RowsBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	//在onCreateViewHolder 里面加载我们编写好的Item 显示的布局
	@Override
	public ProductAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false);
		ProductAdapterViewHolder viewHolder = new ProductAdapterViewHolder(view);
		return viewHolder;
	}

	//界面加载Item 显示的数据
	@Override
	public void onBindViewHolder(ProductAdapterViewHolder holder, final int position) {
		// Both fields are set as given, so a null question or answer simply shows empty text.
		holder.tvTitle.setText(list.get(position).question);
		holder.tvDesc.setText(list.get(position).answer);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Caches the title and answer views found in the item layout so binding avoids repeated
	 * lookups.
	 */
	static class ProductAdapterViewHolder extends RecyclerView.ViewHolder {

		TextView tvTitle, tvDesc;
		LinearLayout rlItem;

		public ProductAdapterViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
			rlItem = (LinearLayout) itemView.findViewById(R.id.llItem);
		}
	}
}
