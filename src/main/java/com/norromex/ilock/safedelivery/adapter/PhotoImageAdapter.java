/*
 * Shows selected photo paths as rounded thumbnails, each with a delete icon, loaded by Glide with
 * shared large-image options. The path list is swapped in with setList. Taps on the delete icon
 * and on the thumbnail are passed, with the bound position, to the two listeners given to the
 * constructor. The thumbnail listener also receives the holder so the caller can reach its views.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.GlideOptionUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoImageAdapter extends RecyclerView.Adapter<PhotoImageAdapter.MyPhotoImageViewViewHolder> {
    private Context mContext;
    private OnItemDelectClickListener mOnItemDelectClickListener;

    /**
     * Replaces the reference without refreshing, so callers call notifyDataSetChanged afterwards;
     * a null list would make getItemCount throw.
     */
    public void setList(List<String> selectPathList) {
        this.selectPathList = selectPathList;
    }

    List<String> selectPathList = new ArrayList<>();
    private OnItemImagViewClickListener mOnItemImagViewClickListener;

    public PhotoImageAdapter(Context context,OnItemDelectClickListener mOnItemDelectClickListener,OnItemImagViewClickListener mOnItemImagViewClickListener) {
        this.mContext = context;
        this.mOnItemDelectClickListener =mOnItemDelectClickListener;
        this.mOnItemImagViewClickListener=mOnItemImagViewClickListener;
    }

//在onCreateViewHolder 里面加载我们编写好的Item 显示的布局
    @Override
    public MyPhotoImageViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false);
		MyPhotoImageViewViewHolder viewViewHolder = new MyPhotoImageViewViewHolder(view);
		return viewViewHolder;
    }

    //界面加载Item 显示的数据
    @Override
    public void onBindViewHolder(final MyPhotoImageViewViewHolder holder,final int position) {

        // Glide clears any earlier request on the recycled ImageView before starting this one, so
        // a reused holder does not end up with an older photo.
        Glide.with(mContext).load(selectPathList.get(position)).apply(GlideOptionUtils.GlideLargeImg()).into(holder.imageView);
		holder.ivDelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemDelectClickListener.OnItemImageViewDelect(position);
			}
		});
		// Collects each bound thumbnail view once; the contains check keeps a recycled view from
		// being added again however many times the loop runs.
		for (int i=0;i<selectPathList.size();i++){
			if (!imageViews.contains(holder.imageView)) {
				imageViews.add(holder.imageView);
			}
		}

		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hands over the holder together with the position so the caller can work with the
				// tapped row's views.
				mOnItemImagViewClickListener.OnItemImagViewClick(holder,position);
			}
		});
    }
    private List<ImageView> imageViews = new ArrayList<>();




    @Override
    public int getItemCount() {
        return selectPathList.size();
    }

	public static class MyPhotoImageViewViewHolder extends RecyclerView.ViewHolder {
		RoundedImageView imageView;
        ImageView ivDelect;
        RelativeLayout rl_item;

        public MyPhotoImageViewViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.photo_imageView) ;
            ivDelect = (ImageView) itemView.findViewById(R.id.iv_delect) ;
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item) ;

        }
    }

	public interface OnItemDelectClickListener {
		void OnItemImageViewDelect(int position);
	}
	public interface OnItemImagViewClickListener {
    	void OnItemImagViewClick(MyPhotoImageViewViewHolder holder,int position);

	}
}
