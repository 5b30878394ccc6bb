/*
 * Shows a courier's progress through three application steps (basic identity check, offline
 * training and device binding) for either the rider or the driver role, and sends each tap to the
 * next step. initView picks the role texts from applyName, creates the presenter and registers a
 * refresh broadcast receiver. requestData asks the presenter for status, and onSuccess stores four
 * status codes in fields that onClick, startOrderData and the purchase-record callback read later.
 * Starting orders checks the steps in order, then either updates the courier type on the server or
 * opens the order tracking screen. Each network call runs on the io scheduler, delivers its result
 * on the main thread, and dismisses the shared loading dialog in its callbacks.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.OrderTrking.ImageViewWebActivity;
import com.norromex.ilock.safedelivery.OrderTrking.StartOrderTrkingActivity;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.ColorDialog;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderNotDialog;
import com.norromex.ilock.safedelivery.dialogutils.ReasonLoserDialog;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.StatusModle;
import com.norromex.ilock.safedelivery.prenester.IsStatusPresenter;
import com.norromex.ilock.safedelivery.request.QueryBuyRecordRequest;
import com.norromex.ilock.safedelivery.request.QueryIdType;
import com.norromex.ilock.safedelivery.request.UpdateCourierInfoRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.IsStatusBeans;
import com.norromex.ilock.safedelivery.response.QueryBuyRecordBeans;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.response.TranOkBeans;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.Status_BarUtil;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the status view for IsStatusPresenter: onSuccess and onError receive the result of the
 * status query started in requestData.
 */
public class ApplyHorsemanActivity extends BaseActivity implements StatusModle {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.tvStateTitle)
    TextView tvStateTitle;
    @BindView(R.id.rl_foundation)
    RelativeLayout rlFoundation;
    @BindView(R.id.tv_foundation)
    TextView tvFoundation;
    @BindView(R.id.tv_foundation_state)
    TextView tvFoundationState;
    @BindView(R.id.iv_foundation_state)
    ImageView iv_foundation_state;
    @BindView(R.id.rl_train)
    RelativeLayout rlTrain;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.tv_train_state)
    TextView tvTrainState;
    @BindView(R.id.iv_tranin_state)
    ImageView iv_tranin_state;
    @BindView(R.id.rl_equid)
    RelativeLayout rlEquid;
    @BindView(R.id.tv_equid)
    TextView tvEquid;
    @BindView(R.id.tv_equid_state)
    TextView tvEquidState;
    @BindView(R.id.iv_equid_state)
    ImageView iv_equid_state;
    @BindView(R.id.tvStartOrder)
    TextView tvStartOrder;
    @BindView(R.id.tvTitle1)
    TextView tvTitle1;
    @BindView(R.id.tvTitle2)
    TextView tvTitle2;
    @BindView(R.id.tvTitle3)
    TextView tvTitle3;
    @BindView(R.id.ll_lock_reason)
    LinearLayout ll_lock_reason;
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    /**
     * Created in initView with this activity passed for both arguments; requestData calls it with
     * the courierId stored in preferences.
     */
    private IsStatusPresenter presenter;
    /**
     * The value "1" selects the rider texts and checks; any other value, including empty, selects
     * the driver ones. It is copied into the extras of every screen opened from here.
     */
    private String applyName;
    /**
     * Basic-step codes for each role, set only in onSuccess: per the comments there, 0 is not
     * passed, 1 is passed and 2 is pending review. Only the one matching applyName is read.
     */
    private String idResultRunner, idResultDriver;
    /**
     * Training code with the same meaning (0 not passed, 1 passed, 2 pending). Other values send a
     * tap to TrainActivity.
     */
    private String trainResult;
    /**
     * Device code, 0 unbound and 1 bound; startOrderData and the purchase-record callback branch
     * on it.
     */
    private String bindResult;
    /**
     * One loading dialog shared by the calls that show it. Each of those calls dismisses it in
     * both onNext and onError.
     */
    private Dialog logingDialog;
    /**
     * Filled from the purchase-record response when no purchase exists; showSDialog then extends
     * it into the shop page address.
     */
    private String web_url;

    /**
     * Lets other screens force a status refresh by sending the APPLY_HORSEMAN action, for example
     * after finishing a step. It is registered in initView and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered, so the check filters nothing else in practice, but
            // it keeps other actions from triggering a reload.
            if (intent.getAction().equals(BroadcasUtils.APPLY_HORSEMAN)) {
                requestData();
            }
        }
    };

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_apply_horseman;
    }

    @Override
    public void initView() {
        // Created once here, so every later request reuses the same dialog instance.
        logingDialog = DialogUtils.createLogingDialog(ApplyHorsemanActivity.this, "查询中");
        applyName = getIntent().getStringExtra("apply_name");
        // The intent extra takes priority. When it is missing or empty, the last role saved in
        // preferences is used, and that falls back to empty, which means driver.
        if (TextUtils.isEmpty(applyName)) {
            applyName = SharedPreferencesHelper.getString("apply_name", "");
        }
        // Only the title and the three benefit lines differ between roles; the step rows are
        // shared and filled in later by isShowStatus.
        if ("1".equals(applyName)) {
            tvStateTitle.setText("申请骑手");
            tvTitle1.setText("发展商家/运力，每单拥有更高收益");
            tvTitle2.setText("注册门槛低");
            tvTitle3.setText("可配送中短途订单");
        } else {
            tvStateTitle.setText("申请司机");
            tvTitle1.setText("发展商家/运力，每单拥有更高收益");
            tvTitle2.setText("优先推送高价订单");
            tvTitle3.setText("可配送长中短途订单");
        }
        // The layout stays in LOADING until onSuccess switches it to SUCCESS or onError switches
        // it to NO_NETWORK.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        Status_BarUtil.darkMode(this);
        presenter = new IsStatusPresenter(this, this);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcasUtils.APPLY_HORSEMAN);
        // Must pair with the unregisterReceiver call in onDestroy, otherwise the receiver outlives
        // the activity.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void requestData() {
        // The status query always uses the courierId saved in preferences, with an empty string
        // when none is stored.
        presenter.requestDataInfo(SharedPreferencesHelper.getString("courierId", ""));
    }

    @OnClick({R.id.rl_back, R.id.rl_foundation, R.id.tvStartOrder,
            R.id.rl_train,
            R.id.rl_equid,
            R.id.rl_right,
            R.id.ll_lock_reason})
    public void onClick(View view) {
        // The step-row cases read the status fields filled by onSuccess, so they depend on a
        // successful status load having happened first.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                // Opens the role's instructions page; only the title extra changes with applyName.
                Intent intent = new Intent(ApplyHorsemanActivity.this, ImageViewWebActivity.class);
                if ("1".equals(applyName)) {
                    intent.putExtra("web_title_name", "骑手说明");
                } else {
                    intent.putExtra("web_title_name", "司机说明");
                }
                startActivity(intent);
                break;
            case R.id.rl_foundation:
                // Codes 0 and any unrecognised value both open AuthenticationActivity, while 1 and
                // 2 only show an information dialog. For example, a driver with idResultDriver "3"
                // takes the final else and is sent to authentication.
                if ("1".equals(applyName)) {
                    if (idResultRunner.equals("0")) {
                        Intent intent_A = new Intent(ApplyHorsemanActivity.this, AuthenticationActivity.class);
                        intent_A.putExtra("apply_name", applyName);
                        startActivity(intent_A);
                    } else if (idResultRunner.equals("1")) {
                        showNotCloseDialog("基础要求已完成");
                    } else if (idResultRunner.equals("2")) {
                        showNotCloseDialog("待审核中,请耐心等待");
                    } else {
                        Intent intent_B = new Intent(ApplyHorsemanActivity.this, AuthenticationActivity.class);
                        intent_B.putExtra("apply_name", applyName);
                        startActivity(intent_B);
                    }
                } else {
                    if (idResultDriver.equals("0")) {
                        Intent intent_C = new Intent(ApplyHorsemanActivity.this, AuthenticationActivity.class);
                        intent_C.putExtra("apply_name", applyName);
                        startActivity(intent_C);
                    } else if (idResultDriver.equals("1")) {
                        showNotCloseDialog("基础要求已完成");
                    } else if (idResultDriver.equals("2")) {
                        showNotCloseDialog("待审核中,请耐心等待");
                    } else {
                        Intent intent_D = new Intent(ApplyHorsemanActivity.this, AuthenticationActivity.class);
                        intent_D.putExtra("apply_name", applyName);
                        startActivity(intent_D);
                    }
                }
                break;
            case R.id.rl_train:
                // Code 2 fetches the training record and may open the success screen. Code 0 or 1
                // only shows a dialog, and any other value starts training in TrainActivity.
                if (trainResult.equals("0")) {
                    showNotCloseDialog("线下培训未通过");
                } else if (trainResult.equals("1")) {
                    showNotCloseDialog("已完成线下培训");
                } else if (trainResult.equals("2")) {
                    requestTrainData();
                } else {
                    Intent intent_E = new Intent(ApplyHorsemanActivity.this, TrainActivity.class);
                    intent_E.putExtra("apply_name", applyName);
                    startActivity(intent_E);
                }
                break;
            case R.id.rl_equid:
                // The device step does not open binding directly: it first checks purchase
                // records, because binding requires a purchased device.
                requestShopingData();
                break;
            case R.id.tvStartOrder:
                startOrderData();
                break;
            case R.id.ll_lock_reason:
                requestISDriverOrHorsemanData();
                break;
        }
    }

    /**
     * Gates are checked in a fixed order: the basic step for the current role, then training, then
     * binding, and the first one that is not "1" stops the flow. For example, a rider with
     * idResultRunner "1", trainResult "1" and bindResult "0" gets the unbound toast plus the
     * ordinary-capacity dialog.
     */
    private void startOrderData() {
        if ("1".equals(applyName)) {
            if (!idResultRunner.equals("1")) {
                ToastUtils.showToastTextTime2000("基础要求未完成");
                return;
            }
        } else {
            if (!idResultDriver.equals("1")) {
                ToastUtils.showToastTextTime2000("基础要求未完成");
                return;
            }
        }
        if (!trainResult.equals("1")) {
            ToastUtils.showToastTextTime2000("线下培训未完成");
        } else if (!bindResult.equals("1")) {
            ToastUtils.showToastTextTime2000("未绑定设备");
            // With no bound device, the user may still register as ordinary capacity; confirming
            // in this dialog stores courierType "10".
            showSelectCourierTypeDialog("确定注册普通运力吗？\n成为合伙人特权多多！！");
        } else {
            // A stored courierType of "10" means the user confirmed ordinary capacity earlier.
            // Once a device is bound, the type is switched to "1" and sent to the server, whose
            // success path opens order tracking. Any other type goes straight to order tracking.
            String courierType = SharedPreferencesHelper.getString("courierType", "");
            if ("10".equals(courierType)) {
                SharedPreferencesHelper.putString("courierType", "1");
                // is_all_band receives the stored phone number on both paths before the user moves
                // on.
                SharedPreferencesHelper.putString("is_all_band", SharedPreferencesHelper.getString("Phone", ""));
                requestUpdateCourierData();
            } else {
                SharedPreferencesHelper.putString("is_all_band", SharedPreferencesHelper.getString("Phone", ""));
                startActivity(new Intent(this, StartOrderTrkingActivity.class));
                finish();
                // Runs after finish so the order screen is left as the active one.
                AxsApplication.getInstance().removeEsc_Activity();
            }
        }
    }

    /**
     * 注册普通运力
     */
    private void showSelectCourierTypeDialog(String massage) {
        // The confirm button writes courierType "10" before calling requestUpdateCourierData,
        // which reads that preference back; reversing the two steps would send the old type. The
        // other button, labelled for partner registration, only closes the dialog.
        MassageDialog stateLoging = new MassageDialog(ApplyHorsemanActivity.this);
        stateLoging.setTitle(massage);
        stateLoging.setAnimationEnable(true);
        stateLoging.setNegativeText("注册合伙人");
        stateLoging.setPositiveText("确定");
        stateLoging.setPositiveListener(new MassageDialog.OnPositiveListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                SharedPreferencesHelper.putString("courierType", "10");
                requestUpdateCourierData();
                stateLoging.dismiss();
            }
        }).setNegativeListener(new MassageDialog.OnNegativeListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                stateLoging.dismiss();
            }
        }).show();
    }

    /**
     * 注册普通运力
     */
    private void requestUpdateCourierData() {
        // When no courierId is stored, only a toast appears and nothing is sent to the server.
        if (logingDialog != null) logingDialog.show();
        String courierId = SharedPreferencesHelper.getString("courierId", "");
        Log.i("lf0011", "requestUpdateCourierData===" + courierId);
        if (TextUtils.isEmpty(courierId)) {
            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "请先完善信息", 3000);
        } else {
            // Held final so that onNext writes back exactly the type that was sent, even if the
            // preference changes during the request.
            final String courierType = SharedPreferencesHelper.getString("courierType", "");
            CompositeSubscription compositeSubscription = new CompositeSubscription();
            compositeSubscription.add(DataManager.getInstance().updateCourierInfo(new UpdateCourierInfoRequest(courierId, courierType)).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
                @Override
                public void onNext(SuccessBeans data) {
                    // 1004 is the success code. Any other code skips navigation and only dismisses
                    // the dialog.
                    if ("1004".equals(data.code)) {
                        SharedPreferencesHelper.putString("courierType", courierType);
                        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "注册成功", 3000);
                        // Saving the role lets a later launch without the extra restore it in
                        // initView.
                        SharedPreferencesHelper.putString("apply_name", applyName);//申请骑手/司机
                        Intent intentNew = new Intent(ApplyHorsemanActivity.this, StartOrderTrkingActivity.class);
                        // NEW_TASK with CLEAR_TOP removes activities above an existing order
                        // tracking instance, so the application screens are not left under it.
                        intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentNew);
                        finish();
                        AxsApplication.getInstance().removeEsc_Activity();
                    }
                    // Runs for every response code, including after finish on the success path.
                    logingDialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    Log.i("lf0011", "注册普通运力错误===" + e);
                    logingDialog.dismiss();
                    ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                }
            }));
        }
    }

    /**
     * 查询购买记录
     */
    private void requestShopingData() {
        if (logingDialog != null) logingDialog.show();
        String courierId = SharedPreferencesHelper.getString("courierId", "");
        Log.i("OkH", "未加密===" + GsonUtil.toJson(new QueryBuyRecordRequest(courierId)));
        try {
            AES256Util.encryptAES256(GsonUtil.toJson(new QueryBuyRecordRequest(courierId)), "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The purchase query goes out with the plain courierId.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().
                queryBuyRecord(courierId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultFilterSubscriber<QueryBuyRecordBeans>() {
                    @Override
                    public void onNext(QueryBuyRecordBeans data) {
                        if ("1004".equals(data.code)) {
                            // A non-empty list means a device was bought. Bind code 0 opens
                            // binding, and code 1 stores courierType "1" and shows the
                            // already-bound notice; any other bind code does nothing.
                            if (data.datas.dataList.size() > 0) {
                                Log.i("lf001", "ApplyHorsemanActivity requestShopingData：" + GsonUtil.toJson(data));
                                if (bindResult.equals("0")) {//跳转绑定设备页面
                                    startActivity(new Intent(ApplyHorsemanActivity.this, BandDeviceActivity.class));
                                } else if (bindResult.equals("1")) {
                                    // Marks the courier as type 1 when the server already reports
                                    // a bound device.
                                    SharedPreferencesHelper.putString("courierType", "1");
                                    showNotCloseDialog("已绑定设备");
                                }
                            } else {
                                // No purchases: the response URL is kept so the shop prompt can
                                // send the user to buy a device.
                                web_url = data.datas.url;
                                showSDialog();
                            }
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

    /**
     * 查出线下培训详情
     */
    private void requestTrainData() {
        // Called only when trainResult is "2". No loading dialog is shown, and because onError has
        // an empty body a failed request leaves the screen unchanged.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().
                queryOnTrainRecord(SharedPreferencesHelper.getString("courierId", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultFilterSubscriber<TranOkBeans>() {
                    @Override
                    public void onNext(TranOkBeans data) {
                        Log.i("lf001", "ApplyHorsemanActivity服务器返回 requestTrainData：" + GsonUtil.toJson(data));
                        // Only code 1009 opens TrainSuccessActivity. The response object, the
                        // current trainResult and the role are passed on as extras.
                        if ("1009".equals(data.code)) {
                            Intent intent = new Intent(ApplyHorsemanActivity.this, TrainSuccessActivity.class);
                            intent.putExtra("TranOkBeans", data);
                            intent.putExtra("trainResult", trainResult);
                            intent.putExtra("apply_name", applyName);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }


    @Override
    public void onSuccess(IsStatusBeans mPoolBean) {
        // Fields change only for code 1004. Other codes leave the status fields as they were and
        // the layout in LOADING.
        if ("1004".equals(mPoolBean.code)) {
            Log.i("lf001", "requestISDriverOrHorsemanData：" + GsonUtil.toJson(mPoolBean));
            idResultRunner = mPoolBean.datas.idResultRunner;//基础0 未通过，1 通过，2 待审核
            idResultDriver = mPoolBean.datas.idResultDriver;//基础0 未通过，1 通过，2 待审核
            trainResult = mPoolBean.datas.trainResult;//培训0 未通过，1 通过，2 待审核
            bindResult = mPoolBean.datas.bindResult;//绑定设备0 未绑定，1 已绑定
            // The fields are assigned before rendering. isShowStatus reads the same values from
            // datas directly, so both always match here.
            isShowStatus(mPoolBean.datas);
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        }
    }

    /**
     * 显示状态
     */
    private void isShowStatus(IsStatusBeans.DatasBean datas) {
        // Turns each status code into a label, an icon and two text colours. The basic row uses
        // the code for the current role, and only a 0 on that row shows the lock-reason row, whose
        // tap queries the reason for not passing.
        if ("1".equals(applyName)) {
            if (datas.idResultRunner.equals("0")) {
                // Showing the reason row only for code 0 keeps the not-passed query from being
                // reachable in the other states.
                ll_lock_reason.setVisibility(View.VISIBLE);
                tvFoundationState.setText("未通过");
                iv_foundation_state.setImageDrawable(getResources().getDrawable(R.mipmap.right_back_arow));
                tvFoundation.setTextColor(getResources().getColor(R.color.photo_theme_999DA1));
                tvFoundationState.setTextColor(getResources().getColor(R.color.text_color_E25B5B));
            } else if (datas.idResultRunner.equals("1")) {
                ll_lock_reason.setVisibility(View.GONE);
                tvFoundationState.setText("已完成");
                iv_foundation_state.setImageDrawable(getResources().getDrawable(R.mipmap.icon_cg));
                tvFoundation.setTextColor(getResources().getColor(R.color.text_color_09192F));
                tvFoundationState.setTextColor(getResources().getColor(R.color.text_color_09192F));
                Log.i("lf001", "ApplyHorsemanActivity 基础要求：" + SharedPreferencesHelper.getString("Name", "") + " datas:" + GsonUtil.toJson(datas));
            } else if (datas.idResultRunner.equals("2")) {
                ll_lock_reason.setVisibility(View.GONE);
                tvFoundationState.setText("待审核");
                iv_foundation_state.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dsh));
                tvFoundation.setTextColor(getResources().getColor(R.color.text_color_09192F));
                tvFoundationState.setTextColor(getResources().getColor(R.color.text_color_09192F));
            } else {
                ll_lock_reason.setVisibility(View.GONE);
                tvFoundationState.setText("去完成");
                iv_foundation_state.setImageDrawable(getResources().getDrawable(R.mipmap.right_back_arow));
                tvFoundation.setTextColor(getResources().getColor(R.color.photo_theme_999DA1));
                tvFoundationState.setTextColor(getResources().getColor(R.color.text_color_F9D440));
            }
        } else {
            if (datas.idResultDriver.equals("0")) {
                ll_lock_reason.setVisibility(View.VISIBLE);
                tvFoundationState.setText("未通过");
                iv_foundation_state.setImageDrawable(getResources().getDrawable(R.mipmap.right_back_arow));
                tvFoundation.setTextColor(getResources().getColor(R.color.photo_theme_999DA1));
                tvFoundationState.setTextColor(getResources().getColor(R.color.text_color_E25B5B));
            } else if (datas.idResultDriver.equals("1")) {
                ll_lock_reason.setVisibility(View.GONE);
                tvFoundationState.setText("已完成");
                iv_foundation_state.setImageDrawable(getResources().getDrawable(R.mipmap.icon_cg));
                tvFoundation.setTextColor(getResources().getColor(R.color.text_color_09192F));
                tvFoundationState.setTextColor(getResources().getColor(R.color.text_color_09192F));
            } else if (datas.idResultDriver.equals("2")) {
                ll_lock_reason.setVisibility(View.GONE);
                tvFoundationState.setText("待审核");
                iv_foundation_state.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dsh));
                tvFoundation.setTextColor(getResources().getColor(R.color.text_color_09192F));
                tvFoundationState.setTextColor(getResources().getColor(R.color.text_color_09192F));
            } else {
                ll_lock_reason.setVisibility(View.GONE);
                tvFoundationState.setText("去完成");
                iv_foundation_state.setImageDrawable(getResources().getDrawable(R.mipmap.right_back_arow));
                tvFoundation.setTextColor(getResources().getColor(R.color.photo_theme_999DA1));
                tvFoundationState.setTextColor(getResources().getColor(R.color.text_color_F9D440));
            }
        }
        // Training covers 0, 2 and 1, and every other value gets the to-complete label with the
        // highlight colour.
        if (datas.trainResult.equals("0")) {
            tvTrainState.setText("未通过");
            iv_tranin_state.setImageDrawable(getResources().getDrawable(R.mipmap.right_back_arow));
            tvTrain.setTextColor(getResources().getColor(R.color.photo_theme_999DA1));
            tvTrainState.setTextColor(getResources().getColor(R.color.photo_theme_999DA1));
        } else if (datas.trainResult.equals("2")) {
            tvTrainState.setText("待审核");
            iv_tranin_state.setImageDrawable(getResources().getDrawable(R.mipmap.icon_dsh));
            tvTrain.setTextColor(getResources().getColor(R.color.text_color_09192F));
            tvTrainState.setTextColor(getResources().getColor(R.color.text_color_09192F));
        } else if (datas.trainResult.equals("1")) {
            tvTrainState.setText("已完成");
            iv_tranin_state.setImageDrawable(getResources().getDrawable(R.mipmap.icon_cg));
            tvTrain.setTextColor(getResources().getColor(R.color.text_color_09192F));
            tvTrainState.setTextColor(getResources().getColor(R.color.text_color_09192F));
        } else {
            tvTrainState.setText("去完成");
            iv_tranin_state.setImageDrawable(getResources().getDrawable(R.mipmap.right_back_arow));
            tvTrain.setTextColor(getResources().getColor(R.color.photo_theme_999DA1));
            tvTrainState.setTextColor(getResources().getColor(R.color.text_color_F9D440));
        }
        // Binding handles only 0 and 1. Any other code leaves the device row as the layout or a
        // previous refresh set it.
        if (datas.bindResult.equals("0")) {
            tvEquidState.setText("去完成");
            iv_equid_state.setImageDrawable(getResources().getDrawable(R.mipmap.right_back_arow));
            tvEquid.setTextColor(getResources().getColor(R.color.photo_theme_999DA1));
            tvEquidState.setTextColor(getResources().getColor(R.color.text_color_F9D440));
        } else if (datas.bindResult.equals("1")) {
            tvEquidState.setText("已完成");
            iv_equid_state.setImageDrawable(getResources().getDrawable(R.mipmap.icon_cg));
            tvEquid.setTextColor(getResources().getColor(R.color.text_color_09192F));
            tvEquidState.setTextColor(getResources().getColor(R.color.text_color_09192F));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView, so broadcasts stop reaching this instance once
        // it is destroyed.
        super.onDestroy();
        //注销广播
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onError(String mMassage) {
        // A failed status query shows the no-network state. Reload switches back to LOADING and
        // repeats requestData, and each error replaces the previous reload listener.
        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                requestData();
            }
        });

    }

    /**
     * 显示提示框
     */
    private void showNotCloseDialog(String massage) {
        // The message is passed together with the close listener, and every tap on the button only
        // dismisses the dialog.
        NotCloseDialog dialog = new NotCloseDialog(ApplyHorsemanActivity.this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(massage, new NotCloseDialog.OnNegativeListener() {
            @Override
            public void onClick(NotCloseDialog dialog) {
                if ("已绑定设备".equals(massage)) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * 查据未通过原因
     */
    private void requestISDriverOrHorsemanData() {
        // The request body is the QueryIdType JSON encrypted with AES256Util and wrapped in
        // BaseDatas. If encryption throws, the stack trace is printed and the request is still
        // sent.
        if (logingDialog != null) logingDialog.show();
        String courierId = SharedPreferencesHelper.getString("courierId", "");
        Log.i("OkH", "未加密===" + GsonUtil.toJson(new QueryIdType(courierId)));
        String json = "";
        try {
            json = AES256Util.encryptAES256(GsonUtil.toJson(new QueryIdType(courierId)), "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().
                queryNotPassReasonId(new BaseDatas(json)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
                    @Override
                    public void onNext(SuccessBeans data) {
                        // On 1004 the reason text returned in data.datas is shown with a fixed
                        // title. Other codes only close the loading dialog.
                        if ("1004".equals(data.code)) {
                            showStartingOkDialog("未通过原因", data.datas);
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
     * Shows a title and a description in a dialog whose button only dismisses it; used for the
     * not-passed reason.
     */
    private void showStartingOkDialog(String title, String desc) {
        OrderNotDialog dialog = new OrderNotDialog(ApplyHorsemanActivity.this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(title, desc, new OrderNotDialog.OnNegativeListener() {
            @Override
            public void onClick(OrderNotDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Passes the message to a ReasonLoserDialog and shows it over this activity.
     */
    private void showReasonLoserDialog(String massage) {
        ReasonLoserDialog reasonLoserDialog = new ReasonLoserDialog();
        reasonLoserDialog.setMassage(massage);
        reasonLoserDialog.showDialog(ApplyHorsemanActivity.this);
    }

    /**
     * Shown when there is no purchase record. The positive listener is labelled cancel and only
     * closes the dialog; the negative one is labelled shop and opens the web shop.
     */
    private void showSDialog() {
        ColorDialog stateLoging = new ColorDialog(ApplyHorsemanActivity.this);
        stateLoging.setTitle(getString(R.string.login_title));
        stateLoging.setAnimationEnable(true);
        stateLoging.setPositiveListener(getString(R.string.cancel), new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                stateLoging.dismiss();
            }
        }).setNegativeListener(getString(R.string.shop), new ColorDialog.OnNegativeListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                String account_number = SharedPreferencesHelper.getString("account", "");
                Intent intent = new Intent(ApplyHorsemanActivity.this, NotTitleWebViewActivity.class);
                // Builds the shop address from the stored account. For example, a base U and an
                // account A give U?courier_id=A#/commodity, and the result is written back into
                // the web_url field.
                web_url = web_url + "?courier_id=" + account_number + "#/commodity";
                // The extra key is spelled web_ulr.
                intent.putExtra("web_ulr", web_url);
                startActivity(intent);
                stateLoging.dismiss();
            }
        }).show();
    }
}
