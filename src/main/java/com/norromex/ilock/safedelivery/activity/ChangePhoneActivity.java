/*
 * Shows the phone number stored under "Phone" and sends the user to PhoneAuthenticationActivity to
 * change it. initView fills the title bar and the number, and onClick either closes the screen or
 * opens the authentication screen straight away. A separate private request sends a
 * WorkUnWorkRequest built from the stored "courierId" and "sn" values. Depending on the reply
 * code, it opens the same authentication screen or a notice dialog, and the shared logingDialog
 * field covers the wait.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.StartingUpDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.WorkUnWorkRequest;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePhoneActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tv_loging)
    TextView tvLoging;
    private Dialog logingDialog;//显示等待窗口


    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().addEsc_Activity(this);
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("更换手机号");
        // The empty default means a missing preference shows blank text rather than failing.
        tvPhone.setText(SharedPreferencesHelper.getString("Phone", ""));


    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.rl_back, R.id.tv_loging})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_loging:
                // This path opens the authentication screen without contacting the server first.
                startActivity(new Intent(ChangePhoneActivity.this, PhoneAuthenticationActivity.class));
                break;
        }
    }

    /**
     * 更换手机号
     */
    private void requestBluetoothData() {
        // The dialog is shown before the request starts, and both onNext and onError dismiss it,
        // so it closes whichever way the call ends.
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
        logingDialog.show();
        // Missing ids fall back to empty strings, and the request is still sent with them.
        String courier_id = SharedPreferencesHelper.getString("courierId", "");
        String sn = SharedPreferencesHelper.getString("sn", "");
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // The call runs on the io scheduler and delivers to the main thread, so the callbacks may
        // start activities and touch dialogs directly.
        compositeSubscription.add(DataManager.getInstance().workUnWork(new WorkUnWorkRequest(courier_id, "1", sn))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
            @Override
            public void onNext(SuccessBeans data) {
                // Code "1004" opens authentication and "-3" shows the notice; any other code only
                // closes the loading dialog.
                if ("1004".equals(data.code)) {
                startActivity(new Intent(ChangePhoneActivity.this, PhoneAuthenticationActivity.class));
                } else if ("-3".equals(data.code)) {
                    showStartingOkDialog();

                }
                // This runs after either branch, so the loading dialog closes for every reply
                // code.
                logingDialog.dismiss();

            }

            @Override
            public void onError(Throwable e) {
                logingDialog.dismiss();
                // A failure only closes the dialog and shows a toast; nothing is retried.
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
            }
        }));
    }


    //工单中更换手机号
    private void showStartingOkDialog() {
        // The dialog's only button just dismisses it; no further action follows.
        StartingUpDialog startingUpDialog = new StartingUpDialog(this);
        startingUpDialog.setAnimationEnable(true);
        startingUpDialog.setNegativeListener(getResources().getString(R.string.changes_title),getResources().getString(R.string.changes), new StartingUpDialog.OnNegativeListener() {
            @Override
            public void onClick(StartingUpDialog startingUpDialog) {
                startingUpDialog.dismiss();

            }
        }).show();
    }
}
