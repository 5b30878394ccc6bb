/*
 * Shows a titled screen with a vertical RecyclerView whose title is chosen by the TYPE extra; no
 * adapter is attached and requestData loads nothing, so the list stays empty, and the back row
 * closes the screen.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.utils.RecyclerViewDecoration;

public class BxlpActivity extends BaseActivity {
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String type;
    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_bxlp;
    }

    @Override
    public void initView() {
        // The m6dp dimension is converted to pixels and cast to int, which drops the fractional
        // part before it is used as item spacing.
        RecyclerViewDecoration recyclerViewDecoration = new RecyclerViewDecoration(((int) getResources().getDimension(R.dimen.m6dp)));
        recyclerViewDecoration.setTopSpace(true);
        recyclerView.addItemDecoration(recyclerViewDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rlBack.setVisibility(View.VISIBLE);
        type = getIntent().getStringExtra("TYPE");

        // TYPE "1" and "2" select two titles; a null or any other value falls through to the
        // third.
        if ("1".equals(type)){
            tvModele.setText("保险理赔");
        }else if ("2".equals(type)){
            tvModele.setText("用户服务及隐私保护协议");
        }else {
            tvModele.setText("钛盒送用户使用协议");
        }
    }

    @Override
    public void requestData() {

    }
    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
