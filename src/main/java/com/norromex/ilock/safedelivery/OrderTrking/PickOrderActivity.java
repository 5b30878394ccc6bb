/*
 * Runs a courier's pick-up screen for the order passed in the launching Intent under "datasBean":
 * it fills in the order details and a countdown, marks the courier, the sender and every receipt
 * address on an AMap map, and requests a riding route between each pair of neighbouring points.
 * Location starts only once the permission request is granted. The first good fix builds the point
 * list, draws the markers, sends the route queries and moves the camera, and isMapZoom then keeps
 * later fixes from redrawing anything. The pick-up button either checks a code against the order
 * first or goes straight to a server status check, and the status decides whether the pick-up step
 * opens. A receiver for the OVER_ORDER action shows a cancellation dialog, and network
 * subscriptions live in one CompositeSubscription that onDestroy releases.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.services.search.model.PoiItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.norromex.ilock.safedelivery.OrderTrking.adapter.PopAdapter;
import com.norromex.ilock.safedelivery.OrderTrking.beans.PoiItemBeans;
import com.norromex.ilock.safedelivery.OrderTrking.beans.PopBeans;
import com.norromex.ilock.safedelivery.OrderTrking.overlay.PoiOverlay;
import com.norromex.ilock.safedelivery.OrderTrking.overlay.ViewPoiOverlay;
import com.norromex.ilock.safedelivery.OrderTrking.qx_overlay.RideRouteOverlay;
import com.norromex.ilock.safedelivery.OrderTrking.view.DhAMapUtil;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AxsApplication;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.activity.HistoryOrderActivity;
import com.norromex.ilock.safedelivery.aurora.Logger;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderCodeDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.RedirectOrderRequest;
import com.norromex.ilock.safedelivery.response.PushBean;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.CommenUtils;
import com.norromex.ilock.safedelivery.utils.DateTimeUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.LogUtils;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;
import com.norromex.ilock.safedelivery.utils.TextHighLight;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.RushBuyCountDownTimerView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as its own location, marker-click, route-search and my-location listener, but only
 * onLocationChanged and onRideRouteSearched do any work; the other callbacks are empty.
 */
public class PickOrderActivity extends BaseActivity implements AMapLocationListener, PoiOverlay.OnMarkersClick, RouteSearch.OnRouteSearchListener,
        AMap.OnMyLocationChangeListener {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.DetailLayout)
    RelativeLayout DetailLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.rlInfos)
    RelativeLayout rlInfos;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tv_sendName)
    TextView tv_sendName;
    @BindView(R.id.tvOName)
    TextView tvOName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.ivOPhone)
    ImageView ivOPhone;
    @BindView(R.id.tvQjPz)
    TextView tvQjPz;
    @BindView(R.id.ivDh)
    ImageView ivDh;
    @BindView(R.id.ivDw)
    ImageView ivDw;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvFz)
    TextView tvFz;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.countDownText)
    RushBuyCountDownTimerView countDownText;
    @BindView(R.id.tvTitleTime)
    TextView tvTitleTime;
    @BindView(R.id.rlKc)
    RelativeLayout rlKc;
    @BindView(R.id.tvAddressDetail)
    TextView tvAddressDetail;
    private LatLng mapTarget;
    /**
     * One loading dialog shared by both network requests; every onNext and onError path dismisses
     * it again.
     */
    private Dialog logingDialog;
    /**
     * Collects the request subscriptions so onDestroy can cancel all of them at once, which stops
     * late responses from reaching a destroyed screen.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * The order of entries fixes the positions handled in showPop: index 0 is order transfer and
     * index 1 is the service call.
     */
    private List<PopBeans> popBeans = new ArrayList<>();
    /**
     * Created once in initView; showPop inflates fresh content into it each time it is opened.
     */
    private PopupWindow mPopupWindow;
    /**
     * Order data from the Intent; list.get(0) supplies the sender, phones, code and order id,
     * while every list entry adds its own receipt marker.
     */
    private QueryAreaThreeOrderBeans.DatasBean datasBeanInfos;
    //=====================地图=================================
    /**************
     * 地图定位部分
     ***********************/
    private AMap aMap;
    private CameraPosition cameraPosition;
    private AMapLocationClient mlocationClient;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClientOption mLocationOption;
    /**
     * Zoom level used the single time changeLocation moves the camera.
     */
    private float mapZoom = 15f;
    /**
     * Filled once on the first fix: index 0 is the courier, index 1 the sender, and index 2 onward
     * one receipt per order; the navigation buttons read indices 0 and 1.
     */
    private List<PoiItemBeans> poiItemBeans = new ArrayList<>();
    /**
     * 恢复定位蓝点的展现模式
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
        }
    };
    /**********************************************************
     * 路线
     ************************************************************/
    private RouteSearch mRouteSearch;
    /**
     * Overwritten by each successful leg, so it always holds the most recent route result, not one
     * for the whole trip.
     */
    private RideRouteResult mRideRouteResult;
    private ViewPoiOverlay poiOverlay;// poi图层类。
    private Dialog navigationDialog;
    /**
     * Same order as poiItemBeans; searchRouteResult walks it pairwise.
     */
    private List<LatLonPoint> pointList;
    /**
     * The only route type searchRouteResult acts on; any other value sends no query.
     */
    private final int ROUTE_TYPE_RIDE = 4;
    /**
     * False until the first good location fix is handled; changeLocation sets it, and after that
     * onLocationChanged adds no more markers or routes.
     */
    public boolean isMapZoom =false ;
    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_pick_order;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is used right after super.onCreate, so it must already be bound at that point;
        // the map follows the activity lifecycle only through this and the forwarded calls below.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            // The null checks let these lifecycle calls pass quietly if the view was never bound.
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of initView.
        unregisterReceiver(broadcastReceiver);
        // The location client is stopped and released before the map view is destroyed.
        destroyLocation();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Cancels any request still running, so its onNext and onError never touch dialogs of a
        // finished activity.
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void initView() {
        // Puts this screen in the application's activity list; the order-cancel and transfer paths
        // later call remove_Activity on that list.
        AxsApplication.getInstance().add_Activity(this);
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
        datasBeanInfos = getIntent().getParcelableExtra("datasBean");
        Log.i("lf001", "PickOrderActivity datasBean:" + GsonUtil.toJson(datasBeanInfos));
        if (datasBeanInfos != null) {

            /***
             * 1是同城，可见，0是异地，不可见
             */
            if ("0".equals(datasBeanInfos.list.get(0).same_city)) {
                rlKc.setVisibility(View.GONE);
            } else {
                rlKc.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(datasBeanInfos.list.get(0).send_address_detail)) {
                tvAddress.setText(datasBeanInfos.list.get(0).send_address);

            } else {
                tvAddress.setText(datasBeanInfos.list.get(0).send_address);

            }
            // The detail row appears only when send_address_detail is non-empty, and it shows the
            // base address joined directly to the detail text.
            if (!TextUtils.isEmpty(datasBeanInfos.list.get(0).send_address_detail)) {
                DetailLayout.setVisibility(View.VISIBLE);
                tvAddressDetail.setText("地址详情  " + datasBeanInfos.list.get(0).send_address + datasBeanInfos.list.get(0).send_address_detail);
            } else {
                DetailLayout.setVisibility(View.GONE);
            }

            if (datasBeanInfos.list.get(0).article_type != null) {
                tvTitle.setText("物品明细  " + datasBeanInfos.list.get(0).article_type);
            }
            if (!TextUtils.isEmpty(datasBeanInfos.list.get(0).sender_name)) {
                tv_sendName.setText("寄件人  " + datasBeanInfos.list.get(0).sender_name);
            }
            tvNum.setText("订单编号  " + datasBeanInfos.list.get(0).orderid);
            tvPrice.setText("预计收入  ￥ " + datasBeanInfos.list.get(0).busciness_price.about_price);
            // The orderer's phone and name are hidden when the orderer number is empty or equals
            // the sender's number, so the same person is never offered twice.
            if (datasBeanInfos.list.get(0).sender_phnumber.equals(datasBeanInfos.list.get(0).order_phnumber) || TextUtils.isEmpty(datasBeanInfos.list.get(0).order_phnumber)) {
                ivOPhone.setVisibility(View.GONE);
                tvOName.setVisibility(View.GONE);
            } else {
                ivOPhone.setVisibility(View.VISIBLE);
                tvOName.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(datasBeanInfos.list.get(0).sender_name)) {
                tvName.setText("致电寄件人");
            } else {
                // Only the first character of the sender name is shown; for example, "张三" becomes
                // "致电寄件人【张】". The else branch guarantees the name is non-empty here.
                String nameCut = datasBeanInfos.list.get(0).sender_name.substring(0, 1);
                tvName.setText("致电寄件人【" + nameCut + "】");
            }
            // When the countdown reaches zero, the title switches to the overtime message.
            countDownText.setOnStateTimeListener(new RushBuyCountDownTimerView.OnStateTimeListtener() {
                @Override
                public void OnTimeOverListener() {
                    tvTitleTime.setText("您已超时...");
                }
            });
            // When the order already has a take time, the countdown shows what is left; otherwise
            // the whole expected time taken from receiving_distance is used.
            if (datasBeanInfos.list.get(0).take_order_time != null && !TextUtils.isEmpty(datasBeanInfos.list.get(0).take_order_time)) {
                /**
                 * 取订单时间数据转换
                 */
                String takeOrderTimeData = DateTimeUtils.getTimeToData(datasBeanInfos.list.get(0).take_order_time);
                String receivingTimeData = DateTimeUtils.getTimeInfos(datasBeanInfos.list.get(0).receiving_distance);
                // Both values are turned into numbers and subtracted; a positive difference is the
                // time still left, and zero or less means the courier is already late.
                long outTime = Long.parseLong(receivingTimeData) - Long.parseLong(takeOrderTimeData);
                if (outTime > 0) {
                    String mData = DateTimeUtils.getHHMMSS(String.valueOf(outTime));
                    // The text is set once and then replaced with a highlighted copy whose second
                    // time component, the one shown in minutes, is emphasised.
                    tvTitleTime.setText("请在" + StringUtils.getHH(mData, 1) + "分钟之内到达取货地址");
                    tvTitleTime.setText(TextHighLight.matcherSearchContent(this, tvTitleTime.getText().toString().trim(), new String[]{"" + StringUtils.getHH(mData, 1)}));
                    // The three components taken from mData by getHH at indexes 0, 1 and 2 are fed
                    // to the countdown in that order.
                    countDownText.setTime(StringUtils.getHH(mData, 0), StringUtils.getHH(mData, 1), StringUtils.getHH(mData, 2));
                    countDownText.start();
                } else {
                    tvTitleTime.setText("您已超时...");
                    // The overdue case freezes the countdown at zero and does not start it.
                    countDownText.setTime(0, 0, 0);
                }
            } else {
                /******
                 * 预计时间 （到达寄件人时间=预计取件时间）
                 */
                String xtime = StringUtils.formTime2(datasBeanInfos.list.get(0).receiving_distance);
                String time = StringUtils.getHm(datasBeanInfos.list.get(0).receiving_distance);
                tvTitleTime.setText("请在" + xtime + "分钟之内到达取货地址");
                tvTitleTime.setText(TextHighLight.matcherSearchContent(this, tvTitleTime.getText().toString().trim(), new String[]{xtime}));
                countDownText.setTime(StringUtils.getHH(time, 0), StringUtils.getHH(time, 1), StringUtils.getHH(time, 2));
                countDownText.start();
            }

        }
        /*****
         * pop初始化
         */
        popBeans.add(new PopBeans(R.mipmap.gd_ddzd, "订单转单"));
        popBeans.add(new PopBeans(R.mipmap.gd_kfdh, "联系客服"));
        mPopupWindow = new PopupWindow(this);

        ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.gd_setting));
        tvModele.setText("取货");

        // initLocation must run before checkPermission, because the grant callback calls
        // startLocation, which needs mlocationClient to exist.
        initLocation();
        checkPermission();
        /**
         * 接收推送广播
         */
        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Listens for OVER_ORDER, the same action this screen sends after a cancel or transfer;
        // those sends carry no "str" extra, so onReceive ignores them.
        intentFilter.addAction(BroadcasUtils.OVER_ORDER);
        registerReceiver(broadcastReceiver, intentFilter);

    }
    /**
     * Reads a JSON push payload from the "str" extra, and only when its remarkBatteryet text
     * contains "取消" does it show the cancellation dialog for the pushed order id.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String string = intent.getStringExtra("str");
            if (!TextUtils.isEmpty(string)) {
                // A parse failure yields null, which the check below filters out, so bad payloads
                // are dropped silently.
                PushBean response = GsonUtil.getResponse(string, PushBean.class);
                Logger.d("jiguang","接收极光消息"+string+GsonUtil.toJson(response)+(response!=null?response.remarkBatteryet:null));
                if (response!=null&&response.remarkBatteryet!=null) {
                    if (response.remarkBatteryet.contains("取消")) {
                        Logger.d("jiguang","取消订单弹pop"+response.orderid);
                        showOrderCancelDialog(response.orderid);
                    }
                }

            }
        }
    };
    /******
     * 订单被取消弹窗
     */
    private void showOrderCancelDialog(String msg) {
        MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle("订单"+msg+"已取消"+"\n您可前往历史订单查看");
        stateLoging.setNegativeText("前往历史订单");
        stateLoging.setPositiveText("取消");
        stateLoging.setAnimationEnable(true);
        stateLoging.setPositiveListener(new MassageDialog.OnPositiveListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                Intent intentNew = new Intent(PickOrderActivity.this, StartOrderTrkingActivity.class);
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentNew);
                stateLoging.dismiss();
            }
        }).setNegativeListener(new MassageDialog.OnNegativeListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                Intent intentNew = new Intent(PickOrderActivity.this, HistoryOrderActivity.class);
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentNew);
                stateLoging.dismiss();
            }
        }).show();
    }

    /**
     * Asks for fine location and external storage together; location starts only on grant, and
     * denial leaves the map without markers or routes beyond a toast.
     */
    private void checkPermission() {

        AndPermission.with(this)

                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                .onGranted(new Action() {

                    @Override
                    public void onAction(List<String> permissions) {
                        startLocation();
                    }

                })

                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtils.showToastTextTime2000("权限被拒绝，请到设置中打开权限");
                    }
                }).start();

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Gets the map, configures a high-accuracy client that also returns addresses and does not
        // allow mock locations, sets a custom location marker with clear accuracy circles, and
        // hooks up the ride route search, all before any location starts.
        aMap = mMapView.getMap();
        // 初始化定位
        mlocationClient = new AMapLocationClient(this);
        // 设置定位回调监听
        mlocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位是否返回地址
        mLocationOption.setNeedAddress(true);
        //设置是否开启wifi扫描，默认打开。如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差。
        mLocationOption.setWifiActiveScan(true);
        //设置是否使用模拟定位功能，省电模式下该功能无效。
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //初始化高德地图
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);  //隐藏缩放按钮
        /****** 设置自定义的定位蓝点******/
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.tm_icon));
        //设置定位蓝点的展现模式
        myLocationStyle.myLocationType(5);
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        //将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        //默认true，显示定位蓝点
        aMap.setMyLocationEnabled(true);
        //隐藏默认的定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        /**************路线*******************/
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        // Registered, but onMyLocationChange does nothing, so the map's own location updates have
        // no effect here.
        aMap.setOnMyLocationChangeListener(this);

    }

    @Override
    public void onMyLocationChange(Location aMapLocation) {

    }

    /**
     * 定位监听
     **/
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a non-null fix with LOCATION_SUCCESS is used; every other fix goes to the error
        // branch.
        if (null != aMapLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            double longitude = aMapLocation.getLongitude();
            double latitude = aMapLocation.getLatitude();
            LogUtils.d("longitude====" + longitude + "------------------latitude=====" + latitude);
            LatLng location = new LatLng(latitude, longitude);
            double sendLongitude;
            double sendLatitude;
            double receiptLongitude;
            double receiptLatitude;

            /***********************************************/
            sendLongitude = new BigDecimal(StringUtils.getLongitude(datasBeanInfos.list.get(0).send_address_ll)).doubleValue();
            sendLatitude = new BigDecimal(StringUtils.getLatitude(datasBeanInfos.list.get(0).send_address_ll)).doubleValue();

            // Runs on the first good fix only; with two orders in the list, poiItemBeans becomes
            // courier, sender, receipt 1, receipt 2, which is four points.
            if (!isMapZoom) {
                poiItemBeans.add(new PoiItemBeans(longitude, latitude, "当前位置"));
                poiItemBeans.add(new PoiItemBeans(sendLongitude, sendLatitude, "到寄件:" + StringUtils.formaGl(datasBeanInfos.list.get(0).receiving_distance) + "km"));
                for (int i = 0; i < datasBeanInfos.list.size(); i++) {
                    receiptLongitude = new BigDecimal(StringUtils.getLongitude(datasBeanInfos.list.get(i).receipt_address_ll)).doubleValue();
                    receiptLatitude = new BigDecimal(StringUtils.getLatitude(datasBeanInfos.list.get(i).receipt_address_ll)).doubleValue();
                    poiItemBeans.add(new PoiItemBeans(receiptLongitude, receiptLatitude, "到收件:" + StringUtils.formaGl(datasBeanInfos.list.get(i).delivery_distance) + "km"));
                }
                // Markers are drawn before the route queries go out, because
                // initStoresPositionOnMap clears the whole map, and route overlays arrive later
                // through onRideRouteSearched.
                initStoresPositionOnMap(poiItemBeans);
                initRouteSearch(poiItemBeans);

                // Moves the camera and sets isMapZoom, which closes this block for every later
                // fix.
                changeLocation(location);
            }
        } else {
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            LogUtils.d("onLocationChanged: " + errText);
            // Both a null fix and any location error end with the same toast; the error code and
            // text only go to the log.
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.location_permission));
        }
    }

    /**
     * 路线
     *
     * @param data
     */
    private void initRouteSearch(List<PoiItemBeans> data) {
        // Builds a fresh pointList from the given beans, in their order, and then asks for riding
        // routes between them.
        pointList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LatLonPoint fromLatLon = new LatLonPoint(data.get(i).latitude, poiItemBeans.get(i).longitude);
            pointList.add(fromLatLon);
        }
        // Mode 0 is passed unchanged into every RideRouteQuery.
        searchRouteResult(ROUTE_TYPE_RIDE, 0);
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Sends one asynchronous ride query per neighbouring pair: with points A, B, C, D it asks
        // for A→B, B→C and C→D, and each answer comes back separately in onRideRouteSearched.
        if (routeType == ROUTE_TYPE_RIDE) {
            LatLonPoint startPoint = null;
            for (int i = 0; i < pointList.size(); i++) {
                LatLonPoint endPoint = pointList.get(i);
                if (i == 0) {
                    startPoint = endPoint;
                } else {
                    final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                            startPoint, endPoint);
                    RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);
                    // 异步路径规划骑行模式查询
                    mRouteSearch.calculateRideRouteAsyn(query);
                    // Each leg's end becomes the next leg's start, which chains the legs together.
                    startPoint = endPoint;
                }

            }

        }

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    /**
     * 骑行路径规划结果回调
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // 1000 is the success code of the AMap route search; for any other code nothing is drawn
        // and no message is shown.
        if (errorCode == 1000) {// 返回成功
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mRideRouteResult = result;
                    // Only the first path of each result is drawn, one overlay per leg, and node
                    // icons are hidden.
                    final RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.setNodeIconVisibility(false);


                } else if (result != null && result.getPaths() == null) {
                    // This inner branch can only run when getPaths() is non-null, so in practice
                    // an empty path list draws nothing and shows no toast.
                    ToastUtils.showToastTextTime2000(getResources().getString(R.string.no_result));
                }

            } else {
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.no_result));
            }
        }
    }


    /**
     * 添加点平标注点
     *
     * @param data 站点集合
     */
    private void initStoresPositionOnMap(List<PoiItemBeans> data) {
        // Turns each bean into a PoiItem whose id is its list index as a string and whose title is
        // the bean's label, then replaces every map overlay with one ViewPoiOverlay built from
        // them.
        List<PoiItem> poiItems = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            com.amap.api.navi.services.search.model.LatLonPoint latLonPoint = new com.amap.api.navi.services.search.model.LatLonPoint(data.get(i).latitude, data.get(i).longitude);
            PoiItem poiItem = new PoiItem("" + i, latLonPoint, "", data.get(i).title);
            poiItems.add(poiItem);
        }
        if (poiItems != null && poiItems.size() > 0) {
            // Clears every overlay already on the map, including earlier routes, before the new
            // markers are added.
            aMap.clear();
            poiOverlay = new ViewPoiOverlay(aMap, poiItems, this, data);
            poiOverlay.removeFromMap();
            poiOverlay.addToMap();
            poiOverlay.setOnMarkersClick(this);
        }
    }

    /**
     * Draws a 3-pixel solid polyline through the points in list order, with two colour values
     * given for the line.
     */
    private void initPolyline(List<PoiItemBeans> data) {
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            latLngs.add(new LatLng(data.get(i).latitude, data.get(i).longitude));
        }
        PolylineOptions options = new PolylineOptions();
        List<Integer> colorList = new ArrayList<>();
        //线段上每个点的颜色
        colorList.add(Color.parseColor("#F9D440"));
        colorList.add(Color.parseColor("#78C06E"));
        options.width(3);
        options.setDottedLine(false);
        //密集的点形成线
        options.addAll(latLngs);
        options.colorValues(colorList);
        aMap.addPolyline(options);
    }

    @Override
    public void onMarkersClick(int i) {
    }

    /**
     * 移动镜头到当前的位置
     *
     * @param mapTarget 地图位置
     */
    private void changeLocation(LatLng mapTarget) {
        // Moves the camera only once; the flag set here also stops onLocationChanged from
        // rebuilding markers and routes.
        if (!isMapZoom) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapTarget, mapZoom));
            isMapZoom= true;
        }

    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // Does nothing if the client has already been destroyed.
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    /**
     * 销毁定位
     **/
    private void destroyLocation() {
        // Stops, releases and then nulls the client, so a second call does nothing.
        if (null != mlocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }


    @Override
    public void requestData() {

    }

    @OnClick({R.id.rl_back, R.id.rl_right, R.id.tvFz, R.id.ivPhone, R.id.ivOPhone, R.id.tvQjPz, R.id.ivDw, R.id.ivDh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                showPop();
                break;
            case R.id.tvFz:
                showFzData(view);
                break;
            case R.id.ivPhone:
                // Both phone buttons take their number from the first order in the list.
                showTelDialog(datasBeanInfos.list.get(0).sender_phnumber);
                break;
            case R.id.ivOPhone:
                showTelDialog(datasBeanInfos.list.get(0).order_phnumber);
                break;
            case R.id.tvQjPz:
                // With set_verify_flag "0", the courier must enter the sender's code first; any
                // other value goes straight to the server status check.
                if ("0".equals(datasBeanInfos.list.get(0).set_verify_flag)) {
                    requestCode();
                } else {
                    requestVerifyOrderStatus();
                }
                break;
            case R.id.ivDw:
                // LOCATION_TYPE_LOCATE recentres on the courier, and the delayed message returns
                // to the usual mode after 1500 ms.
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE));
                handler.sendEmptyMessageDelayed(0, 1500);
                break;
            case R.id.ivDh:
                // The navigation options read poiItemBeans entries 0 and 1, which exist only after
                // the first good location fix.
                showWbDt();
                break;

        }
    }

    /****
     * 填写验证码
     */
    private void requestCode() {
        // The positive button only closes the dialog; the negative button checks the entered code
        // and, if it matches, starts the server status check.
        final OrderCodeDialog orderCodeDialog = new OrderCodeDialog(this);
        orderCodeDialog.setTitle(datasBeanInfos.list.get(0).orderid);
        orderCodeDialog.setAnimationEnable(true);
        orderCodeDialog.setPositiveListener(new OrderCodeDialog.OnPositiveListener() {
            @Override
            public void onClick(OrderCodeDialog dialog) {
                orderCodeDialog.dismiss();
            }
        }).setNegativeListener(new OrderCodeDialog.OnNegativeListener() {
            @Override
            public void onClick(OrderCodeDialog dialog) {
                EditText etCode = (EditText) dialog.findViewById(R.id.et_code);
                // An input shorter than four characters is rejected before any comparison; for
                // example, "123" only shows the error toast.
                if (TextUtils.isEmpty(etCode.getText().toString()) || etCode.getText().toString().length() < 4) {
                    Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty send_code cannot be matched, so the courier is asked to refresh the
                    // list instead.
                    if (TextUtils.isEmpty(datasBeanInfos.list.get(0).send_code)) {
                        Toast.makeText(mContext, "寄件码为空，请刷新列表重新获取", Toast.LENGTH_SHORT).show();

                    } else {
                        // The code is compared locally and must match exactly; only a match closes
                        // the dialog and contacts the server.
                        if (datasBeanInfos.list.get(0).send_code.equals(etCode.getText().toString())) {
                            orderCodeDialog.dismiss();
                            requestVerifyOrderStatus();
                        } else {
                            Toast.makeText(mContext, "验证码错误，请重试", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }
        }).show();
    }

    private void showFzData(View view) {
        // Copies the order number and confirms with a 3-second toast.
        copy(view);
        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "复制成功", 3000);
    }

    @SuppressLint("NewApi")
    public void copy(View view) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The text is reset right before copying, so the clipboard gets the label plus the id, as
        // in "订单编号  " followed by the orderid.
        tvNum.setText("订单编号  " + datasBeanInfos.list.get(0).orderid);
        String text;

        text = tvNum.getText().toString();
        ClipData myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);

    }

    /**
     * 请求校验取货
     */
    private void requestVerifyOrderStatus() {
        // Shows the loading dialog and asks the server for this order's status on an IO thread,
        // then handles the reply on the main thread.
        if (logingDialog != null) {
            logingDialog.show();
        }
        mCompositeSubscription.add(DataManager.getInstance().getVerifyOrderStatus(datasBeanInfos.list.get(0).orderid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {


                        // Code "1" means the order was cancelled, "2" opens PickUpActivity, "0" or
                        // "1004" means the code step is still needed, and anything else is
                        // reported as the lock not being open.
                        if ("1".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("订单已被取消");
                            Intent intent = new Intent();
                            // This OVER_ORDER broadcast has no "str" extra, so this screen's own
                            // receiver ignores it.
                            intent.setAction(BroadcasUtils.OVER_ORDER);
                            sendBroadcast(intent);

                            AxsApplication.getInstance().remove_Activity();

                        } else if ("2".equals(data.code)) {
                            Intent intent = new Intent(PickOrderActivity.this, PickUpActivity.class);
                            intent.putExtra("datasBean", datasBeanInfos);

                            // Request code 1 is the one onActivityResult checks for.
                            startActivityForResult(intent, 1);
                        } else if ("0".equals(data.code) || "1004".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("请先输入验证码开启设备");
                        } else {
                            ToastUtils.showToastTextTime2000("设备锁未开启");
                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                        logingDialog.dismiss();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with result code 1 from PickUpActivity relabels the pick-up button
        // as ending the order.
        if (requestCode == 1 && resultCode == 1) {
            tvQjPz.setText("结束订单");
        }
    }

    /**
     * 调起第三方地图导航
     */
    private void showWbDt() {
        // Picks a dialog type from which map apps are installed: 1 when both inBaidu and inGaode
        // are true, 2 when only inGaode is, and 3 when only inBaidu is; with neither, a toast asks
        // for an install.
        boolean inBaidu = DhAMapUtil.isInstallByRead("com.baidu.BaiduMap");
        boolean inGaode = DhAMapUtil.isInstallByRead("com.autonavi.minimap");
        boolean inTencent = DhAMapUtil.isInstallByRead("com.tencent.map");

        if (true==inBaidu&&true==inGaode) {
            showNavigationDialog(1);
        } else if (!inBaidu&&!inGaode) {
            ToastUtils.showToastTextTime2000("请您安装高德或百度地图");
        }else if (true==inGaode&&!inBaidu) {
            showNavigationDialog(2);
        } else if (!inGaode&&true==inBaidu) {
            showNavigationDialog(3);
        } else if (!inGaode& !inBaidu&&true==inTencent) {
            showNavigationDialog(4);
        }
    }

    /**
     * The dialog's layout depends on type; each button starts its app's navigation and then closes
     * the dialog, and tv_cancelr only closes it.
     */
    private void showNavigationDialog(int type) {
        navigationDialog = DialogUtils.createNavigationDialog(type, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_baidu:
                        // Routes from the courier (entry 0) to the sender (entry 1).
                        DhAMapUtil.openBaiduNavi(PickOrderActivity.this, poiItemBeans.get(0).latitude, poiItemBeans.get(0).longitude, poiItemBeans.get(1).latitude, poiItemBeans.get(1).longitude);
                        navigationDialog.dismiss();
                        break;
                    case R.id.tv_gaode:
                        // Passes only the sender's coordinates, as strings, with no start point.
                        DhAMapUtil.openGaoDeNavi(PickOrderActivity.this, "" + poiItemBeans.get(1).latitude, "" + poiItemBeans.get(1).longitude);
                        navigationDialog.dismiss();
                        break;
                    case R.id.tv_tengxun:
                        // Uses the same two points as the tv_baidu button, with the first order's
                        // receipt_address passed as the destination text.
                        DhAMapUtil.openTencentMap(PickOrderActivity.this, poiItemBeans.get(0).latitude, poiItemBeans.get(0).longitude, "", poiItemBeans.get(1).latitude, poiItemBeans.get(1).longitude, datasBeanInfos.list.get(0).receipt_address);
                        navigationDialog.dismiss();
                        break;
                    case R.id.tv_cancelr:
                        navigationDialog.dismiss();
                        break;
                }
            }
        });
        navigationDialog.show();
    }

    /**
     * Inflates fresh content each time, so the RecyclerView and adapter are rebuilt on every open;
     * touching outside the window closes it.
     */
    private void showPop() {
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_add, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Drops the window below ivRight, shifted 100 px to the left.
        mPopupWindow.showAsDropDown(ivRight, -100, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        RecyclerView popRecyclerView = (RecyclerView) mPopupWindow.getContentView().findViewById(R.id.popRecyclerView);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        PopAdapter popAdapter = new PopAdapter(this, popBeans, new PopAdapter.OnItemClickListener() {
            @Override
            public void OnItemDrawerCliceListener(int position) {
                switch (position) {
                    case 0:
                        AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(PickOrderActivity.this);
                        normalDialog.setTitle("转单");
                        normalDialog.setMessage("您确定要转单吗?");
                        normalDialog.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming only shows a toast; no transfer request is
                                        // sent from here.
                                        Toast.makeText(mContext, "非常抱歉,功能暂时关闭", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        normalDialog.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        // 显示
                        normalDialog.show();

                        mPopupWindow.dismiss();
                        break;

                    case 1:
                        // Calls the fixed service number through the same confirm dialog used for
                        // customer phones.
                        showTelDialog("12345678900");
                        mPopupWindow.dismiss();
                        break;
                }
            }
        });
        popRecyclerView.setAdapter(popAdapter);

    }

    /**
     * 拨打电话弹窗
     *
     * @param phone
     */
    private void showTelDialog(final String phone) {
        // Here the negative button, labelled "确定", dials through CommenUtils.callPhone, and the
        // positive button, labelled "取消", only closes the dialog.
        final MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle("拨打电话：" + phone);
        stateLoging.setAnimationEnable(true);
        stateLoging.setNegativeText("确定");
        stateLoging.setPositiveText("取消");
        stateLoging.setPositiveListener(new MassageDialog.OnPositiveListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                stateLoging.dismiss();
            }
        }).setNegativeListener(new MassageDialog.OnNegativeListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                CommenUtils.callPhone(PickOrderActivity.this, phone);
                stateLoging.dismiss();
            }
        }).show();
    }

    /**
     * 订单转单
     */
    private void requestRedirectOrderData() {
        // The courier id comes from shared preferences and is "" if it was never stored; it is
        // sent with the first order's id.
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        if (logingDialog != null) {
            logingDialog.show();
        }
        mCompositeSubscription.add(DataManager.getInstance().redirectOrder(new RedirectOrderRequest(courier_id, datasBeanInfos.list.get(0).orderid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {

                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // Only code "1004" counts as a successful transfer: it removes the screen
                        // from the activity list, broadcasts OVER_ORDER and shows a toast; any
                        // other code just closes the loading dialog.
                        if ("1004".equals(data.code)) {
                            AxsApplication.getInstance().remove_Activity();

                            Intent intent = new Intent();
                            intent.setAction(BroadcasUtils.OVER_ORDER);
                            sendBroadcast(intent);

                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "转单成功", 3000);
                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();

                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));

                    }
                }));
    }
}
