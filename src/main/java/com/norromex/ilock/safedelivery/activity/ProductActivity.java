/*
 * Lists products in a vertical RecyclerView with spacing between items. initView registers the
 * activity with the application and sets up the title, spacing decoration and layout manager.
 * requestData then attaches a ProductAdapter built from the context alone, so the rows come from
 * that adapter.
 */
package com.norromex.ilock.safedelivery.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.ProductAdapter;
import com.norromex.ilock.safedelivery.utils.RecyclerViewDecoration;

/**
 * 果品联盟
 */
public class ProductActivity extends BaseActivity {

    @BindView(R.id.productRecyclerView)
    RecyclerView productRecyclerView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_product;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().add_Activity(this);
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText(getResources().getString(R.string.title_product));

        //利用padding实现第一个item距离顶部的高度
        RecyclerViewDecoration recyclerViewDecoration = new RecyclerViewDecoration((int) getResources().getDimension(
                R.dimen.m12dp));
        // Enabling top space adds the 12dp gap above the first item too, not only between items.
        recyclerViewDecoration.setTopSpace(true);

        productRecyclerView.addItemDecoration(recyclerViewDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void requestData() {
        // The adapter is attached only here, after initView has set the layout manager, so the
        // list stays empty until requestData runs.
        ProductAdapter productAdapter = new ProductAdapter(this);
        productRecyclerView.setAdapter(productAdapter);
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
