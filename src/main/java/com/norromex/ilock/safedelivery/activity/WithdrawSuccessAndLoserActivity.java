/*
 * Shows the result page opened by both withdraw screens when a request is answered with code
 * "1004", and offers a support call. Back and the tvSuccess control both just finish the page.
 * tvKF asks for confirmation in a dialog before dialling the fixed number through CommenUtils.
 */
package com.norromex.ilock.safedelivery.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.utils.CommenUtils;

public class WithdrawSuccessAndLoserActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tvKF)
    TextView tvKF;
    @BindView(R.id.tvSuccess)
    TextView tvSuccess;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvDesc)
    TextView tvDesc;


    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_withdraw_success_loser;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("提现");

    }

    @Override
    public void requestData() {


    }


    @OnClick({R.id.rl_back, R.id.tvKF, R.id.tvSuccess})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tvKF:
                showTelDialog("4000000000");
                break;
            case R.id.tvSuccess:
                finish();
                break;
        }
    }
    /**
     * The negative button, labelled 确定, places the call and then closes the dialog; the positive
     * button, labelled 取消, only closes it.
     */
    private void showTelDialog(String phone) {
        MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle("拨打电话："+phone);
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
                CommenUtils.callPhone(WithdrawSuccessAndLoserActivity.this, phone);
                stateLoging.dismiss();
            }
        }).show();
    }
}
