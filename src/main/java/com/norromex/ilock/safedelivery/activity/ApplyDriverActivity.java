/*
 * Hub screen with three entries. The foundation row opens AuthenticationActivity with an
 * apply_name extra, the equipment row opens BandDeviceActivity, and the train row shows a
 * LosserLockDialog message; back finishes the screen. The layout comes from activity_apply_driver,
 * initView only sets the status bar to dark mode, and no data is requested.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.LosserLockDialog;
import com.norromex.ilock.safedelivery.utils.Status_BarUtil;

public class ApplyDriverActivity extends BaseActivity {
    @BindView(R.id.rl_foundation)
    RelativeLayout rlFoundation;
    @BindView(R.id.rl_train)
    RelativeLayout rlTrain;
    @BindView(R.id.rl_equid)
    RelativeLayout rlEquid;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.tv_foundation)
    TextView tvFoundation;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.tv_equid)
    TextView tvEquid;
    @BindView(R.id.tv_foundation_state)
    TextView tvFoundationState;
    @BindView(R.id.tv_train_state)
    TextView tvTrainState;
    @BindView(R.id.tv_equid_state)
    TextView tvEquidState;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_apply_driver;
    }

    @Override
    public void initView() {
        // Status bar styling is the only setup; every row is wired to onClick through the @OnClick
        // binding.
        Status_BarUtil.darkMode(this);
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.rl_back, R.id.rl_foundation, R.id.rl_equid, R.id.rl_train, R.id.rl_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_foundation:
                Intent intent = new Intent(ApplyDriverActivity.this, AuthenticationActivity.class);
                // Passed as the String "2", so the receiving screen must read it with
                // getStringExtra rather than as an int.
                intent.putExtra("apply_name", "2");
                startActivity(intent);
                break;
            case R.id.rl_equid:
                Intent intent1 = new Intent(ApplyDriverActivity.this, BandDeviceActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_train:
                showLosserLockDialog();
                break;
            case R.id.rl_right:
                break;
        }
    }
    /**
     * Builds a fresh dialog on each tap with a fixed message and shows it against this activity.
     */
    private void showLosserLockDialog() {
        LosserLockDialog losserLockDialog = new LosserLockDialog();
        losserLockDialog.setMassage("来和妲己玩耍把");
        losserLockDialog.showDialog(ApplyDriverActivity.this);
    }
}
