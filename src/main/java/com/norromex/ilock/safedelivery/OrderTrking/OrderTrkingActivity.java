/*
 * Home screen for a courier. It shows a loading state, then queries whether the courier has an
 * unfinished order, loads a banner carousel and asks for the phone-state permission; a grant sends
 * a start-work request. Server replies reach the main thread through RxJava subscribers, and their
 * response codes decide whether the order-tracking screen opens or a prompt dialog appears. A left
 * drawer maps row positions to other screens, web pages or cache clearing. rowList is shared
 * between the banner request and the banner click handler. Denying the permission, or pressing
 * back twice within two seconds, closes every tracked activity and ends the process.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AxsApplication;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.activity.CommonWebViewActivity;
import com.norromex.ilock.safedelivery.activity.CustomerActivity;
import com.norromex.ilock.safedelivery.activity.DeviceActivity;
import com.norromex.ilock.safedelivery.activity.HistoryOrderActivity;
import com.norromex.ilock.safedelivery.activity.MassageActivity;
import com.norromex.ilock.safedelivery.activity.MineInfosActivity;
import com.norromex.ilock.safedelivery.activity.MyPurseActivity;
import com.norromex.ilock.safedelivery.activity.NotTitleWebViewActivity;
import com.norromex.ilock.safedelivery.activity.ProtocolActivity;
import com.norromex.ilock.safedelivery.adapter.BannerImageHolderView;
import com.norromex.ilock.safedelivery.adapter.DrawerLayoutLeftAdapter;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderNotDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.WorkUnWorkRequest;
import com.norromex.ilock.safedelivery.response.BannerBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.DataCleanManager;
import com.norromex.ilock.safedelivery.utils.GlideOptionUtils;
import com.norromex.ilock.safedelivery.utils.LogUtils;
import com.norromex.ilock.safedelivery.utils.RxDataTool;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 订单配送动态(首页)
 */

public class OrderTrkingActivity extends BaseActivity implements DrawerLayoutLeftAdapter.OnItemClickListener {
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.iv_state_imageView)
    ImageView ivStateImageView;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.leftRecyclerView)
    RecyclerView leftRecyclerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.navigation)
    NavigationView navigation;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_start_order)
    TextView tvStartOrder;
    @BindView(R.id.fund_convenientBanner)
    ConvenientBanner fundConvenientBanner;
    @BindView(R.id.ll_mineStatus)
    LinearLayout llMineStatus;
    @BindView(R.id.iv_p_imageView)
    RoundedImageView iv_p_imageView;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    /**
     * Switched between LOADING, SUCCESS and NO_NETWORK by isWorkData; in the NO_NETWORK state its
     * reload listener starts another query.
     */
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    private int mStatusBarColor;
    /**
     * Created anew for each start-work request, and dismissed in both the success and the error
     * callback of that request.
     */
    private Dialog logingDialog;
    /**
     * Set only when the banner request returns "1004". The click listener indexes it by page
     * position, so its order must match the URL list given to initBanner.
     */
    private List<BannerBeans.DatasBean.RowsBean> rowList;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_order_trking;
    }

    @Override
    public void initView() {
        // Set first so a placeholder shows until the unfinished-order query answers and switches
        // the layout.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        // Registers this screen in the application's activity list, so the finishAll calls in the
        // exit paths also close it.
        AxsApplication.getInstance().addEsc_Activity(this);
        mStatusBarColor = getResources().getColor(R.color.text_color_FFFFFF);
        // Tints the status bar over the drawer layout with the white colour read above, using an
        // alpha of 0.
        StatusBarUtil.setColorForDrawerLayout(
                this, (DrawerLayout) findViewById(R.id.drawer_layout), mStatusBarColor, 0);
        tvModele.setText("钛盒送");
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Passes this activity as the click listener, so drawer taps come back to
        // OnItemDrawerCliceListener with the row position.
        DrawerLayoutLeftAdapter adapter = new DrawerLayoutLeftAdapter(this, this);
        leftRecyclerView.setAdapter(adapter);
    }

    @Override
    public void requestData() {
        // The three calls start independent asynchronous work, and none waits for another, so
        // their results can arrive in any order. Because checkPermission runs here, a granted
        // permission also sends the start-work request on every call to requestData, not only from
        // the start button.
        isWorkData();
        requestBannerData();
        checkPermission();
        // The stored phone number is masked by hideMobilePhone4 before it is shown; a missing
        // preference gives an empty string.
        tvPhone.setText(RxDataTool.hideMobilePhone4(SharedPreferencesHelper.getString("Phone", "")));
        tvName.setText(SharedPreferencesHelper.getString("account", ""));
        Glide.with(this)
                .load("")
                .apply(GlideOptionUtils.GlideHeadImg())
                .into(iv_p_imageView);
    }

    /**
     * 查询是否在工作中
     */
    private void isWorkData() {
        // A missing courierId is sent as an empty string; no check stops the request.
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().queryNotOverOrder(courier_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // Only code "2" opens StartOrderTrkingActivity. For any other code the
                        // placeholder is still switched to SUCCESS and this screen stays in front.
                        if ("2".equals(data.code)) {
                            startActivity(new Intent(OrderTrkingActivity.this, StartOrderTrkingActivity.class));
                        }
                        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure the layout shows NO_NETWORK. Its reload callback resets
                        // LOADING and calls isWorkData again, and each failed retry installs a
                        // fresh listener.
                        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
                        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                            @Override
                            public void onReload(View v,int status) {
                                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                isWorkData();
                            }
                        });
                    }
                }));
    }

    @OnClick({R.id.rl_back, R.id.rl_right, R.id.ll_mineStatus, R.id.tv_start_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // The top-left button toggles the drawer rather than leaving the screen.
                showDrawerLayout();
                break;
            case R.id.rl_right:
                /*站内信*/
                startActivity(new Intent(this, MassageActivity.class));
                break;
            case R.id.ll_mineStatus:
                startActivity(new Intent(this, MineInfosActivity.class));
                // The drawer is closed after the launch, so it is shut when the user returns.
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.tv_start_order:
                // Runs the permission check again; the start-work request itself is sent only from
                // the granted callback.
                checkPermission();
                break;

        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Requests only READ_PHONE_STATE. The granted callback sends the start-work request, and
        // the denied callback ends the app.
        AndPermission.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        requestStartWorkData();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        /*关闭程序*/
                        AxsApplication.getInstance().finishAll();
                        ActivityManager activityMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        activityMgr.killBackgroundProcesses(mContext.getPackageName());
                        System.exit(0);
                    }
                })
                .start();
    }

    /**
     * 请求开始接单
     */
    private void requestStartWorkData() {
        // The loading dialog appears before the request is sent and is dismissed in both
        // callbacks. Its text comes from the loading string resource.
        logingDialog = DialogUtils.createLogingDialog(OrderTrkingActivity.this,
                getResources().getString(R.string.loading));
        logingDialog.show();
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        String sn = SharedPreferencesHelper.getString("sn", "");
        //上班
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // The request carries the courier id, the fixed value "1" and the sn preference; missing
        // preferences become empty strings.
        compositeSubscription.add(DataManager.getInstance().workUnWork(
                new WorkUnWorkRequest(courier_id, "1", sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // "1004" opens StartOrderTrkingActivity, while "-1014" and "-2" show a
                        // prompt dialog with a title and a message. Any other code shows nothing,
                        // but the loading dialog is still dismissed below.
                        if ("1004".equals(data.code)) {
                            //跳转相关页面
                            startActivity(new Intent(OrderTrkingActivity.this, StartOrderTrkingActivity.class));
                        } else if ("-1014".equals(data.code)) {
                            showStartingOkDialog("设备电量过低", "请及时充电");
                        } else if ("-2".equals(data.code)) {
                            showStartingOkDialog(
                                    getResources().getString(R.string.sys_tex88),
                                    getResources().getString(R.string.sys_text99));
                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        // On any error the user gets a two-second toast built from the generic
                        // error string.
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }
                }));
    }

    private void startDiscovery() {
        // The filter holds only ACTION_FOUND. Through this registration, only the found-device
        // branch of the receiver is reached.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(receiver, filter);
    }

    /**
     * Writes a log line for each broadcast action it handles: a found device's name, the start of
     * discovery, or the end of discovery.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 获取蓝牙设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                LogUtils.d("蓝牙名称==" + device.getName());
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                LogUtils.d("开始搜索");
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                LogUtils.d("搜索完成");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the received request code in a toast, whichever value it has.
        if (1 == requestCode) {
            ToastUtils.showToastTextTime2000("requestCode ==" + requestCode);
        } else {
            ToastUtils.showToastTextTime2000("requestCode ==" + requestCode);
        }
    }

    @Override
    public void OnItemDrawerCliceListener(int position) {
        // Positions follow the row order of DrawerLayoutLeftAdapter: 0 opens MyPurseActivity, and
        // 7 clears the cache. A position outside 0 to 7 does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, MyPurseActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 1:
                //设备
                if (SharedPreferencesHelper.getString("courierType", "").equals("10")) {
                    showNotCloseDialog("账号未绑定任何设备");
                } else {
                    startActivity(new Intent(this, DeviceActivity.class));
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case 2:
                //历史订单
                startActivity(new Intent(this, HistoryOrderActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 3:
                /*客服中心*/
                startActivity(new Intent(this, CustomerActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 4:
                /*推广下级*/
                String account_number = SharedPreferencesHelper.getString("account", "");
                String webUrl2 = "https://test.delivery.example/apppresell/index.html?courier_id=" + account_number + "#/two";

                // The link is built from the stored account id. The web screen receives it under
                // the "web_ulr" key, and unlike most entries the drawer is left open.
                String webUrlR = "https://delivery.example/apppresell/index.html?courier_id=" + account_number + "#/two";
                Intent webIntent2 = new Intent(this, NotTitleWebViewActivity.class);
                webIntent2.putExtra("web_ulr", webUrlR);
                webIntent2.putExtra("web_title_name", getString(R.string.tg_money));
                startActivity(webIntent2);
                break;
            case 5:
                /*用户协议*/
                Intent intent = new Intent(this, ProtocolActivity.class);
                // ProtocolActivity receives TYPE "3" here, and case 6 sends "4" to the same
                // screen.
                intent.putExtra("TYPE", "3");
                startActivity(intent);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 6:
                /*隐私协议*/
                Intent protocolIntent = new Intent(this, ProtocolActivity.class);
                protocolIntent.putExtra("TYPE", "4");
                startActivity(protocolIntent);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 7:
                /*清除缓存*/
                DataCleanManager.cleanInternalCache(mContext);
                break;
        }
    }

    /**
     * banner
     */
    private void requestBannerData() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().carousel("1", "100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<BannerBeans>() {
                    @Override
                    public void onNext(BannerBeans data) {
                        // Only code "1004" changes the banner; other codes and errors leave it as
                        // it was.
                        if ("1004".equals(data.code)) {
                            rowList = data.datas.rows;
                            // Looping and the page dots are enabled only for more than one row.
                            // For example, a single row gives a still image with no indicator.
                            if (rowList.size() > 1) {
                                fundConvenientBanner.setCanLoop(true);
                                fundConvenientBanner.setPointViewVisible(true);
                            } else {
                                fundConvenientBanner.setCanLoop(false);
                                fundConvenientBanner.setPointViewVisible(false);
                            }
                            List<String> bannerUrls = new ArrayList<>();
                            // URLs are collected in row order, so page i shows rowList.get(i),
                            // which the click handler relies on.
                            for (int i = 0; i < data.datas.rows.size(); i++) {
                                bannerUrls.add(data.datas.rows.get(i).img_address);
                            }
                            initBanner(bannerUrls);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * 初始化广告图
     *
     * @param banners 广告图地址list
     */
    private void initBanner(final List<String> banners) {
        // A null or empty list skips setup, and the banner keeps no pages.
        if (null != banners && banners.size() > 0) {
            fundConvenientBanner.setPages(
                    new CBViewHolderCreator<BannerImageHolderView>() {
                        @Override
                        public BannerImageHolderView createHolder() {
                            return new BannerImageHolderView();
                        }
                    }, banners)
                    .setPageIndicator(new int[]{R.mipmap.bg_two, R.mipmap.bg_one})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(
                            new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // A row with an empty link_url ignores taps. Otherwise a web
                                    // view opens, titled with the row name.
                                    if (!TextUtils.isEmpty(rowList.get(position).link_url)) {
                                        Intent intent = new Intent(OrderTrkingActivity.this, CommonWebViewActivity.class);
                                        intent.putExtra("web_title_name", rowList.get(position).name);
                                        intent.putExtra("web_ulr", rowList.get(position).link_url);
                                        startActivity(intent);
                                    }
                                }
                            });
        }
    }

    /**
     * 左侧抽屉开关
     */
    private void showDrawerLayout() {
        // Opens the drawer when it is closed and closes it when it is open, so one button serves
        // both.
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        if (fundConvenientBanner != null) {
            // Stops automatic paging while the screen is not visible; the null check covers a
            // banner view that was never bound.
            fundConvenientBanner.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        if (fundConvenientBanner != null) {
            // Restarts paging every 3000 ms each time the screen returns to the foreground.
            fundConvenientBanner.startTurning(3000L);
        }
    }

    /**
     * 提示弹框
     */
    private void showStartingOkDialog(String title, String desc) {
        // Builds a dialog with a title, a description and one button, which only dismisses it.
        OrderNotDialog dialog = new OrderNotDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(title, desc, new OrderNotDialog.OnNegativeListener() {
                    @Override
                    public void onClick(OrderNotDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * The time of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isClose = false;
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms stores 10000, and a press at 11500 ms gives 1500,
            // which is below 2000, so the app exits. A second press at 12500 ms instead gives
            // 2500, so the hint shows again and the stored time resets.
            if (secondTime - firstTime < 2000) {
                try {
                    /*关闭程序*/
                    AxsApplication.getInstance().finishAll();
                    ActivityManager activityMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    activityMgr.killBackgroundProcesses(mContext.getPackageName());
                    System.exit(0);
                } catch (Exception e) {
                }
            } else {
                ToastUtils.showToastTextTime2000("再点一次退出程序");
                firstTime = System.currentTimeMillis();
            }
            // The back key is always consumed, so the default back handling never finishes this
            // activity.
            isClose = true;
        } else {
            // All keys other than back keep the default handling of the base class.
            isClose = super.onKeyDown(keyCode, event);
        }
        return isClose;
    }

    /**
     * 不可关闭的弹框
     */
    private void showNotCloseDialog(String massage) {
        // Shows the given message with a single button that dismisses the dialog.
        NotCloseDialog dialog = new NotCloseDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(massage, new NotCloseDialog.OnNegativeListener() {
                    @Override
                    public void onClick(NotCloseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
