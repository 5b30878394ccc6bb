/*
 * Base for the app's screens. onCreate inflates the layout from generateContentLayoutId, binds the
 * @BindView fields with ButterKnife, sets the status bar to white through two helpers, and
 * registers the activity with AxsApplication. It then calls initView followed by requestData, so
 * requestData sees what initView set. onDestroy removes the activity from AxsApplication again.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.utils.Status_BarUtil;

public abstract class BaseActivity extends FragmentActivity {

    private Unbinder bind;
    protected TextView mShowText;
    public Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(generateContentLayoutId());
        // Binding must come before initView, because both hooks read the bound view fields.
        bind = ButterKnife.bind(this);


        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.text_color_FFFFFF));


        Status_BarUtil.darkMode(this,getResources().getColor(R.color.text_color_FFFFFF),0.0f);

        AxsApplication.getInstance().addActivity(this);
        // mContext is set before the hooks run, so subclasses can use it in them.
        mContext = this;
        initView();
        requestData();
    }

    /**
     * 初始化布局控件
     */
    public abstract void initView();

    /**
     * 请求数据
     */
    public abstract void requestData();

    /**
     * 内容布局
     *
     * @return 布局 id
     */
    public abstract int generateContentLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxsApplication.getInstance().removeActivity(this);
    }
}
