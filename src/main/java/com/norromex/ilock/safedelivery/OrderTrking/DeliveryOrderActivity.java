/*
 * Shows a courier's active delivery on a map and lets them finish it. initView reads an order
 * bundle from the launching intent, picks the first unfinished sub-order with getOrderFlag, and
 * fills the address, price, contact and countdown views from it. Once location permission is
 * granted, the first successful fix places markers for the courier, the pickup point and the
 * drop-off points, requests ride routes between consecutive markers and centres the camera; later
 * fixes only update coordinates. Finishing goes to the server through overOrderData, sometimes
 * after a receipt-code or confirmation dialog. The reply either advances to the next sub-order by
 * re-running initView or broadcasts completion and closes.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.FinishOrderDialog;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderCodeDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderNotDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderOverDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.FinishOrderRequest;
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
 * Receives four kinds of callbacks: fixes from its own AMapLocationClient (onLocationChanged),
 * blue-dot updates from the map (onMyLocationChange), asynchronous ride route results
 * (onRideRouteSearched), and marker taps from the POI overlay.
 */
public class DeliveryOrderActivity extends BaseActivity implements AMapLocationListener, PoiOverlay.OnMarkersClick, RouteSearch.OnRouteSearchListener, AMap.OnMyLocationChangeListener {


    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.ivDh)
    ImageView ivDh;
    @BindView(R.id.ivDw)
    ImageView ivDw;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvFz)
    TextView tvFz;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAddressDetail)
    TextView tvAddressDetail;
    @BindView(R.id.rlInfos)
    RelativeLayout rlInfos;
    @BindView(R.id.tvTitleTime)
    TextView tvTitleTime;
    /**
     * Recreated on every initLocation call and set to null by destroyLocation, so startLocation
     * and destroyLocation both check it for null first.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MyLocationStyle myLocationStyle;
    /**
     * Zoom level for the single camera move in changeLocation.
     */
    private float mapZoom = 15;
    /**
     * Last successful fix from onLocationChanged. The navigation dialog uses it as the start
     * point, and it stays 0.0 until a fix arrives.
     */
    private double longitude;
    private double latitude;
    /**
     * Becomes true after the first camera move. It also gates marker and route setup in
     * onLocationChanged, so that setup runs once per activity instance even when initView runs
     * again.
     */
    public boolean isMapZoom;//地图是否缩放
    private LatLng mapTarget;
    private CameraPosition cameraPosition;
    private AMap aMap;
    /**
     * Filled on the first fix in this order: the courier position (always index 0), an optional
     * pickup point, then drop-off points. initRouteSearch reads it in parallel with its argument.
     */
    private List<PoiItemBeans> poiItemBeans = new ArrayList<>();
    /**
     * A "longitude,latitude" string from the map's blue dot, sent as the start position in
     * FinishOrderRequest. It stays null until onMyLocationChange has fired at least once.
     */
    private String origin;
    /**
     * Items for the top-right popup menu. Their positions 0 and 1 match the switch in showPop.
     */
    private List<PopBeans> popBeans = new ArrayList<>();
    /**
     * Waypoints built by initRouteSearch and read by searchRouteResult, which expects this list to
     * be set already.
     */
    private List<LatLonPoint> pointList;
    private ViewPoiOverlay poiOverlay;
    /**
     * Receives the delayed message that the ivDw click posts 1500 ms after switching the location
     * style.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {

            // Puts the blue dot back to the type chosen in initLocation, undoing the one-shot
            // LOCATION_TYPE_LOCATE set by the ivDw click.
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
        }
    };
    /**
     * Holds the most recent successful ride result. Each of the parallel leg searches overwrites
     * it.
     */
    private RideRouteResult mRideRouteResult;
    private PopupWindow mPopupWindow;
    private RouteSearch mRouteSearch;
    /**
     * Order bundle from the "datasBean" intent extra. Its list holds the sub-orders, and most
     * methods index it with getOrderFlag(). A sub-order's status is changed locally to move on to
     * the next one.
     */
    private QueryAreaThreeOrderBeans.DatasBean datasBeanInfos;
    /**
     * A new loading dialog is created for each overOrderData call and dismissed on the reply or on
     * an error.
     */
    private Dialog logingDialog;
    /**
     * Collects finishOrder subscriptions so onDestroy can unsubscribe them, which stops replies
     * from reaching a destroyed activity.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    @BindView(R.id.countDownText)
    RushBuyCountDownTimerView countDownText;
    @BindView(R.id.ivOPhone)
    ImageView ivOPhone;
    @BindView(R.id.tvOName)
    TextView tvOName;
    @BindView(R.id.tvQjPz)
    TextView tvQjPz;
    @BindView(R.id.DetailLayout)
    RelativeLayout DetailLayout;
    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_delivery_order;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AMap MapView must receive onCreate with the saved state before the map is used;
        // initView later calls getMap on it.
        mMapView.onCreate(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the outgoing state so the map view can restore itself when the activity is
        // recreated.
        mMapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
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
        // Stops and releases the location client before the map view is destroyed. The
        // subscriptions are then dropped so a pending finishOrder reply cannot touch dialogs or
        // views afterwards.
        destroyLocation();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        compositeSubscription.unsubscribe();
    }
    @Override
    public void initView() {
        // Paired with the remove_Activity calls on the completion paths.
        AxsApplication.getInstance().add_Activity(this);
        datasBeanInfos = getIntent().getParcelableExtra("datasBean");
        // When the extra is missing, only the menu, title and location setup after this block run.
        if (datasBeanInfos != null) {
            // Both branches set the same address text. The detail check only changes what gets
            // logged.
            if (!TextUtils.isEmpty(datasBeanInfos.list.get(getOrderFlag()).receipt_address_detail)) {
                Log.i("map_one", "第一个参数" + (datasBeanInfos.list.get(getOrderFlag()).receipt_address.toString()) + "第二个参数" + (datasBeanInfos.list.get(getOrderFlag()).receipt_address_detail));
                tvAddress.setText(datasBeanInfos.list.get(getOrderFlag()).receipt_address);
            } else {
                Log.i("map_two", "" + (datasBeanInfos.list.get(getOrderFlag()).receipt_address));
                tvAddress.setText(datasBeanInfos.list.get(getOrderFlag()).receipt_address);
            }
            // The detail row is shown only when a detail string exists, and hidden otherwise.
            if (!TextUtils.isEmpty(datasBeanInfos.list.get(getOrderFlag()).receipt_address_detail)) {
                DetailLayout.setVisibility(View.VISIBLE);
                tvAddressDetail.setText("地址详情  " + datasBeanInfos.list.get(getOrderFlag()).receipt_address_detail);
            } else {
                DetailLayout.setVisibility(View.GONE);
            }

            if (datasBeanInfos.list.get(getOrderFlag()).article_type != null) {
                tvTitle.setText("物品明细  " + datasBeanInfos.list.get(getOrderFlag()).article_type);
            }
            tvPrice.setText("预计收入  ￥ " + datasBeanInfos.list.get(getOrderFlag()).busciness_price.about_price);

            // The order-placer contact row appears only when order_phnumber is present; its click
            // handlers dial that same number.
            if (TextUtils.isEmpty(datasBeanInfos.list.get(getOrderFlag()).order_phnumber)) {
                ivOPhone.setVisibility(View.GONE);
                tvOName.setVisibility(View.GONE);
            } else {
                ivOPhone.setVisibility(View.VISIBLE);
                tvOName.setVisibility(View.VISIBLE);
            }

            // Only the first character of receipt_name is shown, so "Wang" gives "致电收件人【W】". An
            // empty name gives the plain label.
            if (TextUtils.isEmpty(datasBeanInfos.list.get(getOrderFlag()).receipt_name)) {
                tvName.setText("致电收件人");
            } else {
                String nameCut = datasBeanInfos.list.get(getOrderFlag()).receipt_name.substring(0, 1);
                tvName.setText("致电收件人【"+nameCut+"】");
            }
            // Fires when the countdown reaches zero and replaces the title with the overtime
            // message.
            countDownText.setOnStateTimeListener(new RushBuyCountDownTimerView.OnStateTimeListtener() {
                @Override
                public void OnTimeOverListener() {
                    tvTitleTime.setText("您已超时...");
                }
            });
            // Without deliver_order_time, the limit comes only from delivery_distance. formTime2
            // gives the minutes shown in the title, and getHm gives a time string whose fields 0,
            // 1 and 2, read by getHH, become the three setTime arguments.
            if (datasBeanInfos.list.get(getOrderFlag()).deliver_order_time == null || TextUtils.isEmpty(datasBeanInfos.list.get(getOrderFlag()).deliver_order_time)) {
                String sTime = StringUtils.formTime2(datasBeanInfos.list.get(getOrderFlag()).delivery_distance);
                String hm = StringUtils.getHm(datasBeanInfos.list.get(getOrderFlag()).delivery_distance);
                tvTitleTime.setText("请在" + sTime + "分钟之内到达收货地址");
                // Sets the same sentence again with sTime highlighted. The plain setText above
                // only supplies the string that TextHighLight searches.
                tvTitleTime.setText(TextHighLight.matcherSearchContent(this, tvTitleTime.getText().toString().trim(), new String[]{"" + sTime}));
                countDownText.setTime(StringUtils.getHH(hm, 0), StringUtils.getHH(hm, 1), StringUtils.getHH(hm, 2));
                countDownText.start();
            } else {

                // Both times come back as numeric strings and are parsed with Long.parseLong,
                // which throws on non-numeric text. A positive difference is the time left: for
                // example 1800 − 600 gives 1200, which getHHMMSS splits into fields for the title
                // and the timer. Zero or less means the order is already overdue.
                String deliverTimeSeconds = DateTimeUtils.getTimeToData(datasBeanInfos.list.get(getOrderFlag()).deliver_order_time);
                String deliveryTimeSeconds = DateTimeUtils.getTimeInfos(datasBeanInfos.list.get(getOrderFlag()).delivery_distance);
                if (Long.parseLong(deliveryTimeSeconds) - Long.parseLong(deliverTimeSeconds) > 0) {
                    String hhmmss = DateTimeUtils.getHHMMSS("" + (Long.parseLong(deliveryTimeSeconds) - Long.parseLong(deliverTimeSeconds)));
                    // Only field 1 of hhmmss goes into the title; all three fields go to the
                    // timer.
                    tvTitleTime.setText("请在" + StringUtils.getHH(hhmmss, 1) + "分钟之内到达收货地址");
                    tvTitleTime.setText(TextHighLight.matcherSearchContent(this, tvTitleTime.getText().toString().trim(), new String[]{"" + StringUtils.getHH(hhmmss, 1)}));
                    countDownText.setTime(StringUtils.getHH(hhmmss, 0), StringUtils.getHH(hhmmss, 1), StringUtils.getHH(hhmmss, 2));
                    countDownText.start();

                } else {
                    tvTitleTime.setText("您已超时...");
                    // The timer is set to zero but not started, so the overtime text above stays.
                    countDownText.setTime(0, 0, 0);
                }
            }

            // The same text is written again by copy() before it goes to the clipboard.
            tvNum.setText("订单编号:  " + datasBeanInfos.list.get(getOrderFlag()).orderid);
        }


        // Cleared first because initView can run more than once; without this the menu items would
        // be added again.
        popBeans.clear();
        popBeans.add(new PopBeans(R.mipmap.gd_lkfk, "路况反馈"));
        popBeans.add(new PopBeans(R.mipmap.gd_kfdh, "联系客服"));

        // A new popup is created on each pass; showPop sets its content and options when it opens.
        mPopupWindow = new PopupWindow(this);
        ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.gd_setting));
        tvModele.setText("配送");
        tvQjPz.setText("结束订单");
        // Must come before checkPermission, because the grant callback calls startLocation, which
        // does nothing while mlocationClient is null.
        initLocation();
        checkPermission();
    }

    /**
     * Asks for fine location and external storage through AndPermission. Location starts only on
     * grant; a denial just shows a toast and leaves the map without markers.
     */
    private void checkPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startLocation();
                    }
                }).onDenied(new Action() {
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

        //初始化定位
        aMap = mMapView.getMap();
        // Releases any client left from an earlier initView pass before creating a new one, so
        // only one client sends fixes to onLocationChanged.
        destroyLocation();
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are not accepted as fixes.
        mLocationOption.setMockEnable(false);
        mlocationClient.setLocationOption(mLocationOption);

        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        //设置定位蓝点的Style
        myLocationStyle = new MyLocationStyle();
        // Uses a custom icon with a transparent stroke and fill, so the accuracy circle is not
        // drawn and only the icon shows.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.tm_icon));
        // The handler restores this same type after the ivDw button has recentred the map.
        myLocationStyle.myLocationType(5);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        //显示定位层
        aMap.setMyLocationEnabled(true);
        // The built-in locate button is hidden; the ivDw button does this job.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // One RouteSearch instance serves every ride query, and all results come back through
        // onRideRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        // Blue-dot updates reach onMyLocationChange, which keeps origin current whether or not the
        // location client delivers fixes.
        aMap.setOnMyLocationChangeListener(this);

    }

    @Override
    public void onMyLocationChange(Location location) {

        // These locals hide the fields of the same names, so this callback updates only origin.
        // For example, 116.4 and 39.9 become "116.4,39.9".
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();

        Log.d("OKHTTP", "longitude====" + longitude + "------------------" + "latitude=====" + latitude);
        origin = longitude + "," + latitude;

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Only the first successful fix (isMapZoom false) builds markers and routes.
        // changeLocation then sets isMapZoom, so later fixes only refresh longitude and latitude.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            longitude = aMapLocation.getLongitude();//获取经度
            latitude = aMapLocation.getLatitude();//获取纬度
            LogUtils.d("longitude====" + longitude + "------------------" + "latitude=====" + latitude);
            LatLng location = new LatLng(latitude, longitude);


            // The pickup coordinate always comes from list entry 0's send_address_ll. It is parsed
            // on every fix, but used only when the current index is 0.
            BigDecimal mTransformCoordinatesLongitude = new BigDecimal(StringUtils.getLongitude(datasBeanInfos.list.get(0).send_address_ll));
            Double lastTransformCoordinatesLongitude = mTransformCoordinatesLongitude.doubleValue();
            BigDecimal mTransformCoordinatesLatitude = new BigDecimal(StringUtils.getLatitude(datasBeanInfos.list.get(0).send_address_ll));
            Double lastTransformCoordinatesLatitude = mTransformCoordinatesLatitude.doubleValue();

            if (!isMapZoom) {
                poiItemBeans.add(new PoiItemBeans(longitude, latitude, "当前位置"));

                // A pickup marker is added only while the first sub-order is current, showing
                // receiving_distance formatted by formaGl.
                if (getOrderFlag() == 0) {
                    poiItemBeans.add(new PoiItemBeans(lastTransformCoordinatesLongitude, lastTransformCoordinatesLatitude, "到寄件:" + StringUtils.formaGl(datasBeanInfos.list.get(0).receiving_distance) + "km"));
                }

                for (int i = 0; i < datasBeanInfos.list.size(); i++) {
                    BigDecimal mLongitude = new BigDecimal(StringUtils.getLongitude(datasBeanInfos.list.get(i).receipt_address_ll));
                    Double dLongitude = mLongitude.doubleValue();
                    BigDecimal mLatitude = new BigDecimal(StringUtils.getLatitude(datasBeanInfos.list.get(i).receipt_address_ll));
                    Double dlatitude = mLatitude.doubleValue();
                    // For index 0 or 1 every drop-off gets a marker; for 2, entry 0's drop-off is
                    // skipped; any other index adds none, leaving only the courier. For example,
                    // three sub-orders at index 0 give five markers: current, pickup and three
                    // drop-offs.
                    switch (getOrderFlag()) {
                        case 0:
                        case 1:
                            poiItemBeans.add(new PoiItemBeans(dLongitude, dlatitude, "到收件:" + StringUtils.formaGl(datasBeanInfos.list.get(i).delivery_distance) + "km"));
                            break;
                        case 2:
                            if (i != 0) {
                                poiItemBeans.add(new PoiItemBeans(dLongitude, dlatitude, "到收件:" + StringUtils.formaGl(datasBeanInfos.list.get(i).delivery_distance) + "km"));
                            }
                            break;
                        default:
                            break;
                    }

                }
                Log.i("dev_point",""+poiItemBeans.size());
                // Markers are drawn first because that step clears the map. Routes are requested
                // after it so their overlays, which arrive later, are not wiped, and the camera
                // then moves once.
                initStoresPositionOnMap(poiItemBeans);
                initRouteSearch(poiItemBeans);
                changeLocation(location);
            }

        } else {
            // Reached when the fix failed. The toast shows the generic permission string rather
            // than the error details.
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            LogUtils.d("onLocationChanged: " + errText);
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.location_permission));
        }
    }

    /**
     * Copies the points into LatLonPoint (latitude first) in list order, so route legs follow the
     * marker order.
     */
    private void initRouteSearch(List<PoiItemBeans> data) {

        pointList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {

            LatLonPoint latLonPoint = new LatLonPoint(data.get(i).latitude, poiItemBeans.get(i).longitude);
            pointList.add(latLonPoint);
        }
        // Only ride routing is requested, with mode 0.
        searchRouteResult(ROUTE_TYPE_RIDE, 0);
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {

        if (routeType == ROUTE_TYPE_RIDE) {
            LatLonPoint startPoint = null;
            for (int i = 0; i < pointList.size(); i++) {
                LatLonPoint latLonPoint = pointList.get(i);
                if (i == 0) {
                    startPoint = latLonPoint;
                } else {
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                            startPoint, latLonPoint);
                    RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);
                    mRouteSearch.calculateRideRouteAsyn(query);
                    startPoint = latLonPoint;

                }
            }


        }
    }


    private void initStoresPositionOnMap(List<PoiItemBeans> data) {

        // Each PoiItem's id is its list index as a string and its title is the marker label, so
        // overlay positions match positions in data.
        List<PoiItem> poiItems = new ArrayList<>();//存储需要在地图显示的POI

        for (int i = 0; i < data.size(); i++) {

            com.amap.api.navi.services.search.model.LatLonPoint latLonPoint = new com.amap.api.navi.services.search.model.LatLonPoint(data.get(i).latitude, data.get(i).longitude);

            PoiItem poiItem = new PoiItem("" + i, latLonPoint, "", data.get(i).title);
            poiItems.add(poiItem);
        }

        // aMap.clear removes every overlay, including route lines drawn earlier. With an empty
        // list the map is left unchanged.
        if (poiItems != null && poiItems.size() > 0) {
            aMap.clear();
            poiOverlay = new ViewPoiOverlay(aMap, poiItems, this, data);
            poiOverlay.removeFromMap();
            poiOverlay.addToMap();
            poiOverlay.setOnMarkersClick(this);
        }
    }

    /**
     * Builds a solid, width-3 polyline through the points in order, with two colour values applied
     * along it by colorValues.
     */
    private void initPolyline(List<PoiItemBeans> data) {
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LatLng latLng = new LatLng(data.get(i).latitude, data.get(i).longitude);
            latLngs.add(latLng);
        }
        PolylineOptions options = new PolylineOptions();
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#F9D440"));
        colorList.add(Color.parseColor("#78C06E"));
        options.width(3);
        options.setDottedLine(false);
        options.addAll(latLngs);
        options.colorValues(colorList);
        aMap.addPolyline(options);
    }


    @Override
    public void onMarkersClick(int index) {
    }

    private void changeLocation(LatLng latLng) {
        // Moves the camera only once, at mapZoom; after that the flag turns later calls into
        // no-ops.
        if (!isMapZoom) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapZoom));
            isMapZoom = true;
        }
    }

    @Override
    public void requestData() {

    }

    // 开始定位
    private void startLocation() {

        // Does nothing while the client is null, that is before initLocation or after
        // destroyLocation.
        if (null != mlocationClient) {
            mlocationClient.startLocation();
        }
    }

    // 停止定位
    private void destroyLocation() {
        // Stops the client, destroys it and clears the field, so later calls do nothing until
        // initLocation creates a new client.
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


    @OnClick({R.id.ivDh, R.id.ivDw, R.id.rl_back, R.id.rl_right, R.id.ivPhone, R.id.tvName, R.id.tvFz, R.id.tvQjPz, R.id.ivOPhone, R.id.tvOName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDh:
                showWbDt();
                break;
            case R.id.ivDw:
                // LOCATION_TYPE_LOCATE recentres on the blue dot once. Each tap posts its own 1500
                // ms restore, so repeated taps queue several.
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE));
                //1.5秒后恢复定位的样式
                handler.sendEmptyMessageDelayed(0, 1500);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                showPop();
                break;
            case R.id.tvName:
            // The receiver call passes true so an extension number can appear; the order-placer
            // call passes false.
            case R.id.ivPhone:
                showTelDialog(datasBeanInfos.list.get(getOrderFlag()).receipt_phnumber,true);
                break;
            case R.id.tvOName:
            case R.id.ivOPhone:
                showTelDialog(datasBeanInfos.list.get(getOrderFlag()).order_phnumber,false);
                break;
            case R.id.tvFz:
                showFzData(view);
                break;
            case R.id.tvQjPz:
                // union_type on list entry 0 decides the flow for every sub-order. For "1" or "2",
                // set_verify_flag "0" requires the receipt code and any other value asks for
                // confirmation. Any other union_type finishes at once. Every path ends in
                // overOrderData.
                if ("1".equals(datasBeanInfos.list.get(0).union_type) || "2".equals(datasBeanInfos.list.get(0).union_type)) {
                    if ("0".equals(datasBeanInfos.list.get(getOrderFlag()).set_verify_flag)) {
                        requestCode();
                    } else {
                        showFinishOrder();
                    }
                } else {
                    overOrderData();
                }
                break;
            default:
                break;
        }
    }

    private void showFzData(View view) {
        // Copies first and then shows the success toast.
        copy(view);
        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "复制成功", 3000);
    }

    @SuppressLint("NewApi")
    public void copy(View view) {
        // 得到剪贴板管理器

        ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Rewrites tvNum from the current sub-order before reading it, so the clipboard gets the
        // label plus the orderid under the clip label "tvNum".
        tvNum.setText("订单编号:  " + datasBeanInfos.list.get(getOrderFlag()).orderid);
        String text = tvNum.getText().toString();

        ClipData myClip = ClipData.newPlainText("tvNum", text);
        myClipboard.setPrimaryClip(myClip);
    }

    private void overOrderData() {
        // Falls back to "" when no courier id is stored, and sends that value as is.
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
        if (logingDialog != null) {
            logingDialog.show();
        }

        // The pickup leg counts only while the first sub-order is current. For example, receiving
        // "1.5" and delivery "2.0" send "3.5". Double.parseDouble throws on null or non-numeric
        // text.
        String receiving_distance;
        if (getOrderFlag() != 0) {
            receiving_distance = "0";
        } else {
            receiving_distance = datasBeanInfos.list.get(0).receiving_distance;
        }

        double distance = Double.parseDouble(receiving_distance) + Double.parseDouble(datasBeanInfos.list.get(getOrderFlag()).delivery_distance);
        // origin may still be null if the blue dot has not reported yet. The request runs on the
        // io scheduler and its reply is handled on the main thread.
        compositeSubscription.add(DataManager.getInstance().finishOrder(new FinishOrderRequest(origin, datasBeanInfos.list.get(getOrderFlag()).receipt_address_ll,
                datasBeanInfos.list.get(getOrderFlag()).orderid, courier_id, datasBeanInfos.list.get(getOrderFlag()).workTime,
                datasBeanInfos.list.get(getOrderFlag()).busciness_price.about_price, "" + distance, StringUtils.formTime2(datasBeanInfos.list.get(getOrderFlag()).delivery_distance)
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        Log.i("结束订单gson", GsonUtil.toJson(data));
                        // "1004" leads to showOverOrderDialog; "-1014" explains that the courier
                        // is outside the allowed area; "-1" advances or completes; any other code
                        // shows the server message. The loading dialog is dismissed after every
                        // branch.
                        if ("1004".equals(data.code)) {
                            showOverOrderDialog();
                        } else if ("-1014".equals(data.code)) {
                            showStartingOkDialog("无法结束订单", "未到达指定地点区域无法结束订单");
                        } else if ("-1".equals(data.code)) {
                            // If the current index is the last one (size − 1), OVER_ORDER is
                            // broadcast and the activity is removed. Otherwise the current entry
                            // gets the status getOrderFlag skips, and initView repaints for the
                            // next entry; with three entries at index 1, the next pass uses index
                            // 2.
                            if (getOrderFlag() >= (datasBeanInfos.list.size() - 1)) {
                                Intent intent = new Intent();
                                intent.setAction(BroadcasUtils.OVER_ORDER);
                                sendBroadcast(intent);
                                ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "完成订单", 3000);
                                AxsApplication.getInstance().remove_Activity();
                            } else {
                                datasBeanInfos.list.get(getOrderFlag()).status = "1170956759829839872";
                                initView();
                            }
                        } else {
                            ToastUtils.showToastTextTime2000(data.message);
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

    /**
     * Returns the first index whose status differs from the value that the completion paths
     * assign. With statuses [that value, x, y] it returns 1. It returns 0 when the list is empty
     * or every entry carries that value. It is recomputed on every call, so it changes as soon as
     * a status is set.
     */
    private int getOrderFlag() {
        int Flag = 0;
        for (int i = 0; i < datasBeanInfos.list.size(); i++) {
            if (!(datasBeanInfos.list.get(i).status).equals("1170956759829839872")) {
                Flag = i;
                break;
            }

        }
        return Flag;
    }

    /**
     * The positive listener only closes the dialog; the negative listener submits. Input shorter
     * than 4 characters is rejected. rece_code must be non-empty and exactly equal to the input
     * before overOrderData runs. The comparison happens locally.
     */
    private void requestCode() {

        OrderCodeDialog orderCodeDialog = new OrderCodeDialog(this);
        orderCodeDialog.setTitle(datasBeanInfos.list.get(getOrderFlag()).orderid);
        orderCodeDialog.setAnimationEnable(true);
        orderCodeDialog
                .setPositiveListener(new OrderCodeDialog.OnPositiveListener() {
                    @Override
                    public void onClick(OrderCodeDialog dialog) {
                        orderCodeDialog.dismiss();

                    }
                }).setNegativeListener(new OrderCodeDialog.OnNegativeListener() {
            @Override
            public void onClick(OrderCodeDialog dialog) {
                EditText etCode = (EditText) dialog.findViewById(R.id.et_code);
                if (TextUtils.isEmpty(etCode.getText().toString()) || etCode.getText().toString().length() < 4) {
                    Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(datasBeanInfos.list.get(getOrderFlag()).rece_code)) {
                        Toast.makeText(mContext, "收件码为空，请刷新列表重新获取", Toast.LENGTH_SHORT).show();
                    } else if (datasBeanInfos.list.get(getOrderFlag()).rece_code.equals(etCode.getText().toString())) {
                        orderCodeDialog.dismiss();
                        overOrderData();
                    } else {
                        Toast.makeText(mContext, "验证码错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).show();
    }

    /**
     * Confirmation without a code: the negative listener closes the dialog and finishes the order,
     * and the positive one only closes it.
     */
    private void showFinishOrder() {
        FinishOrderDialog finishDialog = new FinishOrderDialog(this);
        finishDialog.setTitle(datasBeanInfos.list.get(getOrderFlag()).orderid);
        finishDialog.setAnimationEnable(true);
        finishDialog
                .setPositiveListener(new FinishOrderDialog.OnPositiveListener() {
                    @Override
                    public void onClick(FinishOrderDialog dialog) {
                        finishDialog.dismiss();
                    }
                }).setNegativeListener(new FinishOrderDialog.OnNegativeListener() {
            @Override
            public void onClick(FinishOrderDialog dialog) {
                finishDialog.dismiss();
                overOrderData();
            }
        }).show();
    }

    private void showOverOrderDialog() {
        // Types "1" and "2" repeat the advance-or-complete step from overOrderData. Other types
        // ask for confirmation, and that dialog's negative listener broadcasts OVER_ORDER and
        // removes the activity whatever sub-orders remain.
        if ("1".equals(datasBeanInfos.list.get(0).union_type) || "2".equals(datasBeanInfos.list.get(0).union_type)) {

            if (getOrderFlag() >= (datasBeanInfos.list.size() - 1)) {
                Intent intent = new Intent();
                intent.setAction(BroadcasUtils.OVER_ORDER);
                sendBroadcast(intent);
                ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "完成订单", 3000);
                AxsApplication.getInstance().remove_Activity();
            } else {
                datasBeanInfos.list.get(getOrderFlag()).status = "1170956759829839872";
                initView();
            }
        } else {
            OrderOverDialog stateLoging = new OrderOverDialog(this);
            stateLoging.setTitle("收件人开启设备后，可重新接单，是否确定结束该订单？");
            stateLoging.setAnimationEnable(true);
            stateLoging
                    .setPositiveListener(new OrderOverDialog.OnPositiveListener() {
                        @Override
                        public void onClick(OrderOverDialog dialog) {
                            stateLoging.dismiss();
                        }
                    }).setNegativeListener(new OrderOverDialog.OnNegativeListener() {
                @Override
                public void onClick(OrderOverDialog dialog) {
                    stateLoging.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(BroadcasUtils.OVER_ORDER);
                    sendBroadcast(intent);
                    AxsApplication.getInstance().remove_Activity();
                }
            }).show();
        }

    }

    private void showStartingOkDialog(String title, String desc) {
        // A single-button notice; the listener's parameter hides the outer local of the same name
        // and closes the dialog.
        OrderNotDialog dialog = new OrderNotDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(title, desc, new OrderNotDialog.OnNegativeListener() {
            @Override
            public void onClick(OrderNotDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 1 sets the button label to the same text initView gives it.
        if (requestCode == 1 && resultCode == 1) {
            tvQjPz.setText("结束订单");
        }
    }

    /**
     * The only route type that searchRouteResult acts on.
     */
    private final int ROUTE_TYPE_RIDE = 4;

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // 1000 is the AMap search success code; any other code is ignored without a message. On
        // success only the first path is drawn, and each leg adds its own overlay, so the legs
        // build up on the map.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mRideRouteResult = result;
                    final RidePath ridePath = mRideRouteResult.getPaths().get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(this, aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.setNodeIconVisibility(true);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showToastTextTime2000(getResources().getString(R.string.no_result));
                }

            } else {
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.no_result));
            }
        }
    }

    private void showWbDt() {

        // Checks three map-app package names. With both of the first two installed, type 1 is
        // offered. With exactly one of them, type 2 or 3. With only the third, type 4. With none,
        // a toast appears. When the third app is installed alongside one of the first two, the
        // first-two rules decide.
        boolean inBaidu = DhAMapUtil.isInstallByRead("com.baidu.BaiduMap");
        boolean inGaode = DhAMapUtil.isInstallByRead("com.autonavi.minimap");
        boolean inTencent = DhAMapUtil.isInstallByRead("com.tencent.map");
        if (true == inBaidu && true == inGaode) {
            showNavigationDialog(1);
        } else {
            if (!inBaidu && !inGaode && !inTencent) {
                ToastUtils.showToastTextTime2000("请您安装高德或百度地图");
                return;
            }
            if (true == inGaode && !inBaidu) {
                showNavigationDialog(2);
            } else if (!inGaode && true == inBaidu) {
                showNavigationDialog(3);
            } else if (!inGaode && !inBaidu && true == inTencent) {
                showNavigationDialog(4);
            }

        }
    }

    /**
     * Kept in a field so the click listener built in showNavigationDialog can dismiss it.
     */
    private Dialog navigationDialog;

    private void showNavigationDialog(int type) {
        // Every option routes to the current sub-order's receipt_address_ll. The first and third
        // apps also get the current fix as the start, which is 0.0 before any fix; the second app
        // gets only the destination strings. Cancel just closes the dialog.
        navigationDialog = DialogUtils.createNavigationDialog(type, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_baidu:
                        DhAMapUtil.openBaiduNavi(DeliveryOrderActivity.this, latitude, longitude, new BigDecimal(StringUtils.getLatitude(datasBeanInfos.list.get(getOrderFlag()).receipt_address_ll)).doubleValue(), new BigDecimal(StringUtils.getLongitude(datasBeanInfos.list.get(getOrderFlag()).receipt_address_ll)).doubleValue());
                        navigationDialog.dismiss();
                        break;
                    case R.id.tv_gaode:
                        DhAMapUtil.openGaoDeNavi(DeliveryOrderActivity.this, StringUtils.getLatitude(datasBeanInfos.list.get(getOrderFlag()).receipt_address_ll), StringUtils.getLongitude(datasBeanInfos.list.get(getOrderFlag()).receipt_address_ll));
                        navigationDialog.dismiss();
                        break;
                    case R.id.tv_tengxun:
                        DhAMapUtil.openTencentMap(DeliveryOrderActivity.this, latitude, longitude, "", new BigDecimal(StringUtils.getLatitude(datasBeanInfos.list.get(getOrderFlag()).receipt_address_ll)).doubleValue(), new BigDecimal(StringUtils.getLongitude(datasBeanInfos.list.get(getOrderFlag()).receipt_address_ll)).doubleValue(), datasBeanInfos.list.get(getOrderFlag()).receipt_address);
                        navigationDialog.dismiss();
                        break;
                    case R.id.tv_cancelr:
                        navigationDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        navigationDialog.show();
    }

    /**
     * 更多
     */
    private void showPop() {
        // The content is inflated anew on each opening, so every opening also gets a new
        // RecyclerView and adapter. The popup is anchored below ivRight, shifted 100 px to the
        // left.
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_add, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //在ivRight下方显示PopupWindow，向左偏移100像素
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
                // Position 0 only shows a placeholder toast. Position 1 opens the call dialog for
                // a fixed service number without an extension.
                switch (position) {
                    case 0:
                        ToastUtils.showToastTextTime2000("开发中,敬请期待...");
                        mPopupWindow.dismiss();
                        break;
                    case 1:
                        showTelDialog("10000000000",false);
                        mPopupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        popRecyclerView.setAdapter(popAdapter);
    }

    private void showTelDialog(String phone,Boolean flag) {
        MassageDialog stateLoging = new MassageDialog(this);
        // The extension line appears only when flag is true and the current sub-order has
        // extension_num.
        if(!TextUtils.isEmpty(datasBeanInfos.list.get(getOrderFlag()).extension_num)&&flag){
            stateLoging.setTitle("拨打电话："+phone+"\n分机号："+datasBeanInfos.list.get(getOrderFlag()).extension_num);
        }else{
            stateLoging.setTitle("拨打电话："+phone);
        }
        stateLoging.setAnimationEnable(true);
        // The button labels are swapped relative to the listener names: the negative button,
        // labelled "确定", places the call through CommenUtils.callPhone, and the positive "取消"
        // button only closes the dialog.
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
                CommenUtils.callPhone(DeliveryOrderActivity.this, phone);
                stateLoging.dismiss();
            }
        }).show();
    }
}
