/*
 * Supplies only its layout resource; both the view setup and data loading hooks are left empty
 * here.
 */
package com.norromex.ilock.safedelivery.fragment;

import com.norromex.ilock.safedelivery.R;

public class NewsFragment extends BaseFragment {

    @Override
    protected int generateContentViewID() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView() {

    }

    @Override
    public void requestData() {

    }
}
