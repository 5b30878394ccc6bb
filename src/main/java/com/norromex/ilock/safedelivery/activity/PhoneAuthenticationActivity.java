/*
 * Checks the user's current phone number with an SMS code before letting them switch to a new one.
 * The number is read from SharedPreferences under "Phone" and shown to the user. tv_code asks
 * CodePresenter to send a code and, on success, starts a 60-second countdown that locks the
 * button. tv_loging sends the number and the typed code through LoginPresenter, and opens
 * SettingNewPhoneActivity when the reply code is "1004". A text watcher restyles the submit button
 * whenever the code field is empty or filled. Both requests share one loading dialog, shown before
 * each call and dismissed in each callback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.modle.CodeModle;
import com.norromex.ilock.safedelivery.modle.LoginModle;
import com.norromex.ilock.safedelivery.prenester.CodePresenter;
import com.norromex.ilock.safedelivery.prenester.LoginPresenter;
import com.norromex.ilock.safedelivery.response.CodeBean;
import com.norromex.ilock.safedelivery.response.LoginBean;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

/**
 * 手机验证码身份验证
 */
public class PhoneAuthenticationActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_loging)
    TextView tvLoging;
    /**
     * Created in initView; both request methods show it and their callbacks dismiss it.
     */
    private Dialog logingDialog;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_phone_authentication;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().addEsc_Activity(this);
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("身份验证");
        // If no phone number is stored, the default "" is shown and also sent with both requests.
        tvPhone.setText("更换手机号需要先验证您的手机号码："+SharedPreferencesHelper.getString("Phone",""));
        initListener();
        logingDialog = DialogUtils.createLogingDialog(PhoneAuthenticationActivity.this,
                getResources().getString(R.string.loading));
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The style changes only with empty versus non-empty text, so a field holding just
                // spaces still shows the active style; the click handler trims and rejects that
                // case.
                if (!TextUtils.isEmpty(s)) {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvLoging.setTextColor(getResources().getColor(R.color.text_color_09192F));
                } else {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvLoging.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                }
            }
        });
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.rl_back,R.id.tv_code,R.id.tv_loging})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_code:
                //请求验证码
                requstCodeData();
                break;
            case R.id.tv_loging:
                // Trimming here means a code made only of spaces is rejected before any request is
                // sent.
                if (TextUtils.isEmpty(etPwd.getText().toString().trim())){
                    ToastUtils.showToastTextTime2000("验证码不能为空");
                    return;
                }
                requestSueccessData();
                break;

        }
    }

    //请求验证
    private void requestSueccessData() {
        if (logingDialog != null) {
            logingDialog.show();
        }
        LoginPresenter loginPresenter = new LoginPresenter(this, new LoginModle() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // Only the reply code "1004" leads on to the next screen; any other code shows the
                // server's message and leaves the user here.
                if ("1004".equals(loginBean.code)) {
                    //信息验证通过，跳转页面
                    startActivity(new Intent(PhoneAuthenticationActivity.this, SettingNewPhoneActivity.class));
                } else {
                    ToastUtils.showToastTextTime2000(loginBean.message);
                }
                // The dialog is dismissed on both branches after the reply has been handled.
                logingDialog.dismiss();
            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
                // On a failed request a generic error string is shown, not the message the
                // presenter passed in.
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
            }
        });
        loginPresenter.requestLoginDatas(SharedPreferencesHelper.getString("Phone",""),
                etPwd.getText().toString().trim());
    }

    private void requstCodeData() {
        if (logingDialog != null) {
            logingDialog.show();
        }
        CodePresenter codePresenter = new CodePresenter(this, new CodeModle() {
            @Override
            public void onSuccess(CodeBean mPoolBean) {
                if ("1004".equals(mPoolBean.code)) {
                    ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "已发送", 3000);
                    // A 60000 ms countdown with a 1000 ms tick, so the button shows a falling
                    // seconds count for about a minute.
                    new TimeCount(60000, 1000).start();
                } else {
                    ToastUtils.showToastTextTime2000(mPoolBean.message);
                }
                logingDialog.dismiss();
            }

            @Override
            public void onError(String mMassage) {
                // A failed code request only closes the dialog; no countdown starts, so the user
                // can tap again at once.
                logingDialog.dismiss();
            }
        });
        codePresenter.requestDataInfo(SharedPreferencesHelper.getString("Phone",""));
    }

    /**
     * An inner class, so it can update tvCode on this activity directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setClickable(false);
            // Integer division drops the remainder: 59500 ms left shows as "59s重新发送".
            tvCode.setText(millisUntilFinished / 1000 + "s重新发送");
        }

        @Override
        public void onFinish() {
            tvCode.setText("重新获取验证码");
            // Clickability comes back only when the countdown ends, so a new code can't be asked
            // for until then.
            tvCode.setClickable(true);
        }
    }
}
