/*
 * Supplies only its layout resource; the view setup and data loading hooks are empty, so nothing
 * is loaded.
 */
package com.norromex.ilock.safedelivery.fragment;

import com.norromex.ilock.safedelivery.R;

/**
 * 我的界面
 */

public class MineFragment extends BaseFragment {

    @Override
    protected int generateContentViewID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {

    }

    @Override
    public void requestData() {

    }
}
