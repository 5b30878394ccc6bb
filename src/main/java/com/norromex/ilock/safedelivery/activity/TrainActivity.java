/*
 * Lets a courier pick a training date and a time slot from lists the server provides, then either
 * sign up for that slot or, when opened with alter_time "1", move an existing sign-up to it.
 * initView reads the intent extras and pre-fills the date, time and address. The date row loads
 * the date list once and shows a picker. Picking a date clears the cached slots, so the time row
 * reloads them for that date. Picking a slot sets trainId and the address from the same index in
 * parallel lists. Submit sends an AES-256-encrypted JSON request. On code "1004" it opens
 * TrainSuccessActivity with the chosen values, broadcasts APPLY_HORSEMAN and finishes.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.AlterDataTimeDialog;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.TimesRequest;
import com.norromex.ilock.safedelivery.request.TrainRequest;
import com.norromex.ilock.safedelivery.request.upDateTrainRequest;
import com.norromex.ilock.safedelivery.response.AddressInfosBean;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.DataInfosBean;
import com.norromex.ilock.safedelivery.response.QueryTrainDataBeans;
import com.norromex.ilock.safedelivery.response.QueryTrainTimeBeans;
import com.norromex.ilock.safedelivery.response.TimeInfosBean;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.BroadcasUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 报名培训页面
 */
public class TrainActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_commint)
    TextView tvCommint;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * pvOptions is the date picker and pvOptions1 the time picker. Each is rebuilt from its list
     * every time it is shown, so both always reflect the current lists.
     */
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvOptions1;
    /**
     * Filled once by requestDataInfos and never cleared in this class, so later taps on the date
     * row reuse it without another request.
     */
    private List<DataInfosBean> dataInfosBeans = new ArrayList<>();
    /**
     * Parallel lists with timeDatas: entry i in each describes the same slot. Both are cleared
     * when a new date is confirmed.
     */
    private List<TimeInfosBean> timeInfosBeans = new ArrayList<>();
    private List<AddressInfosBean> addressInfosBeans = new ArrayList<>();
    /**
     * Index of the chosen date in dataInfosBeans. It starts at 0 and is used to preselect the date
     * picker.
     */
    private int isDataPositionSlect;

    /**
     * Date string sent to the slot query; comes from px_time or from the shown date.
     */
    private String dateInfo;
    /**
     * Taken from the apply_name extra and passed unchanged into both requests and the success
     * screen.
     */
    private String isState;
    private Dialog logingDialog;
    /**
     * Edit-mode flag: "1" changes the button label, makes back ask for confirmation and makes
     * submit call updateTrainData instead of requestCommintData.
     */
    private String alterDatas;
    /**
     * Id of the slot the courier is already registered for; updateTrainData refuses to submit when
     * the chosen slot has this id.
     */
    private String old_trainid;
    private String addressInfo;
    private String timeInfo;
    /**
     * Id of the slot to submit; starts from the trainId extra and is replaced whenever a time slot
     * is picked.
     */
    private String trainId;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_train;
    }

    @Override
    public void initView() {
        isState = getIntent().getStringExtra("apply_name");
        alterDatas = getIntent().getStringExtra("alter_time");
        old_trainid = getIntent().getStringExtra("oldTrainId");
        addressInfo = getIntent().getStringExtra("px_address");
        timeInfo = getIntent().getStringExtra("px_time");
        // Edit mode reads "确认修改" (confirm change), otherwise "报名" (sign up).
        tvCommint.setText("1".equals(alterDatas) ? "确认修改" : "报名");
        rlBack.setVisibility(View.VISIBLE);
        tvAddress.setText(addressInfo);
        tvModele.setText("报名培训");
        trainId = getIntent().getStringExtra("trainId");

        Log.i("lf001", "进入培训initView addressInfo:" + addressInfo + " time:" + timeInfo + " alterDatas:" + alterDatas + "trainId:" + trainId + "old_trainid" + old_trainid);

        // px_time holds the date and the time range joined by two spaces, the same form this
        // activity passes on to the success screen. For "Mon  9-11", indexOf gives 3, the date is
        // "Mon" and the time starts at index 3 + 2 = 5, giving "9-11".
        if (timeInfo != null && !timeInfo.isEmpty()) {
            int dateFlag = timeInfo.indexOf("  ");
            dateInfo = timeInfo.substring(0, dateFlag);
            tvData.setText(dateInfo);
            tvTime.setText(timeInfo.substring(dateFlag + 2, timeInfo.length()));
        }
        // One loading dialog is created here and shown and dismissed by every request in this
        // activity.
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
    }


    /**
     * Nothing loads on start; dates and slots are fetched only when their rows are tapped.
     */
    @Override
    public void requestData() {

    }

    @OnClick({R.id.rl_back, R.id.ll_data, R.id.ll_time, R.id.tv_commint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // In edit mode, back opens a dialog that asks whether to leave instead of
                // finishing at once.
                if ("1".equals(alterDatas)) {
                    showAlterDataDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_data:
                // The dialog is shown before the cache check; when dates are already loaded it is
                // dismissed immediately and the picker opens without a request.
                if (logingDialog != null) {
                    logingDialog.show();
                }

                if (dataInfosBeans.size() > 0) {
                    logingDialog.dismiss();
                    showDataInfos();
                }else {
                    requestDataInfos();
                }
                break;
            case R.id.ll_time:
                // A slot needs a date, so an empty date field only shows a toast. Cached slots are
                // reused until a new date clears them.
                if (TextUtils.isEmpty(tvData.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("请您先选择培训日期!");
                } else if (timeInfosBeans.size() == 0) {
                    if (logingDialog != null) {
                        logingDialog.show();
                    }
                    requestTimeInfos();
                } else {
                    showTimeInfos();
                }
                break;

            case R.id.tv_commint:
                Log.i("lf001", "点击确认修改:" + addressInfo + " time:" + timeInfo + " alterDatas:" + alterDatas);

                // Checks run in order date, then time, so only the first missing field is
                // reported.
                if (TextUtils.isEmpty(tvData.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("请选择培训日期");
                } else if (TextUtils.isEmpty(tvTime.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("请选择培训时间");
                } else if ("1".equals(alterDatas)) {
                    updateTrainData();
                } else {
                    requestCommintData();
                }
                break;

        }
    }

    /**
     * 修改培训数据
     */
    private void updateTrainData() {
        // Phone and courierId are read from SharedPreferences with "" as the default and sent with
        // the request.
        String phone = SharedPreferencesHelper.getString("Phone", "");
        Log.i("lf001", "提交修改培训时间:" + trainId + " old_trainid:" + old_trainid + " phone:" + phone);

        // Submitting the slot the courier already holds only shows a toast asking for another
        // time; no request is made.
        if (trainId.equals(old_trainid)) {
            ToastUtils.showToastTextTime2000("您已报名该时间!请从新选择");
        } else {
            if (logingDialog != null) {
                logingDialog.show();
            }
            Log.i("OkH", "未加密===" + GsonUtil.toJson(new upDateTrainRequest(trainId, SharedPreferencesHelper.getString("courierId", ""), isState, old_trainid, phone)));
            String encryData = "";
            try {
                encryData = AES256Util.encryptAES256(GsonUtil.toJson(new upDateTrainRequest(trainId, SharedPreferencesHelper.getString("courierId", ""), isState, old_trainid, phone)), "AES_KEY_PLACEHOLDER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            CompositeSubscription compositeSubscription = new CompositeSubscription();
            // The network call runs on the io scheduler and the callbacks run on the main thread,
            // which lets them update views and start activities.
            compositeSubscription.add(DataManager.getInstance().updateTrain(new BaseDatas(encryData))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                        @Override
                        public void onNext(TrainSuccessBeans data) {
                            // "1004" means the change succeeded and "1010" that the slot is full;
                            // any other code only closes the loading dialog.
                            if ("1004".equals(data.code)) {
                                ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "修改成功", 3000);
                                Log.i("lf001", "查询报名时间服务器返回：" + GsonUtil.toJson(data));
                                Intent intent = new Intent(TrainActivity.this, TrainSuccessActivity.class);
                                intent.putExtra("alter_time", alterDatas);
                                intent.putExtra("apply_name", isState);
                                // Both id extras carry the newly booked slot, so the success
                                // screen receives it as the current and the old registration.
                                intent.putExtra("oldTrainId", trainId);
                                intent.putExtra("trainId", trainId);

                                Log.i("lf001", "跳转前 的 trainId=：" + trainId);

                                // Rebuilt with two spaces between date and time, matching the
                                // split done in initView.
                                intent.putExtra("px_time", tvData.getText().toString().trim() + "  " + tvTime.getText().toString().trim());

                                Log.i("lf001", "跳转前 的 datatime==" + tvData.getText().toString().trim() + "  " + tvTime.getText().toString().trim());
                                intent.putExtra("px_address", addressInfo);
                                startActivity(intent);
                                // APPLY_HORSEMAN is broadcast after the success screen starts.
                                // finish then removes this screen so back does not return to it.
                                Intent intent1 = new Intent();
                                intent1.setAction(BroadcasUtils.APPLY_HORSEMAN);
                                sendBroadcast(intent1);
                                finish();
                            } else if ("1010".equals(data.code)) {
                                ToastUtils.showToastTextTime2000("报名人数已满!请另选时间");
                            }

                            // Runs after both result branches, closing the dialog opened before
                            // the request.
                            logingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            logingDialog.dismiss();
                            ToastUtils.showToastTextTime2000(getString(R.string.error));
                        }
                    }));
        }
    }

    /**
     * 提交报名培训
     */
    private void requestCommintData() {
        // A new registration has no previous slot, so unlike updateTrainData it sends no old id
        // and makes no same-slot check.
        String phone = SharedPreferencesHelper.getString("Phone", "");
        if (logingDialog != null) {
            logingDialog.show();
        }
        // Logs the same request JSON that is encrypted and sent below.
        Log.i("OkH", "未加密===" + GsonUtil.toJson(new TrainRequest(trainId, SharedPreferencesHelper.getString("courierId", ""), isState, phone)));
        String encryData = "";
        try {
            encryData = AES256Util.encryptAES256(GsonUtil.toJson(new TrainRequest(trainId, SharedPreferencesHelper.getString("courierId", ""), isState, phone)), "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // Results use the same codes as the update call: "1004" succeeds and "1010" reports a full
        // slot.
        compositeSubscription.add(DataManager.getInstance().addTrainByCourier(new BaseDatas(encryData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        if ("1004".equals(data.code)) {
                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "报名成功", 3000);
                            Intent intent = new Intent(TrainActivity.this, TrainSuccessActivity.class);
                            intent.putExtra("alter_time", alterDatas);
                            intent.putExtra("oldTrainId", trainId);
                            intent.putExtra("trainId", trainId);
                            intent.putExtra("apply_name", isState);
                            intent.putExtra("px_time", tvData.getText().toString().trim() + "  " + tvTime.getText().toString().trim());
                            Log.i("lf001", "跳转前 的 datatime==" + tvData.getText().toString().trim() + "  " + tvTime.getText().toString().trim());
                            intent.putExtra("px_address", addressInfo);
                            startActivity(intent);
                            Intent intent1 = new Intent();
                            intent1.setAction(BroadcasUtils.APPLY_HORSEMAN);
                            sendBroadcast(intent1);
                            finish();
                        } else if ("1010".equals(data.code)) {
                            ToastUtils.showToastTextTime2000("报名人数已满!请另选时间");
                        }

                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getString(R.string.error));
                    }
                }));
    }

    private List<QueryTrainTimeBeans.DatasBean> timeDatas;

    /**
     * 查询开放时间接口
     */
    private void requestTimeInfos() {
        // Called only while timeInfosBeans is empty, because the loop below appends to the lists
        // without clearing them.
        CompositeSubscription compositeSubscription = new CompositeSubscription();

        // After the date list has been loaded, the date is the one shown, which a cancelled
        // picker leaves as it was. Otherwise dateInfo keeps the date parsed from px_time in
        // initView, which lets edit mode query times without opening the date picker.
        if (dataInfosBeans.size() > 0) {
            dateInfo = tvData.getText().toString().trim();
        }
        Log.i("lf001", "查询报名时间上行参数：" + dateInfo);
        // Asks the server for the slots open on dateInfo.
        compositeSubscription.add(DataManager.getInstance().queryTrainTime(new TimesRequest(dateInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryTrainTimeBeans>() {
                    @Override
                    public void onNext(QueryTrainTimeBeans data) {
                        // For each slot, adds a "start-end" label and its address at the same
                        // index, and timeDatas keeps the raw list for id lookup. A slot from
                        // "09:00" to "11:00" gets the label "09:00-11:00".
                        if ("1004".equals(data.code)) {
                            for (int i = 0; i < data.datas.size(); i++) {
                                timeDatas = data.datas;
                                Log.i("lf001", "查询报名时间服务器返回：" + GsonUtil.toJson(data.datas));
                                timeInfosBeans.add(new TimeInfosBean(data.datas.get(i).train_time_start + "-" + data.datas.get(i).train_time_end));
                                addressInfosBeans.add(new AddressInfosBean(data.datas.get(i).train_address));
                            }
                            // The picker opens right after loading, so one tap both fetches the
                            // slots and shows them.
                            showTimeInfos();
                            logingDialog.dismiss();
                        } else {
                            logingDialog.dismiss();
                            // Any other result code shows the server's message; the lists stay
                            // empty, so the next tap asks again.
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getString(R.string.error));
                    }
                }));
    }

    /**
     * 查询培训日期接口
     */
    private void requestDataInfos() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // The date list does not depend on other input, so this request takes no parameters.
        compositeSubscription.add(DataManager.getInstance().queryTrainDate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryTrainDataBeans>() {
                    @Override
                    public void onNext(QueryTrainDataBeans data) {
                        if ("1004".equals(data.code)) {
                            for (int i = 0; i < data.datas.size(); i++) {
                                // Each returned date is wrapped in a DataInfosBean for the picker.
                                dataInfosBeans.add(new DataInfosBean(data.datas.get(i)));
                            }
                            if (dataInfosBeans.size() > 0) {
                                showDataInfos();
                            } else {
                                // A success with no dates shows "暂无数据..." (no data) instead of an
                                // empty picker.
                                ToastUtils.showToastTextTime2000("暂无数据...");
                            }
                            logingDialog.dismiss();
                        } else {
                            logingDialog.dismiss();
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getString(R.string.error));
                    }
                }));
    }

    /**
     * 修改报名日期弹窗
     */
    private void showAlterDataDialog() {
        // Used only in edit mode from the back button.
        AlterDataTimeDialog stateLoging = new AlterDataTimeDialog(this);
        stateLoging.setAnimationEnable(true);
        stateLoging.setPositiveListener(new AlterDataTimeDialog.OnPositiveListener() {
            @Override
            public void onClick(AlterDataTimeDialog dialog) {
                // The positive button only closes the dialog and keeps the user on this page.
                stateLoging.dismiss();
            }
        }).setNegativeListener(new AlterDataTimeDialog.OnNegativeListener() {
            @Override
            public void onClick(AlterDataTimeDialog dialog) {
                // The negative button closes the dialog and then leaves the page.
                stateLoging.dismiss();
                finish();
            }
        }).show();
    }


    /**
     * 日期选择器
     */
    private void showDataInfos() {
        // Confirming a date saves its index for the next preselection, shows it and clears the
        // slot lists and time text. The next tap on the time row then requests slots for the new
        // date.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                isDataPositionSlect = options1;
                tvData.setText(dataInfosBeans.get(options1).name);
                timeInfosBeans.clear();
                addressInfosBeans.clear();
                tvTime.setText("");
                tvTime.setHint("请选择");
            }
        })
                .setSubmitText("确认")
                .setTitleText("选择日期")
                .setTitleSize(18)
                .setTitleBgColor(getResources().getColor(R.color.text_color_FFFFFF))
                .setTitleColor(getResources().getColor(R.color.photo_theme_999DA1))
                .setCancelColor(getResources().getColor(R.color.photo_theme_CACDD0))
                .setSubmitColor(getResources().getColor(R.color.text_color_09192F))
                .setDividerColor(getResources().getColor(R.color.text_color_cfcfcf))
                .setBgColor(getResources().getColor(R.color.text_color_FFFFFF))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .setSelectOptions(isDataPositionSlect)
                .build();
        pvOptions.setPicker(dataInfosBeans);
        pvOptions.show();
    }


    /**
     * 显示时间选择器
     */
    private void showTimeInfos() {
        // options1 indexes timeInfosBeans, timeDatas and addressInfosBeans together, so one choice
        // sets the label, the slot id and the address.
        pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvTime.setText(timeInfosBeans.get(options1).name);
                trainId = timeDatas.get(options1).id;
                Log.i("OKH", "trainId =====" + trainId);
                addressInfo = addressInfosBeans.get(options1).address;
                tvAddress.setText(addressInfo);
            }
        })
                .setSubmitText("确认")
                .setTitleText("选择时间")
                .setTitleSize(18)
                .setTitleBgColor(getResources().getColor(R.color.text_color_FFFFFF))
                .setTitleColor(getResources().getColor(R.color.photo_theme_999DA1))
                .setCancelColor(getResources().getColor(R.color.photo_theme_CACDD0))
                .setSubmitColor(getResources().getColor(R.color.text_color_09192F))
                .setDividerColor(getResources().getColor(R.color.text_color_cfcfcf))
                .setBgColor(getResources().getColor(R.color.text_color_FFFFFF))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvOptions1.setPicker(timeInfosBeans);
        pvOptions1.show();
    }

}
