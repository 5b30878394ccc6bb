/*
 * Shows a single message's detail screen, with a back button and a right-hand button that opens a
 * share dialog. Its requestData is empty, and initView only sets the title and shows the header
 * buttons.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;

public class MassageDetailsActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.iv_imageView)
    ImageView ivImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /**
     * Kept in a field so the click listener made with it can close it.
     */
    private Dialog shareDialog;//分享弹框


    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_massage_details;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("消息");
        // Shows the right header button, which opens the share dialog.
        rlRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.rl_back, R.id.rl_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                showShareDialog();
                break;
        }
    }

    //  分享
    private void showShareDialog() {
        // A new dialog is built on each tap. Both share-option views only dismiss it, and any
        // other view id inside it is ignored.
        shareDialog = DialogUtils.createShareDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_wechat:
                        shareDialog.dismiss();
                        break;
                    case R.id.ll_wechat_p:
                        shareDialog.dismiss();
                        break;
                }
            }
        });
        shareDialog.show();
    }
}
