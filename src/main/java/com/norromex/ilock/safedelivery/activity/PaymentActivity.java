/*
 * Shows a page with a QR-style code image that can be hidden and shown again with animations, plus
 * entries for sharing and for opening ApplyHorsemanActivity. initView loads the in and out
 * animations once and plays the in animation on iv_code_imageView straight away. After that,
 * onClick toggles that image's visibility through the two shared animation fields. The share
 * dialog's button listener does nothing for any button.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.utils.AnimationLoader;

/**
 * 回报
 */
public class PaymentActivity extends BaseActivity {

    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ivCode)
    ImageView ivCode;
    @BindView(R.id.tvInvite)
    TextView tvInvite;
    @BindView(R.id.tvTeam)
    TextView tvTeam;
    @BindView(R.id.iv_code_imageView)
    ImageView iv_code_imageView;
    /**
     * Built once in initView and reused on every show and hide, so initView must run before any
     * click.
     */
    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initView() {
        Log.i("lf001", "支付===PaymentActivity");
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText(getResources().getString(R.string.pay_fruit));
        mAnimIn = AnimationLoader.getInAnimation(this);
        mAnimOut = AnimationLoader.getOutAnimation(this);
        iv_code_imageView.startAnimation(mAnimIn);
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.rl_back, R.id.tvInvite, R.id.tvTeam, R.id.ivCode, R.id.iv_code_imageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tvInvite:
                showWechatDialog();
                break;
            case R.id.tvTeam:
                Log.i("lf001", "支付===PaymentActivity");
                Intent intent = new Intent(this, ApplyHorsemanActivity.class);
                startActivity(intent);
                break;
            case R.id.ivCode:
                //创建展示动画
                showVisibilty();
                break;
            case R.id.iv_code_imageView://点击
                // The out animation runs while the view is set INVISIBLE at once; INVISIBLE keeps
                // the layout space, so other views don't shift.
                iv_code_imageView.startAnimation(mAnimOut);
                iv_code_imageView.setVisibility(View.INVISIBLE);
                break;

        }
    }

    private void showVisibilty() {
        // Only an INVISIBLE image is animated back in, so tapping ivCode while the image is
        // visible or GONE does nothing.
        if (iv_code_imageView.getVisibility() == View.INVISIBLE) {
            iv_code_imageView.startAnimation(mAnimIn);
            iv_code_imageView.setVisibility(View.VISIBLE);
        }
    }


    private void showWechatDialog() {
        Dialog shareDialog = DialogUtils.createShareDialog(PaymentActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }
            }

        });
        shareDialog.show();
    }
}
