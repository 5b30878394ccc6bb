/*
 * Queries MediaStore for image paths, newest first, keeps only those whose files exist, and shows
 * them in a three-column grid. Tapping a cell toggles it in selectList up to maxSize, then redraws
 * the grid and the confirm label. Confirm returns selectList as the activity result; back finishes
 * without one. requestData relies on photoAdapter, which is created in initView, so initView has
 * to run first.
 */
package com.norromex.ilock.safedelivery.selectphoto;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Album picker: lists the device's images, lets the user tick up to the int extra
 * "photo_max_size" of them, and returns them as an ArrayList of PhotoInfo in the extra
 * "photo_select_result".
 */
public class PhotoSelectActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.photo_recycler)
    RecyclerView photoRecycler;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Read once from the launching intent; it caps how many photos can be ticked.
     */
    private int maxSize;
    /**
     * Every listed image in query order; the adapter reads positions directly from it.
     */
    private final List<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Declared as ArrayList so it can go into the result intent as a Serializable extra; entries
     * keep the order in which they were tapped.
     */
    private final ArrayList<PhotoInfo> selectList = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText(getString(R.string.photo_select_title));
        // A missing extra gives 1, a single-photo pick; a value of 0 or less blocks every
        // selection and only shows the limit toast.
        maxSize = getIntent().getIntExtra("photo_max_size", 1);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter();
        photoRecycler.setAdapter(photoAdapter);
        // Shows 0 of maxSize before any image has loaded.
        showSelectCount();
    }

    @Override
    public void requestData() {
        // Only the DATA column, the file path, is read; a null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a deleted file are skipped, so stale MediaStore entries
                // never show up as broken cells.
                if (path != null && new File(path).exists()) {
                    photoList.add(new PhotoInfo(path));
                }
            }
            cursor.close();
        }
        // A single full refresh once every row has been added.
        photoAdapter.notifyDataSetChanged();
    }

    private void showSelectCount() {
        // The label gets the current count and the cap, for example 2 and 5.
        tvConfirm.setText(getString(R.string.photo_select_confirm, selectList.size(), maxSize));
    }

    private void onPhotoClick(PhotoInfo photoInfo) {
        // Membership uses object identity because PhotoInfo does not override equals; this works
        // because the same instances from photoList are passed in each time.
        if (selectList.contains(photoInfo)) {
            selectList.remove(photoInfo);
        } else if (selectList.size() < maxSize) {
            selectList.add(photoInfo);
        } else {
            ToastUtils.showToastTextTime2000(getString(R.string.photo_select_max, maxSize));
            return;
        }
        // Rebinding every cell resyncs all check boxes with selectList.
        photoAdapter.notifyDataSetChanged();
        showSelectCount();
    }

    @OnClick({R.id.rl_back, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Finishing without setResult leaves the result as RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_confirm:
                Intent data = new Intent();
                // An empty list is returned if confirm is pressed with nothing ticked.
                data.putExtra("photo_select_result", selectList);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Holds no data of its own; it reads photoList and selectList straight from the enclosing
     * activity.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(PhotoSelectActivity.this)
                    .inflate(R.layout.item_photo_select, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            final PhotoInfo photoInfo = photoList.get(position);
            Glide.with(PhotoSelectActivity.this).load(new File(photoInfo.getPhotoPath())).into(holder.ivPhoto);
            // Check state is recomputed on every bind because recycled holders still carry the
            // previous cell's state.
            holder.cbSelect.setChecked(selectList.contains(photoInfo));
            // The listener is replaced on each bind and captures this position's PhotoInfo, so a
            // recycled view never acts on an older photo.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoClick(photoInfo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoList.size();
        }
    }

    /**
     * Looks up the image and check box once per inflated cell instead of on every bind.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto;
        CheckBox cbSelect;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
        }
    }
}
