/*
 * Collects a courier's personal details (name, ID number, invite code, hometown, education, work
 * area and city), checks them and hands them to CardActivity as an AddIdentifyRequest. The
 * education choices are fixed in memory. The area and city lists are fetched from DataManager on
 * the first tap, kept in fields and reused on later taps. Each picker writes its choice into a
 * text view and into index or id fields, and nextData later reads these back. A loading dialog is
 * shown before each fetch and dismissed on every outcome of its callback.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norromex.ilock.safedelivery.OrderTrking.beans.AllCityBeans;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.AddIdentifyRequest;
import com.norromex.ilock.safedelivery.response.DataInfosBean;
import com.norromex.ilock.safedelivery.response.ProvinceBean;
import com.norromex.ilock.safedelivery.response.QueryArea;
import com.norromex.ilock.safedelivery.response.RecordBean;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.utils.Validator;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AuthenticationActivity extends BaseActivity {


    @BindView(R.id.iv_title_imagView)
    ImageView iv_title_imagView;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.tv_schooling)
    TextView tvSchooling;
    @BindView(R.id.et_jg)
    EditText etJg;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.llCity)
    LinearLayout llCity;
    @BindView(R.id.ll_schooling)
    LinearLayout llSchooling;
    /**
     * Index of the province last confirmed in the area picker, passed back through
     * setSelectOptions so the picker reopens on the previous choice.
     */
    private int p_left;
    /**
     * Index of the city within that province, used the same way as p_left for the second wheel.
     */
    private int p_right;
    /**
     * Area id sent as moneyArea; it is null until the area picker confirms a choice, and is then
     * either a child city id or the province id as text.
     */
    private String id;
    /**
     * Raw area response, kept so the picker's indices can be mapped back to ids; its rows line up
     * with options1Items_1 because both are filled by the same loop.
     */
    private List<QueryArea.DatasBean> list;

    /**
     * First picker wheel, one ProvinceBean per area row; an empty list means the areas have not
     * been loaded yet.
     */
    private ArrayList<ProvinceBean> options1Items_1 = new ArrayList<>();
    /**
     * Second picker wheel; entry i holds the city names of province i, and it may be an empty list
     * when a province has no children.
     */
    private ArrayList<ArrayList<String>> options2Items_1 = new ArrayList<>();


    /**
     * Shared by the education and city pickers, and rebuilt on every open.
     */
    private OptionsPickerView pvOptions;

    private Dialog logingDialog;
    /**
     * The fixed education options, filled in requestData and indexed by the picker's first
     * position.
     */
    private List<RecordBean> recordBeans = new ArrayList<>();
    /**
     * City names from queryAllCity; when it is empty, the next tap on the city row fetches them.
     */
    private List<DataInfosBean> dataInfosBeans = new ArrayList<>();
    /**
     * Taken from the "apply_name" extra; "1" selects the rider title and image, and any other
     * value selects the driver ones; it is also sent as courierType.
     */
    private String isState;
    private int isRecordPosition;

    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_codeInvit)
    EditText etCodeInvit;
    private int isDataPositionSlect;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_authentication;
    }

    /**
     * Registers this screen with the application's activity list, then labels the title, the
     * header image and the "next" button for either the rider or the driver flow.
     */
    @Override
    public void initView() {
        AxsApplication.getInstance().add_Activity(this);
        rlBack.setVisibility(View.VISIBLE);
        isState = getIntent().getStringExtra("apply_name");
        tvModele.setText(isState.equals("1") ? "骑手认证":"司机认证");
        tvRight.setText("下一步");
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
        iv_title_imagView.setImageDrawable(isState.equals("1") ? this.getResources().getDrawable(R.mipmap.sq_jdt) :this.getResources().getDrawable(R.mipmap.sj_rz));
    }

    /**
     * Adds the four education levels, from bachelor or above down to junior middle school or
     * below, and shows the stored "Phone" value as a read-only number.
     */
    @Override
    public void requestData() {
        recordBeans.add(new RecordBean("本科及以上"));
        recordBeans.add(new RecordBean("大专"));
        recordBeans.add(new RecordBean("高中"));
        recordBeans.add(new RecordBean("初中及初中以下"));
        tvPhone.setText(SharedPreferencesHelper.getString("Phone",""));

    }



    @OnClick({R.id.ll_schooling,R.id.ll_area,R.id.tv_right, R.id.rl_back, R.id.llCity})
    public void onClick(View view) {
        // Closes the soft keyboard before any action, so a picker opens on a screen with no
        // keyboard over it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etJg.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.ll_schooling:
                showRecordData();
                break;
                case R.id.ll_area:
                showCityData();
                break;
            case R.id.tv_right:
                nextData();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.llCity:
                // The first tap shows the loading dialog and fetches the cities, and the picker
                // opens from the success callback; later taps open the picker straight from the
                // cached list.
                if (dataInfosBeans.size() == 0) {
                    if (logingDialog != null)
                        logingDialog.show();
                    requestDataInfos();
                } else {
                    showDataInfos();
                }
                break;
        }
    }

    /**
     * Runs queryAllCity on the io scheduler and delivers the result on the main thread, so the
     * callback can update the list, the picker and the dialog directly.
     */
    private void requestDataInfos() {

        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance()
                .queryAllCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<AllCityBeans>() {
                    @Override
                    public void onNext(AllCityBeans data) {
                        // Only the code "1004" is treated as success; any other code shows the
                        // server's message, and the cache stays empty so the next tap tries again.
                        if ("1004".equals(data.code)) {
                            Log.i("lf001", "获取城市列表：" + GsonUtil.toJson(data.datas));
                            // Each returned area name becomes one DataInfosBean, in server order,
                            // so picker position i maps to data.datas[i].
                            for (int i = 0; i < data.datas.size(); i++) {
                                    dataInfosBeans.add(new DataInfosBean(data.datas.get(i).areaname));
                            }
                            showDataInfos();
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
     * Builds a one-level picker each time it opens, preselected at the last confirmed index;
     * confirming fills tvCity, which nextData requires to be non-empty.
     */
    private void showDataInfos() {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                isDataPositionSlect = options1;
                tvCity.setText(dataInfosBeans.get(options1).name);
            }
        })
                .setSubmitText("确认")//确定按钮文字
                .setTitleText("选择城市")//标题
                .setTitleSize(18)//标题文字大小
                .setTitleBgColor(getResources().getColor(R.color.text_color_FFFFFF))//标题背景颜色
                .setTitleColor(getResources().getColor(R.color.photo_theme_999DA1))//标题文字颜色
                .setCancelColor(getResources().getColor(R.color.photo_theme_CACDD0))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.text_color_09192F))//确定按钮文字颜色
                .setDividerColor(getResources().getColor(R.color.text_color_cfcfcf))//分割线的颜色
                .setBgColor(getResources().getColor(R.color.text_color_FFFFFF))//滚轮背景颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(18)//滚轮文字大小
                .setSelectOptions(isDataPositionSlect)
                .build();
        pvOptions.setPicker(dataInfosBeans);//一级选择器
        pvOptions.show();
    }


    /**
     * Checks the fields in a fixed order: name, ID present, ID format via Validator.isLegalId,
     * invite code not equal to the user's own "account", hometown, then city. Only the first
     * failure is shown as a toast, and the method stops there. For example, a filled name with an
     * empty ID shows "请输入身份证号". An empty invite code passes its check. Education and area are not
     * checked, so they may go out as empty text or a null id.
     */
    private void nextData() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请输入姓名");
        } else if (TextUtils.isEmpty(etCard.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请输入身份证号");
        } else if (!Validator.isLegalId(etCard.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("身份证格式不正确");
        }  else if(!TextUtils.isEmpty(etCodeInvit.getText().toString().trim()) && etCodeInvit.getText().toString().trim().equals(SharedPreferencesHelper.getString("account",""))) {
            ToastUtils.showToastTextTime2000("邀请人不能是自己");
        }   else if (TextUtils.isEmpty(etJg.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("请输入籍贯");
        }else if(TextUtils.isEmpty(tvCity.getText().toString().trim())){
            ToastUtils.showToastTextTime2000("请选择城市");
        } else {
            // The courier id, phone and account come from SharedPreferences, not from the form, so
            // they reflect whatever an earlier screen stored there.
            AddIdentifyRequest request = new AddIdentifyRequest();
            request.courierId = SharedPreferencesHelper.getString("courierId", "");
            request.phone = SharedPreferencesHelper.getString("Phone", "");
            request.name = etName.getText().toString().trim();
            request.identity = etCard.getText().toString().trim();
            request.hometown = etJg.getText().toString().trim();
            request.education = tvSchooling.getText().toString().trim();
            request.moneyArea = id;
            request.city = tvCity.getText().toString().trim();
            request.courierType = isState;
            request.inviteNum = etCodeInvit.getText().toString().trim();
            request.courierNum = SharedPreferencesHelper.getString("account","");
            // Saves the entered name under "Name" before leaving this screen, so later screens can
            // read it.
            SharedPreferencesHelper.putString("Name", request.name);
            Log.i("lf001","AuthenticationActivity 填写个人信息neme："+ SharedPreferencesHelper.getString("Name", "") + " request.name:"+etName.getText().toString().trim());
            if (isState.equals("1")){
                Intent intent = new Intent(this, CardActivity.class);
                intent.putExtra("apply_name", isState);
                // The request travels as an intent extra, so AddIdentifyRequest has to stay
                // Serializable or Parcelable.
                intent.putExtra("AddIdentifyRequest", request);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, CardActivity.class);
                intent.putExtra("apply_name", isState);
                intent.putExtra("AddIdentifyRequest", request);
                startActivity(intent);
            }

        }

    }

    /**
     * Works like showDataInfos, but over the fixed education list; the confirmed index is kept so
     * the picker reopens on it.
     */
    private void showRecordData() {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                isRecordPosition = options1;
                tvSchooling.setText(recordBeans.get(options1).name);
            }
        })
                .setSubmitText("确认")//确定按钮文字
                .setTitleText("学历")//标题
                .setTitleSize(17)//标题文字大小
                .setTitleBgColor(getResources().getColor(R.color.text_color_FFFFFF))//标题背景颜色
                .setTitleColor(getResources().getColor(R.color.photo_theme_999DA1))//标题文字颜色
                .setCancelColor(getResources().getColor(R.color.photo_theme_CACDD0))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.text_color_09192F))//确定按钮文字颜色
                .setDividerColor(getResources().getColor(R.color.text_color_cfcfcf))//分割线的颜色
                .setBgColor(getResources().getColor(R.color.text_color_FFFFFF))//滚轮背景颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(17)//滚轮文字大小
                .setSelectOptions(isRecordPosition)
                .build();
        pvOptions.setPicker(recordBeans);//一级选择器
        pvOptions.show();
    }

    /**
     * The area list loads lazily: an empty options1Items_1 triggers a fetch that opens the picker
     * once it succeeds, and otherwise the cached two-level data is shown at once.
     */
    private void showCityData() {
        if (options1Items_1.size() == 0) {
            if (logingDialog != null)
                logingDialog.show();
            showCity();
        } else {
            setCityData();
        }

    }

    /**
     * Fetches the province and city tree through queryArea on the io scheduler and builds both
     * picker wheels on the main thread.
     */
    private void showCity() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance()
                .queryArea()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryArea>() {
                    @Override
                    public void onNext(QueryArea data) {
                        if ("1004".equals(data.code)) {
                            list = data.datas;
                            // For a response [A with children A1, A2; B with no children], this
                            // loop gives options1Items_1 = [A, B] and options2Items_1 = [[A1, A2],
                            // []]. An empty response shows the no-result toast and leaves the
                            // cache empty, so the next tap fetches again.
                            if (data.datas.size() > 0) {

                                for (int i = 0; i < data.datas.size(); i++) {// 遍历省份
                                    options1Items_1.add(new ProvinceBean(i, data.datas.get(i).areaname));// 添加省份
                                    ArrayList<String> options2Items_01 = new ArrayList<>();// 该省的城市列表（第二级）
                                    for (int j = 0; j < data.datas.get(i).children.size(); j++) {// 遍历该省份的所有城市
                                        options2Items_01.add(data.datas.get(i).children.get(j).areaname);// 添加城市
                                    }

                                    options2Items_1.add(options2Items_01);
                                }
                                setCityData();
                                logingDialog.dismiss();
                            } else {
                                logingDialog.dismiss();
                                ToastUtils.showToastTextTime2000(getString(R.string.no_result));
                            }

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
     * Builds a two-level picker over the cached provinces and cities. Confirming a choice sets the
     * area text, the stored area name and city, the remembered positions and the id.
     */
    private void setCityData() {
        OptionsPickerView pvOptions5 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = null;
                // A province with no cities stores its own name as the city and an empty area
                // name. With the example above, choosing B shows "B" and stores money_area_name ""
                // and money_area_city "B".
                if (options2Items_1 == null || options2Items_1.get(options1).size() == 0) {
                    tx = options1Items_1.get(options1).getPickerViewText();
                    SharedPreferencesHelper.putString("money_area_name", "");
                    SharedPreferencesHelper.putString("money_area_city", tx);

                } else {
                    // For A with index 1 in the second wheel, this shows "A,A2", stores
                    // money_area_name "A" and money_area_city "A2".
                    tx = options1Items_1.get(options1).getPickerViewText() + "," + options2Items_1.get(options1).get(options2);
                    SharedPreferencesHelper.putString("money_area_name", options1Items_1.get(options1).getPickerViewText());
                    SharedPreferencesHelper.putString("money_area_city", options2Items_1.get(options1).get(options2));
                }
                p_left = options1;
                p_right = options2;

                // The id comes from the chosen child when the province has children (A2's id in
                // the example); otherwise it is the province's own id converted to a string.
                if (list.size() != 0 && list.get(options1).children.size() != 0) {
                    id = list.get(options1).children.get(options2).id;
                    Log.i("lf001", "AuthenticationActivity二级区域不为空");
                } else {
                    id = list.get(options1).id + "";

                    Log.i("lf001", "AuthenticationActivity二级区域为空，显示城市");
                }
                tvArea.setText(tx);

            }
        })
                .setSubmitText("确认")//确定按钮文字
                .setTitleText("跑单区域")//标题
                .setTitleSize(17)//标题文字大小
                .setTitleBgColor(getResources().getColor(R.color.text_color_FFFFFF))//标题背景颜色
                .setTitleColor(getResources().getColor(R.color.photo_theme_999DA1))//标题文字颜色
                .setCancelColor(getResources().getColor(R.color.photo_theme_CACDD0))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.text_color_09192F))//确定按钮文字颜色
                .setDividerColor(getResources().getColor(R.color.text_color_cfcfcf))//分割线的颜色
                .setBgColor(getResources().getColor(R.color.text_color_FFFFFF))//滚轮背景颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(17)//滚轮文字大小
                .setSelectOptions(p_left, p_right)
                .build();
        // The second wheel shows options2Items_1.get(first index), so the two lists must keep the
        // same length and order.
        pvOptions5.setPicker(options1Items_1, options2Items_1);//二级选择器
        pvOptions5.show();
    }


}
