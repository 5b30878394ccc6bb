/*
 * Shows the current city as a title above a vertical, height-capped list of names. Tapping a name
 * reports it to the caller's listener, writes it into the title and closes, while the rlEsc view
 * closes without reporting. setDatas supplies both the names and the initial title and must run
 * before the view is inflated, because initView reads them only once.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.CityAddressAdapter;
import com.norromex.ilock.safedelivery.view.MaxHeightRecyclerView;

public class CityDialog extends BaseFragmentDialog {


    private MaxHeightRecyclerView recyclerView;

    private String[] list;

    /**
     * A null selectCityName leaves the title blank, since a TextView shows null as empty text.
     */
    public void setDatas(String[] list, String selectCityName) {
        this.list = list;
        this.selectCityName = selectCityName;
    }

    private String selectCityName;
    private TextView tvTitleCity;


    /**
     * Invoked without a null check on each tap, so it must be set before the list is shown.
     */
    private OnCityClickListener mOnCityClickListener;

    public interface OnCityClickListener {
        void setNumbers(String name);
    }

    private RelativeLayout rlEsc;

    /**
     * 加载自定义的布局文件
     *
     * @param inflater
     * @return
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_city, null);
        recyclerView = (MaxHeightRecyclerView) view.findViewById(R.id.recyclerView);
        rlEsc = (RelativeLayout) view.findViewById(R.id.rlEsc);
        tvTitleCity = (TextView) view.findViewById(R.id.tvTitleCity);
        // Set once at inflation; a later setDatas call does not refresh the title or the list.
        tvTitleCity.setText(selectCityName);
        rlEsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        CityAddressAdapter adapter = new CityAddressAdapter(getActivity(), list, new CityAddressAdapter.OnItemNameClickListener() {
            @Override
            public void OnClickNameListener(String name) {
                mOnCityClickListener.setNumbers(name);
                // The title takes the tapped name just before dismiss, after the listener has
                // already run.
                tvTitleCity.setText(name);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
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
    public void setOnNumbersClickListener(OnCityClickListener listener) {
        mOnCityClickListener = listener;
    }
}
