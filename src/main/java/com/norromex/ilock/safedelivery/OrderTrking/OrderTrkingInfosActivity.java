/*
 * Shows one pending delivery order group on a map and lets the courier take it now or book it for
 * later. The order group comes from the launching intent. It fills the address, distance, price
 * and remark views, and the first successful location fix places markers and requests ride routes
 * between consecutive points. A slide-to-confirm seek bar, or the "isCk" intent flag, runs a
 * courier-type check and then sends either the take-order or the appointment request. Both
 * requests go into one CompositeSubscription, and onDestroy unsubscribes it and also tears down
 * the location client and the map view. initView must call initLocation before checkPermission,
 * because the permission callback starts the client that initLocation creates.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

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
import com.norromex.ilock.safedelivery.OrderTrking.beans.PoiItemBeans;
import com.norromex.ilock.safedelivery.OrderTrking.overlay.PoiOverlay;
import com.norromex.ilock.safedelivery.OrderTrking.overlay.ViewPoiOverlay;
import com.norromex.ilock.safedelivery.OrderTrking.qx_overlay.RideRouteOverlay;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.ApplyHorsemanActivity;
import com.norromex.ilock.safedelivery.activity.AxsApplication;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderNotDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.AppointOrderRequest;
import com.norromex.ilock.safedelivery.request.TakeOrderRequest;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.LogUtils;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.VerificationSeekBar;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own listener for three things: location fixes from the AMap client, marker clicks
 * from the POI overlay (ignored), and ride route search results.
 */
public class OrderTrkingInfosActivity extends BaseActivity implements AMapLocationListener, PoiOverlay.OnMarkersClick, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.slidingdrawer)
    SlidingDrawer mSlidingdrawer;
    @BindView(R.id.ivNext2)
    ImageView ivNext2;
    @BindView(R.id.tvEndAddress2)
    TextView tvEndAddress2;
    @BindView(R.id.tvEndkilometre2)
    TextView tvEndkilometre2;
    @BindView(R.id.llOrder2)
    LinearLayout llOrder2;
    @BindView(R.id.ivNext3)
    ImageView ivNext3;
    @BindView(R.id.tvEndAddress3)
    TextView tvEndAddress3;
    @BindView(R.id.tvEndkilometre3)
    TextView tvEndkilometre3;
    @BindView(R.id.llOrder3)
    LinearLayout llOrder3;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvkilometre)
    TextView tvkilometre;
    @BindView(R.id.tvStartAddress)
    TextView tvStartAddress;
    @BindView(R.id.tvEndkilometre)
    TextView tvEndkilometre;
    @BindView(R.id.tvEndAddress)
    TextView tvEndAddress;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvBzInfos)
    TextView tvBzInfos;
    @BindView(R.id.tvFz)
    TextView tvFz;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvStartOrder)
    TextView tvStartOrder;
    @BindView(R.id.tvAddressDetail)
    TextView tvAddressDetail;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ivDw)
    ImageView ivDw;
    @BindView(R.id.btn_zoom_large)
    ImageView btnZoomLarge;
    @BindView(R.id.btn_zoom_small)
    ImageView btnZoomSmall;
    @BindView(R.id.DetailLayout)
    RelativeLayout DetailLayout;
    @BindView(R.id.rlInfos)
    RelativeLayout rlInfos;
    /**
     * Slide-to-confirm control; the listener registered in initView acts only when the thumb is
     * released at the bar's maximum.
     */
    @BindView(R.id.sb_progress)
    VerificationSeekBar sbProgress;

    /**
     * Obtained from mMapView in initLocation; every later map call depends on it having been set
     * there.
     */
    private AMap aMap;
    private CameraPosition cameraPosition;
    private RouteSearch mRouteSearch;
    private ViewPoiOverlay poiOverlay;
    private Dialog logingDialog;
    /**
     * Holds both network subscriptions so that onDestroy can unsubscribe them together, which
     * stops results from reaching a finished activity.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Starts at 15 and is used for the first camera move in changeLocation; scaleLargeMap
     * overwrites it from the live camera zoom.
     */
    private float mapZoom = 15;

    @BindView(R.id.map)
    MapView mMapView;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MyLocationStyle myLocationStyle;
    /**
     * Order group passed in as the "datasBean" extra. Element 0 of its list supplies the sender
     * address, times, order id, type and remark, so every read of list.get(0) needs the list to be
     * non-empty.
     */
    private QueryAreaThreeOrderBeans.DatasBean datasBeanInfos;
    /**
     * Rebuilt by initRouteSearch from poiItemBeans and read by searchRouteResult, in the same
     * order.
     */
    private List<LatLonPoint> pointList;
    /**
     * Ordered marker data: index 0 is the current position, index 1 the sender, then one receipt
     * point per order. Points are appended only while isMapZoom is false.
     */
    private List<PoiItemBeans> poiItemBeans = new ArrayList<>();
    @BindView(R.id.content)
    LinearLayout content;
    /**
     * Receives the delayed message posted by the ivDw click and, after 1.5 s, puts the location
     * style back to type 5, the type initLocation set.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
        }
    };

    private LatLng mapTarget;
    /**
     * The only route type that searchRouteResult handles; any other value makes it do nothing.
     */
    private final int ROUTE_TYPE_RIDE = 4;
    private RideRouteResult mRideRouteResult;
    /**
     * Stays false until the first successful fix has been drawn. changeLocation then sets it to
     * true, so later fixes neither add markers again nor repeat route queries.
     */
    public boolean isMapZoom = false;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_order_trking_infos;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().add_Activity(this);
        // When the extra is missing, the whole fill-in block is skipped, but the map, the location
        // client and the seek bar listener are still set up below.
        datasBeanInfos = getIntent().getParcelableExtra("datasBean");
        if (datasBeanInfos != null) {
            // The estimated delivery minutes come from StringUtils.formTime, using the first
            // order's pickup and delivery distances.
            tvTime.setText("配送时间：预计" + StringUtils.formTime(datasBeanInfos.list.get(0).receiving_distance, datasBeanInfos.list.get(0).delivery_distance) + "分钟内送达");
            if (!TextUtils.isEmpty(datasBeanInfos.list.get(0).send_address)) {
                String address;
                // The sender address is cut to its first 5 characters without an ellipsis, while
                // receipt addresses below get "..." appended. For example, "ABCDEFG" shows as
                // "ABCDE" here but as "ABCDE..." for a receipt.
                if (datasBeanInfos.list.get(0).send_address.length() >= 5) {
                    String send_addressNew = datasBeanInfos.list.get(0).send_address.substring(0, 5);
                    address = send_addressNew;
                } else {
                    address = datasBeanInfos.list.get(0).send_address;
                }
                tvStartAddress.setText(address);
            }
            if (datasBeanInfos.list.get(0).receiving_distance != null && !TextUtils.isEmpty(datasBeanInfos.list.get(0).receiving_distance)) {
                tvkilometre.setText(StringUtils.formaGl(datasBeanInfos.list.get(0).receiving_distance));
            }
            // The list size (1, 2 or 3) decides how many receipt rows are shown. Any other size
            // matches no case, so the rows keep their layout visibility and texts.
            switch (datasBeanInfos.list.size()) {
                case 1:
                    ivNext2.setVisibility(View.GONE);
                    llOrder2.setVisibility(View.GONE);
                    ivNext3.setVisibility(View.GONE);
                    llOrder3.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(datasBeanInfos.list.get(0).receipt_address)) {
                        String address;
                        if (datasBeanInfos.list.get(0).receipt_address.length() >= 5) {
                            String receipt_addressNew = datasBeanInfos.list.get(0).receipt_address.substring(0, 5);
                            address = receipt_addressNew + "...";
                        } else {
                            address = datasBeanInfos.list.get(0).receipt_address;
                        }
                        tvEndAddress.setText(address);
                    }
                    if (datasBeanInfos.list.get(0).delivery_distance != null && !TextUtils.isEmpty(datasBeanInfos.list.get(0).delivery_distance)) {
                        tvEndkilometre.setText(StringUtils.formaGl(datasBeanInfos.list.get(0).delivery_distance));
                    }
                    break;
                case 2:
                    ivNext2.setVisibility(View.VISIBLE);
                    llOrder2.setVisibility(View.VISIBLE);
                    ivNext3.setVisibility(View.GONE);
                    llOrder3.setVisibility(View.GONE);
                    String address;
                    // In this case one variable carries both legs. When a leg's receipt address is
                    // empty, its TextView keeps whatever text the layout gave it.
                    if (!TextUtils.isEmpty(datasBeanInfos.list.get(0).receipt_address)) {
                        if (datasBeanInfos.list.get(0).receipt_address.length() >= 5) {
                            String receipt_addressNew = datasBeanInfos.list.get(0).receipt_address.substring(0, 5);
                            address = receipt_addressNew + "...";
                        } else {
                            address = datasBeanInfos.list.get(0).receipt_address;
                        }
                        tvEndAddress.setText(address);
                    }
                    if (datasBeanInfos.list.get(0).delivery_distance != null && !TextUtils.isEmpty(datasBeanInfos.list.get(0).delivery_distance)) {
                        tvEndkilometre.setText(StringUtils.formaGl(datasBeanInfos.list.get(0).delivery_distance));
                    }

                    if (!TextUtils.isEmpty(datasBeanInfos.list.get(1).receipt_address)) {
                        if (datasBeanInfos.list.get(1).receipt_address.length() >= 5) {
                            String receipt_addressNew = datasBeanInfos.list.get(1).receipt_address.substring(0, 5);
                            address = receipt_addressNew + "...";
                        } else {
                            address = datasBeanInfos.list.get(1).receipt_address;
                        }
                        tvEndAddress2.setText(address);
                    }
                    if (datasBeanInfos.list.get(1).delivery_distance != null && !TextUtils.isEmpty(datasBeanInfos.list.get(1).delivery_distance)) {
                        tvEndkilometre2.setText(StringUtils.formaGl(datasBeanInfos.list.get(1).delivery_distance));
                    }
                    break;
                case 3:
                    ivNext2.setVisibility(View.VISIBLE);
                    llOrder2.setVisibility(View.VISIBLE);
                    ivNext3.setVisibility(View.VISIBLE);
                    llOrder3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(datasBeanInfos.list.get(0).receipt_address)) {
                        String address1;
                        if (datasBeanInfos.list.get(0).receipt_address.length() >= 5) {
                            String receipt_addressNew = datasBeanInfos.list.get(0).receipt_address.substring(0, 5);
                            address1 = receipt_addressNew + "...";
                        } else {
                            address1 = datasBeanInfos.list.get(0).receipt_address;
                        }
                        tvEndAddress.setText(address1);
                    }
                    if (datasBeanInfos.list.get(0).delivery_distance != null && !TextUtils.isEmpty(datasBeanInfos.list.get(0).delivery_distance)) {
                        tvEndkilometre.setText(StringUtils.formaGl(datasBeanInfos.list.get(0).delivery_distance));
                    }

                    if (!TextUtils.isEmpty(datasBeanInfos.list.get(1).receipt_address)) {
                        String address2;
                        if (datasBeanInfos.list.get(1).receipt_address.length() >= 5) {
                            String receipt_addressNew = datasBeanInfos.list.get(1).receipt_address.substring(0, 5);
                            address2 = receipt_addressNew + "...";
                        } else {
                            address2 = datasBeanInfos.list.get(1).receipt_address;
                        }
                        tvEndAddress2.setText(address2);
                    }
                    if (datasBeanInfos.list.get(1).delivery_distance != null && !TextUtils.isEmpty(datasBeanInfos.list.get(1).delivery_distance)) {
                        tvEndkilometre2.setText(StringUtils.formaGl(datasBeanInfos.list.get(1).delivery_distance));
                    }

                    if (!TextUtils.isEmpty(datasBeanInfos.list.get(2).receipt_address)) {
                        String address3;
                        if (datasBeanInfos.list.get(2).receipt_address.length() >= 5) {
                            String receipt_addressNew = datasBeanInfos.list.get(2).receipt_address.substring(0, 5);
                            address3 = receipt_addressNew + "...";
                        } else {
                            address3 = datasBeanInfos.list.get(2).receipt_address;
                        }
                        tvEndAddress3.setText(address3);
                    }

                    if (datasBeanInfos.list.get(2).delivery_distance != null && !TextUtils.isEmpty(datasBeanInfos.list.get(2).delivery_distance)) {
                        tvEndkilometre3.setText(StringUtils.formaGl(datasBeanInfos.list.get(2).delivery_distance));
                    }
                    break;
            }
            // The detail layout starts hidden on every entry to this screen.
            DetailLayout.setVisibility(View.GONE);
            if (datasBeanInfos.list.get(0).remark != null && !TextUtils.isEmpty(datasBeanInfos.list.get(0).remark)) {
                tvBzInfos.setText("备注：" + datasBeanInfos.list.get(0).remark);
            } else {
                tvBzInfos.setText("备注：暂无任何备注");
            }
            if (datasBeanInfos.list.get(0).article_type != null) {
                tvTitle.setText("物品明细  " + datasBeanInfos.list.get(0).article_type);
            }
            tvNum.setText("订单编号  " + datasBeanInfos.list.get(0).orderid);
            // Sums about_price over every order in the group. Double.parseDouble throws on a null
            // or non-numeric price. For example, "12.5" and "8" give 20.5, which is then passed
            // through format2Decimals.
            double sumPrice = 0;
            for (int i = 0; i < datasBeanInfos.list.size(); i++) {
                sumPrice += Double.parseDouble(datasBeanInfos.list.get(i).busciness_price.about_price);
            }
            tvPrice.setText("预计收入  ￥ " + StringUtils.format2Decimals(Double.toString(sumPrice)));
            // The button reads take-order when order_type is "1" or is_appointment_order is "1",
            // and appoint otherwise. The same test later decides which request is sent.
            // order_type.equals throws if order_type is null.
            if (datasBeanInfos.list.get(0).order_type.equals("1") || "1".equals(datasBeanInfos.list.get(0).is_appointment_order)) {
                tvStartOrder.setText("接单");
            } else {
                tvStartOrder.setText("预约");
            }
        }
        // initLocation must run first, because checkPermission's granted callback calls
        // startLocation, which needs mlocationClient to exist.
        initLocation();
        checkPermission();
        // With "isCk" true the screen confirms by itself, running the same gate as a full slide of
        // the seek bar.
        boolean isCk = getIntent().getBooleanExtra("isCk", false);
        Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaaaa", "第二次" + isCk);
        if (isCk) {
            tvStartOrder.performClick();
            // ProgressBar clamps progress to its maximum, so the check below passes only when the
            // bar's max is at least 100; with a smaller max the automatic path does nothing. The
            // progress is then reset to 0.
            sbProgress.setProgress(100);
            if (sbProgress.getProgress() == 100) {
                sbProgress.setProgress(0);
                if (datasBeanInfos.list.get(0).order_type.equals("1") || "1".equals(datasBeanInfos.list.get(0).is_appointment_order)) {
                    String courier_type = SharedPreferencesHelper.getString("courierType", "");
                    // A courier whose stored type is "10" cannot act on an order whose union_type
                    // is neither "1" nor "2". That courier sees the partner-registration dialog
                    // instead of a request.
                    if (!"1".equals(datasBeanInfos.list.get(0).union_type) && !"2".equals(datasBeanInfos.list.get(0).union_type) && courier_type.equals("10")) {
                        showSelectCourierTypeDialog("钛盒订单只有合伙人可接单\n您现在可以注册钛盒送合伙人");
                    } else {
                        requestTakeOrderData();
                    }
                } else {
                    String courier_type = SharedPreferencesHelper.getString("courierType", "");
                    if (!"1".equals(datasBeanInfos.list.get(0).union_type) && !"2".equals(datasBeanInfos.list.get(0).union_type) && courier_type.equals("10")) {
                        showSelectCourierTypeDialog("钛盒订单只有合伙人可预约\n您现在可以注册钛盒送合伙人");
                    } else {
                        appointOrderData(datasBeanInfos);
                    }
                }
            }
        }

        // These sizes are raw pixels, not dp, so the thumb's on-screen size varies with display
        // density.
        int seekWidth = 330;
        int seekHeight = 340;
        Drawable drawable = getNewDrawable(mContext, R.drawable.right_hua, seekWidth, seekHeight);
        sbProgress.setThumb(drawable);
        // setSplitTrack needs API 21 or later. With false, the track is drawn continuously under
        // the thumb.
        sbProgress.setSplitTrack(false);
        sbProgress.setThumbOffset(1);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release short of the maximum snaps the bar back to 0. A release at the maximum
                // also resets it before sending the request, so the courier can slide again if the
                // request fails.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else if (seekBar.getProgress() == seekBar.getMax()) {
                    seekBar.setProgress(0);
                    if (datasBeanInfos.list.get(0).order_type.equals("1") || "1".equals(datasBeanInfos.list.get(0).is_appointment_order)) {
                        String courier_type = SharedPreferencesHelper.getString("courierType", "");
                        if (!"1".equals(datasBeanInfos.list.get(0).union_type) && !"2".equals(datasBeanInfos.list.get(0).union_type) && courier_type.equals("10")) {
                            showSelectCourierTypeDialog("钛盒订单只有合伙人可接单\n您现在可以注册钛盒送合伙人");
                        } else {
                            requestTakeOrderData();
                        }
                    } else {
                        String courier_type = SharedPreferencesHelper.getString("courierType", "");
                        if (!"1".equals(datasBeanInfos.list.get(0).union_type) && !"2".equals(datasBeanInfos.list.get(0).union_type) && courier_type.equals("10")) {
                            showSelectCourierTypeDialog("钛盒订单只有合伙人可预约\n您现在可以注册钛盒送合伙人");
                        } else {
                            appointOrderData(datasBeanInfos);
                        }
                    }
                }
            }
        });
    }

    //android改变seekbar样式
    public BitmapDrawable getNewDrawable(Context context, int restId, int dstWidth, int dstHeight) {
        //步骤一：
        //先获得原图
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), restId);
        //设置想要的大小
        int newWidth = dstWidth;
        // createScaledBitmap with filtering resizes the decoded resource to exactly dstWidth by
        // dstHeight pixels, whatever its source aspect ratio.
        int newHeight = dstHeight;
        //步骤二：
        //genBitmap新的bitmap
        Bitmap newBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        //步骤三：
        //转换为Drawable
        BitmapDrawable newBitmapDrawable = new BitmapDrawable(newBitmap);
        Bitmap bitmap = newBitmapDrawable.getBitmap();
        // Bitmap默认是没有密度的，这里我们需要根据屏幕密度设置一下，不然后面计算的intrinsicWidth、intrinsicHeight会有问题
        if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
            newBitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        // The returned drawable wraps only the scaled copy. Because the density is set just above,
        // its intrinsic size follows the display metrics rather than the default density.
        return newBitmapDrawable;
    }

    /**
     * Requests fine location and external storage together. Only the granted path starts locating.
     * On denial a toast is shown, and no markers or routes ever appear, because those are built
     * only in onLocationChanged.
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
     * Sets up the map's my-location layer and the location client, and makes this activity the
     * listener for both location fixes and route searches.
     */
    private void initLocation() {
        // 自定义系统定位小蓝点
        aMap = mMapView.getMap();
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are not accepted, and setOnceLocation(true) asks for a single fix per
        // startLocation.
        mLocationOption.setMockEnable(false);
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        //右下角logo
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        //缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //自定义样式
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.tm_icon));//设置小蓝点的图标
        // Type 5 is the resting style; the ivDw click switches away from it, and the handler
        // switches back to it.
        myLocationStyle.myLocationType(5);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Ride route queries issued by searchRouteResult are answered asynchronously through
        // onRideRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocation();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        compositeSubscription.unsubscribe();
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.btn_zoom_large, R.id.btn_zoom_small, R.id.ivDw, R.id.rl_back, R.id.tvStartOrder, R.id.tvFz})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zoom_large://放大
                scaleLargeMap(0);
                break;
            case R.id.btn_zoom_small://缩小
                scaleLargeMap(1);
                break;
            case R.id.ivDw://自定位按钮
                // LOCATION_TYPE_LOCATE recentres on the current position. The handler message
                // posted next restores type 5 after 1500 ms.
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE));
                handler.sendEmptyMessageDelayed(0, 1500);
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tvFz:
                showFzData(view);
                break;

        }
    }

    /**
     * Two-button dialog: the negative button opens ApplyHorsemanActivity with NEW_TASK and
     * CLEAR_TOP, and the positive button only dismisses.
     */
    private void showSelectCourierTypeDialog(String msg) {
        MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle(msg);
        stateLoging.setAnimationEnable(true);
        stateLoging.setNegativeText("注册合伙人");
        stateLoging.setPositiveText("取消");
        stateLoging.
                setPositiveListener(new MassageDialog.OnPositiveListener() {
                    @Override
                    public void onClick(MassageDialog dialog) {
                        stateLoging.dismiss();
                    }
                }).setNegativeListener(new MassageDialog.OnNegativeListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                Intent intentNew = new Intent(OrderTrkingInfosActivity.this, ApplyHorsemanActivity.class);
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentNew);
                stateLoging.dismiss();
            }
        }).show();
    }

    //预约接口
    private void appointOrderData(QueryAreaThreeOrderBeans.DatasBean datasBean) {
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        String name = SharedPreferencesHelper.getString("Name", "");
        String courierNum = SharedPreferencesHelper.getString("account", "");
        String phone = SharedPreferencesHelper.getString("Phone", "");
        String sn = SharedPreferencesHelper.getString("sn", "");
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onNext and onError may update views and start activities.
        compositeSubscription.add(DataManager.getInstance().appointOrder(new AppointOrderRequest(courier_id, name, courierNum, phone, datasBean.list.get(0).orderid, sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // "1004" is the only code treated as success. The app then broadcasts
                        // OVER_ORDER and closes this screen; any other code shows the server's
                        // message and leaves the screen open.
                        if ("1004".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("预约成功");
                            Intent intent = new Intent();
                            intent.setAction(BroadcasUtils.OVER_ORDER);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure gets the same generic error string.
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }
                }));
    }

    //接单接口
    private void requestTakeOrderData() {
        logingDialog = DialogUtils.createLogingDialog(OrderTrkingInfosActivity.this, "接单中");
        if (logingDialog != null) {
            logingDialog.show();
        }
        // Pickup and delivery distances are added and later sent as text. For example, "1.5" and
        // "3.25" give 4.75, sent as "4.75".
        double totalDistance = Double.parseDouble(datasBeanInfos.list.get(0).receiving_distance) + Double.parseDouble(datasBeanInfos.list.get(0).delivery_distance);
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        String name = SharedPreferencesHelper.getString("Name", "");
        String courierNum = SharedPreferencesHelper.getString("account", "");
        String phone = SharedPreferencesHelper.getString("Phone", "");
        String sn = SharedPreferencesHelper.getString("sn", "");
        String courierType = SharedPreferencesHelper.getString("courierType", "");
        Log.i("lf001", "OrderTrkingInfosActivity requestTakeOrderData：" + "courier_id" + courier_id + "name" + name + "courierNum" + courierNum + "phone" + phone + "sn" + "datasBeanInfos" + GsonUtil.toJson(datasBeanInfos));
        Log.i("orderTrking", datasBeanInfos.list.get(0).orderid + "");
        // Argument order matters to TakeOrderRequest: pickup distance, formTime2 of each distance,
        // the total, a constant "1", then union_type and order_type of the first order.
        compositeSubscription.add(DataManager.getInstance().takeOrder(new TakeOrderRequest(courier_id, name, courierNum, phone, courierType, datasBeanInfos.list.get(0).orderid, sn,
                datasBeanInfos.list.get(0).receiving_distance, StringUtils.formTime2(datasBeanInfos.list.get(0).receiving_distance), StringUtils.formTime2(datasBeanInfos.list.get(0).delivery_distance), totalDistance + "", "1", datasBeanInfos.list.get(0).union_type, datasBeanInfos.list.get(0).order_type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // On success the app opens PickOrderActivity, toasts, broadcasts
                        // OVER_ORDER and finishes. Code "-3" also finishes, "-5" shows a
                        // low-battery dialog, and the other codes only toast.
                        if ("1004".equals(data.code)) {
                            Intent intent = new Intent(OrderTrkingInfosActivity.this, PickOrderActivity.class);
                            intent.putExtra("datasBean", datasBeanInfos);
                            startActivity(intent);
                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "接单成功", 3000);
                            Intent intent1 = new Intent();
                            intent1.setAction(BroadcasUtils.OVER_ORDER);
                            sendBroadcast(intent1);
                            finish();
                        } else if ("-1".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("有订单未结束");
                        } else if ("-3".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("订单已被取走!请重新接单");
                            finish();
                        } else if ("-4".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("设备锁未关闭");
                        } else if ("-5".equals(data.code)) {
                            showStartingOkDialog("设备电量过低", "请及时充电");
                        } else {
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                        // Reached after every branch, including those that already called finish,
                        // so the loading dialog is always dismissed on a response.
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                        // The dialog is also dismissed on failure, so it never stays up after
                        // either callback.
                        logingDialog.dismiss();
                    }
                }));
    }

    /**
     * One-button dialog whose only action dismisses it; the title and description are passed
     * straight through.
     */
    private void showStartingOkDialog(String title, String desc) {
        OrderNotDialog dialog = new OrderNotDialog(OrderTrkingInfosActivity.this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(title, desc,
                new OrderNotDialog.OnNegativeListener() {
                    @Override
                    public void onClick(OrderNotDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Reads the live camera, then zooms one level in for type 0 or one level out for any other
     * value, about the same centre. For example, zoom 15 with type 0 animates to 16, and mapZoom
     * keeps 16 because of the pre-increment.
     */
    public void scaleLargeMap(int type) {
        cameraPosition = aMap.getCameraPosition();
        mapZoom = cameraPosition.zoom;
        mapTarget = cameraPosition.target;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapTarget, type == 0 ? ++mapZoom : --mapZoom));
    }

    private void showFzData(View view) {
        copy(view);
        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "复制成功", 3000);
    }

    @SuppressLint("NewApi")
    public void copy(View view) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        tvNum.setText("订单编号  " + datasBeanInfos.list.get(0).orderid);
        String text = tvNum.getText().toString();
        ClipData myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            double longitude = aMapLocation.getLongitude();
            double latitude = aMapLocation.getLatitude();
            LogUtils.d("longitude====" + longitude + "------------------latitude=====" + latitude);
            LatLng location = new LatLng(latitude, longitude);
            // The sender's coordinates are parsed from send_address_ll through StringUtils and
            // BigDecimal; a malformed value throws here before any marker is drawn.
            double sendLongitude = new BigDecimal(StringUtils.getLongitude(datasBeanInfos.list.get(0).send_address_ll)).doubleValue();
            double sendLatitude = new BigDecimal(StringUtils.getLatitude(datasBeanInfos.list.get(0).send_address_ll)).doubleValue();
            //定位成功回调信息，设置相关消息
            if (!isMapZoom) {
                // Order defines the route: current position, then sender, then receipts in list
                // order. For example, a group of 2 orders gives 4 points and 3 ride legs.
                poiItemBeans.add(new PoiItemBeans(longitude, latitude, "当前位置"));
                poiItemBeans.add(new PoiItemBeans(sendLongitude, sendLatitude, "到寄件:" + StringUtils.formaGl(datasBeanInfos.list.get(0).receiving_distance) + "km"));
                for (int i = 0; i < datasBeanInfos.list.size(); i++) {
                    double receiptLongitude = new BigDecimal(StringUtils.getLongitude(datasBeanInfos.list.get(i).receipt_address_ll)).doubleValue();
                    double receiptLatitude = new BigDecimal(StringUtils.getLatitude(datasBeanInfos.list.get(i).receipt_address_ll)).doubleValue();
                    poiItemBeans.add(new PoiItemBeans(receiptLongitude, receiptLatitude, "到收件:" + StringUtils.formaGl(datasBeanInfos.list.get(i).delivery_distance) + "km"));
                }
                //设置maker
                initStoresPositionOnMap(poiItemBeans);
                // Markers must be drawn before routes are requested, because
                // initStoresPositionOnMap clears the whole map. Route overlays arrive later
                // through the async callback, so the clear does not remove them.
                initRouteSearch(poiItemBeans);
                //聚焦中心点
                changeLocation(location);
            }
        } else {
            //显示失败信息
            if (aMapLocation != null) {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtils.d("onLocationChanged: " + errText);
            }
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.location_permission));
        }
    }

    /**
     * Converts the marker list into route-search points, given in latitude-then-longitude order,
     * and starts the ride queries.
     */
    private void initRouteSearch(List<PoiItemBeans> poiItemBeans) {
        pointList = new ArrayList<>();
        for (int i = 0; i < poiItemBeans.size(); i++) {
            LatLonPoint pointNew = new LatLonPoint(poiItemBeans.get(i).latitude, this.poiItemBeans.get(i).longitude);
            pointList.add(pointNew);
        }
        searchRouteResult(ROUTE_TYPE_RIDE, 0);
    }

    /**
     * Issues one asynchronous ride query per consecutive pair of points; the first point only
     * seeds the start. With fewer than two points no query is sent. Each answer draws its own leg,
     * in whatever order the answers arrive.
     */
    public void searchRouteResult(int routeType, int mode) {
        if (routeType == ROUTE_TYPE_RIDE) {
            LatLonPoint mStartPointNew = null;
            LatLonPoint mEndPointNew;
            for (int i = 0; i < pointList.size(); i++) {
                mEndPointNew = pointList.get(i);
                if (i == 0) {
                    mStartPointNew = mEndPointNew;
                } else {
                    final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPointNew, mEndPointNew);
                    RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);//第一个参数表示路径规划的起点和终点，第二个参数表示骑行路径规划的模式
                    mRouteSearch.calculateRideRouteAsyn(query);//异步路径规划骑行模式查询
                    mStartPointNew = mEndPointNew;
                }
            }
        }
    }

    /**
     * 在地图上展示各位置点的标记
     */
    private void initStoresPositionOnMap(final List<PoiItemBeans> poiItemBeans) {
        List<PoiItem> poiItems = new ArrayList<>();
        for (int i = 0; i < poiItemBeans.size(); i++) {
            com.amap.api.navi.services.search.model.LatLonPoint latLonPointNew = new com.amap.api.navi.services.search.model.LatLonPoint(poiItemBeans.get(i).latitude, poiItemBeans.get(i).longitude);
            PoiItem poiItem = new PoiItem("" + i, latLonPointNew, "", poiItemBeans.get(i).title);
            poiItems.add(poiItem);
        }
        if (poiItems != null && poiItems.size() > 0) {
            aMap.clear();// 清理之前的图标
            poiOverlay = new ViewPoiOverlay(aMap, poiItems, this, poiItemBeans);
            poiOverlay.removeFromMap();
            poiOverlay.addToMap();
            poiOverlay.setOnMarkersClick(this);
        }
    }

    /**
     * Builds a straight, solid polyline of width 3 through the points in list order, with two
     * colours supplied through colorValues.
     */
    private void initPolyline(List<PoiItemBeans> poiItemBeans) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        for (int i = 0; i < poiItemBeans.size(); i++) {
            latLngs.add(new LatLng(poiItemBeans.get(i).latitude, poiItemBeans.get(i).longitude));
        }
        PolylineOptions options = new PolylineOptions();
        List<Integer> colorList = new ArrayList<Integer>();
        colorList.add(Color.parseColor("#F9D440"));
        colorList.add(Color.parseColor("#78C06E"));
        options.width(3).setDottedLine(false).addAll(latLngs).colorValues(colorList);
        aMap.addPolyline(options);
    }

    @Override
    public void onMarkersClick(int pos) {

    }

    /**
     * 将视角移动到指定位置（仅首次）
     *
     * @param location 地理位置的坐标
     */
    private void changeLocation(LatLng location) {
        if (!isMapZoom) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, mapZoom));//不带动画
            isMapZoom = true;
        }
    }

    /**
     * The null check covers a permission callback that arrives after destroyLocation has released
     * and cleared the client.
     */
    private void startLocation() {
        if (null != mlocationClient) {
            // 启动定位
            mlocationClient.startLocation();
        }
    }

    private void destroyLocation() {
        if (null != mlocationClient) {
            //如果AMapLocationClient是在当前Activity实例化的，
            //在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
            mlocationClient.stopLocation();
            // Clearing the field afterwards makes a second destroyLocation call a no-op, and makes
            // startLocation skip.
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    /**
     * Only ride queries are issued, so the bus, drive and walk callbacks stay empty.
     */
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
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mRideRouteResult = result;
                    RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.setNodeIconVisibility(false);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showToastTextTime2000(getResources().getString(R.string.no_result));
                }

            } else {
                // A null result, or a result with null paths, shows the no-result string. An empty
                // path list draws nothing and shows no message.
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.no_result));
            }
        }
    }
}
