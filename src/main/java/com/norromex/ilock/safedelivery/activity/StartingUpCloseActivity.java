/*
 * Runs the lock-opening step of a binding flow, starting from the scanned content passed in as
 * "sn_url". Each attempt chains asynchronous calls in a fixed order: parse sn and platform, fetch
 * and decrypt a key, decrypt the sn, create a mock order, check the lock state, then bind and open
 * StartingUpOkActivity. The fields sn, reqPlatform, escSn, morder_orderid and logingDialog carry
 * results from one callback to the next. The quit-verify calls send escSn and morder_orderid,
 * which are only set by earlier steps of the chain. The text on tvNext decides what the next tap
 * does, so the callbacks change that text to steer retries.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.LosserLockDialog;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.IsLockOpenModle;
import com.norromex.ilock.safedelivery.modle.QuiteVerifyModle;
import com.norromex.ilock.safedelivery.modle.SgModle;
import com.norromex.ilock.safedelivery.modle.SimplecodeModle;
import com.norromex.ilock.safedelivery.prenester.IsLockOpenPresenter;
import com.norromex.ilock.safedelivery.prenester.QuiteVerifyPresenter;
import com.norromex.ilock.safedelivery.prenester.SgPresenter;
import com.norromex.ilock.safedelivery.prenester.SimplecodePresenter;
import com.norromex.ilock.safedelivery.request.MorderOrderRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.LookCodeBeans;
import com.norromex.ilock.safedelivery.response.MorderOrderBeans;
import com.norromex.ilock.safedelivery.response.SimpleCodeBean;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.TimeUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StartingUpCloseActivity extends BaseActivity {

    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    /**
     * Flipped by the ll_left row, and checked only on the path where tvNext shows neither "开锁" nor
     * "重试开锁", such as "重试".
     */
    private boolean isChecked;
    /**
     * Raw scanned content from the intent. It is parsed again on every attempt, so a retry always
     * starts from the original scan.
     */
    private String snUrl;
    /**
     * The sn as it appears in the scan. It is still encrypted and is passed to decryptAES256Hc to
     * get escSn.
     */
    private String sn;
    /**
     * Decrypted sn, set once the key step gives a non-empty result. The quit-verify requests send
     * it.
     */
    private String escSn;
    private String reqPlatform;
    /**
     * Shared by every step of the chain. Callbacks in later steps dismiss whatever dialog
     * getMapInfos last created.
     */
    private Dialog logingDialog;
    /**
     * Order id from the mock-order response. It is set only when that response has code "1004".
     */
    private String morder_orderid;
    private String reqTime;
    private String TAG="OkHttp";
    @BindView(R.id.ll_cs)
    LinearLayout ll_cs;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.tvState)
    TextView tvState;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_starting_up_close;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().add_Activity(this);
        tvModele.setText("开锁");
        snUrl = getIntent().getStringExtra("sn_url");
        Log.i(TAG,"OkHttp_requestCode==="+snUrl);

    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.ll_left, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                if (!isChecked) {
                    iv_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_select));
                    tvNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvNext.setTextColor(getResources().getColor(R.color.text_color_09192F));
                } else {
                    iv_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_nomal));
                    tvNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                }
                // The flip happens after the branch, so the branch above acts on the state from
                // before this tap.
                isChecked = !isChecked;
                break;
            case R.id.tv_next:
                // The button text picks the action. For example, after a failed bind sets "重试开锁",
                // the next tap runs requestQuiteVerfyData2 instead of starting a fresh attempt.
                if("开锁".equals(tvNext.getText().toString().trim())){
                    getMapInfos(snUrl);
                }else if("重试开锁".equals(tvNext.getText().toString().trim())){
                    requestQuiteVerfyData2();
                }else {
                    // Reached for any other text, such as "重试" set by showStartNextData. The user
                    // must tick the closed-lock confirmation first.
                    if (isChecked) {
                        tvNext.setClickable(true);
                        getMapInfos(snUrl);
                    } else {
                        ToastUtils.showToastTextTime2000("请勾选确认设备锁已关闭");
                    }
                }
                break;
        }
    }

    /**
     * Builds the mock-order request from the stored phone, account and courierId plus the
     * decrypted sn. It serialises the request to JSON, AES-encrypts it, wraps it in BaseDatas and
     * posts it on the io scheduler, with results handled on the main thread.
     */
    private void requestMorderOrder(String sn) {
        String phone = SharedPreferencesHelper.getString("Phone", "");
        String courierNum = SharedPreferencesHelper.getString("account", "");
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        Log.i("OkH","未加密=模拟订单=="+GsonUtil.toJson(new MorderOrderRequest(phone, courierNum, sn, courier_id)));
        String datas = "";
        try {
            // If encryption throws, datas stays "" and the request is still sent with that empty
            // payload.
            datas = AES256Util.encryptAES256(GsonUtil.toJson(new MorderOrderRequest(phone, courierNum, sn, courier_id)), "YOUR_AES256_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("OkH","加密后==模拟订单="+GsonUtil.toJson(new BaseDatas(datas)));
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().initMockOrder(new BaseDatas(datas))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<MorderOrderBeans>() {
                    @Override
                    public void onNext(MorderOrderBeans data) {
                        // Only "1004" moves on to the lock-state check. Any other code shows the
                        // server message in the lock-failure dialog.
                        if ("1004".equals(data.code)) {
                            morder_orderid = data.datas.orderid;
                            requestISOpennLockerData(sn,data.datas.orderid);
                        } else {
                            showLosserLockDialog(data.message);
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
     * Switches the screen into close-and-retry mode. The button text becomes "重试", which sends the
     * next tap down the path gated by the ll_left confirmation. ll_cs is made visible to show that
     * confirmation row.
     */
    private void showStartNextData() {
        tvModele.setText("关闭设备锁");
        tvState.setText("请按上图方式关闭设备锁后重试");
        tvDesc.setText("确认设备锁已关闭");
        tvNext.setText("重试");

        tvState.setVisibility(View.VISIBLE);
        ll_cs.setVisibility(View.VISIBLE);

    }
    /**
     * 解析扫码内容中的 sn 和 platform，然后请求密钥
     */
    private void getMapInfos(String content) {
        // A new loading dialog replaces the field on each attempt, so later callbacks dismiss this
        // one.
        logingDialog = DialogUtils.createLogingDialog(this, "开锁中...");
        logingDialog.setCancelable(false);
        if (logingDialog != null) {
            logingDialog.show();
        }
        // Strips the scanned content with getLaterIndexString, then turns the rest into a
        // key/value map. Only the "sn" and "platform" keys are used.
        String laterIndexString = TimeUtils.getLaterIndexString(content);
        Map<String, String> replaceAllString = TimeUtils.getReplaceAllString(laterIndexString);
        // If a key is absent from the scan, the matching field keeps its value from an earlier
        // attempt, or null on the first one.
        for (Map.Entry<String, String> entry : replaceAllString.entrySet()) {
            if ("sn".equals(entry.getKey())) {
                sn = entry.getValue();
                Log.i(TAG, "sn===  " + sn);
            }
            if ("platform".equals(entry.getKey())) {
                reqPlatform = entry.getValue();
                Log.i(TAG, "reqPlatform===  " + reqPlatform);
            }
        }
        requestSimplecodeDatas();
    }

    /**
     * 请求密钥接口
     */
    private void requestSimplecodeDatas() {
        // The response datas is decrypted with the app key to get a key for this platform. That
        // key then decrypts the scanned sn.
        SimplecodePresenter simplecodePresenter = new SimplecodePresenter(this, new SimplecodeModle() {
            @Override
            public void onSuccess(SimpleCodeBean mPoolBean) {
                String sns = "";
                if ("1004".equals(mPoolBean.code)) {
                    try {
                        String platFromSend = AES256Util.decryptAES256(mPoolBean.datas, "YOUR_AES256_KEY");
                        Log.i("OkHttp","示例厂商 密钥 已获取");
                        sns = AES256Util.decryptAES256Hc(sn, platFromSend);
                        Log.i("OkHttp","示例厂商  sn ==="+sns);
                    } catch (Exception e) {
                        e.printStackTrace();
                        logingDialog.dismiss();
                    }
                    // sns stays empty when either decryption threw, and the chain stops here with
                    // the dialog dismissed.
                    if (!TextUtils.isEmpty(sns)) {
                        requestMorderOrder(sns);
                        // The assignment comes after requestMorderOrder is started. The request
                        // itself runs asynchronously, so escSn is already set before any of its
                        // callbacks or a later quit-verify call use it.
                        escSn = sns;
                    } else {
                        logingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
            }
        });
        // The request carries the app id, the current date string from TimeUtils.getYearMonthSun
        // and the platform parsed from the scan.
        simplecodePresenter.requestDataInfo("YOUR_APP_ID", TimeUtils.getYearMonthSun(), reqPlatform);
    }
    /**
     * Asks the server for the state of the lock identified by the decrypted sn. It decides between
     * binding and prompting the user to close the lock.
     */
    private void requestISOpennLockerData(String sn,String orderID) {
        IsLockOpenPresenter isLockOpenPresenter = new IsLockOpenPresenter(this, new IsLockOpenModle() {
            @Override
            public void onSuccess(LookCodeBeans mPoolBean) {
                // romlokstate 为 0 表示设备锁已关闭
                if ("1004".equals(mPoolBean.code)) {
                    if ("0".equals(mPoolBean.datas.romlokstate)) {
                        requestSgLockData(sn,orderID);
                    } else {
                        showNotCloseDialog();
                        showStartNextData();
                    }
                    logingDialog.dismiss();
                } else {
                    ToastUtils.showToastTextTime2000(mPoolBean.message);
                    logingDialog.dismiss();
                }
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
            }
        });
        isLockOpenPresenter.requestDataInfo(sn);
    }

    /**
     * @param sn      设备唯一编号
     * @param orderId 服务器订单
     *                请求设备绑定接口
     */
    private void requestSgLockData(String sn, String orderId) {
        // Shows the shared dialog again for the bind request, then reads the same stored
        // credentials as the mock order.
        if (logingDialog != null) {
            logingDialog.show();
        }
        String phone = SharedPreferencesHelper.getString("Phone", "");
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        String courierNum = SharedPreferencesHelper.getString("account", "");
        Log.i("OkH_SB","4G开锁===phone===="+phone);
        Log.i("OkH_SB","4G开锁===courier_id===="+courier_id);
        Log.i("OkH_SB","4G开锁==courierNum====="+courierNum);
        Log.i("OkH_SB","4G开锁====sn==="+sn);
        Log.i("OkH_SB","4G开锁====orderId==="+orderId);
        SgPresenter sgPresenter = new SgPresenter(this, new SgModle() {
            @Override
            public void onSuccess(TrainSuccessBeans mPoolBean) {
                // "1004" moves on to StartingUpOkActivity with SN and orderId. "-1001" only warns
                // that the device is already bound, and "-3001" only dismisses the dialog.
                if ("1004".equals(mPoolBean.code)) {
                    Intent intent = new Intent(StartingUpCloseActivity.this, StartingUpOkActivity.class);
                    intent.putExtra("SN", sn);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else if ("-1001".equals(mPoolBean.code)) {
                    ToastUtils.showToastTextTime2000("该设备已绑定过");
                }else if("-3001".equals(mPoolBean.code)){
                } else {
                    showLosserLockDialog(mPoolBean.message);
                    // Any other failure code sets "重试开锁", so the next tap sends quit-verify before
                    // a new attempt.
                    tvNext.setText("重试开锁");
                }
                logingDialog.dismiss();
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
            }
        });
        sgPresenter.requestDataInfo(sn, phone, courierNum, courier_id, orderId);
    }

    /**
     * Sends quit-verify for the current escSn and mock order. On "1004" it restarts the whole
     * chain from getMapInfos, which re-parses the scan, fetches a new key and creates a new mock
     * order. The local dialog here is separate from the shared field.
     */
    private void requestQuiteVerfyData2() {
        Dialog logingDialog = DialogUtils.createLogingDialog(this, "加载中");
        if (logingDialog != null) {
            logingDialog.show();
        }
        QuiteVerifyPresenter presenter = new QuiteVerifyPresenter(this, new QuiteVerifyModle() {
            @Override
            public void onSuccess(TrainSuccessBeans mPoolBean) {
                if ("1004".equals(mPoolBean.code)) {
                    getMapInfos(snUrl);
                } else {
                    ToastUtils.showToastTextTime2000(mPoolBean.message);
                }
                logingDialog.dismiss();
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
            }
        });
        presenter.requestDataInfo(escSn, SharedPreferencesHelper.getString("Phone", ""), morder_orderid);
    }
    /**
     * Sends the same quit-verify request as requestQuiteVerfyData2. On "1004" it calls
     * remove_Activity instead of retrying. It is reached only from the back-key confirmation.
     */
    private void requestQuiteVerfyData() {
        Dialog logingDialog = DialogUtils.createLogingDialog(this, "加载中");
        if (logingDialog != null) {
            logingDialog.show();
        }
        QuiteVerifyPresenter presenter = new QuiteVerifyPresenter(this, new QuiteVerifyModle() {
            @Override
            public void onSuccess(TrainSuccessBeans mPoolBean) {
                if ("1004".equals(mPoolBean.code)) {
                    AxsApplication.getInstance().remove_Activity();
                } else {
                    ToastUtils.showToastTextTime2000(mPoolBean.message);
                }
                logingDialog.dismiss();
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
            }
        });
        presenter.requestDataInfo(escSn, SharedPreferencesHelper.getString("Phone", ""), morder_orderid);
    }
    /**
     * Alerts that the physical lock is not closed. Its only button dismisses the alert.
     */
    private void showNotCloseDialog() {
        NotCloseDialog dialog = new NotCloseDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener("设备物理锁未关闭!",

                new NotCloseDialog.OnNegativeListener() {
                    @Override
                    public void onClick(NotCloseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showLosserLockDialog(String massage) {
        LosserLockDialog losserLockDialog = new LosserLockDialog();
        losserLockDialog.setMassage(massage);
        losserLockDialog.showDialog(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back opens the exit confirmation. The method returns false for every key
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTelDialog();
        }
        return false;
    }

    /**
     * The labels are swapped relative to the listeners. The negative button, labelled "确定", sends
     * quit-verify, and the positive button, labelled "取消", only closes the dialog.
     */
    private void showTelDialog() {
        MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle("确认退出绑定流程");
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
                requestQuiteVerfyData();
                stateLoging.dismiss();
            }
        }).show();
    }
}
