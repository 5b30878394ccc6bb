/*
 * RecyclerView adapter that shows each CityBean's getTarget text in an item_city row. The list may
 * be null until setDatas is called; getItemCount reports 0 then, so no row is bound.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.CityBean;

import java.util.List;

/**
 * 按拼音排好序的名称列表，每行一个名称。列表可以先为 null，数据到了再 setDatas。
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private Context mContext;
    private List<CityBean> mDatas;

    public CityAdapter(Context mContext, List<CityBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setDatas(List<CityBean> datas) {
        mDatas = datas;
        // Whole-list refresh: the new list replaces the old reference without a copy, so later
        // changes to it appear at the next bind.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows follow list order, and position always stays below getItemCount, so it is inside
        // the list.
        holder.tvCity.setText(mDatas.get(position).getTarget());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;

        ViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tvCity);
        }
    }
}
