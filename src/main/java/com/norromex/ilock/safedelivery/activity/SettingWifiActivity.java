/*
 * Walks the user through sending Wi-Fi credentials to a device and then checks whether the device
 * joined the network. The connected SSID comes from the phone, and the screen offers the system
 * Wi-Fi settings. The password comes from the text field, the on/off flag comes from the switch
 * and the device serial comes from shared preferences. A config request that returns "1004"
 * schedules a handler message, and that message triggers a self-check request whose reply shows
 * either the success panel or the failure panel. The connect button is only highlighted while the
 * user has ticked the confirmation box and both the SSID and the password are filled in.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.BackEquipmentWifiRequest;
import com.norromex.ilock.safedelivery.request.SelfCheckRequest;
import com.norromex.ilock.safedelivery.response.BaseParam;
import com.norromex.ilock.safedelivery.response.SelfCheckBeans;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.TimeUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.SwitchButton;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingWifiActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tvSettingWifi)
    TextView tvSettingWifi;
    @BindView(R.id.tvWifiName)
    TextView tvWifiName;
    @BindView(R.id.etWifiPsd)
    EditText etWifiPsd;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_connect_wifi)
    TextView tvConnectWifi;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.ll_lose)
    LinearLayout llLose;
    @BindView(R.id.ll_have)
    LinearLayout llHave;
    @BindView(R.id.tv_wifi_success)
    TextView tvWifiSuccess;
    @BindView(R.id.tv_wifi_lose)
    TextView tvWifiLose;
    @BindView(R.id.sb)
    SwitchButton sb;
    /**
     * Confirmation tick, flipped only by the ll_left click. The switch listener's isChecked is its
     * own parameter and writes wifiState, not this field.
     */
    private boolean isChecked;
    /**
     * Set once the system Wi-Fi settings have been opened. Nothing clears it, so every later
     * onResume repeats the dialog and the delayed refresh.
     */
    private boolean isFlag;

    private Animation exitAnim, enterAnim;
    /**
     * "1" for on and "0" for off. It starts from the launching intent's extra, follows the switch
     * and is sent with the config request.
     */
    private String wifiState;
    /**
     * Non-cancelable wait dialog. It is shown before each request or delayed refresh and is
     * dismissed by the matching reply or handler case.
     */
    private Dialog logingDialog;

    /**
     * Created on the thread that builds the activity. It receives message 0, posted 5 s after an
     * accepted config request, which polls the device. It receives message 1, posted 3 s after
     * resuming from settings, which closes the dialog. Every message falls through to setWifiData
     * after the switch, so the SSID and button state refresh in both cases.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 配网请求后查询设备 wifi 状态
                    requestSbData();
                    break;
                case 1:
                    logingDialog.dismiss();
                    setWifiData();
                    break;
            }
            setWifiData();
        }
    };

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_setting_wifi;
    }

    @Override
    public void initView() {
        wifiState = getIntent().getStringExtra("wifiState");
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_anim);
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText(getResources().getString(R.string.setting_wifi));
        initEdTextListener();

        // A missing or unexpected extra is treated like "0" and leaves the switch off.
        if ("1".equals(wifiState)) { //  0：关闭 1：开启

            sb.setChecked(true);
        } else {
            sb.setChecked(false);
        }

        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading_wifi));
        logingDialog.setCancelable(false);
    }


    /**
     * The SSID is only filled in from the grant callback. A denial just shows a toast and leaves
     * the name field as it was.
     */
    private void checkPermission() {
        AndPermission.with(this).
                permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        setWifiData();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtils.showToastTextTime2000("权限被拒绝，请到设置中打开权限");
                    }
                })
                .start();
    }

    private void initEdTextListener() {

        // Any toggle of the switch rewrites wifiState, and the next config request sends the new
        // value.
        sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wifiState = "1";
                } else {
                    wifiState = "0";
                }
            }
        });
        etWifiPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the password immediately greys out the
                // connect button.
                ifWifeSetting();
            }
        });
    }

    /**
     * Only changes the button's look. requestWifiData repeats the same three checks and shows a
     * toast for the first one that fails.
     */
    private void ifWifeSetting() {
        if (isChecked && !TextUtils.isEmpty(etWifiPsd.getText().toString().trim()) && !TextUtils.isEmpty(tvWifiName.getText().toString().trim())) {
            tvConnectWifi.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
            tvConnectWifi.setTextColor(getResources().getColor(R.color.text_color_09192F));
        } else {
            tvConnectWifi.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
            tvConnectWifi.setTextColor(getResources().getColor(R.color.photo_theme_868686));
        }
    }


    @Override
    public void requestData() {
        // Logs the SSID before the location permission has been requested.
        Log.i("OkH", "wifi====" + getConnectWifiSsid());
        checkPermission();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // When returning from the system settings, waits 3 s behind the dialog, then message 1
        // rereads the current SSID.
        if (isFlag) {
            if (logingDialog != null) {
                logingDialog.show();
            }
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * Shows the SSID only when TimeUtils.isWifi reports Wi-Fi and otherwise clears the field, so
     * requestWifiData then asks the user to connect.
     */
    private void setWifiData() {
        if (TimeUtils.isWifi(this)) {
            tvWifiName.setText(getConnectWifiSsid());
        } else {
            tvWifiName.setText("");
        }
        ifWifeSetting();
    }

    /**
     * getSSID wraps UTF-8 names in double quotes, which are stripped here. For example, "Home"
     * with quotes becomes Home. Recent Android versions only report the real name when location
     * permission has been granted.
     */
    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID().replace("\"", "");
    }

    @OnClick({R.id.rl_back, R.id.tvSettingWifi, R.id.ll_left, R.id.tv_connect_wifi, R.id.tv_wifi_success, R.id.tv_wifi_lose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            // Opens the system Wi-Fi list. isFlag makes onResume refresh the SSID on return.
            case R.id.tvSettingWifi:

                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                isFlag = true;
                break;

            // The icon is chosen from the old value before the flip. For example, false shows the
            // selected icon and then isChecked becomes true.
            case R.id.ll_left:
                if (!isChecked) {

                    iv_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_select));

                } else {

                    iv_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_nomal));
                }
                isChecked = !isChecked;
                ifWifeSetting();
                break;
            case R.id.tv_connect_wifi:
                requestWifiData();
                break;
            // Hands result code 1 with an empty intent back to the caller and closes.
            case R.id.tv_wifi_success:
                Intent mIntent = new Intent();
                this.setResult(1, mIntent);
                finish();
                break;

            // The failure panel's retry sends the same config request again using the current
            // field values.
            case R.id.tv_wifi_lose:
                requestWifiData();
                break;
        }
    }

    /**
     * The checks run in a fixed order: SSID, password, then the tick, and only the first missing
     * item is reported. Trimmed values are both checked and sent, so a password of only spaces
     * counts as empty.
     */
    private void requestWifiData() {

        if (TextUtils.isEmpty(tvWifiName.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请连接WIFI");
        } else if (TextUtils.isEmpty(etWifiPsd.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请输入WIFI密码");
        } else if (!isChecked) {
            ToastUtils.showToastTextTime2000("请勾选确定已点亮设备屏幕");
        } else {
            if (logingDialog != null) {
                logingDialog.show();
            }
            // An empty default is sent as is if no serial was ever stored.
            String sn = SharedPreferencesHelper.getString("sn", "");
            BackEquipmentWifiRequest wifiRequest = new BackEquipmentWifiRequest(sn, wifiState, tvWifiName.getText().toString().trim(), etWifiPsd.getText().toString().trim());
            CompositeSubscription compositeSubscription = new CompositeSubscription();
            compositeSubscription.add(DataManager.getInstance()
                    .backEquipmentWifi(new BaseParam(wifiRequest))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {

                        @Override
                        public void onNext(SuccessBeans data) {

                            // The dialog stays open through the 5 s delay and the self-check reply
                            // that follows.
                            if ("1004".equals(data.code)) {
                                // 设备配网中，5 秒后查询设备状态
                                handler.sendEmptyMessageDelayed(0, 5 * 1000);

                            } else {
                                ToastUtils.showToastTextTime2000(data.message);
                                logingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                            logingDialog.dismiss();
                        }
                    }));
        }
    }

    /**
     * 0 slides the failure panel in, 1 slides it out, and any other value slides the success panel
     * in. Each branch checks the current visibility first, so repeated calls do not replay the
     * animation.
     */
    private void showSuccessAndLoseVisble(int state) {

        if (state == 0) {
            if (llLose.getVisibility() == View.GONE) {
                llLose.startAnimation(enterAnim);
                llLose.setVisibility(View.VISIBLE);

            }
        } else if (state == 1) {
            if (llLose.getVisibility() == View.VISIBLE) {
                llLose.startAnimation(exitAnim);
                llLose.setVisibility(View.GONE);
            }

        } else {
            if (llSuccess.getVisibility() == View.GONE) {

                llSuccess.startAnimation(enterAnim);
                llSuccess.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Encrypts the stored serial and sends it with the "thapp" identifier to the self-check
     * endpoint. The reply decides which result panel appears.
     */
    private void requestSbData() {
        String sn = SharedPreferencesHelper.getString("sn", "");
        String snJx = "";
        // If encryption throws, snJx stays empty and the request is still sent with it.
        try {
            snJx = AES256Util.encryptAES256(sn, "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the full request body, including the encrypted serial.
        Log.i("OK", "加密后" + GsonUtil.toJson(new SelfCheckRequest("thapp", snJx)));
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance()
                .selfCheck(new SelfCheckRequest("thapp", snJx))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<SelfCheckBeans>() {

                    @Override
                    public void onNext(SelfCheckBeans data) {

                        // Every reply closes the dialog. On "1004", datas.wifiState "1" counts as
                        // connected, and any other value as failed; any other code shows the
                        // server's message.
                        if ("1004".equals(data.code)) {
                            logingDialog.dismiss();
                            if ("1".equals(data.datas.wifiState)) {

                                showSuccessAndLoseVisble(2);
                                ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "连接成功", 3000);
                            } else {  //  连接失败
                                showSuccessAndLoseVisble(0);
                                ToastUtils.showToastImageTime(R.mipmap.dialog_b_delect, "连接失败", 3000);

                            }
                        } else {
                            ToastUtils.showToastTextTime2000(data.message);
                            logingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed self-check only closes the dialog. It shows no toast and
                        // changes no panel.
                        logingDialog.dismiss();
                    }
                }));
    }
}
