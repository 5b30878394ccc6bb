/*
 * Sets up a device screen: a two-column list, a Wi-Fi status line that is refreshed on every
 * resume, and a Wi-Fi row that opens two activities when tapped. DeviceFragment_ViewBinding fills
 * the annotated view fields. initView, onClick and onResume then use those fields directly.
 * requestData does nothing here.
 */
package com.norromex.ilock.safedelivery.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AftermarketActivity;
import com.norromex.ilock.safedelivery.activity.ProductActivity;
import com.norromex.ilock.safedelivery.utils.TimeUtils;
import com.norromex.ilock.safedelivery.view.RxRoundProgress;

/**
 * 设备界面
 */

public class DeviceFragment extends BaseFragment {
    @BindView(R.id.tv_state_battery)
    TextView tvStateBattery;
    @BindView(R.id.tvWifiState)
    TextView tvWifiState;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.rl_wifi)
    RelativeLayout rlWifi;
    @BindView(R.id.deviceRecyclerView)
    RecyclerView deviceRecyclerView;
    @BindView(R.id.roundProgressBar)
    RxRoundProgress mRxRoundProgress;

    @Override
    protected int generateContentViewID() {
        return R.layout.fragment_device;
    }

    @Override
    public void initView() {
        // Two items per row. No adapter is set in this class.
        deviceRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // With nested scrolling off, an enclosing scrolling parent moves the list together with
        // the rest of the page instead of the list scrolling on its own.
        deviceRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void requestData() {
    }

    @OnClick(R.id.rl_wifi)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wifi:
                // Both activities are started back to back, AftermarketActivity first and
                // ProductActivity second.
                Intent intentWifiSetting = new Intent(getActivity(), AftermarketActivity.class);
                startActivity(intentWifiSetting);
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        // Checked on each resume rather than once, so the label reflects connection changes made
        // while the user was on another screen.
        super.onResume();
        if (TimeUtils.isWifi(getActivity())) {
            tvWifiState.setText(getResources().getString(R.string.wifi_connect));
            tvDesc.setVisibility(View.GONE);
        } else {
            tvWifiState.setText(getResources().getString(R.string.normal_wifi));
            tvDesc.setVisibility(View.VISIBLE);
            // The left padding is in pixels and is only applied in the disconnected branch.
            tvWifiState.setPadding(42, 0, 0, 0);
        }
    }
}
