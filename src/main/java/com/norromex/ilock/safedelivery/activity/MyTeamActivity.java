/*
 * Shows the user's team as a contact-style list with a side letter index, and offers a share
 * dialog. initView builds the RecyclerView stack: a CityAdapter wrapped in a header/footer
 * adapter, plus a SuspensionDecoration for sticky group headers. requestData then wires the
 * IndexBar to the hint text and the layout manager, and loads the rows from a string array
 * resource. The RecyclerView, IndexBar and decoration share one mDatas list, and it is filled only
 * after a short delay.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.CityAdapter;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.response.CityBean;
import com.norromex.ilock.safedelivery.view.indexView.IndexBar;
import com.norromex.ilock.safedelivery.view.indexView.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.norromex.ilock.safedelivery.view.indexView.adapter.ViewHolder;
import com.norromex.ilock.safedelivery.view.indexView.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队
 */

public class MyTeamActivity extends BaseActivity {
    @BindView(R.id.iv_p_imageView)
    RoundedImageView ivPImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * Created in initView and handed to the IndexBar in requestData, so requestData needs initView
     * to have run first.
     */
    private LinearLayoutManager mManager;
    /**
     * Wraps mAdapter so header rows can sit above the list; the decoration and IndexBar read its
     * header count to offset positions.
     */
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private CityAdapter mAdapter;
    /**
     * Stays null until the delayed Runnable in initDatas replaces it with the loaded list.
     */
    private List<CityBean> mDatas;
    private SuspensionDecoration mDecoration;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText(getResources().getString(R.string.my_team));

        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        mAdapter = new CityAdapter(this, mDatas);
        // Header models are cast to String, so any header added to this wrapper must carry a
        // String model.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object model) {
                holder.setText(R.id.tv_name, (String) model);
            }
        };
        mRv.setAdapter(mHeaderAdapter);
        // Passing the header count keeps sticky group titles aligned with data rows rather than
        // with the header rows above them.
        mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        mRv.addItemDecoration(mDecoration);
    }

    @Override
    public void requestData() {
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        // Each string in the array becomes one CityBean row; for example, a three-item array gives
        // three rows.
        initDatas(getResources().getStringArray(R.array.pp));
    }

    @OnClick({R.id.rl_back, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_share:
                showWechatDialog();
                break;
        }
    }


    private void showWechatDialog() {
        Dialog shareDialog = DialogUtils.createShareDialog(MyTeamActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }
            }
        });
        shareDialog.show();
    }

    private void initDatas(final String[] data) {

        // The list is built and pushed 200 ms later on the UI thread through the decor view, not
        // straight away inside requestData.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDatas = new ArrayList<>();
                for (int i = 0; i < data.length; i++) {
                    CityBean cityBean = new CityBean();
                    cityBean.setCity(data[i]);//设置城市名称
                    mDatas.add(cityBean);
                }

                // The IndexBar gets the same list and header count as the adapter, so a tapped
                // letter maps to the right adapter position.
                mIndexBar.setmSourceDatas(mDatas)//设置数据
                        .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                        .invalidate();
                mAdapter.setDatas(mDatas);
                // The wrapper, not mAdapter, is notified because it is the adapter attached to the
                // RecyclerView.
                mHeaderAdapter.notifyDataSetChanged();
                // The decoration keeps its own list reference, so it must be given the new list or
                // its group headers would stay on the old data.
                mDecoration.setmDatas(mDatas);
            }
        }, 200);
    }
}
