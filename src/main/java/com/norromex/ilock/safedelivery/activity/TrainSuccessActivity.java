/*
 * Shows the outcome of a training enrollment. It fills the time, address and status views from
 * either a serialized TranOkBeans extra or separate string extras, and keeps those values in
 * fields. initView, onNewIntent and onClick share these fields: onNewIntent overwrites them from a
 * new intent, and the right-hand button forwards them to TrainActivity so a date can be chosen
 * again.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.response.TranOkBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

public class TrainSuccessActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_success_state)
    TextView tv_success_state;
    /**
     * When this bean is present, its values take precedence over the matching string extras for
     * the ids, the address and the time text.
     */
    private TranOkBeans tranOkBeans;
    private String addressInfo;
    private String successTime;
    private String alterDatas;
    private String old_trainid;
    private String isState;
    private String trainId;
    private String trainResult;


    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_train_success;
    }

    @Override
    public void initView() {

        tranOkBeans = (TranOkBeans) getIntent().getSerializableExtra("TranOkBeans");
        trainResult = getIntent().getStringExtra("trainResult");
        if (tranOkBeans != null) {
            Log.i("OKH", "addIdentifyRequest===" + GsonUtil.toJson(tranOkBeans));
            // In this branch, old_trainid and trainId both come from datas.train_id, so they are
            // equal. In the other branch they come from separate extras and can differ.
            old_trainid = tranOkBeans.datas.train_id;
            addressInfo = tranOkBeans.datas.train_address;
            trainId = tranOkBeans.datas.train_id;
            Log.i("lf001", "跳转后111 的 trainId=：" + old_trainid);
        } else {

            old_trainid = getIntent().getStringExtra("oldTrainId");
            addressInfo = getIntent().getStringExtra("px_address");
            trainId = getIntent().getStringExtra("trainId");

            Log.i("lf001", "跳转后222 的 trainId=：" + trainId);
        }
        Log.i("lf001", "跳转后33333 的 old_trainid=：" + old_trainid + "trainId" + trainId);

        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("报名培训");
        tvRight.setText("重选日期");
        // apply_name is never displayed; it is only stored and forwarded in onClick.
        isState = getIntent().getStringExtra("apply_name");
        successTime = getIntent().getStringExtra("px_time");


        tvTime.setText(successTime);
        Log.i("lf001", "跳转后 的 datatime=initView（）=" + successTime);

        tvAddress.setText(addressInfo);
        Log.i("lf001", "跳转后 的 地址=initView（）=" + addressInfo);

        // Only "0" and "2" select their own texts. Any other value, including null when the extra
        // is absent, falls through to the default status.
        if ("0".equals(trainResult)) {
            tv_success_state.setText("未通过");
        } else if ("2".equals(trainResult)) {
            tv_success_state.setText("待审核");

        } else {
            tv_success_state.setText("报名成功");
        }
        // This runs after px_time was shown, so the bean's text replaces it. For example, date D,
        // start S and end E give "D  S~E", with two spaces after the date. successTime is updated
        // too, so the reselect button forwards the same text.
        if (tranOkBeans != null) {
            tvTime.setText(tranOkBeans.datas.train_date + "  " + tranOkBeans.datas.train_time_start + "~" + tranOkBeans.datas.train_time_end);
            successTime = tranOkBeans.datas.train_date + "  " + tranOkBeans.datas.train_time_start + "~" + tranOkBeans.datas.train_time_end;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        alterDatas = intent.getStringExtra("alter_time");
        if ("1".equals(alterDatas)) {
            tv_success_state.setText("修改成功");
        } else {
            tv_success_state.setText("报名成功");
        }
        old_trainid = intent.getStringExtra("oldTrainId");
        isState = intent.getStringExtra("apply_name");
        successTime = intent.getStringExtra("px_time");
        addressInfo = intent.getStringExtra("px_address");
        tvTime.setText(successTime);
        Log.i("lf001", "跳转后 的 datatime=onNewIntent（）=" + successTime);
        tvAddress.setText(addressInfo);
        Log.i("lf001", "跳转后 的 地址=onNewIntent（）=" + addressInfo);
        trainId = intent.getStringExtra("trainId");
        Log.i("lf001", "跳转后 的 trainId=onNewIntent（）=" + trainId + "old_trainid:" + old_trainid);

    }

    @Override
    public void requestData() {


    }

    /**
     * rl_back closes the screen; tv_right opens TrainActivity with the current field values.
     */
    @OnClick({R.id.rl_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:

                Intent intent = new Intent(TrainSuccessActivity.this, TrainActivity.class);
                // alter_time "1" is the same value onNewIntent tests for the modified status.
                intent.putExtra("alter_time", "1");
                intent.putExtra("oldTrainId", old_trainid);

                intent.putExtra("apply_name", isState);
                intent.putExtra("px_address", addressInfo);
                intent.putExtra("px_time", successTime);
                // trainId and oldTrainId are both sent, so the receiver gets the id shown here and
                // the earlier one separately.
                intent.putExtra("trainId", trainId);

                Log.i("lf001", "进入重选日期" + "successTime:" + successTime + " " + "addressInfo:" + addressInfo + "trainId" + trainId);
                startActivity(intent);
                break;
        }
    }
}
