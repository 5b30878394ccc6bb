/*
 * Binds a list of question items to a RecyclerView as tappable titles, with one item selected at a
 * time. Each item's isFlag chooses the selected or normal background and text colour. A tap sets
 * isFlag on the tapped item only, asks for a full redraw, then hands that item's id to the
 * listener given at construction. The list is held by reference, so the flag changes are written
 * into the caller's own item objects.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.QueryQuestionBeans;

import java.util.List;

public class TitleAskAdapter  extends RecyclerView.Adapter<TitleAskAdapter.MyTitleAskAdapterViewHolder> {

    private Context mContext;
    private OnItemSelectClickListener mOnItemSelectClickListener;

    /**
     * Kept as the caller's list object rather than a copy, and must not be null, since
     * getItemCount and every bind read it directly.
     */
    private List<QueryQuestionBeans.DatasBean> list;

    public TitleAskAdapter(Context mContext, List<QueryQuestionBeans.DatasBean> list,   OnItemSelectClickListener mOnItemSelectClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnItemSelectClickListener=mOnItemSelectClickListener;
    }

    @Override
    public MyTitleAskAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_ask, parent, false);
        MyTitleAskAdapterViewHolder viewHolder = new MyTitleAskAdapterViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyTitleAskAdapterViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).question);
        if (list.get(position).isFlag) {
            holder.tvTitle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_title_select));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_E9696C));
        } else {
            holder.tvTitle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_title_nomal));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.result_minor_text));
        }


        // The listener is called without a null check, so it must be non-null whenever a row can
        // be clicked. The flags are updated before the listener runs, so it already sees the new
        // isFlag values.
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition(position);
                mOnItemSelectClickListener.OnItemClickListener(list.get(position).id);
            }
        });
    }


    /**
     * Makes the selection exclusive: for three items and position 1 the flags become false, true,
     * false. notifyDataSetChanged rebinds every row because the previously selected row, wherever
     * it sits, must lose its highlight.
     */
    private void selectPosition(int position) {
        for (int i=0;i<list.size();i++){
            if (i==position){
                list.get(i).isFlag=true;
            }else{
                list.get(i).isFlag=false;
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyTitleAskAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public MyTitleAskAdapterViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }



    public interface OnItemSelectClickListener{
        public void OnItemClickListener( String id);
    }

}
