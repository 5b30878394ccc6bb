/*
 * Starts device setup: after the user confirms the device is powered on, it scans a QR code with
 * the camera. It parses the scanned text into key/value pairs and keeps the sn, seedgtime and
 * platform entries in fields. The platform is sent to a presenter whose encrypted reply is
 * decrypted into a key, and that key decrypts the scanned sn. The decrypted sn then drives a
 * lock-state query that warns when the device's physical lock is not closed. One loading dialog
 * spans the chain from the scan result to the last reply.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.modle.IsLockOpenModle;
import com.norromex.ilock.safedelivery.modle.SimplecodeModle;
import com.norromex.ilock.safedelivery.prenester.IsLockOpenPresenter;
import com.norromex.ilock.safedelivery.prenester.SimplecodePresenter;
import com.norromex.ilock.safedelivery.response.LookCodeBeans;
import com.norromex.ilock.safedelivery.response.SimpleCodeBean;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.TimeUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.zxinglibrary.android.CaptureActivity;
import com.norromex.ilock.safedelivery.zxinglibrary.bean.ZxingConfig;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Map;

public class StartingUpActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Confirmation tick. showStartNextData refuses to continue until it is true.
     */
    private boolean isChecked;
    /**
     * Matched in onActivityResult so only the scanner's result is handled.
     */
    private int REQUEST_CODE_SCAN = 111;
    private String TAG = "OkHttp";
    /**
     * Filled from the scanned text. A scan that lacks a key keeps the value from an earlier scan,
     * or null.
     */
    private String sn, reqTime, reqPlatform;

    private Dialog logingDialog;
    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_starting_up;
    }

    @Override
    public void initView() {
        // Registers this activity with the application's activity list.
        AxsApplication.getInstance().add_Activity(this);
        rl_back.setVisibility(View.VISIBLE);
        tvModele.setText(getResources().getString(R.string.starting_up_title));
    }

    @Override
    public void requestData() {
        // The loading dialog is created here rather than in initView. Its show in onActivityResult
        // is null-guarded.
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));

    }

    @OnClick({R.id.tv_next, R.id.rl_back, R.id.ll_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // The icon and the next button's look are set from the value before the flip.
                // Unticking restores the background but not the text colour.
                if (!isChecked) {

                    iv_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_select));

                    tvNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvNext.setTextColor(getResources().getColor(R.color.text_color_09192F));

                } else {
                    iv_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_nomal));

                    tvNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                }
                isChecked = !isChecked;
                break;
            case R.id.tv_next:
                showStartNextData();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void showStartNextData() {

        if (isChecked) {
            tvNext.setClickable(true);
            isStart();
        } else {
            ToastUtils.showToastTextTime2000("请勾选确认已开机");
        }
    }

    private void isStart() {


        // Camera access is requested on every tap of next. Denial only shows a toast.
        AndPermission.with(this).
                permission(Manifest.permission.CAMERA)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                        openCode();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.camert));
                    }
                })
                .start();
    }

    /**
     * The scanner draws its frame and scan line in the accent colour and only reads codes inside
     * the frame. It answers through onActivityResult under REQUEST_CODE_SCAN.
     */
    private void openCode() {
        Intent intent = new Intent(this, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setReactColor(R.color.text_color_6A90FF);
        config.setScanLineColor(R.color.text_color_6A90FF);
        config.setFullScreenScan(false);// 只在扫描框中扫描

        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans and results without data are ignored, and the dialog is not shown.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.i(TAG, "OkHttp_requestCode===" + content);
                if (logingDialog != null) {
                    logingDialog.show();
                }
                getMapInfos(content);
            }
        }
    }

    /**
     * Two TimeUtils helpers turn the raw scan into a key-to-value map. Keys other than sn,
     * seedgtime and platform are ignored.
     */
    private void getMapInfos(String content) {
        String indexString = TimeUtils.getLaterIndexString(content);
        Map<String, String> map = TimeUtils.getReplaceAllString(indexString);

        for (Map.Entry<String, String> entry : map.entrySet()) {

            if ("sn".equals(entry.getKey())) {
                sn = entry.getValue();
                Log.i(TAG, "sn===  " + sn);
            }
            if ("seedgtime".equals(entry.getKey())) {
                reqTime = entry.getValue();
                Log.i(TAG, "seedgtime===  " + TimeUtils.getPercentIndexString(reqTime));
                SharedPreferencesHelper.putString("near_time","2019-10-17");
            }
            if ("platform".equals(entry.getKey())) {
                reqPlatform = entry.getValue();
                Log.i(TAG, "reqPlatform===  " + reqPlatform);
            }
        }
        // Runs even when no platform entry was found, so reqPlatform may be null or left over from
        // an earlier scan.
        requestSimplecodeDatas();
    }

    private void requestSimplecodeDatas() {

        // Success needs two decrypt steps in order. If either throws, newSn stays empty, the lock
        // check is skipped and the loading dialog is closed. A code other than "1004" leaves the
        // dialog open.
        SimplecodePresenter simplecodePresenter = new SimplecodePresenter(StartingUpActivity.this, new SimplecodeModle() {
            @Override
            public void onSuccess(SimpleCodeBean mPoolBean) {
                String newSn = "";
                if ("1004".equals(mPoolBean.code)) {
                    try {
                        // 先解出平台密钥，再用它解密 sn
                        String platFromSend = AES256Util.decryptAES256(mPoolBean.datas, "AES_KEY_PLACEHOLDER");
                        Log.i("OkHttp", "合作方 密钥已解密");

                        // The field sn holds the scanned, still-encrypted serial, and it is
                        // decrypted with the key recovered from the reply.
                        newSn = AES256Util.decryptAES256Hc(sn, platFromSend);
                        Log.i("OkHttp", "合作方  sn ===" + newSn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(newSn)) {
                        requestISOpennLockerData(newSn);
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
        // Sends the "thapp" identifier, today's date string from TimeUtils and the scanned
        // platform.
        simplecodePresenter.requestDataInfo("thapp", TimeUtils.getYearMonthSun(), reqPlatform);
    }

    /**
     * The parameter sn is the decrypted serial and hides the scanned field of the same name.
     */
    private void requestISOpennLockerData(String sn) {

        IsLockOpenPresenter isLockOpenPresenter = new IsLockOpenPresenter(StartingUpActivity.this, new IsLockOpenModle() {
            @Override
            public void onSuccess(LookCodeBeans mPoolBean) {
                if ("1004".equals(mPoolBean.code)) {
                    // Only "0" counts as locked. Any other value, including null, shows the
                    // warning.
                    if (!"0".equals(mPoolBean.datas.romlokstate)) {
                        showNotCloseDialog();
                    }
                }
                // Every success reply closes the dialog, whatever its code.
                logingDialog.dismiss();
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
            }
        });
        isLockOpenPresenter.requestDataInfo(sn);
    }

    /**
     * Shows a warning with one negative button that only dismisses the warning, so the user stays
     * on this screen.
     */
    private void showNotCloseDialog() {
        final NotCloseDialog notCloseDialog = new NotCloseDialog(this);
        notCloseDialog.setAnimationEnable(true);
        notCloseDialog.setNegativeListener("设备物理锁未关闭!", new NotCloseDialog.OnNegativeListener() {
            @Override
            public void onClick(NotCloseDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }
}
