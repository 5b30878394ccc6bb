/*
 * Lists device warning messages in a swipeable RecyclerView with an optional selection column and
 * a swipe-revealed delete button. The held list is filled by setData and changed in place by
 * setReadState, setAllCheckSelected and deleteKey, each followed by a full refresh. Each row's
 * isFlag is the selection state that binding draws and the selection click toggles. Click events
 * go out through the two listeners given to the constructor, which are called without a null
 * check.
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

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.MassageBeans;

import java.util.ArrayList;
import java.util.List;

public class MassageAdapter extends RecyclerView.Adapter<MassageAdapter.MassageViewHolder> {
    private Context mContext;
    private List<MassageBeans.DatasBean.RowsBean> list =new ArrayList<>();
    private OnCheckBoxItemClickListener mOnCheckBoxItemClickListener;
    private boolean isAllSelected;
    private OnItemDelectClickListener mOnItemDelectClickListener;
    /**
     * Whether the selection column is shown; read on every bind.
     */
    private boolean isVisbility;


    public interface OnCheckBoxItemClickListener{
        void OnCheckBoxItemClick(int position);
    }
    public interface OnItemDelectClickListener{
        void onItemDelect(int position);
    }
    public MassageAdapter(Context mContext ,OnCheckBoxItemClickListener mOnCheckBoxItemClickListener, OnItemDelectClickListener mOnItemDelectClickListener) {
        this.mContext = mContext;
        this.mOnCheckBoxItemClickListener=mOnCheckBoxItemClickListener;
        this.mOnItemDelectClickListener =mOnItemDelectClickListener;
    }

    public void setData(List<MassageBeans.DatasBean.RowsBean> datas){
        list.addAll(datas);
        notifyDataSetChanged();
    }
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    /**
     * Returns the adapter's own list, not a copy, so callers see and can change the isFlag and
     * read_state values that binding uses.
     */
    public List<MassageBeans.DatasBean.RowsBean> getAllVisbility(){
      return list;
    }
  //全部消息标记为已读
    public void setReadState(){
        // A read_state of 1 hides the unread badge on the next bind, since only 0 shows it.
        for (int i=0;i<list.size();i++){
            list.get(i).read_state=1;
        }
        notifyDataSetChanged();
    }
    public void deleteKey(List<String> allDelectKey){
        // Walks backwards so removing index i never shifts rows not yet checked; the break stops
        // comparing more keys against an index that now holds a different row. Example: ids a, b,
        // c with keys [b] check c, then remove b, then check a.
        for (int i=list.size()-1;i>=0;i--){
         for (int j=0;j<allDelectKey.size();j++){
	         if(list.get(i).id.equals(allDelectKey.get(j))){
		         list.remove(i);
		         break;
	         }
         }
        }
        notifyDataSetChanged();
    }
    /**
     * Only stores the flag without refreshing, so the column changes when rows are next bound;
     * callers refresh the adapter themselves.
     */
    public void setVisibility(boolean isVisbility){
        this.isVisbility=isVisbility;
    }
    public void  setAllCheckSelected(boolean isAllSelected){
        this.isAllSelected =  isAllSelected;
        for (int i=0;i<list.size();i++){
            if(isAllSelected){
                list.get(i).isFlag=true;
            }else {
                list.get(i).isFlag=false;
            }
        }
        notifyDataSetChanged();
    }

    //在onCreateViewHolder 里面加载我们编写好的Item 显示的布局
    @Override
    public MassageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_massage, parent, false);
        MassageViewHolder viewHolder = new MassageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MassageViewHolder holder, final int position) {
        holder.swipeMenuLayout.setLeftSwipe(true);
        holder.ll_left.setVisibility(isVisbility?View.VISIBLE:View.GONE);
        if(!list.get(position).isFlag){//未选中
            holder.iv_left.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.massage_nomal));
        }else {//选中
            holder.iv_left.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.massage_select));
        }
        holder.ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the row's selection flag in the list before telling the listener; the icon
                // is redrawn only when the row is bound again.
                list.get(position).isFlag =!list.get(position).isFlag;
                mOnCheckBoxItemClickListener.OnCheckBoxItemClick(position);
            }
        });
        holder.tvRightDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position, so the index reported matches the
                // row as it stands now, then closes the swipe menu.
                mOnItemDelectClickListener.onItemDelect(holder.getAdapterPosition());   //在ViewHolder中拿position
                holder.swipeMenuLayout.quickClose();

            }
        });
        holder.tvTitle.setText("设备预警");
		holder.tvDesc.setText(list.get(position).alarm_handing);
		// Unread messages (read_state 0) show the badge; any other value hides it.
		holder.tvState.setVisibility(list.get(position).read_state==0?View.VISIBLE:View.GONE);
		holder.tvTime.setText(list.get(position).warn_start_time);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MassageViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvTime, tvDesc,tvState,tvRightDelect;
        SwipeMenuLayout swipeMenuLayout;
        LinearLayout llItem,ll_left;
        ImageView iv_left;
        public MassageViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
            ll_left =(LinearLayout)itemView.findViewById(R.id.ll_left) ;
            iv_left =(ImageView)itemView.findViewById(R.id.iv_left) ;
            tvRightDelect =(TextView) itemView.findViewById(R.id.tvRightDelect) ;
            swipeMenuLayout =(SwipeMenuLayout)itemView.findViewById(R.id.SwipeMenuLayout) ;
        }
    }
}
