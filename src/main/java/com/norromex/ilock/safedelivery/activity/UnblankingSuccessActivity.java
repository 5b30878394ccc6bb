/*
 * Shows the success step of the flow, registers itself with AxsApplication in initView, and on
 * next sends a broadcast carrying only the BroadcasUtils.APPLY_HORSEMAN action before calling
 * remove_Activity on the same application object.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;

public class UnblankingSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private Dialog logingDialog;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_unblanking_success;
    }

    @Override
    public void initView() {

        AxsApplication.getInstance().add_Activity(this);
        tvModele.setText(getResources().getString(R.string.starting_up_title_success));
        logingDialog = DialogUtils.createLogingDialog(this, "跳转中");
    }

    @Override
    public void requestData() {

    }

    @OnClick(R.id.tv_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                Intent intent = new Intent();
                intent.setAction(BroadcasUtils.APPLY_HORSEMAN);
                sendBroadcast(intent);
                // This runs after sendBroadcast, so the broadcast is already dispatched before the
                // removal call.
                AxsApplication.getInstance().remove_Activity();
                break;
        }
    }
}
