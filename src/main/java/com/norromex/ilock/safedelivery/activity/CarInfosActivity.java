/*
 * Collects the vehicle part of a driver identity request and passes it on to the next step. An
 * AddIdentifyRequest arrives as an intent extra and is filled with a plate number and a licence
 * number. It is then forwarded under the same extra key to CarDevierActivity. The plate prefix
 * comes from a CarDialog built over a list of CarBeans, one per entry of the cars string array,
 * and the chosen value is shown in tvCar. nextData reads tvCar together with the two edit fields.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.CarDialog;
import com.norromex.ilock.safedelivery.request.AddIdentifyRequest;
import com.norromex.ilock.safedelivery.response.CarBeans;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import java.util.ArrayList;

public class CarInfosActivity extends BaseActivity {
    @BindView(R.id.ll_car)
    LinearLayout ll_car;
    @BindView(R.id.et_car)
    EditText et_car;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tvCar)
    TextView tvCar;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    /**
     * Prefix choices for CarDialog, one CarBeans per entry of R.array.cars. The dialog gets
     * whatever this list holds when it is opened.
     */
    private ArrayList<CarBeans> list = new ArrayList<>();
    /**
     * The request shared across the identity steps. It is read from the intent here, given carNum
     * and driverNum in nextData, and then sent on.
     */
    private AddIdentifyRequest addIdentifyRequest;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_car_infos;
    }


    @Override
    public void initView() {
        AxsApplication.getInstance().add_Activity(this);
        // The extra key "AddIdentifyRequest" is the same key nextData uses to pass the object
        // forward.
        addIdentifyRequest = (AddIdentifyRequest) getIntent().getSerializableExtra("AddIdentifyRequest");
        Log.i("OK", "addIdentifyRequest===" + addIdentifyRequest.toString());
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("司机认证");
        tvRight.setText("下一步");
    }

    @Override
    public void requestData() {
        initDatas(getResources().getStringArray(R.array.cars));
    }


    /**
     * Appends one CarBeans per array entry, keeping the resource order.
     */
    private void initDatas(String[] cars) {
        for (int i = 0; i < cars.length; i++) {
            list.add(new CarBeans(cars[i]));
        }
    }

    @OnClick({R.id.ll_car, R.id.rl_back,R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back: //返回键
                finish();
                break;
            case R.id.ll_car://车牌首字母
                showCarDialog();
                break;
            case R.id.tv_right:
                //下一步
                nextData();
                break;
        }
    }

    private void nextData() {
        // Both fields are trimmed before the empty check, so input made only of spaces is rejected
        // with a toast and nothing is sent on.
        if (TextUtils.isEmpty(et_car.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请输入驾驶证号码");
            return;
        }
        // Joins the prefix shown in tvCar with the typed number. For example, prefix "X" and input
        // " A1234 " give carNum "XA1234".
        addIdentifyRequest.carNum = tvCar.getText().toString().trim() + et_car.getText().toString().trim();
        addIdentifyRequest.driverNum = et_name.getText().toString().trim();
        Intent intent_car = new Intent(this, CarDevierActivity.class);
        intent_car.putExtra("AddIdentifyRequest", addIdentifyRequest);
        startActivity(intent_car);
    }

    private void showCarDialog() {
        // A new dialog is built on each tap. Its listener writes the picked prefix into tvCar,
        // which nextData reads later.
        CarDialog mDialog = new CarDialog();
        mDialog.setDatas(list);
        mDialog.setOnNumbersClickListener(new CarDialog.OnAddNumbersClickListener() {
            @Override
            public void setNumbers(String number) {
                tvCar.setText(number);
            }

        });
        mDialog.showDialog(CarInfosActivity.this);

    }
}
