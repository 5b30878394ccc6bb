/*
 * Shows a status step of a device flow tied to the SN and orderId extras, then either forwards
 * both to BandDeviceActivity or, after a back-key confirmation, asks the server to quit the flow.
 * initView registers the activity with AxsApplication and caches the extras that the next button
 * and the quit request both read later, so it must run before either. The quit path runs from
 * onKeyDown to showTelDialog to requestQuiteVerfyData, and only a server code of "1004" calls
 * remove_Activity on the application.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.modle.QuiteVerifyModle;
import com.norromex.ilock.safedelivery.prenester.QuiteVerifyPresenter;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

public class UnblankingActivity extends BaseActivity {

    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private String sn;
    private String orderId;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_unblanking;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().add_Activity(this);
        sn = getIntent().getStringExtra("SN");
        orderId = getIntent().getStringExtra("orderId");
        tvModele.setText(getResources().getString(R.string.starting_up_title_ok));
    }

    @Override
    public void requestData() {

    }

    @OnClick(R.id.tv_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Passes the same SN and orderId forward unchanged, so the next step sees the
                // values this screen received.
                Intent intent = new Intent(this, BandDeviceActivity.class);
                intent.putExtra("SN", sn);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key opens the confirmation dialog; every other key goes straight to the
        // false return.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截重写该方法，把实体返回键拦截
            showTelDialog();
        }
        return false;
    }

    private void requestQuiteVerfyData() {
        // Both callbacks below capture this loading dialog and dismiss it when the presenter
        // reports either outcome.
        final Dialog logingDialog = DialogUtils.createLogingDialog(this, "加载中");
        if (logingDialog != null) {
            logingDialog.show();
        }
        QuiteVerifyPresenter presenter = new QuiteVerifyPresenter(this, new QuiteVerifyModle() {
            @Override
            public void onSuccess(TrainSuccessBeans mPoolBean) {
                // Any code other than "1004" keeps the user on this screen and shows the server's
                // message.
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
        // The phone number is the value stored under "Phone", or an empty string if none was
        // saved.
        presenter.requestDataInfo(sn, SharedPreferencesHelper.getString("Phone", ""), orderId);
    }


    private void showTelDialog() {
        final MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle("确认退出绑定流程");
        //设置是否启用动画
        stateLoging.setAnimationEnable(true);
        // The labels are crossed: the negative button reads 确定 (confirm) and triggers the quit
        // request, while the positive button reads 取消 (cancel) and only closes the dialog.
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
