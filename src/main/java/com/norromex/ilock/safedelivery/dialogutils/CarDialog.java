/*
 * Shows car items in a nine-column grid where a tap only records the chosen name. The confirm view
 * delivers that name to the caller's listener and closes, while the cancel view closes without
 * notifying anyone. setDatas and setOnNumbersClickListener must be called before the dialog is
 * shown, since the list is read once when the adapter is built and the listener is called without
 * a null check.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.CarAdapter;
import com.norromex.ilock.safedelivery.response.CarBeans;

import java.util.List;

public class CarDialog extends BaseFragmentDialog {


    private RecyclerView carRecyclerView;

    private List<CarBeans> list;

    public void setDatas(List<CarBeans> list) {
        this.list = list;
    }

    /**
     * Fragments are re-created through a public no-argument constructor, so this must stay.
     */
    public CarDialog() {
    }

    /**
     * Starts null and is overwritten by each tap, so only the latest pick counts and confirming
     * with no pick delivers null.
     */
    private String nameSelect;
    private TextView tv_cancel, tv_suness;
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
        View view = inflater.inflate(R.layout.dialog_car, null);
        carRecyclerView = (RecyclerView) view.findViewById(R.id.carRecyclerView);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_suness = (TextView) view.findViewById(R.id.tv_suness);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_suness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnAddNumbersClickListener.setNumbers(nameSelect);
                CarDialog.this.dismiss();
            }
        });
        // Nine cells per row: for example, 20 items give two full rows of 9 and a third row with
        // 2.
        carRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 9));
        CarAdapter adapter = new CarAdapter(getActivity(), list, new CarAdapter.OnItemNameClickListener() {
            @Override
            public void OnClickNameListener(String name) {
                // Nothing is sent here and the dialog stays open; delivery waits for the confirm
                // view.
                nameSelect = name;
            }
        });

        carRecyclerView.setAdapter(adapter);
        return view;
    }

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
