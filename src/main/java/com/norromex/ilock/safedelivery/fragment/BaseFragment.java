/*
 * Subclasses supply a layout id and two hooks and never override onCreateView; because both hooks
 * run inside it, they run again each time the view is recreated, for example when the fragment
 * comes back from the back stack.
 */
package com.norromex.ilock.safedelivery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base for the app's fragments. onCreateView inflates the layout, binds views and sets mContext,
 * then calls initView and requestData, in that order.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set to the hosting activity in onCreateView, so it is null until the first view is created.
     */
    public Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(generateContentViewID(), container, false);
        // Binding must come before initView, because subclasses use their @BindView fields there.
        ButterKnife.bind(this, view);
        // Set before initView so that both hooks can use it.
        mContext = getActivity();
        initView();
        requestData();
        return view;
    }

    /**
     * 内容布局
     *
     * @return 布局 id
     */
    protected abstract int generateContentViewID();

    /**
     * 初始化布局控件
     */
    public abstract void initView();

    /**
     * 请求数据
     */
    public abstract void requestData();
}
