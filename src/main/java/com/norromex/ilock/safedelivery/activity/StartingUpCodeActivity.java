/*
 * Collects the SMS verification code for the lock-opening step, using the SN and orderId passed in
 * through the intent. When PhoneCodeViews reports a finished entry, the code is sent with the
 * stored credentials. A "1004" reply opens UnblankingActivity, and other codes show the server
 * message. A 60-second countdown on tv_code runs while the screen is resumed. The back key asks
 * for confirmation and then sends quit-verify for this sn and orderId.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.LosserLockDialog;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.modle.PhoneLockModle;
import com.norromex.ilock.safedelivery.modle.QuiteVerifyModle;
import com.norromex.ilock.safedelivery.prenester.PhoneLockPresenter;
import com.norromex.ilock.safedelivery.prenester.QuiteVerifyPresenter;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.RxDataTool;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.PhoneCodeViews;
import com.norromex.ilock.safedelivery.widget.OnPasswordInputFinish;

public class StartingUpCodeActivity extends BaseActivity {

    @BindView(R.id.pwd_views)
    PhoneCodeViews pwdView;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    /**
     * The stored phone number, used both for the masked hint text and as a request field.
     */
    private String phone;
    /**
     * SN and orderId come from intent extras and are forwarded unchanged to the unlock request,
     * the next screen and quit-verify.
     */
    private String sn;
    private String orderId;
    private TimeCount timeCount;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_startingup_code;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().add_Activity(this);
        phone = SharedPreferencesHelper.getString("Phone", "");
        sn = getIntent().getStringExtra("SN");
        orderId = getIntent().getStringExtra("orderId");
        tvModele.setText(getResources().getString(R.string.starting_up_code));
        // The hint shows the phone number after masking by RxDataTool.hideMobilePhone4, not the
        // raw value.
        tvPhone.setText("验证码已发送到"+RxDataTool.hideMobilePhone4(phone)+"手机上");
    }

    @Override
    public void requestData() {
        // Each finished entry sends one unlock request, with no check that an earlier request has
        // returned.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                requestCodeData(password);
            }
        });

    }

    @OnClick({R.id.tv_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:

                break;
        }
    }

    /**
     * Every resume creates and starts a new 60-second timer and shows the "sent" toast again, so
     * coming back to this screen restarts the countdown. onPause cancels the running one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white,"验证码已发送",3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops ticks from updating tvCode while paused. onResume then replaces
        // timeCount with a fresh timer.
        timeCount.cancel();
    }

    /**
     *倒计时，每秒进行一次回调。
     **/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // tv_code stays unclickable while the countdown runs, and onFinish makes it clickable
            // again.
            tvCode.setClickable(false);
            // Integer division truncates, so 59400 ms remaining shows as "59s".
            tvCode.setText(millisUntilFinished / 1000 + "s");
            tvCode.setTextColor(getResources().getColor(R.color.text_color_09192F));
        }

        @Override
        public void onFinish() {
            tvCode.setText("重新获取验证码");
            tvCode.setClickable(true);
        }
    }

    /**
     * Set again by each requestCodeData call. The callbacks dismiss the dialog created by the most
     * recent submission.
     */
    private Dialog logingDialog;

    private void requestCodeData(String code) {
        logingDialog = DialogUtils.createLogingDialog(this, "开锁中...");
        if (logingDialog != null) {
            logingDialog.show();
        }
        String courierId = SharedPreferencesHelper.getString("courierId", "");
        String courierNum= SharedPreferencesHelper.getString("account", "");
        PhoneLockPresenter presenter = new PhoneLockPresenter(this, new PhoneLockModle() {
            @Override
            public void onSuccess(TrainSuccessBeans mPoolBean) {
                // Only "1004" moves on to UnblankingActivity with the same SN and orderId. Any
                // other code shows its message in the lock-failure dialog.
                if ("1004".equals(mPoolBean.code)) {
                    Intent intent = new Intent(StartingUpCodeActivity.this, UnblankingActivity.class);
                    intent.putExtra("SN", sn);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else {
                    showLosserLockDialog(mPoolBean.message);
                }
                logingDialog.dismiss();
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
            }
        });
        // Arguments in order: sn, phone, account, courierId, the entered code and orderId.
        presenter.requestDataInfo(sn, phone, courierNum, courierId, code, orderId);
    }

    private void showLosserLockDialog(String massage) {
        LosserLockDialog losserLockDialog = new LosserLockDialog();
        losserLockDialog.setMassage(massage);
        losserLockDialog.showDialog(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTelDialog();
        }
        return false;
    }

    /**
     * Sends quit-verify for this sn, the stored phone and the orderId. On "1004" it calls
     * remove_Activity, and otherwise it shows the message. Network errors show the generic error
     * string.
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
        presenter.requestDataInfo(sn, SharedPreferencesHelper.getString("Phone", ""), orderId);
    }
    /**
     * As on the close screen, the negative button labelled "确定" confirms the exit and sends
     * quit-verify, while the positive button labelled "取消" only closes the dialog.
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
