/*
 * Lets a courier change the phone number on their account. The user types a new number and a
 * second value, can request a verification code for that number, and then submits both. Two text
 * watchers show the submit button in its selected style only while both fields hold text. A code
 * request goes through CodePresenter and, when it succeeds, starts a 60-second countdown on the
 * resend control. Submitting calls DataManager.updatePhone with the courierId stored in shared
 * preferences. On a "1004" response a dialog sends the user to the login screen, and onDestroy
 * releases the subscription and the timer.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.StartingUpDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.CodeModle;
import com.norromex.ilock.safedelivery.prenester.CodePresenter;
import com.norromex.ilock.safedelivery.request.UpdatePhoneRequest;
import com.norromex.ilock.safedelivery.response.CodeBean;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.utils.Validator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingNewPhoneActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_delect)
    ImageView ivDelect;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_loging)
    TextView tvLoging;
    /**
     * A loading dialog created once in initView and reused by both requests. It is shown before a
     * request starts and dismissed in each success and error callback.
     */
    private Dialog logingDialog;
    /**
     * Holds the updatePhone subscription so that onDestroy can unsubscribe it. The code request
     * goes through the presenter and is not added here.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Stays null until a code request succeeds, which is why onDestroy checks it before
     * cancelling.
     */
    private TimeCount timeCount;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_setting_new_phone;
    }

    @Override
    public void initView() {
        // Registers this activity with the application object. The success dialog later calls
        // removeEsc_Activity on that same object.
        AxsApplication.getInstance().addEsc_Activity(this);
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("设置新手机");
        initListener();

        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));

    }

    private void initListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears while the phone field holds any text, spaces included.
                // The button gets its selected look only when this field and the second field are
                // both non-empty. For example, a second field holding only spaces trims to empty
                // and keeps the normal look.
                ivDelect.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvLoging.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                } else {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvLoging.setTextColor(getResources().getColor(R.color.text_color_09192F));
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher, so typing in either field re-evaluates the same
                // button state. This watcher tests its own text untrimmed and the phone field
                // trimmed.
                if (TextUtils.isEmpty(s) || (TextUtils.isEmpty(etPhone.getText().toString().trim()))) {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvLoging.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                } else {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvLoging.setTextColor(getResources().getColor(R.color.text_color_09192F));
                }
            }
        });
    }

    @Override
    public void requestData() {

    }

    /**
     * A single handler serves four views and dispatches on the view id.
     */
    @OnClick({R.id.tv_code, R.id.tv_loging, R.id.rl_back, R.id.iv_delect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                requstCodeData();
                break;
            case R.id.tv_loging:
                requestLogingData();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_delect:
                etPhone.setText("");
                break;
        }
    }


    private void requestLogingData() {
        // The checks run in order and stop at the first failure: empty phone, a phone that
        // Validator.isPhoneNumber rejects, then an empty second field. The button's look does not
        // block the click, so these checks alone decide whether the request is sent.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phones));
        } else if (!Validator.isPhoneNumber(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phone));
        } else if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_toasts));
        } else {
            if (logingDialog != null) {
                logingDialog.show();
            }
            // Falls back to the supplied default when no courierId is stored.
            String courierId = SharedPreferencesHelper.getString("courierId", "");

            // The request runs on the io scheduler and its result arrives on the main thread. That
            // is why the callbacks can touch the dialog and show toasts directly.
            mCompositeSubscription.add(DataManager.getInstance().updatePhone(new UpdatePhoneRequest(courierId, etPhone.getText().toString().trim(), etPwd.getText().toString().trim()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
                        @Override
                        public void onNext(SuccessBeans data) {
                            // Only a response code equal to "1004" leads to the success dialog;
                            // any other code shows the failure toast. The loading dialog is closed
                            // in both branches.
                            if ("1004".equals(data.code)) {
                                showStartingOkDialog();
                            } else {
                                ToastUtils.showToastTextTime2000(getResources().getString(R.string.change_phone_fail));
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

    //获取验证码
    private void requstCodeData() {
        // Applies the same phone checks as the submit path. The second field is not needed to
        // request a code.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phones));
        } else if (!Validator.isPhoneNumber(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phone));
        } else {
            if (logingDialog != null) {
                logingDialog.show();
            }

            // The CodeModle callback receives the presenter's result. On code "1004" it confirms
            // with a toast and starts a countdown of 60 × 1000 ms that ticks every 1000 ms. Any
            // other code shows the message sent back by the server.
            CodePresenter codePresenter = new CodePresenter(this, new CodeModle() {
                @Override
                public void onSuccess(CodeBean mPoolBean) {
                    if ("1004".equals(mPoolBean.code)) {
                        ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "已发送", 3000);
                        timeCount = new TimeCount(60 * 1000, 1000);
                        timeCount.start();
                    } else {
                        ToastUtils.showToastTextTime2000(mPoolBean.message);
                    }
                    logingDialog.dismiss();
                }

                @Override
                public void onError(String mMassage) {
                    // A failed code request closes the loading dialog and shows the user nothing
                    // else.
                    logingDialog.dismiss();
                }
            });
            codePresenter.requestDataInfo(etPhone.getText().toString().trim());


        }
    }

    /**
     * setCancelable(false) means the dialog can only be left through its button. That button opens
     * LogingActivity, sets isOpenApp to false, dismisses the dialog and calls removeEsc_Activity.
     */
    private void showStartingOkDialog() {
        final StartingUpDialog startingUpDialog = new StartingUpDialog(this);
        startingUpDialog.setAnimationEnable(true);
        startingUpDialog.setCancelable(false);
        startingUpDialog.setNegativeListener(getResources().getString(R.string.commint_ok), getResources().getString(R.string.new_changes), new StartingUpDialog.OnNegativeListener() {
            @Override
            public void onClick(StartingUpDialog dialog) {
                startActivity(new Intent(SettingNewPhoneActivity.this, LogingActivity.class));
                SharedPreferencesHelper.putBoolean("isOpenApp", false);
                dialog.dismiss();
                AxsApplication.getInstance().removeEsc_Activity();
            }
        }).show();
    }

    /**
     * Drives the resend control. While the countdown runs the control cannot be clicked and shows
     * the seconds left. When it finishes, the control shows its resend text and becomes clickable
     * again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setClickable(false);
            // Integer division drops the fraction, so 59,400 ms left shows as 59.
            tvCode.setText(millisUntilFinished / 1000 + "s重新发送");
        }

        @Override
        public void onFinish() {
            tvCode.setText("重新获取验证码");
            tvCode.setClickable(true);
        }
    }

    /**
     * After the superclass teardown, the submit subscription is unsubscribed and any countdown is
     * cancelled. Neither can then update views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

}
