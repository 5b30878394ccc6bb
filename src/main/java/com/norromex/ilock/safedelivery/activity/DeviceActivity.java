/*
 * Shows a device self-check screen: the stored "sn" is encrypted with AES256Util and sent as a
 * SelfCheckRequest. A "1004" reply is rendered by setUI. setUI sets the Wi-Fi texts, the battery
 * text, four status tiles in a two-column grid, the round progress value, the device name and
 * version. Pull-to-refresh and the no-network reload both call the same request, and load-more is
 * switched off. The Wi-Fi row opens SettingWifiActivity with the last wifiState for result code 1.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.DeviceAdapter;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.SelfCheckRequest;
import com.norromex.ilock.safedelivery.response.DeviceBeans;
import com.norromex.ilock.safedelivery.response.SelfCheckBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.Status_BarUtil;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;
import com.norromex.ilock.safedelivery.view.RxRoundProgress;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeviceActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.roundProgressBar)
    RxRoundProgress mRxRoundProgress;
    @BindView(R.id.deviceRecyclerView)
    RecyclerView deviceRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.rl_wifi)
    RelativeLayout rlWifi;
    @BindView(R.id.tv_state_battery)
    TextView tvStateBattery;
    @BindView(R.id.tvWifiState)
    TextView tvWifiState;
    @BindView(R.id.tvSnCode)
    TextView tvSnCode;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvVersionCode)
    TextView tvVersionCode;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvDesc2)
    TextView tvDesc2;


    /**
     * These four drawables go to DeviceAdapter with the four rows setUI builds, matching them in
     * count.
     */
    private int[] images = {R.mipmap.sb_s, R.mipmap.sb_wd, R.mipmap.sb_xh, R.mipmap.sb_gps};
    private List<DeviceBeans> list = new ArrayList<>();
    /**
     * Each flag is recomputed in setUI and is true only when its field exactly matches the
     * good-state text.
     */
    private boolean isFlagromlokstate, isFlagbatteryt, isFlagrssiState, isFlaggpsState;
    private String states = "1";
    /**
     * This is null until the first successful reply, and that null is what gets forwarded to
     * SettingWifiActivity if the row is tapped earlier.
     */
    private String wifiState;  //wifi网络状态

    @Override

    public int generateContentLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    public void initView() {
        Status_BarUtil.darkMode(this);
        deviceRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        deviceRecyclerView.setNestedScrollingEnabled(false);
        // The loading state stays until the first reply or error replaces it.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        // Load-more is disabled because one reply fills the whole screen; its listener is left
        // empty.
        mSmartRefreshLayout.setEnableLoadmore(false);
        initListener();
    }

    @Override
    public void requestData() {
        // requestData just delegates, so the initial load, pull-to-refresh and reload all share
        // requestSbData.
        requestSbData();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestSbData();
            }
        });

    }

    /**
     * 请求设备自检数据
     */
    private void requestSbData() {
        // A missing sn falls back to an empty string, which is still encrypted and sent.
        String sn = SharedPreferencesHelper.getString("sn", "");
        //加密
        String password = "YOUR_AES_PASSWORD";
        String encryptedSn = "";
        // If encryption throws, encryptedSn stays empty and the request is sent with that value
        // anyway.
        try {
            encryptedSn = AES256Util.encryptAES256(sn, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("OK","加密后"+ GsonUtil.toJson(new SelfCheckRequest("thapp", encryptedSn)));
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // The work runs on the io scheduler and is observed on the main thread, so setUI can
        // update views directly.
        compositeSubscription.add(DataManager.getInstance().selfCheck(new SelfCheckRequest("thapp", encryptedSn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<SelfCheckBeans>() {
                    @Override
                    public void onNext(SelfCheckBeans data) {
                        // The list is cleared before setUI adds its four rows, so repeated
                        // refreshes keep exactly four tiles. Other reply codes leave the screen
                        // unchanged.
                        if ("1004".equals(data.code)) {
                            list.clear();
                            setUI(data);
                            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                        }
                        // The spinners are stopped whatever the reply code is.
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {

                        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
                        // Reload goes through requestData, which calls requestSbData again with a
                        // freshly encrypted sn.
                        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                            @Override
                            public void onReload(View v, int status) {
                                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                requestData();
                            }
                        });
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.finishRefresh();
                    }
                }));
    }

    @OnClick({R.id.rl_back, R.id.rl_wifi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_wifi:
                Intent intent = new Intent(this, SettingWifiActivity.class);
                intent.putExtra("wifiState", wifiState);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1 before states changes to "0".
        if (requestCode == 1 && resultCode == 1) {
          states = "0";
        }
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    public void setUI(SelfCheckBeans data) {
        // wifiState is saved before the branch. Only "1" counts as connected; any other value,
        // including null, shows the normal_wifi strings with wider left padding (35 against 15).
        wifiState = data.datas.wifiState;
        if ("1".equals(data.datas.wifiState)) {
            tvWifiState.setPadding(15, 0, 0, 0);
            tvWifiState.setText("已连接WIFI");
            tvDesc.setText("更改链接WI-FI");
            tvDesc2.setText("更新设备");
        } else {
            tvWifiState.setPadding(35, 0, 0, 0);
            tvWifiState.setText(getResources().getString(R.string.normal_wifi));
            tvDesc.setText(getResources().getString(R.string.normal_wifi1));
            tvDesc2.setText(getResources().getString(R.string.normal_wifi1s));
        }

        tvStateBattery.setText(data.datas.batteryState);
        //锁定状态
        if (data.datas.romlokstate.equals("锁定")) {
            isFlagromlokstate = true;
        } else {
            isFlagromlokstate = false;
        }
        //电池温度
        if (data.datas.batteryt.equals("正常")) {
            isFlagbatteryt = true;
        } else {
            isFlagbatteryt = false;
        }
        if (data.datas.rssiState.equals("良好")) {
            isFlagrssiState = true;
        } else {
            isFlagrssiState = false;
        }
        if (data.datas.gpsState.equals("良好")) {
            isFlaggpsState = true;
        } else {
            isFlaggpsState = false;
        }

        // The rows are added in a fixed order, and a new DeviceAdapter is set on each reply
        // instead of updating the old one.
        list.add(new DeviceBeans("锁定状态", data.datas.romlokstate, isFlagromlokstate));
        list.add(new DeviceBeans("电池温度", data.datas.batteryt, isFlagbatteryt));
        list.add(new DeviceBeans("网络信号", data.datas.rssiState, isFlagrssiState));
        list.add(new DeviceBeans("卫星信号", data.datas.gpsState, isFlaggpsState));
        deviceRecyclerView.setAdapter(new DeviceAdapter(this, list, images));
        // 设置进度
        mRxRoundProgress.setProgress(data.datas.eql);
        mRxRoundProgress.setMax(100);
        // 设备名称
        tvDeviceName.setText(data.datas.channel);
        // 版本号
        tvVersionCode.setText(data.datas.boxVersion);
        // SN号
        tvSnCode.setText("SN:" + SharedPreferencesHelper.getString("sn", ""));
    }


}
