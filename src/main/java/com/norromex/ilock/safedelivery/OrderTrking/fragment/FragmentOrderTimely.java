/*
 * Shows the courier's area orders of one order type, fetched from the server along with the device
 * position, and keeps uploading the courier's position while the fragment is visible. The AMap
 * location client and the map's own location layer both write a "longitude,latitude" string into
 * locations and call requestLoatisonData, which limits how often uploads happen. A successful
 * client fix also reloads the list quietly. Each successful answer builds a new adapter whose item
 * and button clicks open the pick-up, delivery or info screens, or start the work check or
 * appointment requests, based on the order type and the status of the order's last entry. A
 * Handler loop retries the upload every ten seconds between onResume and onPause.
 */
package com.norromex.ilock.safedelivery.OrderTrking.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norromex.ilock.safedelivery.OrderTrking.DeliveryOrderActivity;
import com.norromex.ilock.safedelivery.OrderTrking.OrderTrkingInfosActivity;
import com.norromex.ilock.safedelivery.OrderTrking.PickOrderActivity;
import com.norromex.ilock.safedelivery.OrderTrking.StartOrderTrkingActivity;
import com.norromex.ilock.safedelivery.OrderTrking.adapter.OrderTrkingAdapter;
import com.norromex.ilock.safedelivery.OrderTrking.beans.TitleInfosBeans;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.ApplyHorsemanActivity;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.fragment.BaseFragment;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.AppointOrderRequest;
import com.norromex.ilock.safedelivery.request.QueryAreaOrderRequest;
import com.norromex.ilock.safedelivery.request.UploadPositionRequest;
import com.norromex.ilock.safedelivery.response.QueryAreaOrderBeans;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.updatadialog.SysUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.LogUtils;
import com.norromex.ilock.safedelivery.utils.RecyclerViewDecoration;
import com.norromex.ilock.safedelivery.utils.RxDeviceTool;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment is also the AMap location listener; the client created in initLocation delivers its
 * fixes to onLocationChanged.
 */
public class FragmentOrderTimely extends BaseFragment implements AMapLocationListener {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Filled from the "id" argument in setArguments, where it also selects orderType.
     */
    private String id;
    /**
     * Replaced by a new adapter each time a non-empty list arrives; the load-more and appointment
     * callbacks redraw whichever adapter the field holds at that moment.
     */
    private OrderTrkingAdapter adapter;
    @BindView(R.id.Refresh)
    SmartRefreshLayout Refresh;
    /**
     * "1" when id is "0", otherwise "2"; sent with each list request and given to each new
     * adapter.
     */
    private String orderType;
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    /**
     * Non-cancelable progress dialog shown during isWorkData and appointOrderData and dismissed in
     * each of their callbacks.
     */
    private Dialog logingDialog;
    /**
     * Last known position as "longitude,latitude", written by both location callbacks; for example
     * longitude 116.4 and latitude 39.9 give "116.4,39.9". It stays null until the first fix, and
     * requestLoatisonData uploads nothing while it is null.
     */
    private String locations;
    private AMap aMap;
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Delay in milliseconds between ticks of the handler's upload loop, and before the first tick
     * after onResume.
     */
    private int minTimes = 10000;
    /**
     * Time of the last upload attempt. It is static, so the ten-second gap applies across every
     * instance of this fragment.
     */
    private static long longTime;
    /**
     * Time of the last successful type 1 refresh. Any list request within 3000 ms of it is
     * refused. Static like longTime.
     */
    private static long refresh_longTime;
    /**
     * Last position sent for upload; a new position equal to it is not sent again.
     */
    private static String locationsPosition = "";
    /**
     * Progress dialog for type 1 refreshes. It is recreated on each such refresh after the
     * previous one is dismissed.
     */
    private Dialog logingDialog1;
    /**
     * Holds the list, work-check and appointment requests. It is cleared in onDestroyView, which
     * unsubscribes them so their callbacks no longer reach views that are gone.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Created in initLocation, then stopped and destroyed in onDestroy.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MyLocationStyle myLocationStyle;
    /**
     * Each message triggers an upload attempt and then posts the next message after minTimes.
     * After onResume sends the first message, the loop runs every 10000 ms until onPause removes
     * all pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestLoatisonData();
            handler.sendEmptyMessageDelayed(0, minTimes);
        }
    };
    private List<QueryAreaOrderBeans.DatasBean> datas;
    /**
     * Appointment filter set by refashData and sent as text with each list request; it is 0 until
     * refashData runs.
     */
    private int rule;
    /**
     * "1" or "2", set by refashData and sent with each list request; it stays null until
     * refashData runs.
     */
    private String tool;

    /**
     * Layout resource id this fragment gives to BaseFragment.
     */
    @Override
    protected int generateContentViewID() {
        return R.layout.fragment_order_timely;
    }


    /**
     * Builds the order-taking dialog and a vertical list with spacing at both ends, then starts
     * location through initLocation.
     */
    @Override
    public void initView() {
        logingDialog = DialogUtils.createLogingDialog(getActivity(), "接单中");
        logingDialog.setCancelable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()
                , OrientationHelper.VERTICAL, false));
        RecyclerViewDecoration recyclerViewDecoration =
                new RecyclerViewDecoration((int) getResources().getDimension(R.dimen.m6dp));
        recyclerViewDecoration.setTopSpace(true);
        recyclerViewDecoration.setBottomSpace(true);
        recyclerView.addItemDecoration(recyclerViewDecoration);
        // Nested scrolling is turned off, so the list does not hand its scrolling to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        initLocation();

    }

    /**
     * Passes the saved state on to the MapView's own lifecycle.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        Log.d("lf00233", "进入onActivityCreated");
    }

    /**
     * Releases the map view and stops and frees the location client. mMapView is also destroyed in
     * onDestroyView; ButterKnife's unbind there sets it to null, so this null check then skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mlocationClient != null) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        Log.d("lf00233", "进入onDestroy");
    }

    /**
     * Only logs. The list is loaded from onResume, refashData, pull-to-refresh, reload and
     * successful location fixes instead.
     */
    @Override
    public void requestData() {
        Log.d("lf00233", "requestData");
    }
    /**
     * Stores the appointment filter and the tool, then reloads as a type 1 refresh. tools 5 maps
     * to "1" and every other value to "2". For example, refashData(1, 5) sends rule "1" and tool
     * "1", and refashData(0, 3) sends "0" and "2".
     */
    public void  refashData(int isAppointment,int tools){
        this. rule=isAppointment;
        if(tools==5){
            this.tool="1";
        }else{
            this.tool="2";
        }
        // Type 1 shows the refresh dialog and, like every call, is subject to the 3000 ms limit.
        requestOrderListData(1);

        Log.d("OKHTTP_状态", "" + rule);
        Log.d("OKHTTP_状态", tool);

    }

    /**
     * Starts the upload loop with its first tick 10000 ms away, then reloads the list with the
     * dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(0, minTimes);
        Log.d("lf00233", "进入onresum");
        requestOrderListData(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending message, which ends the upload loop until the next
        // onResume.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Uploads the current position for the stored courier id, at most once every 10000 ms and only
     * when the position has changed. It is synchronized so that, for calls on this instance, the
     * checks and the timestamp updates happen together. Example: after an upload at t=0, a call at
     * 4000 ms returns at once. A call at 12000 ms with the same string also returns. A call at
     * 12000 ms with a new string uploads it and sets longTime to 12000.
     */
    private synchronized void requestLoatisonData() {
        // The time check comes first, so a position change inside the ten-second window is
        // dropped, not queued; a later loop tick or fix sends whatever locations holds then.
        if(System.currentTimeMillis()-longTime < 10000){
            return;
        }
        // 尚未定位成功时不上传
        if(locations == null || locations.equals(locationsPosition)){
            return;
        }
        // Both markers update before the request is sent, so a failed upload still counts toward
        // the limit, and the same position is not sent again.
        locationsPosition = locations;
        longTime = System.currentTimeMillis();
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        // The upload goes into a local CompositeSubscription, not the field, so clearing the field
        // in onDestroyView does not cancel it.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().uploadPosition(new UploadPositionRequest(locations, courier_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultFilterSubscriber<SuccessBeans>() {

                    @Override
                    public void onNext(SuccessBeans data) {
                        Log.i("lixin_location", "请求成功" + locations);
                        //定位上传成功
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("lixin_location", "失败成功" + locations + e.getMessage());
                    }
                }));
    }

    /**
     * Asks the server about the courier's work state before an order is taken. Code "1004" shows
     * the unfinished-order toast. Code "-1014" opens OrderTrkingInfosActivity with the order and
     * the isCk value from the last item click. Any other code only closes the dialog.
     */
    private void isWorkData(final QueryAreaThreeOrderBeans.DatasBean datasBean) {
        if (logingDialog != null) {
            logingDialog.show();
        }
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        compositeSubscription.add(DataManager.getInstance().isWork(courier_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {

                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        if ("1004".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("有未结束的订单");
                        } else if ("-1014".equals(data.code)) {
                            Intent intent = new Intent(getActivity(), OrderTrkingInfosActivity.class);
                            intent.putExtra("datasBean", datasBean);
                            intent.putExtra("isCk", isCk);
                            startActivity(intent);
                        }
                        // The dismiss runs for every code, including ones not handled above.
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("lixin", e.getMessage());
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }
                }));
    }
    /**
     * Set from the adapter's item click and passed to OrderTrkingInfosActivity. Button clicks
     * leave it unchanged, so they reuse the value from the most recent item click.
     */
    Boolean isCk = false;
    /**
     * Loads the area orders. Type 1 is a visible refresh: it shows a dialog, finishes the
     * pull-to-refresh and reports failures. Type 0, used by location fixes, is silent except for
     * the throttle toast. Each call starts two requests: a courier detail request that caches
     * courier_type, and the order query.
     */
    public void requestOrderListData(final  int type ) {
        // Example: after a successful type 1 refresh at t=10000, a call at 12500 gives 2500 < 3000
        // and is refused with a toast; a call at 13000 goes ahead.
        if(System.currentTimeMillis() - refresh_longTime < 3000){
            Toast.makeText(mContext, "您的点击过于频繁,请2秒后尝试", Toast.LENGTH_SHORT).show();
            // For a refused type 1 call, the dialog and the pull-to-refresh are closed only if a
            // dialog was created earlier.
            if(type == 1) {
                if (logingDialog1 != null) {
                    logingDialog1.dismiss();
                    Refresh.finishRefresh(true);
                }
            }
            return;
        }
        // The previous dialog is dismissed before a new one is stored, so two refresh dialogs are
        // not stacked.
        if(type==1){
            if(logingDialog1!=null){
                logingDialog1.dismiss();
            }
            logingDialog1 = DialogUtils.createLogingDialog(getActivity(), "刷新订单");
            logingDialog1.show();
        }
        String imei = RxDeviceTool.getDeviceIdIMEI(getActivity());
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        SharedPreferencesHelper.getString("sn", "");
        String areaName = SharedPreferencesHelper.getString("money_area_city","");
        // Only the courier_type field and the "courierType" preference change here; the list query
        // below does not wait for this answer.
        CompositeSubscription compositeSubscriptionn = new CompositeSubscription();    //获取骑手详情
        compositeSubscriptionn.add(DataManager.getInstance().getCourierDetail(SharedPreferencesHelper.getString("courierId", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TitleInfosBeans>() {
                    @Override
                    public void onNext(TitleInfosBeans data) {

                        //如果返回码是1004
                        if ("1004".equals(data.code)) {
                            // Cached under the "courierType" key that the click handlers below
                            // read.
                            courier_type = data.datas.courier_type;
                            SharedPreferencesHelper.putString("courierType",courier_type);
                        }

                    }

                    // A failure leaves courier_type and the cached preference unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }
                }));

        String cityCode = SharedPreferencesHelper.getString("cityCode", "");
        // The query uses courier_type as it stands when the request is built. The detail request
        // above finishes asynchronously, so its answer only affects later queries. page and rows
        // are fixed, so every call asks for page 1 with 100 rows.
        compositeSubscription.add(DataManager.getInstance().queryAreaOrder
                (new QueryAreaOrderRequest(courier_id, imei, ""+courier_type,
                        locations,  orderType, ""+rule, ""+page,
                        "" + rows,tool, areaName,cityCode,SysUtils.getVersionCode(mContext)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultFilterSubscriber<QueryAreaThreeOrderBeans>() {

                    @Override
                    public void onNext(QueryAreaThreeOrderBeans data) {

                        Log.i("lixin_http", "FragmentOrderTimely：" + GsonUtil.toJson(data));
                        // Only code "1004" updates the list. Any other code is reported only for
                        // type 1 and is ignored for type 0.
                        if ("1004".equals(data.code)) {
                            if(type==1){
                                logingDialog1.dismiss();
                                Refresh.finishRefresh(true);
                                //刷新订单列表
                                ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "刷新成功", 3000);
                                // The throttle timestamp is set only here, on a successful type 1
                                // refresh, so failed refreshes and type 0 loads do not start the
                                // 3000 ms window.
                                refresh_longTime = System.currentTimeMillis();
                            }

                            final List<QueryAreaThreeOrderBeans.DatasBean> datas = data.datas;
                            // An empty list switches the layout to EMPTY without a reload button,
                            // and the recycler keeps whatever adapter it had before.
                            if (data.datas.size() > 0) {
                                adapter = new OrderTrkingAdapter(getActivity(), datas,orderType, new
                                        OrderTrkingAdapter.OnItemClickListeners() {
                                            @Override
                                            public void OnItemClick(QueryAreaThreeOrderBeans.DatasBean datasBean,
                                                                    String order_type,boolean isCkk) {
                                                Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaaaa","第一次"+isCkk);
                                                // Stored before the flag check, so the value is kept
                                                // even when routing is refused.
                                                isCk = isCkk;
                                                if (StartOrderTrkingActivity.flag == 2) {
                                                    Toast.makeText(mContext, "请先点开始接单，进入接单状态", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // workTime is filled for every entry before routing,
                                                    // so the screens opened below receive the order with
                                                    // it already set.
                                                    for (int i = 0; i < datasBean.list.size(); i++) {
                                                        //获取接单距离
                                                        String receiving_distance = StringUtils.formaGl(datasBean.list.get(i).receiving_distance);
                                                        //送货距离
                                                        String delivery_distance = datasBean.list.get(i).delivery_distance;
                                                        //单时长
                                                        String workTime = StringUtils.formTime(receiving_distance, delivery_distance);

                                                        datasBean.list.get(i).workTime = workTime;
                                                    }
                                                    // For order type "1", the last entry's status picks
                                                    // one of three paths: the eligibility check followed
                                                    // by isWorkData, PickOrderActivity, or the delivery
                                                    // branch. Any other status does nothing.
                                                    if ("1".equals(order_type)) {
                                                        //即时
                                                        if ("1170956940033916928".equals(datasBean.list.get
                                                                (datasBean.list.size() - 1).status)) {


                                                            // Reads the cached courier type rather than the
                                                            // field. The check passes when union_type is "1" or
                                                            // "2", or when the type is not "10". An empty
                                                            // preference also passes. Type "10" with union_type
                                                            // "3" gets the registration dialog instead.
                                                            String courier_type = SharedPreferencesHelper.getString("courierType", "");

                                                            if ("1".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).union_type)||"2".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).union_type)||!courier_type.equals("10")) {
                                                                isWorkData(datasBean);
                                                            } else {
                                                                showSelectCourierTypeDialog("钛盒订单只有合伙人可接单\n您现在可以注册钛盒送合伙人");
                                                            }

                                                        } else if ("1170957550468726784".equals(datasBean.list.get
                                                                (datasBean.list.size() - 1).status)) {
                                                            Intent intent = new Intent(getActivity(), PickOrderActivity.class);
                                                            intent.putExtra("datasBean", datasBean);
                                                            startActivity(intent);
                                                        } else if ("1170956896572538880".equals(datasBean.list.get
                                                                (datasBean.list.size() - 1).status)) {
                                                            // A set cargo_phone opens DeliveryOrderActivity; a
                                                            // null or empty one opens PickOrderActivity.
                                                            if (!TextUtils.isEmpty(datasBean.list.get
                                                                    (datasBean.list.size() - 1).cargo_phone)) {
                                                                Intent intent = new Intent(getActivity(), DeliveryOrderActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                startActivity(intent);
                                                            } else {
                                                                Intent intent = new Intent(getActivity(), PickOrderActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                startActivity(intent);
                                                            }
                                                        }


                                                    } else {
                                                        // 预约单
                                                        if ("1".equals(datasBean.list.get(0).is_appointment_order)) {
                                                            // The item path reads is_appointment_order from the
                                                            // first entry, while these status checks read the
                                                            // last entry; a status matching none of the three
                                                            // does nothing.
                                                            if ("1170956940033916928".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).status)) {
                                                                Intent intent = new Intent(getActivity(), OrderTrkingInfosActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                intent.putExtra("isCk", isCk);
                                                                startActivity(intent);
                                                            } else if ("1170956896572538880".equals
                                                                    (datasBean.list.get(datasBean.list.size() - 1).status)) {
                                                                Intent intent = new Intent(getActivity(), DeliveryOrderActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                startActivity(intent);
                                                            } else if ("1170957550468726784".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).status)) {
                                                                Intent intent = new Intent(getActivity(), PickOrderActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                startActivity(intent);
                                                            }

                                                        } else {
                                                            // An order not marked as appointed opens the info
                                                            // screen with the current isCk value.
                                                            Intent intent = new Intent(getActivity(), OrderTrkingInfosActivity.class);
                                                            intent.putExtra("datasBean", datasBean);
                                                            intent.putExtra("isCk", isCk);
                                                            startActivity(intent);
                                                        }
                                                    }


                                                }
                                            }

                                            // Routes the same way as an item click, without
                                            // changing isCk. The difference is orders of type
                                            // other than "1" that are not yet appointed: they go
                                            // through the eligibility check and then
                                            // appointOrderData, instead of opening the info
                                            // screen.
                                            @Override
                                            public void OnButtonClick(QueryAreaThreeOrderBeans.DatasBean datasBean, String order_type) {
                                                if (StartOrderTrkingActivity.flag == 2) {
                                                    Toast.makeText(mContext, "请先点开始接单，进入接单状态", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    for (int i = 0; i < datasBean.list.size(); i++) {
                                                        //获取接单距离
                                                        String receiving_distance = StringUtils.formaGl(datasBean.list.get(i).receiving_distance);
                                                        //送货距离
                                                        String delivery_distance = datasBean.list.get(i).delivery_distance;
                                                        //单时长
                                                        String workTime = StringUtils.formTime(receiving_distance, delivery_distance);
                                                        datasBean.list.get(i).workTime = workTime;
                                                    }
                                                    //开始接单

                                                    if ("1".equals(order_type)) {
                                                        //即时
                                                        if ("1170956940033916928".equals(datasBean.list.get
                                                                (datasBean.list.size() - 1).status)) {


                                                            String courier_type = SharedPreferencesHelper.getString("courierType", "");

                                                            if ("1".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).union_type)||"2".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).union_type)||!courier_type.equals("10")) {
                                                                isWorkData(datasBean);
                                                            } else {
                                                                showSelectCourierTypeDialog("钛盒订单只有合伙人可接单\n您现在可以注册钛盒送合伙人");
                                                            }

                                                        } else if ("1170957550468726784".equals(datasBean.list.get
                                                                (datasBean.list.size() - 1).status)) {
                                                            Intent intent = new Intent(getActivity(), PickOrderActivity.class);
                                                            intent.putExtra("datasBean", datasBean);
                                                            startActivity(intent);
                                                        } else if ("1170956896572538880".equals(datasBean.list.get
                                                                (datasBean.list.size() - 1).status)) {
                                                            if (!TextUtils.isEmpty(datasBean.list.get
                                                                    (datasBean.list.size() - 1).cargo_phone)) {
                                                                Intent intent = new Intent(getActivity(), DeliveryOrderActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                startActivity(intent);
                                                            } else {
                                                                Intent intent = new Intent(getActivity(), PickOrderActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                startActivity(intent);
                                                            }
                                                        }


                                                    } else {
                                                        // 预约单
                                                        if ("1".equals(datasBean.list.get(datasBean.list.size() - 1).is_appointment_order)) {
                                                            // Unlike the item path, this reads
                                                            // is_appointment_order from the last entry. That
                                                            // entry is the one appointOrderData marks "1" on
                                                            // success, so after booking the same button takes
                                                            // this branch.
                                                            if ("1170956940033916928".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).status)) {
                                                                Intent intent = new Intent(getActivity(), OrderTrkingInfosActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                intent.putExtra("isCk", isCk);
                                                                startActivity(intent);
                                                            } else if ("1170956896572538880".equals
                                                                    (datasBean.list.get(datasBean.list.size() - 1).status)) {
                                                                Intent intent = new Intent(getActivity(), DeliveryOrderActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                startActivity(intent);
                                                            } else if ("1170957550468726784".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).status)) {
                                                                Intent intent = new Intent(getActivity(), PickOrderActivity.class);
                                                                intent.putExtra("datasBean", datasBean);
                                                                startActivity(intent);
                                                            }

                                                        } else {
                                                            // Same union_type and courierType check as the type
                                                            // "1" path; passing it books the order, failing it
                                                            // shows the registration dialog.
                                                            String courier_type = SharedPreferencesHelper.getString("courierType", "");

                                                            if ("1".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).union_type)||"2".equals(datasBean.list.get
                                                                    (datasBean.list.size() - 1).union_type)
                                                                    ||!courier_type.equals("10")) {
                                                                appointOrderData(datasBean);
                                                            }else {
                                                                showSelectCourierTypeDialog("钛盒订单只有合伙人可接单\n您现在可以注册钛盒送合伙人");
                                                            }
                                                        }


                                                    }
                                                }
                                            }
                                        });

                                // Forwards the adapter's first flag to the host activity. This
                                // assumes the host is a StartOrderTrkingActivity, since the cast
                                // throws otherwise.
                                adapter.setOnChangerListener(new OrderTrkingAdapter.onChangerListener() {
                                    @Override
                                    public void onChange( boolean shifou,boolean isMax) {
                                        ((StartOrderTrkingActivity) getActivity()).setHua(shifou);
                                    }
                                });
                                // The new adapter replaces the old one, which drops any scroll and
                                // item state held by the previous adapter.
                                recyclerView.setAdapter(adapter);
                                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                                // Both listeners are set again on each non-empty load. Pulling
                                // down runs a type 1 refresh, so the 3000 ms limit and the dialog
                                // apply.
                                Refresh.setOnRefreshListener(new OnRefreshListener() {
                                    //刷新监听
                                    @Override
                                    public void onRefresh(RefreshLayout refreshlayout) {
                                        requestOrderListData(1);
                                    }
                                });

                                // Load-more fetches nothing. After 1000 ms it redraws the current
                                // adapter and reports the load as finished, because page stays 1.
                                Refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
                                    //加载监听
                                    @Override
                                    public void onLoadmore(final RefreshLayout refreshlayout) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                                refreshlayout.finishLoadmore(true);
                                            }
                                        }, 1000);
                                    }
                                });

                            } else {
                                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                                loadDataLayout.setReloadBtnVisible(false);
                            }
                        } else if (type == 1) {
                            logingDialog1.dismiss();
                            ToastUtils.showToastTextTime2000(data.message);
                            Refresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("lf00233", "onError：" + e);
                        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
                        // On error the layout offers a reload, which loads the list again.
                        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                            @Override
                            public void onReload(View v, int status) {
                                // The layout shows LOADING before reloading, and the reload is a
                                // type 1 refresh with its throttle and dialog.
                                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                requestOrderListData(1);
                            }
                        });
                        // Only a type 1 call has a dialog and a pull-to-refresh to finish; type 0
                        // failures change only the layout state.
                        if(type==1){
                            logingDialog1.dismiss();
                            ToastUtils.showToastTextTime2000("网络异常,刷新失败!");
                            Refresh.finishRefresh(false);
                        }
                    }
                }));
    }

    //骑手选择类别
    private void showSelectCourierTypeDialog(String msg) {
        // Shows msg with two buttons. The negative button, labelled for partner registration,
        // opens ApplyHorsemanActivity; the positive one only closes the dialog.
        MassageDialog stateLoging = new MassageDialog(mContext);
        stateLoging.setTitle(msg);
        stateLoging.setAnimationEnable(true);
        stateLoging.setNegativeText("注册合伙人");
        stateLoging.setPositiveText("取消");

        stateLoging.setPositiveListener(new MassageDialog.OnPositiveListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                stateLoging.dismiss();

            }
        }).setNegativeListener(new MassageDialog.OnNegativeListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                Intent intentNew = new Intent(mContext, ApplyHorsemanActivity.class);
                // CLEAR_TOP brings an existing ApplyHorsemanActivity in the task to the front and
                // finishes the activities above it, instead of stacking a second one.
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentNew);
                stateLoging.dismiss();
            }
        }).show();
    }

    /**
     * Books an order for the courier, sending profile fields read from SharedPreferences and the
     * orderid of the first entry. On code "1004" it marks the last entry as appointed with "1" and
     * redraws the list, so a later button click on that order takes the appointed route. Any other
     * code shows the server's message.
     */
    private void appointOrderData(final QueryAreaThreeOrderBeans.DatasBean datasBean) {
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        String name = SharedPreferencesHelper.getString("Name", "");
        String courierNum = SharedPreferencesHelper.getString("account", "");
        String phone = SharedPreferencesHelper.getString("Phone", "");
        String sn = SharedPreferencesHelper.getString("sn", "");
        if (logingDialog != null) {
            logingDialog.show();
        }
        compositeSubscription.add(DataManager.getInstance().appointOrder(new AppointOrderRequest
                (courier_id, name, courierNum, phone, datasBean.list.get(0).orderid, sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {

                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        if ("1004".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("预约成功");
                            datasBean.list.get(datasBean.list.size() - 1).is_appointment_order = "1";
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                        // Closed after either outcome, as in the error path.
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
     * Passes id through the arguments so that setArguments can derive orderType. For example,
     * getInstance("0") gives orderType "1" and getInstance("3") gives "2".
     */
    public static FragmentOrderTimely getInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        FragmentOrderTimely fra = new FragmentOrderTimely();
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * Fixed paging values sent with every list query; nothing in this fragment changes them.
     */
    private int page = 1;
    private int rows = 100;
    /**
     * Courier type from the last "1004" detail response; it is null until one arrives.
     */
    private String courier_type;

    /**
     * Runs whenever arguments are set, so id and orderType always follow the latest bundle. args
     * must be non-null, because getString is called on it directly.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        id = args.getString("id");
        if ("0".equals(id)) {
            orderType = "1";
        } else {
            orderType = "2";
        }
    }

    /**
     * Configures the location client for a single high-accuracy fix with address, active Wi-Fi
     * scanning and mock locations refused, then starts it. It also turns on the map's location
     * dot, drawn with tm_icon and a transparent circle, and registers a listener so the map's own
     * position updates feed locations too.
     */
    private void initLocation() {
        // 初始化地图
        aMap = mMapView.getMap();

        // The client reports to this fragment, so each fix, good or failed, arrives in
        // onLocationChanged.
        mlocationClient = new AMapLocationClient(getActivity());
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //自定义精准获取位置
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);

        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.tm_icon));// 设置小蓝点的图标
        myLocationStyle.myLocationType(5);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        //获取地图上的控件实例
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setInterval(5000);
        mlocationClient.startLocation();
        // The map's location layer, enabled above, reports positions here separately from the
        // client. Each one replaces locations and tries an upload, but unlike onLocationChanged it
        // does not reload the order list.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                locations = longitude + "," + latitude;
                requestLoatisonData();
            }
        });

    }


    /**
     * On a successful fix, stores the position, tries an upload and reloads the list as type 0. On
     * failure, shows two toasts: the location-permission string and the SDK's error info.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            //可在其中解析amapLocation获取相应内容。
            LogUtils.d("hen");
            double longitude = aMapLocation.getLongitude();
            double latitude = aMapLocation.getLatitude();
            aMapLocation.getTime();
            LogUtils.d("longitude====" + longitude + "------------------latitude=====" + latitude);
            locations = longitude + "," + latitude;
            requestLoatisonData();
            // Type 0 skips the dialog and the pull-to-refresh, but within 3000 ms of a type 1
            // refresh the throttle toast still appears.
            requestOrderListData(0);
        } else {
            //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            LogUtils.d("onLocationChanged: " + errText);
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.location_permission));
            ToastUtils.showToastTextTime2000("定位失败:" + aMapLocation.getErrorInfo());
        }
    }

    /**
     * Binds the annotated views to the root view built by BaseFragment; unbinder keeps the binding
     * for onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Cancels the held requests and destroys the map view before unbinding. After unbind,
     * ButterKnife sets the bound fields to null, so they must not be used afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeSubscription.clear();
        mMapView.onDestroy();
        unbinder.unbind();
    }


}
