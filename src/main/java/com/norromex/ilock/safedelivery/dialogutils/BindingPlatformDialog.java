/*
 * Shows a list of strings in a vertical, height-capped list, hands the tapped string to a
 * caller-supplied listener, then closes. The caller fills the list with setDatas and registers the
 * listener before the dialog is shown, because initView builds the adapter from the list field
 * only once. The remaining overrides give the base class its window animation style, outside-tap
 * closing and background alpha.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.BindingPlatformAdapter;
import com.norromex.ilock.safedelivery.view.MaxHeightRecyclerView;

import java.util.List;

public class BindingPlatformDialog extends BaseFragmentDialog {


    private MaxHeightRecyclerView recyclerView;

    /**
     * Only the reference held when initView runs reaches the adapter; replacing it afterwards does
     * not change the shown items.
     */
    private List<String> list;

    public void setDatas(List<String> list) {
        this.list = list;
    }


    /**
     * Called without a null check on every item tap, so it must be set before the list can be
     * tapped.
     */
    private OnAddNumbersClickListener mOnAddNumbersClickListener;

    public interface OnAddNumbersClickListener {
        void setNumbers(String name);
    }

    /**
     * 加载自定义的布局文件
     *
     * @param inflater
     * @return
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_pt, null);
        recyclerView = (MaxHeightRecyclerView) view.findViewById(R.id.recyclerView);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        BindingPlatformAdapter adapter = new BindingPlatformAdapter(getActivity(), list, new BindingPlatformAdapter.OnItemNameClickListener() {
            @Override
            public void OnClickNameListener(String name) {
                // The name is delivered before dismiss, so the listener runs while the dialog is
                // still attached.
                mOnAddNumbersClickListener.setNumbers(name);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    private TextView tv_cancel;

    /**
     * 设置属性动画-进入退出定义style
     *
     * @return
     */
    @Override
    public int initAnimations() {
        return R.style.dialogWindowAnim;
    }

    /**
     * 设置点击外部可关闭
     */
    @Override
    public void initDialog() {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 设置屏幕透明度
     *
     * @return
     */
    @Override
    public float initBackgroundAlpha() {
        return 0.6f;
    }

    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setOnNumbersClickListener(OnAddNumbersClickListener listener) {
        mOnAddNumbersClickListener = listener;
    }
}
