/*
 * Shows feedback categories in a RecyclerView, with one selectable item at a time. Each row's text
 * comes from the item's question field, and isFlag chooses the selected or normal icon on the left
 * image, while the text style never changes. Tapping the row's rlLeft area marks only that item as
 * selected, requests a full redraw and passes the item's question_type to the listener. The
 * caller's list is kept by reference, so the caller can see the flag changes.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.FeedBackTitleBeans;

import java.util.List;

public class TitleFeedBackAdapter  extends RecyclerView.Adapter<TitleFeedBackAdapter.MyTitleAskAdapterViewHolder> {

    private Context mContext;
    private OnItemSelectClickListener mOnItemSelectClickListener;

    private List<FeedBackTitleBeans> list;

    public TitleFeedBackAdapter(Context mContext, List<FeedBackTitleBeans> list,   OnItemSelectClickListener mOnItemSelectClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnItemSelectClickListener=mOnItemSelectClickListener;
    }

    @Override
    public MyTitleAskAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_feedback, parent, false);
        MyTitleAskAdapterViewHolder viewHolder = new MyTitleAskAdapterViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyTitleAskAdapterViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).question);
        if (list.get(position).isFlag) {
            holder.ivLeft.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.feed_select));
        } else {
            holder.ivLeft.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.feed_nomal));
        }

        // Only the rlLeft area reacts to taps, not the whole item view. The listener is called
        // after the flags change and without a null check, so it must be set.
        holder.rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition(position);
                mOnItemSelectClickListener.OnItemClickListener(list.get(position).question_type);
            }
        });
    }


    /**
     * Keeps a single selection: with four items and position 3, only the last item keeps isFlag
     * true. The whole list is redrawn because the old selection can be at any position.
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
        RelativeLayout rlLeft;
        ImageView ivLeft;

        /**
         * Looks up the three child views once per inflated row, so every later rebind reuses them
         * instead of searching again.
         */
        public MyTitleAskAdapterViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            rlLeft=itemView.findViewById(R.id.rlLeft);
            ivLeft=itemView.findViewById(R.id.ivLeft);
        }
    }



    public interface OnItemSelectClickListener{
        public void OnItemClickListener( String id);
    }

}
