/*
 * Runs a courier's main order screen. It holds a two-page order list (one FragmentOrderTimely per
 * channel title), a tab indicator, an image banner, a left drawer menu, a work start/stop toggle
 * and a delivery-area picker. Network calls go through DataManager on an io scheduler, and their
 * results are handled on the main thread. A result counts as a success only when its code is
 * "1004". Refreshes are sent to whichever fragment isFilPosition points at. That index is changed
 * by page swipes, tab clicks, the order-push broadcast, the setting dialog and area changes. The
 * city label tv_pdqy and the stored "cityCode" are written from three places: the one-shot
 * location fix, the city picker result and a confirmed area update. Whichever of these finishes
 * last decides what is shown.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norromex.ilock.safedelivery.OrderTrking.adapter.ProductManagementPagerAdapter;
import com.norromex.ilock.safedelivery.OrderTrking.beans.TitleInfosBeans;
import com.norromex.ilock.safedelivery.OrderTrking.fragment.FragmentOrderTimely;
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
import com.norromex.ilock.safedelivery.aurora.Logger;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderNotDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderSettingDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.UpdateCourierRequest;
import com.norromex.ilock.safedelivery.request.WorkUnWorkRequest;
import com.norromex.ilock.safedelivery.response.BannerBeans;
import com.norromex.ilock.safedelivery.response.ProvinceBean;
import com.norromex.ilock.safedelivery.response.PushBean;
import com.norromex.ilock.safedelivery.response.QueryArea;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.CityAndCodeUtil;
import com.norromex.ilock.safedelivery.utils.DataCleanManager;
import com.norromex.ilock.safedelivery.utils.GlideOptionUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.LogUtils;
import com.norromex.ilock.safedelivery.utils.RxDataTool;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.NoScrollViewPager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registers itself as the drawer adapter's item listener, so menu taps arrive in
 * OnItemDrawerCliceListener. It is also the location client's listener, so fixes arrive in
 * onLocationChanged.
 */
public class StartOrderTrkingActivity extends BaseActivity implements DrawerLayoutLeftAdapter.OnItemClickListener, AMapLocationListener {
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * Its text comes from the stored area name or city in initView, then from the located city, a
     * picker result or a confirmed area update, whichever runs last.
     */
    @BindView(R.id.tv_pdqy)
    TextView tv_pdqy;//选择第一个city就是定位的地址，选择第二个区域地址就是筛选的地址
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    /**
     * Work state used by the tv_modele toggle: 1 means accepting orders, so a click stops them,
     * and 2 means stopped, so a click starts them. Because the field is static, its value outlives
     * a recreated activity within the same process.
     */
    public static int flag = 1;
    /**
     * Top-level area entries for the picker. Each entry's id is its index i in the area response.
     */
    private ArrayList<ProvinceBean> options1Items_1 = new ArrayList<>();//省信息
    /**
     * Parallel to options1Items_1: entry i holds the child area names of top-level area i, and is
     * an empty list when that area has no children.
     */
    private ArrayList<ArrayList<String>> options2Items_1 = new ArrayList<>();//市信息
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation)
    NavigationView navigation;
    @BindView(R.id.ll_mineStatus)
    LinearLayout llMineStatus;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.fund_convenientBanner)
    ConvenientBanner fundConvenientBanner;
    private Dialog logingDialog;
    /**
     * Passed to the setting dialog. It becomes true when the courier detail reports setup_flag
     * "1", and nothing in this activity sets it back to false.
     */
    private boolean isFlag;
    /**
     * Raw area tree from queryArea, in the same order as options1Items_1, so picker indexes can be
     * used on it directly.
     */
    private List<QueryArea.DatasBean> list;
    /**
     * Set by the picker's confirm handler and read by requestUpdateAreaData when it builds the
     * update request.
     */
    private String id;
    private String area;
    /**
     * The number of titles here sets how many fragments are created and how many tabs the
     * indicator shows.
     */
    private static final String[] CHANNELS = new String[]{"即时单", "预约单"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index into mFragments for the page on screen. Every refresh call casts
     * mFragments.get(isFilPosition), so this must stay below mFragments.size().
     */
    private int isFilPosition = 0;//当前选中的页面
    private SmartRefreshLayout Refrsh;
    /**
     * Banner rows from the latest carousel response. A banner click position indexes this list
     * directly, which relies on the image list having been built in the same order.
     */
    private List<BannerBeans.DatasBean.RowsBean> rowList;
    /**
     * Overwritten with the string form of any message delivered to workHandler.
     */
    private String codes = "没有获取到";
    private int mStatusBarColor;
    @BindView(R.id.leftRecyclerView)
    RecyclerView leftRecyclerView;
    /**
     * Rebuilt each time courier details arrive, so the menu follows the latest courier_type.
     */
    private DrawerLayoutLeftAdapter adapter;
    /**
     * Last confirmed picker row. It is only updated after the server accepts the area change, and
     * it is used as the picker's initial selection.
     */
    private int p_left;
    private int p_right;
    /**
     * Courier type from the detail response. A null value or "10" selects the seven-entry menu,
     * and any other value selects the eight-entry menu.
     */
    String courier_type;
    @BindView(R.id.iv_p_imageView)
    RoundedImageView iv_p_imageView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String money_area_name;
    private String money_area_city;
    @BindView(R.id.copy)
    TextView copy;

    /**
     * Stores msg.obj.toString() in codes, so every message sent to this handler must carry a
     * non-null obj, or toString throws a NullPointerException on the main thread.
     */
    Handler workHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            codes = msg.obj.toString();
            LogUtils.d("==========zdl=========2===" + codes);
        }
    };
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * 接收推送，刷新订单数据
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getStringExtra("str");
            if (!TextUtils.isEmpty(str)) {
                PushBean mPushBean = GsonUtil.getResponse(str, PushBean.class);
                Logger.d("jiguang", "接收极光消息" + str + GsonUtil.toJson(mPushBean) + (mPushBean != null ? mPushBean.remarkBatteryet : null));
                if (mPushBean != null && mPushBean.remarkBatteryet != null && mPushBean.remarkBatteryet.contains("取消")) {
                    //刷新订单
                    ((FragmentOrderTimely) mFragments.get(isFilPosition)).requestOrderListData(0);
                    showOrderCancelDialog(mPushBean.orderid);
                } else {
                    ((FragmentOrderTimely) mFragments.get(isFilPosition)).requestOrderListData(0);
                }
            } else {
                ((FragmentOrderTimely) mFragments.get(isFilPosition)).requestOrderListData(0);
            }
        }
    };

    /**
     * The button labelled as cancel refreshes the current page once more before closing. The other
     * button opens the order history screen.
     */
    private void showOrderCancelDialog(String orderid) {
        MassageDialog stateLoging = new MassageDialog(StartOrderTrkingActivity.this);
        stateLoging.setTitle("订单" + orderid + "已取消\n您可前往历史订单查看");
        stateLoging.setNegativeText("前往历史订单");
        stateLoging.setPositiveText("取消");
        stateLoging.setAnimationEnable(true);
        stateLoging.setPositiveListener(new MassageDialog.OnPositiveListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                //取消的话刷新就好
                ((FragmentOrderTimely) mFragments.get(isFilPosition)).requestOrderListData(0);
                stateLoging.dismiss();
            }
        }).setNegativeListener(new MassageDialog.OnNegativeListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                //前往历史订单
                Intent intentNew = new Intent(StartOrderTrkingActivity.this, HistoryOrderActivity.class);
                // CLEAR_TOP reuses an existing history activity if one is already in the task,
                // instead of stacking a second copy on top of it.
                intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentNew);
                stateLoging.dismiss();
            }
        }).show();
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_start_order_trking;
    }

    /**
     * 初始化左侧菜单
     */
    public void initLeftMenu() {
        // The arrays are parallel pairs: icon i goes with label i. The eight-entry pair includes
        // the promotion item, while the seven-entry pair leaves it out.
        int[] images = new int[]{R.mipmap.my_qb, R.mipmap.my_sbgl, R.mipmap.my_lsdd, R.mipmap.my_kfzx, R.mipmap.my_tgzq, R.mipmap.cbl_yhxy, R.mipmap.cbl_yhxy, R.mipmap.my_qlhc};
        String[] textViews = {"我的钱包", "设备管理", "历史订单", "客服中心", "推广赚钱", "服务协议", "隐私权限", "清理缓存"};
        int[] images_ten = new int[]{R.mipmap.my_qb, R.mipmap.my_sbgl, R.mipmap.my_lsdd, R.mipmap.my_kfzx, R.mipmap.cbl_yhxy, R.mipmap.cbl_yhxy, R.mipmap.my_qlhc};
        String[] textViews_ten = {"我的钱包", "设备管理", "历史订单", "客服中心", "服务协议", "隐私权限", "清理缓存"};
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DrawerLayoutLeftAdapter(this, this);
        //按快递员类型设置菜单
        if (courier_type == null) {
            adapter.setData(images_ten, textViews_ten);
        } else if (courier_type.equals("10")) {
            adapter.setData(images_ten, textViews_ten);
        } else {
            adapter.setData(images, textViews);
        }
        leftRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // The receiver registered here listens only for OVER_ORDER and is unregistered in
        // onDestroy. The two calls must stay paired, or unregisterReceiver throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcasUtils.OVER_ORDER);
        registerReceiver(broadcastReceiver, intentFilter);
        mStatusBarColor = getResources().getColor(R.color.text_color_FFFFFF);
        // Tints the status bar for a drawer layout using the white colour read just above.
        StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), mStatusBarColor, 0);
        // Fragments and the pager adapter are set up before the indicator is bound to the pager.
        // This also fills mFragments before any callback can index it.
        initFragment();
        initViewPager();
        initMagicIndicator();

        // The label prefers the stored area name, then the stored city, then a placeholder. For
        // example, name "" with city "X" shows "X", and both empty shows the select-area prompt.
        money_area_name = SharedPreferencesHelper.getString("money_area_name", "");
        money_area_city = SharedPreferencesHelper.getString("money_area_city", "");
        Log.e("money_area_name2----", money_area_name);
        Log.e("money_area_city2----", money_area_city);
        //判断区域名称中是否有值，如果没有显示是否有就区域值否则显示选择区域
        if (!TextUtils.isEmpty(money_area_name)) {
            tv_pdqy.setText(money_area_name);
        } else if (!TextUtils.isEmpty(money_area_city)) {
            tv_pdqy.setText(money_area_city);
        } else {
            tv_pdqy.setText("选择区域");
        }

        //定位
        location();

        //复制手机号码
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFzData(v);
            }
        });

    }


    /**
     * Copies first and then shows a three-second confirmation toast. The toast does not depend on
     * whether the clipboard call did anything.
     */
    private void showFzData(View v) {
        copy(v); //复制成功的提示框
        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "复制成功", 3000);
    }

    //复制电话号码
    @SuppressLint("NewApi")
    private void copy(View v) {
        //获取剪贴板管理器：
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String text = SharedPreferencesHelper.getString("Phone", "");

        ClipData myClip;
        String text1 = "手机号";
        myClip = ClipData.newPlainText("text", text1 + text);
        myClipboard.setPrimaryClip(myClip);
    }

    /**
     * Passing true stops the pager from changing pages by swipe. Passing false allows it again.
     */
    public void setHua(boolean shifou) {//禁用滑动操作
        mViewPager.setNoScroll(shifou);
    }

    /**
     * Leaves swiping enabled and keeps isFilPosition in step with the selected page, so refreshes
     * reach the page the user is looking at.
     */
    private void initViewPager() {
        setHua(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                isFilPosition = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void requestData() {
        requestBannerData();
        // The stored phone is passed through RxDataTool.hideMobilePhone4 before it is shown.
        tvPhone.setText(RxDataTool.hideMobilePhone4(SharedPreferencesHelper.getString("Phone", "")));
        tvName.setText(SharedPreferencesHelper.getString("account", ""));
        Glide.with(this).load("").apply(GlideOptionUtils.GlideHeadImg()).into(iv_p_imageView);
        checkPermission();
    }

    @OnClick({R.id.ll_mineStatus, R.id.tv_modele, R.id.ll_freshen, R.id.rl_back, R.id.rl_right, R.id.tv_pdqy, R.id.ll_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mineStatus://个人中心
                startActivity(new Intent(this, MineInfosActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.ll_freshen:
                ((FragmentOrderTimely) mFragments.get(isFilPosition)).requestOrderListData(1);
                break;
            case R.id.ll_setting:
                showSettingDialog();
                break;
            case R.id.tv_modele:
                // Stopping runs at once. Starting goes through the phone-state permission check
                // first, and only the granted branch sends the start request. A flag value other
                // than 1 or 2 does nothing.
                if (flag == 1) {
                    stopOrderData();
                } else if (flag == 2) {
                    checkPermission();
                }
                break;
            case R.id.rl_right:
                startActivity(new Intent(this, MassageActivity.class));
                break;
            case R.id.rl_back:
                showDrawerLayout();
                break;
            case R.id.tv_pdqy:
                Log.i("aaa", "点击了定位");
                Intent intent = new Intent(this, CityPickerActivity.class);//切换城市
                // Request code 1 is the only code handled in onActivityResult. The picked city
                // comes back in the "city" extra.
                startActivityForResult(intent, 1);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String city = data.getExtras().getString("city");
                    if (city != null) {
                        // The code looked up from the chosen city name replaces any code stored
                        // earlier by location or by an area update. The current page is then
                        // reloaded with the new city.
                        String codeByCity = CityAndCodeUtil.getCodeByCity(city);
                        SharedPreferencesHelper.putString("cityCode", codeByCity);
                        Log.i("dddddddddd", "自己选择" + codeByCity);
                        tv_pdqy.setText(city);
                        ((FragmentOrderTimely) mFragments.get(isFilPosition)).requestOrderListData(1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On grant, it sends the start-work request. On denial, it only shows a toast, so flag and the
     * button text keep their previous values.
     */
    private void checkPermission() {
        AndPermission.with(this).permission(Manifest.permission.READ_PHONE_STATE).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                requestStartWorkData();
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtils.showToastTextTime2000("IMEI权限被拒绝，请到设置中打开权限");
            }
        }).start();

    }


    /**
     * 请求开始接单
     */
    private void requestStartWorkData() {
        // Each call creates a new loading dialog and keeps it in logingDialog. Both the success
        // and the error callbacks dismiss the dialog.
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
        logingDialog.show();
        //工作状态
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        String sn = SharedPreferencesHelper.getString("sn", "");
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // Status "1" asks the server to start work, and stopOrderData sends "0" for the same
        // courier id and stored "sn".
        compositeSubscription.add(DataManager.getInstance().workUnWork(new WorkUnWorkRequest(courier_id, "1", sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // Only code "1004" changes the button text and flag. Any other code just
                        // closes the dialog, leaving the state as it was.
                        if ("1004".equals(data.code)) {
                            tvModele.setText("停止接单");
                            flag = 1;
                            Toast.makeText(getBaseContext(), "开始了订单", Toast.LENGTH_SHORT).show();//开始了
                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }
                })
        );
    }

    /**
     * 1.无数据请求数据
     * 2.有数据显示筛选的城市信息
     */
    private void showCityData() {//没有数据请求接口，添加数据源
        if (options1Items_1.size() == 0) {
            logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
            logingDialog.show();
            showCity();
        } else {//有数据显示筛选的城市信息
            setCityData();
        }
    }

    /**
     * 修改区/县
     */
    private void requestUpdateAreaData(final int options1, final int options2, final String tx) {
        // The dialog is shown only if an earlier request has already created one. The null check
        // keeps a first-time call from failing.
        if (logingDialog != null) {
            logingDialog.show();
        }
        String courierId = SharedPreferencesHelper.getString("courierId", "");
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().updateCourierDetail(new UpdateCourierRequest(courierId, id, area))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        if ("1004".equals(data.code)) {
                            p_left = options1;
                            p_right = options2;
                            // Reads back the values the picker handler has just stored through
                            // SharedPreferencesHelper, and copies them into a separate private
                            // preferences file named "address".
                            money_area_name = SharedPreferencesHelper.getString("money_area_name", "");
                            money_area_city = SharedPreferencesHelper.getString("money_area_city", "");
                            //创建sharedPreferences对象
                            SharedPreferences SharedPreferences1 = getSharedPreferences("address", MODE_PRIVATE);
                            SharedPreferences.Editor editor = SharedPreferences1.edit();
                            editor.putString("money_area_name", money_area_name);
                            editor.putString("money_area_city", money_area_city);
                            editor.commit();
                            Log.e("money_area_name1----", money_area_name);
                            Log.e("money_area_city1----", money_area_city);
                            Log.i("lf001", "点击了确定设置成功tx: " + money_area_name + " money_area_city：" + money_area_city);
                            //判断区域名称中是否有值，没有则显示区域值
                            if (money_area_name != "" || !TextUtils.isEmpty(money_area_name)) {
                                tv_pdqy.setText(money_area_name);
                                String codeByCity = CityAndCodeUtil.getCodeByCity(money_area_name);
                                SharedPreferencesHelper.putString("cityCode", codeByCity);
                            } else if (money_area_city != "" || !TextUtils.isEmpty(money_area_city)) {
                                tv_pdqy.setText(money_area_city);
                                String codeByCity = CityAndCodeUtil.getCodeByCity(money_area_city);
                                SharedPreferencesHelper.putString("cityCode", codeByCity);
                            } else {
                                money_area_city = SharedPreferencesHelper.getString("money_area_city", "");
                                tv_pdqy.setText(money_area_city);
                                String codeByCity = CityAndCodeUtil.getCodeByCity(money_area_city);
                                SharedPreferencesHelper.putString("cityCode", codeByCity);
                            }
                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "设置成功", 3000);
                            ((FragmentOrderTimely) mFragments.get(isFilPosition)).requestOrderListData(1);
                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }
                })
        );
    }

    /**
     * 设置市/区
     */
    private void setCityData() {

        // Builds the two-level area picker. On confirm, it stores the chosen names, picks the id
        // and area to send, and then calls the server update.
        OptionsPickerView pvOptions5 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx;
                if (options2Items_1 != null) {
                    // A top-level area with no children is stored as a city with an empty name.
                    // One with children stores the top-level text as the name and the chosen child
                    // as the city.
                    if (options2Items_1.get(options1).size() == 0) {
                        tx = options1Items_1.get(options1).getPickerViewText();
                        SharedPreferencesHelper.putString("money_area_name", "");
                        SharedPreferencesHelper.putString("money_area_city", tx);
                    } else {
                        tx = options1Items_1.get(options1).getPickerViewText() + ","
                                + options2Items_1.get(options1).get(options2);
                        SharedPreferencesHelper.putString("money_area_name", options1Items_1.get(options1).getPickerViewText());
                        SharedPreferencesHelper.putString("money_area_city", options2Items_1.get(options1).get(options2));
                    }
                } else {
                    tx = options1Items_1.get(options1).getPickerViewText();
                    SharedPreferencesHelper.putString("money_area_name", "");
                    SharedPreferencesHelper.putString("money_area_city", tx);
                }

                // A top-level area with children sends the chosen child's id and name. One without
                // children sends its own areaname as both values.
                if (list.size() == 0) {
                    id = list.get(options1).areaname;
                    area = list.get(options1).areaname;
                    Log.i("lf001", "SettingInfosActivity二级区域为空，显示城市");
                } else {
                    if (list.get(options1).children.size() != 0) {
                        id = list.get(options1).children.get(options2).id;
                        area = list.get(options1).children.get(options2).areaname;
                        Log.i("lf001", "SettingInfosActivity二级区域不为空");
                    } else {
                        id = list.get(options1).areaname;
                        area = list.get(options1).areaname;
                        Log.i("lf001", "SettingInfosActivity二级区域为空，显示城市");
                    }
                }

                requestUpdateAreaData(options1, options2, tx);
            }
        })
                .setSubmitText("确认")
                .setTitleText("跑单区域")
                .setTitleSize(17)
                .setTitleBgColor(getResources().getColor(R.color.text_color_FFFFFF))
                .setTitleColor(getResources().getColor(R.color.photo_theme_999DA1))
                .setCancelColor(getResources().getColor(R.color.photo_theme_CACDD0))
                .setSubmitColor(getResources().getColor(R.color.text_color_09192F))
                .setDividerColor(getResources().getColor(R.color.text_color_cfcfcf))
                .setBgColor(getResources().getColor(R.color.text_color_FFFFFF))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(17)
                .setSelectOptions(p_left, p_right)
                .build();

        // The second list gives the picker one child list per first-level row, in the same order
        // as the first list.
        pvOptions5.setPicker(options1Items_1, options2Items_1);
        pvOptions5.show();
    }

    /**
     * 请求市区信息
     */
    private void showCity() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().queryArea()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryArea>() {
                    @Override
                    public void onNext(QueryArea data) {
                        if ("1004".equals(data.code)) {
                            list = data.datas;
                            // An empty area list dismisses the loading dialog and shows a
                            // no-result toast instead of an empty picker.
                            if (data.datas.size() > 0) {
                                Log.i("lf001", "SettingInfosActivity301" + " list：" + GsonUtil.toJson(list));
                                for (int i = 0; i < data.datas.size(); i++) {//遍历省份
                                    options1Items_1.add(new ProvinceBean(i, data.datas.get(i).areaname));
                                    ArrayList<String> options2Items_01 = new ArrayList<>();
                                    for (int j = 0; j < data.datas.get(i).children.size(); j++) {
                                        options2Items_01.add(data.datas.get(i).children.get(j).areaname);
                                    }
                                    options2Items_1.add(options2Items_01);
                                }
                                //显示选择器
                                setCityData();
                                logingDialog.dismiss();
                            } else {
                                logingDialog.dismiss();
                                ToastUtils.showToastTextTime2000(getString(R.string.no_result));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getString(R.string.error));
                    }
                }));
    }

    /**
     * Time of the last back press that showed the exit hint. Its starting value of 0 makes the
     * first press always show the hint.
     */
    private long firstTime = 0;//退出APP

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                try {
                    // Finishes all tracked activities, asks the system to kill this package's
                    // background processes and ends the VM. Any exception on the way is swallowed,
                    // and the key is still reported as handled.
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
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends status "0" to stop taking orders. Only code "1004" flips the button text and sets flag
     * to 2. The codes "-1014", "-3" and "-2" each open a notice dialog, and every other code
     * changes nothing.
     */
    private void stopOrderData() {
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
        logingDialog.show();
        //工作状态
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        String sn = SharedPreferencesHelper.getString("sn", "");
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().workUnWork(new WorkUnWorkRequest(courier_id, "0", sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        if ("1004".equals(data.code)) {
                            tvModele.setText("开始接单");
                            flag = 2;
                            Toast.makeText(getBaseContext(), "停止了订单", Toast.LENGTH_SHORT).show();//停止了
                        } else if ("-1014".equals(data.code)) {
                            showStartingOkDialog("设备电量过低", "请及时充电");
                        } else if ("-3".equals(data.code)) {
                            showStartingOkDialog(getResources().getString(R.string.jd_title), getResources().getString(R.string.jd_desc));
                        } else if ("-2".equals(data.code)) {
                            showStartingOkDialog(getResources().getString(R.string.sys_tex88), getResources().getString(R.string.sys_text999));
                        }

                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                    }
                }));
    }

    /**
     * 显示提示框
     */
    private void showStartingOkDialog(String title, String desc) {
        final OrderNotDialog dialog = new OrderNotDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(title, desc,
                new OrderNotDialog.OnNegativeListener() {
                    @Override
                    public void onClick(OrderNotDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 设置即时单数据
     */
    private int isAppointment = 0;
    /**
     * Starting vehicle type for the setting dialog. It is replaced by the dialog's choice, and by
     * 7 or 5 when the courier detail arrives.
     */
    private int carType = 5;


    /**
     * Opens the setting dialog with the current values. On confirm, it keeps the chosen vehicle
     * type and reloads the current page with the chosen appointment mode and vehicle type.
     */
    private void showSettingDialog() {
        //选择时间和车型
        OrderSettingDialog cityDialog = new OrderSettingDialog();
        cityDialog.setDatas(isAppointment, carType, isFlag);
        cityDialog.setOnNumbersClickListener(new OrderSettingDialog.OnCityClickListener() {
            @Override
            public void setNumbers(int isAppointment, int carTypes) {
                carType = carTypes;
                LogUtils.d("isAppointment ==" + isAppointment);
                LogUtils.d("carType ==" + carType);
                //刷新列表
                ((FragmentOrderTimely) mFragments.get(isFilPosition)).refashData(isAppointment, carType);
            }
        });
        cityDialog.showDialog(this);
    }

    /**
     * Builds one clip-style title per channel name over a rounded background and binds the
     * indicator to the pager, so swipes and tab taps stay in sync.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields no tabs, so no title views are requested.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#09192F"));
                clipPagerTitleView.setClipColor(Color.parseColor("#09192F"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the index directly as well as through the page listener, so a
                        // refresh issued right after the tap already targets the new page.
                        mViewPager.setCurrentItem(index);
                        isFilPosition = index;
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is the navigator height minus one 1dp border above and below. Its
                // corner radius is half that height, which gives a pill shape, and it is offset by
                // one border so it sits inside the background.
                float navigatorHeight = context.getResources().getDimension(R.dimen.m40dp);
                float borderWidth = UIUtil.dip2px(context, 1);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(Color.parseColor("#F9D440"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Creates one fragment per title, tagged with its index as a string ("0", "1"). The offscreen
     * limit of size − 1 (1 for two titles) keeps every page alive, so the cast refresh calls
     * always reach an existing fragment.
     */
    private void initFragment() {
        for (int i = 0; i < mDataList.size(); i++) {
            mFragments.add(FragmentOrderTimely.getInstance("" + i));
        }
        ProductManagementPagerAdapter pagerAdapter = new ProductManagementPagerAdapter(getSupportFragmentManager(), mFragments, mDataList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(mDataList.size() - 1);
    }

    /**
     * 请求轮播图数据
     */
    private void requestBannerData() {
        // Asks for the carousel with fixed "1" and "100" arguments. Errors are ignored, so the
        // banner simply stays empty.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().carousel("1", "100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<BannerBeans>() {
                    @Override
                    public void onNext(BannerBeans data) {
                        if ("1004".equals(data.code)) {
                            rowList = data.datas.rows;
                            // Looping and page dots are turned on only when there is more than one
                            // image. A single image stays still without dots.
                            if (rowList.size() > 1) {
                                fundConvenientBanner.setCanLoop(true);
                                fundConvenientBanner.setPointViewVisible(true);
                            } else {
                                fundConvenientBanner.setCanLoop(false);
                                fundConvenientBanner.setPointViewVisible(false);
                            }
                            // Image addresses are collected in row order, so a clicked banner
                            // position maps to the same index in rowList.
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < data.datas.rows.size(); i++) {
                                list.add(data.datas.rows.get(i).img_address);
                            }
                            initBanner(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                })
        );
    }

    /**
     * 初始化广告图
     */
    private void initBanner(List<String> banners) {
        if (null != banners && banners.size() > 0) {
            //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
            fundConvenientBanner.setPages(
                    new CBViewHolderCreator<BannerImageHolderView>() {
                        @Override
                        public BannerImageHolderView createHolder() {
                            return new BannerImageHolderView();
                        }
                    }, banners)
                    //设置指示器的方向
                    .setPageIndicator(new int[]{R.mipmap.bg_two, R.mipmap.bg_one})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    //设置点击监听事件
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Rows without a link do nothing on click. Rows with one open the web
                            // view with the row's name as the title.
                            if (!TextUtils.isEmpty(rowList.get(position).link_url)) {
                                Intent intent = new Intent(StartOrderTrkingActivity.this, CommonWebViewActivity.class);
                                intent.putExtra("web_title_name", rowList.get(position).name);
                                intent.putExtra("web_ulr", rowList.get(position).link_url);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * 展开合拢左侧菜单
     */
    private void showDrawerLayout() {
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 停止滚动
     */
    @Override
    public void onPause() {
        super.onPause();
        if (fundConvenientBanner != null) {
            //停止滚动
            fundConvenientBanner.stopTurning();
        }
    }

    /**
     * 开始滚动
     */
    @Override
    public void onResume() {
        // Restarts automatic turning every 3000 ms and reloads the courier details, so the drawer
        // menu is rebuilt on every resume.
        super.onResume();
        if (fundConvenientBanner != null) {
            //开始滚动
            fundConvenientBanner.startTurning(3000);
        }
        requestInfosData();
    }

    /**
     * 请求个人信息
     */
    private void requestInfosData() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().getCourierDetail(SharedPreferencesHelper.getString("courierId", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TitleInfosBeans>() {
                    @Override
                    public void onNext(TitleInfosBeans data) {
                        courier_type = data.datas.courier_type;
                        SharedPreferencesHelper.putString("courierType", courier_type);
                        initLeftMenu();

                        Log.i("lf001", "StartOrderTrkingActivity 开始接单检测data：" + GsonUtil.toJson(data));
                        if ("1004".equals(data.code)) {
                            // setup_flag "1" sets carType to 7 and isFlag to true for the setting
                            // dialog. Otherwise verify_result 1 sets carType to 5. Any other
                            // combination keeps the previous carType, and isFlag is never set back
                            // to false here.
                            if ("1".equals(data.datas.setup_flag)) {
                                carType = 7;
                                isFlag = true;
                            } else {
                                if (data.datas.verify_result == 1) {
                                    carType = 5;
                                }
                            }
                            // The stored "Name" is only replaced by a non-empty name, so an empty
                            // name in the reply keeps the earlier value.
                            String name = data.datas.name;
                            //如果名字不是空
                            if (!TextUtils.isEmpty(name)) {
                                SharedPreferencesHelper.putString("Name", name);
                                Log.i("lf001", "开始接单检测用户姓名 name:" + SharedPreferencesHelper.getString("Name", name));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                })
        );
    }

    @Override
    public void OnItemDrawerCliceListener(int position) {
        switch (position) {
            case 0://我的钱包
                startActivity(new Intent(this, MyPurseActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 1://设备管理
                // Couriers of type "10" get a notice dialog here instead of the device screen, and
                // the drawer stays open.
                if (SharedPreferencesHelper.getString("courierType", "").equals("10")) {
                    String mMessage = "账号未绑定任何设备";
                    showNotCloseDialog(mMessage);
                } else {
                    startActivity(new Intent(this, DeviceActivity.class));
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case 2:// 历史订单
                startActivity(new Intent(this, HistoryOrderActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 3://客服中心
                startActivity(new Intent(this, CustomerActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 4://推广赚取
                // Builds the promotion link with the stored account as its courier_id value and
                // opens it in the untitled web view. The other link string built here is not
                // passed anywhere.
                String account_number = SharedPreferencesHelper.getString("account", "");
                String s = "https://test.courier.example/apppresell/index.html?courier_id=" + account_number + "#/two";
                String webUrlR = "https://courier.example/apppresell/index.html?courier_id=" + account_number + "#/two";
                Intent intent1 = new Intent(this, NotTitleWebViewActivity.class);
                intent1.putExtra("web_ulr", webUrlR);
                intent1.putExtra("web_title_name", getString(R.string.tg_money));
                startActivity(intent1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 5://服务协议
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("TYPE", "3");
                startActivity(intent);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 6://隐私权限
                Intent intent_1 = new Intent(this, ProtocolActivity.class);
                intent_1.putExtra("TYPE", "4");
                startActivity(intent_1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 7://清理缓存
                // Clears the app's internal cache and leaves the drawer open.
                DataCleanManager.cleanInternalCache(mContext);
                break;
        }
    }

    /**
     * Shows the same notice as the two-argument version, with fixed texts, but its button also
     * finishes this activity after closing the dialog.
     */
    private void showStartingOkDialog() {
        final OrderNotDialog dialog = new OrderNotDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(getResources().getString(R.string.jd_title), getResources().getString(R.string.jd_desc),
                new OrderNotDialog.OnNegativeListener() {
                    @Override
                    public void onClick(OrderNotDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds the annotated views only after super.onCreate has returned.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 显示不关闭弹窗
     *
     * @param massage
     */
    private void showNotCloseDialog(String massage) {
        final NotCloseDialog dialog = new NotCloseDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(massage,
                new NotCloseDialog.OnNegativeListener() {
                    @Override
                    public void onClick(NotCloseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //开始定位
    private void location() {
        // Uses the application context, so the client does not hold a reference to this activity.
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        // One-shot mode: the listener receives a single result, and that result includes the
        // address fields because setNeedAddress is true.
        mLocationOption.setOnceLocation(true);//设置定位只定位一次
        mLocationOption.setWifiActiveScan(true);//设置是否开启扫描
        mLocationOption.setMockEnable(false);//设置是否允许模拟位置
        mLocationOption.setInterval(2000);//多久定位一次
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    //成功定位获取数据
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位方式
                int locationType = aMapLocation.getLocationType();
                double latitude = aMapLocation.getLatitude();//获取纬度
                double longitude = aMapLocation.getLongitude();//获取经度
                float accuracy = aMapLocation.getAccuracy();//获取精度信息
                String address = aMapLocation.getAddress();//地址
                String country = aMapLocation.getCountry();//国家信息
                String province = aMapLocation.getProvince();//省信息
                String city = aMapLocation.getCity();//城市信息
                String district = aMapLocation.getDistrict();//城区信息
                String street = aMapLocation.getStreet();//街道信息
                String streetNum = aMapLocation.getStreetNum();//街道门牌号信息
                String citycode = aMapLocation.getCityCode();//城市编码
                String adcode = aMapLocation.getAdCode();//地区编码
                String cityCode = CityAndCodeUtil.getCodeByCity(city);

                SharedPreferencesHelper.putString("cityCode", cityCode);
                Log.i("dddddddddd", "高德用地址获取的" + cityCode);
                String aoiname = aMapLocation.getAoiName();//获取当前定位点的AOI信息
                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
                tv_pdqy.setText(city + "");

            } else {
                //定位失败时，可以通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("地图错误", "定位失败, 错误码:" + aMapLocation.getErrorCode() + ", 错误信息:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
