/*
 * Drives device binding as a chain of requests that share the sn, escSn, reqPlatform and
 * logingDialog fields. A link, taken from the intent or from the scanner screen, is parsed by
 * getMapInfos for its sn and platform values. requestSimplecodeDatas then fetches and decrypts the
 * platform key and uses it to decrypt the serial into tvSn. The submit click reads tvSn back
 * before BindOrUNbindPresenter binds it to the order. Back opens a quit dialog whose confirm
 * action sends QuiteVerifyPresenter's request, and camera access goes through AndPermission before
 * the scanner opens.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.modle.BIndOrUNbindModle;
import com.norromex.ilock.safedelivery.modle.QuiteVerifyModle;
import com.norromex.ilock.safedelivery.modle.SimplecodeModle;
import com.norromex.ilock.safedelivery.prenester.BindOrUNbindPresenter;
import com.norromex.ilock.safedelivery.prenester.QuiteVerifyPresenter;
import com.norromex.ilock.safedelivery.prenester.SimplecodePresenter;
import com.norromex.ilock.safedelivery.response.SimpleCodeBean;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.TimeUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.zxinglibrary.android.CaptureActivity;
import com.norromex.ilock.safedelivery.zxinglibrary.bean.ZxingConfig;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Map;

/**
 * Binds a device serial number to the order in "orderId", for the stored courier and phone. The
 * number comes from the "SN" extra, from a link passed as "sn_url" or a scanned code, whose
 * encrypted "sn" is decrypted, or from typing into tvSn.
 */
public class BandDeviceActivity extends BaseActivity {
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_sn)
    EditText tvSn;
    @BindView(R.id.tv_camera)
    ImageView tvCamera;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_loging)
    TextView tvLoging;
    /**
     * sn is written by initView, the submit click and the decryption callback. escSn and
     * reqPlatform are set only by getMapInfos and read by requestSimplecodeDatas, so the parse
     * must come first.
     */
    private String sn, snUrl, phone, orderId, courierId, escSn,reqPlatform;
    /**
     * Shared by getMapInfos and requestBindDatas. Each of them creates a new dialog into this
     * field, and the callbacks dismiss whatever the field holds when they run.
     */
    private Dialog logingDialog;
    /**
     * The request code that onActivityResult matches to pick out the scanner's reply.
     */
    private int REQUEST_CODE_SCAN = 111;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_band_device;
    }

    @Override
    public void initView() {
        // Registers this screen with the application through add_Activity. After a successful quit
        // reply, requestQuiteVerfyData calls remove_Activity on the same instance.
        AxsApplication.getInstance().add_Activity(this);

        // Phone and courier id come from shared preferences and are empty strings when none was
        // stored. Both are sent with the bind.
        phone = SharedPreferencesHelper.getString("Phone", "");
        courierId = SharedPreferencesHelper.getString("courierId", "");
        sn = getIntent().getStringExtra("SN");
        snUrl = getIntent().getStringExtra("sn_url");
        Log.i("lf001", "OkHttp_requestCode===" + snUrl);
        // Decoding the link is asynchronous, so it has not set sn right after this call. The
        // fallback below then reads whatever the field holds from the layout.
        if (!TextUtils.isEmpty(snUrl)) {
            getMapInfos(snUrl);
        }
        if (TextUtils.isEmpty(sn)) {
            sn = tvSn.getText().toString().trim();
        }

        // orderId goes out with both the bind and the quit request, and is null if the caller did
        // not pass it.
        orderId = getIntent().getStringExtra("orderId");

        tvModele.setText("绑定设备");
    }

    @Override
    public void requestData() {
        // BaseActivity.onCreate runs this right after initView, so it shows the stored phone and
        // whatever sn initView settled on. A later decryption callback overwrites tvSn again.
        tvPhone.setText(phone);
        tvSn.setText(sn);
        // Places the cursor after the serial and focuses the field so it can be edited at once.
        tvSn.setSelection(tvSn.length());
        tvSn.setFocusable(true);
        tvSn.setFocusableInTouchMode(true);
        tvSn.requestFocus();
    }

    @OnClick({2131296691, 2131296906, 2131296560, 2131296876})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_xy:
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("TYPE", "5");
                startActivity(intent);
                break;
            // The scanner opens only once the camera permission is granted. A denial shows the
            // camert string instead.
            case R.id.tv_camera:
                isStart();
                break;
            case R.id.tv_loging:
                // The bind always uses the field's current text, so a typed serial, or an edited
                // decrypted one, replaces sn.
                sn = tvSn.getText().toString().trim();
                Log.i("lf001", "BandDeviceActivity onClick sn：" + sn + " phone:" + phone);
                // An empty field shows a prompt toast and sends nothing.
                if (!TextUtils.isEmpty(sn)) {
                    requestBindDatas();
                } else {
                    ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "请输入正确的设备编号", 3000);
                }
                break;

        }
    }

    private void isStart() {
        AndPermission.with(this).permission("android.permission.CAMERA").onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                openCode();
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.camert));
            }
        }).start();
    }

    /**
     * The frame and scan line use the text_color_6A90FF color, and the scan area is not full
     * screen. The scanner's reply comes back to onActivityResult under REQUEST_CODE_SCAN.
     */
    private void openCode() {
        Intent intent = new Intent(BandDeviceActivity.this, CaptureActivity.class);

        ZxingConfig config = new ZxingConfig();

        config.setReactColor(R.color.text_color_6A90FF);
        config.setScanLineColor(R.color.text_color_6A90FF);

        config.setFullScreenScan(false);

        intent.putExtra("zxingConfig", config);

        startActivityForResult(intent, REQUEST_CODE_SCAN);

    }
    //解析二维码完成后，取出map中的码
    private void getMapInfos(String content) {
        // The dialog is made non-cancelable, so it stays up until a reply callback dismisses it.
        logingDialog = DialogUtils.createLogingDialog(this, "加载中...");
        logingDialog.setCancelable(false);
        if (logingDialog != null) {
            logingDialog.show();
        }
        String indexString = TimeUtils.getLaterIndexString(content);
        //返回参数名与参数值的map集合
        Map<String, String> map = TimeUtils.getReplaceAllString(indexString);
        // Only the sn and platform keys are read. A link lacking either key leaves escSn or
        // reqPlatform with its earlier value, which is null on the first use.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if ("sn".equals(entry.getKey())) {
                escSn  = entry.getValue();
                Log.i("lf001", "sn===  " + escSn);
            }
            if ("platform".equals(entry.getKey())) {
                reqPlatform = entry.getValue();
                Log.i("lf001", "reqPlatform===  " + reqPlatform);
            }
        }
        // This is called even when neither key was found; the request then goes out with whatever
        // reqPlatform holds, possibly null.
        requestSimplecodeDatas();
    }
    /**
     * Asks SimplecodePresenter for the key of reqPlatform, passing the literal thapp and the value
     * of TimeUtils.getYearMonthSun().
     */
    private void requestSimplecodeDatas() {
        SimplecodePresenter simplecodePresenter = new SimplecodePresenter(this, new SimplecodeModle() {
            @Override
            public void onSuccess(SimpleCodeBean mPoolBean) {
                // Any exception from either decryption stage is caught and printed, and the dialog
                // is dismissed with tvSn unchanged.
                if ("1004".equals(mPoolBean.code)) {
                    try {
                        //先解出平台的密钥
                        String platFromSend = AES256Util.decryptAES256(mPoolBean.datas, "AES_KEY_PLACEHOLDER");
                        Log.i("OkHttp", "合作方 密钥 已获取");
                        //再用该密钥解开加密的sn
                        sn = AES256Util.decryptAES256Hc(escSn, platFromSend);
                        Log.i("lf001", "合作方  sn ===" + sn);
                        // Showing the serial in tvSn is what carries it into the bind, because the
                        // submit click reads the field rather than the sn field.
                        tvSn.setText(sn);
                        tvSn.setSelection(tvSn.length());
                        tvSn.setFocusable(true);
                        tvSn.setFocusableInTouchMode(true);
                        tvSn.requestFocus();
                        logingDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        logingDialog.dismiss();
                    }

                }
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
            }
        });
        simplecodePresenter.requestDataInfo("thapp", TimeUtils.getYearMonthSun(), reqPlatform);
    }

    /**
     * Sends the bind for orderId, sn, courierId and phone. On reply code "1004" it shows the
     * success toast, opens UnblankingSuccessActivity and stores sn in shared preferences under the
     * key sn; any other code shows the failure toast. This screen is not finished in either case.
     */
    private void requestBindDatas() {
        logingDialog = DialogUtils.createLogingDialog(this, "绑定中");

        if (logingDialog != null) {
            logingDialog.show();
        }

        BindOrUNbindPresenter bindOrUNbindPresenter = new BindOrUNbindPresenter(this, new BIndOrUNbindModle() {
            @Override
            public void onSuccess(TrainSuccessBeans mPoolBean) {
                if ("1004".equals(mPoolBean.code)) {
                    ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "绑定成功", 3000);
                    Intent intent = new Intent(BandDeviceActivity.this, UnblankingSuccessActivity.class);
                    startActivity(intent);
                    SharedPreferencesHelper.putString("sn", sn);

                    Log.i("lf001", "BandDeviceActivity 绑定成功 sn：" + sn + " phone:" + phone + " courierId:" + courierId + " orderId:" + orderId);
                } else {
                    ToastUtils.showToastImageTime(R.mipmap.dialog_b_delect, "绑定失败", 3000);
                    Log.i("lf001", "BandDeviceActivity 绑定失败 sn：" + sn + " phone:" + phone + " courierId:" + courierId + " orderId:" + orderId);
                }
                logingDialog.dismiss();
            }
            @Override
            public void onError(String mMassage) {
                // A failed request only dismisses the dialog and shows no message.
                logingDialog.dismiss();
            }
        });
        bindOrUNbindPresenter.requestDataInfo(orderId, sn, courierId, phone);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the quit confirmation. super.onKeyDown is never called, and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTelDialog();
        }
        return false;
    }

    /**
     * Uses a local final dialog captured by the callbacks, separate from the logingDialog field.
     */
    private void requestQuiteVerfyData() {
        final Dialog logingDialog = DialogUtils.createLogingDialog(this, "加载中");

        if (logingDialog != null) {
            logingDialog.show();
        }

        QuiteVerifyPresenter presenter = new QuiteVerifyPresenter(this, new QuiteVerifyModle() {
            @Override
            public void onSuccess(TrainSuccessBeans mPoolBean) {
                // On reply "1004" the application's remove_Activity is called. Otherwise the
                // server's message is shown and the screen stays open.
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
        // The quit request carries the current sn, which may still be empty or null if no serial
        // was entered, plus the phone read again from preferences and orderId.
        presenter.requestDataInfo(sn, SharedPreferencesHelper.getString("Phone", ""), orderId);
    }

    /**
     * The negative listener runs the quit request and then closes the dialog. The positive
     * listener only closes it, leaving the bind screen as it was.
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
    //解析扫码回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the scanner with data is handled. Its codedContent goes through
        // the same parse and decrypt path as a sn_url extra.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {

            if (data != null) {

                String content = data.getStringExtra("codedContent");

                Log.i("lf001", "OkHttp_requestCode===" + content);
                getMapInfos(content);
            }
        }
    }
}
