/*
 * Walks the user through confirming a device's lock state during a binding flow, using the device
 * SN and order id passed in through the launching intent. Tapping next reveals a lock-closing
 * panel, and a toggle row must be checked before that panel's button sends a lock-state request
 * through IsLockOpenPresenter. A closed lock forwards the SN and order id to
 * StartingUpCodeActivity; otherwise a dialog reports that the physical lock is still open.
 * Pressing back asks for confirmation and then sends a quit request through QuiteVerifyPresenter
 * along with the stored phone number.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.modle.IsLockOpenModle;
import com.norromex.ilock.safedelivery.modle.QuiteVerifyModle;
import com.norromex.ilock.safedelivery.prenester.IsLockOpenPresenter;
import com.norromex.ilock.safedelivery.prenester.QuiteVerifyPresenter;
import com.norromex.ilock.safedelivery.response.LookCodeBeans;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

public class StartingUpOkActivity extends BaseActivity {
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.ll_lose)
    LinearLayout llLose;
    @BindView(R.id.tv_lose_next)
    TextView tv_lose_next;
    @BindView(R.id.iv_left)
    ImageView iv_left;

    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Toggled by taps on ll_left, and the only gate on whether tv_lose_next sends the lock-state
     * request or just shows a toast.
     */
    private boolean isChecked = false;
    private String sn;
    private String orderId;
    /**
     * Reassigned on every lock-state request, and the callbacks read this field when they run, not
     * when the request starts.
     */
    private Dialog logingDialog;

    @Override
    public int generateContentLayoutId() {

        return R.layout.activity_starting_up_ok;
    }

    @Override
    public void initView() {
        // Registers this activity with the application so that a successful quit can later call
        // remove_Activity on it.
        AxsApplication.getInstance().add_Activity(this);
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_anim);
        tvModele.setText(getResources().getString(R.string.starting_up_title_ok));

        // Both extras stay null if the launching intent omits them, and they are passed on
        // unchanged to the next activity and the quit request.
        sn = getIntent().getStringExtra("SN");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.ll_left, R.id.tv_next, R.id.tv_lose_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // Switches the icon and the button background to match the state the toggle is
                // about to enter; the flip itself happens after this branch.
                if (isChecked == false) {
                    iv_left.setImageDrawable(this.getResources().getDrawable(R.mipmap.massage_select));
                    tv_lose_next.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_loging_select));
                    tv_lose_next.setTextColor(this.getResources().getColor(R.color.text_color_09192F));

                } else {
                    iv_left.setImageDrawable(this.getResources().getDrawable(R.mipmap.massage_nomal));
                    tv_lose_next.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_loging_nomal));

                }
                // Inverts the flag after the visuals are set, so the first tap shows the selected
                // look and sets isChecked to true.
                isChecked = isChecked == true ? false : true;
                break;
            case R.id.tv_next:
                showSuccessAndLoseVisble();
                break;
            case R.id.tv_lose_next:
                // When the flag is false, no request is sent; the user only gets a toast asking
                // them to confirm the device lock is closed.
                if (isChecked == true) {
                    tv_lose_next.setClickable(true);
                    requestISOpennLockerData(sn);
                } else {
                    ToastUtils.showToastTextTime2000("请勾选确定已关闭设备锁");
                }
                break;
        }
    }

    private void requestISOpennLockerData(final String sn) {
        // The helper may return null, so show() is guarded.
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
        if (logingDialog != null) {
            logingDialog.show();
        }
        IsLockOpenPresenter isLockOpenPresenter = new IsLockOpenPresenter(this, new IsLockOpenModle() {
            @Override
            public void onSuccess(LookCodeBeans mPoolBean) {
                // On a response code of "1004", a state of "0" opens StartingUpCodeActivity with
                // the same SN and orderId, and any other state shows the not-closed dialog. Other
                // codes show the server's message.
                if ("1004".equals(mPoolBean.code)) {
                    if ("0".equals(mPoolBean.datas.romlokstate)) {//0关闭
                        Intent intent = new Intent(StartingUpOkActivity.this, StartingUpCodeActivity.class);
                        intent.putExtra("SN", sn);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    } else {
                        showNotCloseDialog();//还没有关锁提示
                    }
                } else {
                    ToastUtils.showToastTextTime2000(mPoolBean.message);
                }

                logingDialog.dismiss();
            }

            @Override
            public void onError(String mMassage) {
                // On failure, dismisses the loading dialog and shows a generic error string
                // instead of mMassage.
                logingDialog.dismiss();
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
            }
        });
        // The response arrives later through the anonymous IsLockOpenModle callbacks above.
        isLockOpenPresenter.requestDataInfo(sn);
    }

    /**
     * 弹出提示选项框
     */
    private void showNotCloseDialog() {
        final NotCloseDialog stateLoging = new NotCloseDialog(this);
        stateLoging.setAnimationEnable(true);
        // The dialog has a single button carrying the lock-not-closed text, and that button only
        // dismisses it.
        stateLoging
                .setNegativeListener("设备物理锁未关闭!", new NotCloseDialog.OnNegativeListener() {
                    @Override
                    public void onClick(NotCloseDialog dialog) {
                        stateLoging.dismiss();
                    }
                })

                .show();
    }

    /**
     * 显示关闭设备锁区域
     */
    private void showSuccessAndLoseVisble() {
        // The check means repeated taps on next play the enter animation and change the title only
        // once.
        if (llLose.getVisibility() == View.GONE) {
            // Starting the animation before making the panel visible lets it play as the panel
            // appears.
            llLose.startAnimation(enterAnim);

            llLose.setVisibility(View.VISIBLE);
            tvModele.setText("关闭设备锁");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit confirmation and never calls the superclass handler; the method
        // returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showTelDialog();
        }
        return false;
    }

    /**
     * 退出此流程
     */
    private void requestQuiteVerfyData() {
        // This local dialog shadows the field, so each quit request's callbacks dismiss the dialog
        // created for that request.
        final Dialog logingDialog = DialogUtils.createLogingDialog(this, "加载中");
        if (logingDialog != null) {
            logingDialog.show();
        }
        QuiteVerifyPresenter presenter = new QuiteVerifyPresenter(this, new QuiteVerifyModle() {
            @Override
            public void onSuccess(TrainSuccessBeans mPoolBean) {
                // Only response code 1004 counts as success; any other code shows the server
                // message while the flow stays open.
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
        // The phone number comes from shared preferences under "Phone" and falls back to an empty
        // string if it was never stored.
        presenter.requestDataInfo(sn, SharedPreferencesHelper.getString("Phone", ""), orderId);
    }

    private void showTelDialog() {
        final MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle("确认退出绑定流程");
        stateLoging.setAnimationEnable(true);
        // The confirm label sits on the negative button and the cancel label on the positive one,
        // so the negative listener below is the one that quits.
        stateLoging.setNegativeText("确定");
        stateLoging.setPositiveText("取消");
        stateLoging
                .setPositiveListener(new MassageDialog.OnPositiveListener() {
                    @Override
                    public void onClick(MassageDialog dialog) {

                        stateLoging.dismiss();
                    }
                })
                .setNegativeListener(new MassageDialog.OnNegativeListener() {
                    @Override
                    public void onClick(MassageDialog dialog) {
                        // The quit request is started before the dialog is dismissed, and it shows
                        // its own loading dialog.
                        requestQuiteVerfyData();
                        stateLoging.dismiss();
                    }
                }).show();
    }
}
