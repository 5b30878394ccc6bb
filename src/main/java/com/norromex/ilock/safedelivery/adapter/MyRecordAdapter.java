/*
 * Binds referral records into three text columns, choosing which id field to show by the type
 * string given at construction.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.MyrecordBean;

import java.util.List;

/**
 * 我的推荐记录适配器
 */

public class MyRecordAdapter extends RecyclerView.Adapter<MyRecordAdapter.MyRecordViewHolder> {

  private Context context;
  /**
   * Held by reference, so the caller keeps ownership and must notify the adapter after changing
   * it.
   */
  private List<MyrecordBean.DatasBean> dataList;
	private String type;

	public MyRecordAdapter(Context context, String type, List<MyrecordBean.DatasBean> dataList) {
    this.dataList = dataList;
    this.context = context;
		this.type = type;
  }

  @Override
  public MyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_myrecord, null);
		MyRecordViewHolder myRecordViewHolder = new MyRecordViewHolder(view);
		return myRecordViewHolder;
  }

  @Override
  public void onBindViewHolder(MyRecordViewHolder holder, int position) {
	  // Type "1" shows courier_id and "2" shows busciness_id, with the same count and commission
	  // columns; any other type sets no text on the row.
	  switch (type){
		  case "1":
			  holder.tvId.setText(dataList.get(position).courier_id);
			  holder.tvCount.setText(dataList.get(position).num + "");
			  holder.tvPrice.setText(dataList.get(position).commission + "");
			  break;
		  case "2":
			  holder.tvId.setText(dataList.get(position).busciness_id);
			  holder.tvCount.setText(dataList.get(position).num + "");
			  holder.tvPrice.setText(dataList.get(position).commission + "");
			  break;
	  }

  }

  @Override
  public int getItemCount() {
	  // A null list counts as empty rather than throwing.
	  return dataList != null ? dataList.size() : 0;
  }

  class MyRecordViewHolder extends RecyclerView.ViewHolder {
	  TextView tvId, tvCount, tvPrice;

	  public MyRecordViewHolder(View itemView) {
		  super(itemView);
		  tvId = (TextView) itemView.findViewById(R.id.tv_id);
		  tvCount = (TextView) itemView.findViewById(R.id.tv_count);
		  tvPrice = (TextView) itemView.findViewById(R.id.tv_price);

	  }
  }
}
