/*
 * Settings screen for a courier: it shows the stored phone number and working area, and sends each
 * row tap to another screen, a dialog or the area picker. The area flow runs showCityData, then
 * either showCity (a server fetch that fills the two picker lists) or setCityData directly. A
 * picker selection writes the name and city to SharedPreferences, sets the id and area fields and
 * calls requestUpdateAreaData to send them to the server. The picker lists, list, id, area and the
 * last accepted picker positions are fields shared by these calls, so after the first successful
 * load the picker is built from cached data. Logout clears two stored flags and returns to the
 * login screen.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AxsApplication;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.activity.ChangePhoneActivity;
import com.norromex.ilock.safedelivery.activity.FeedbackActivity;
import com.norromex.ilock.safedelivery.activity.LogingActivity;
import com.norromex.ilock.safedelivery.activity.ProtocolActivity;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.ThsDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.UpdateCourierRequest;
import com.norromex.ilock.safedelivery.response.ProvinceBean;
import com.norromex.ilock.safedelivery.response.QueryArea;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingInfosActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.rlPhone)
    RelativeLayout rlPhone;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.rlThsGzh)
    RelativeLayout rlThsGzh;
    @BindView(R.id.rlYjfk)
    RelativeLayout rlYjfk;
    @BindView(R.id.rlGzths)
    RelativeLayout rlGzths;
    @BindView(R.id.tvEsc)
    TextView tvEsc;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.rlBxlp)
    RelativeLayout rlBxlp;
    @BindView(R.id.rl_address)
    RelativeLayout rl_address;
    /**
     * Promotion dialog, kept as a field so that bcImageView can dismiss it after the image is
     * saved.
     */
    private ThsDialog dialog;
    /**
     * Loading dialog created by showCityData when the area list is first fetched;
     * requestUpdateAreaData shows and dismisses this same instance, and it can only be reached
     * after such a fetch has built the picker lists.
     */
    private Dialog logingDialog;
    private Dialog logingDialog1;
    /**
     * Province entries for the first picker column, in server order; the picker reports the index
     * of the chosen entry as options1.
     */
    private ArrayList<ProvinceBean> options1Items_1 = new ArrayList<>();
    /**
     * City names per province, parallel to options1Items_1: entry i holds the children of province
     * i and may be empty.
     */
    private ArrayList<ArrayList<String>> options2Items_1 = new ArrayList<>();
    /**
     * Raw area tree from the last successful query, indexed like the picker lists; it supplies the
     * ids that the picker entries do not carry.
     */
    private List<QueryArea.DatasBean> list;
    /**
     * Area id and name to send to the server; setCityData fills them just before it calls
     * requestUpdateAreaData, which reads them from these fields and not from its parameters.
     */
    private String id, area;
    /**
     * Last picker positions that the server accepted, passed to setSelectOptions so a reopened
     * picker starts on the saved choice; both start at 0.
     */
    private int p_left;
    private int p_right;
    private String regist_money_area_name;
    private String regist_money_area_city;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_setting_infos;
    }

    @Override
    public void initView() {
        // Registers this activity with the application, which the logout path later reaches
        // through removeEsc_Activity.
        AxsApplication.getInstance().addEsc_Activity(this);
        String money_area_name = getIntent().getStringExtra("money_area_name");
        String money_area_city = getIntent().getStringExtra("money_area_city");
        Log.i("lf001", "SettingInfosActivity:" + money_area_name + "," + money_area_city);
        // The stored city is used only when both extras are null; in every branch the label shows
        // a city value, never the name extra.
        if (money_area_name == null && TextUtils.isEmpty(money_area_name)) {
            if (money_area_city == null && TextUtils.isEmpty(money_area_city)) {
                money_area_city = SharedPreferencesHelper.getString("money_area_city", "");
                tvArea.setText(money_area_city);
            } else {
                tvArea.setText(money_area_city);
            }
        } else {
            tvArea.setText(money_area_city);
        }
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("设置");
        // Phone number saved in preferences, or empty if none is stored.
        tvPhone.setText(SharedPreferencesHelper.getString("Phone", ""));
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.rl_back, R.id.rlPhone, R.id.rlThsGzh, R.id.rlGzths, R.id.rlYjfk, R.id.tvEsc, R.id.rlBxlp, R.id.rl_address, R.id.rlBxlpfa})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.rl_back:
                finish();
                break;
            //把区域ID和区域名字传给后台 然后再做数据回显
            case R.id.rl_address:
                // Opens the area picker and loads the area list first if it has not been cached
                // yet.
                showCityData();
                break;
            //修改手机号码
            case R.id.rlPhone:
                startActivity(new Intent(SettingInfosActivity.this, ChangePhoneActivity.class));
                break;
            //推广获利公众号
            case R.id.rlThsGzh:
                showThDialog();
                break;
            //意见反馈
            case R.id.rlYjfk:
                startActivity(new Intent(SettingInfosActivity.this, FeedbackActivity.class));
                break;
            //关于
            case R.id.rlGzths:
                startActivity(new Intent(SettingInfosActivity.this, AboutThActivity.class));
                break;
            //退出登录
            case R.id.tvEsc:
                showEscDialog();
                break;
            //保险理赔须知
            case R.id.rlBxlp: {
                Intent intent = new Intent(this, ProtocolActivity.class);
                // ProtocolActivity chooses its content from TYPE: "1" for this row and "2" for the
                // rlBxlpfa row below.
                intent.putExtra("TYPE", "1");
                startActivity(intent);
                break;
            }
            case R.id.rlBxlpfa: {
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("TYPE", "2");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void showThDialog() {
        // A new dialog is built on each tap and stored in the field, replacing any earlier one.
        dialog = new ThsDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setCancelable(false);
        dialog.setNegativeListener(new ThsDialog.OnNegativeListener() {
            @Override
            public void onClick(ThsDialog dialog) {
                // The negative button saves the image after asking for external storage write
                // permission; a denial only shows a toast and leaves the dialog open.
                AndPermission.with(SettingInfosActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                bcImageView();
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ToastUtils.showToastTextTime2000(getResources().getString(R.string.camert));
                            }
                        })
                        .start();
            }
        }).show();
    }

    private void bcImageView() {
        // Decodes the bundled promotion image and writes it as a quality-100 JPEG to a Boohee
        // folder at the external storage root, named by the current time in milliseconds plus
        // .jpg.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.th_gzh);
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            // mkdir creates only this one folder level.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
//            通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
//            刷新一下流
            fos.flush();
//            关闭流
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
//        把图片保存至本地
        try {
            // Copies the saved file into the system image gallery; the dialog is dismissed and the
            // success toast shown only if this insert does not throw.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
            dialog.dismiss();
            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "保存成功", 3000);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToastTextTime2000("保存失败");
        }
//        通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));
    }

    private void showEscDialog() {
        // The listener names are the reverse of the labels: the negative button reads 确定 and logs
        // out, and the positive button reads 取消 and only closes the dialog.
        final MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle("是否退出登录");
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
                // Logout opens the login screen, clears the isOpenApp and isFlogToken flags,
                // closes the dialog, calls removeEsc_Activity and finishes this screen.
                startActivity(new Intent(SettingInfosActivity.this, LogingActivity.class));
                SharedPreferencesHelper.putBoolean("isOpenApp", false);
                SharedPreferencesHelper.putBoolean("isFlogToken", false);
                stateLoging.dismiss();
                AxsApplication.getInstance().removeEsc_Activity();
                finish();
            }
        }).show();
    }

    private void showCityData() {
        // An empty province list means no query has yet returned data, so the list is fetched
        // behind a loading dialog; otherwise the cached lists are reused. A failed or empty fetch
        // leaves the list empty, so the next tap fetches again.
        if (options1Items_1.size() == 0) {
            logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));
            logingDialog.show();
            showCity();
        } else {
            setCityData();
        }
    }

    /**
     * Sends the courier id from preferences with the id and area fields; options1 and options2
     * become the default picker positions only when the reply code is 1004.
     */
    private void requestUpdateAreaData(final int options1, final int options2, final String tx) {
        if (logingDialog != null) {
            logingDialog.show();
        }
        String courierId = SharedPreferencesHelper.getString("courierId", "");
        // A new CompositeSubscription is created for each call and held only in this local
        // variable.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().updateCourierDetail(new UpdateCourierRequest(courierId, id, area))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {

                    private SharedPreferences address;
                    private SharedPreferences.Editor editor;

                    @Override
                    public void onNext(TrainSuccessBeans data) {
                        // 1004 is the code this screen treats as success; any other code only
                        // closes the loading dialog and shows no message.
                        if ("1004".equals(data.code)) {
                            p_left = options1;
                            p_right = options2;

                            // Reads back the name and city that the picker wrote just before this
                            // request, stores them again unchanged, and then chooses one of them
                            // for the area label.
                            regist_money_area_name = SharedPreferencesHelper.getString("money_area_name", "");
                            regist_money_area_city = SharedPreferencesHelper.getString("money_area_city", "");
                            Log.e("money_area_name1----", regist_money_area_name);
                            Log.e("money_area_city1----", regist_money_area_city);
                            Log.i("lf001", "点击了确定设置成功tx: "+regist_money_area_name +" money_area_city："+regist_money_area_city);
                            SharedPreferencesHelper.putString("money_area_name", regist_money_area_name);
                            SharedPreferencesHelper.putString("money_area_city", regist_money_area_city);

                            if (regist_money_area_name == "" && TextUtils.isEmpty(regist_money_area_name)) {

                                if (regist_money_area_city == "" && TextUtils.isEmpty(regist_money_area_city)) {
                                    regist_money_area_city = SharedPreferencesHelper.getString("money_area_city", "");
                                    tvArea.setText(regist_money_area_city);
                                } else {
                                    tvArea.setText(regist_money_area_city);
                                }
                            } else {
                                tvArea.setText(regist_money_area_name);
                            }
                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "设置成功", 3000);
                        }
                        // Closes the loading dialog whatever the reply code is.
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the picker positions and the label stay as they were, but the
                        // name and city that the picker already wrote remain in preferences.
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }
                }));
    }

    /*获取省市二级列表*/
    private void showCity() {
        // Queries the province and city tree and flattens it into the two picker lists, pairing
        // province i with the list of its children's names.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().queryArea()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryArea>() {
                    @Override
                    public void onNext(QueryArea data) {
                        if ("1004".equals(data.code)) {
                            list = data.datas;
                            // An empty reply leaves the lists empty and shows a no-result toast,
                            // so the picker does not open.
                            if (data.datas.size() > 0) {
                                Log.i("lf001", "SettingInfosActivity301 list：" + GsonUtil.toJson(list));
                                for (int i = 0; i < data.datas.size(); i++) {
                                    // ProvinceBean takes the loop index as its id, so picker
                                    // positions map back to list by index.
                                    options1Items_1.add(new ProvinceBean(i, data.datas.get(i).areaname));
                                    ArrayList<String> options2Items_01 = new ArrayList<>();
                                    for (int j = 0; j < data.datas.get(i).children.size(); j++) {
                                        options2Items_01.add(data.datas.get(i).children.get(j).areaname);
                                    }
                                    options2Items_1.add(options2Items_01);
                                }
                                // The picker is shown only after both lists are fully built.
                                setCityData();
                                logingDialog.dismiss();
                            } else {
                                logingDialog.dismiss();
                                ToastUtils.showToastTextTime2000(getString(R.string.no_result));
                            }
                        } else {
                            logingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getString(R.string.error));
                    }
                }));
    }

    private void setCityData() {
        // Builds a new two-column picker on each call; the selection handler stores the choice and
        // then starts the server update.
        OptionsPickerView pvOptions5 = new OptionsPickerBuilder(SettingInfosActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = null;
                // A province with no cities stores an empty name and the province as the city;
                // otherwise the name is the province and the city is the chosen child. Example:
                // with options1 = 2, cities [A, B] and options2 = 1, the stored name is province
                // 2, the city is B, and tx is "province 2,B".
                if (options2Items_1 == null || options2Items_1.get(options1).size() == 0) {
                    tx = options1Items_1.get(options1).getPickerViewText();
                    SharedPreferencesHelper.putString("money_area_name", "");
                    SharedPreferencesHelper.putString("money_area_city", tx);
                } else {
                    tx = options1Items_1.get(options1).getPickerViewText()
                            + "," + options2Items_1.get(options1).get(options2);
                    SharedPreferencesHelper.putString("money_area_name", options1Items_1.get(options1).getPickerViewText());
                    SharedPreferencesHelper.putString("money_area_city", options2Items_1.get(options1).get(options2));
                }
                // Makes the same choice against the raw tree: with no children, the province's
                // name is used as both id and area; otherwise the chosen child's id and name are
                // used. These fields must be set before the call below, which reads them.
                if (list.size() == 0 || (list.get(options1).children).size() == 0) {
                    id = list.get(options1).areaname;
                    area = list.get(options1).areaname;
                    Log.i("lf001", "SettingInfosActivity二级区域为空，显示城市");
                } else {
                    id = (list.get(options1).children).get(options2).id;
                    area = (list.get(options1).children).get(options2).areaname;
                    Log.i("lf001", "SettingInfosActivity二级区域不为空");
                }
                requestUpdateAreaData(options1, options2, tx);
            }
        })
                .setSubmitText("确认")
                .setTitleText("跑单区域")
                .setTitleSize(17)
                .setTitleBgColor(getResources().getColor(R.color.text_color_FFFFFF))
                .setTitleColor(getResources().getColor(R.color.photo_theme_999DA1))
                .setCancelColor(getResources().getColor(R.color.photo_theme_CACDD0))
                .setSubmitColor(getResources().getColor(R.color.text_color_09192F))
                .setDividerColor(getResources().getColor(R.color.text_color_cfcfcf))
                .setBgColor(getResources().getColor(R.color.text_color_FFFFFF))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(17)
                .setSelectOptions(p_left, p_right).build();
        // The first column comes from options1Items_1 and the second from the matching entry of
        // options2Items_1.
        pvOptions5.setPicker(options1Items_1, options2Items_1);//二级选择器
        pvOptions5.show();
    }

}
