/*
 * Shows one of three bundled images, chosen by an exact match on the "web_title_name" extra, and
 * uses that same extra as the title; any other value leaves the ImageView as the layout defines
 * it.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;

public class ImageViewWebActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.iv_imageView)
    ImageView ivImageView;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_imageview_web;
    }

    @Override
    public void initView() {
        String titleName = getIntent().getStringExtra("web_title_name");
        // A null extra matches no branch, and setText(null) then shows an empty title.
        if ("明细说明".equals(titleName)){
            ivImageView.setImageDrawable(getResources().getDrawable(R.mipmap.web_mxsm));
        }else if ("骑手说明".equals(titleName)) {
            ivImageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_qs));
        }else if ("司机说明".equals(titleName)) {
            ivImageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sj));
        }
        tvModele.setText(titleName);
        rlBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestData() {

    }


    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
