/*
 * Shows the courier's personal-center screen. Setup fills the name and ratings from
 * SharedPreferences, then RxJava fetches live courier details and gains on a background thread and
 * applies them on the main thread. Each onResume re-reads the courier id and account from
 * preferences and requests the details again. That refreshes the star bar, the driver and rider
 * status labels, and the fields that clicks later pass on. Click handling depends on that shared
 * state: credit, appraise, the area names, driver and runner keep their defaults until a detail
 * reply with code "1004" arrives. Every subscription goes into one CompositeSubscription that
 * onDestroy cancels.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.norromex.ilock.safedelivery.OrderTrking.SettingInfosActivity;
import com.norromex.ilock.safedelivery.OrderTrking.beans.InfosOrderBeans;
import com.norromex.ilock.safedelivery.OrderTrking.beans.TitleInfosBeans;
import com.norromex.ilock.safedelivery.OrderTrking.view.RatingBar;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MineInfosActivity extends BaseActivity  {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.ll_infos)
    LinearLayout ll_infos;
    @BindView(R.id.ll_xyf)
    LinearLayout ll_xyf;
    @BindView(R.id.rl_myRecord)
    RelativeLayout rlMyRecord;
    @BindView(R.id.rlSjInfos)
    RelativeLayout rlSjInfos;
    @BindView(R.id.rlQsInfos)
    RelativeLayout rlQsInfos;
    @BindView(R.id.rl_dqsj)
    RelativeLayout rl_dqsj;
    @BindView(R.id.rl_business)
    RelativeLayout rl_business;
    @BindView(R.id.rl_team)
    RelativeLayout rl_team;
    @BindView(R.id.ll_pjf)
    LinearLayout ll_pjf;
    @BindView(R.id.tvGL)
    TextView tvGL;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvPjf)
    TextView tvPjf;
    @BindView(R.id.tvXyf)
    TextView tvXyf;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.rb)
    RatingBar ratingBar;
    @BindView(R.id.tvName)
    TextView tvName;
    /**
     * Copied from the latest accepted detail reply and forwarded to PrestigeActivity and
     * AppraiseActivity. Both stay 0 until that reply, so an early tap passes "0" and 0.0.
     */
    private int credit;
    private double appraise;

    private String money_area_city;
    private String money_area_name;
    private String name;
    private String courier_type;
    /**
     * driver and runner hold status codes compared against "0", "1" and "2". They are null before
     * the first reply, so a tap on the driver entry then reaches the toast branch.
     */
    private String driver;
    private String runner;
    private String courier_id;
    /**
     * Collects both network subscriptions so onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_mine_infos;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().addEsc_Activity(this);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.text_color_F9D440));
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("个人中心");
        setUI();
    }

    /**
     * Fills the header only from cached preferences, so it shows the last saved values before any
     * request returns. The stored appraise is halved for display: a cached "9" shows as "4.5星
     * 评价分". The key is checked for emptiness first because Double.parseDouble throws on "".
     */
    private void setUI() {
        if (!TextUtils.isEmpty(SharedPreferencesHelper.getString("appraise", ""))){
            tvPjf.setText(Double.parseDouble(SharedPreferencesHelper.getString("appraise", ""))/2 + "星 评价分"   );
        }
        // Credit defaults to 0 when absent, so the label reads "0/100 信誉分"; a cached 85 reads
        // "85/100 信誉分".
        tvXyf.setText(SharedPreferencesHelper.getInt("credit",0)+ "/100 信誉分"  );
        // requestInfosData writes "Name" back to the cache, but tvName is set only here, so a
        // newer name appears the next time setUI runs.
        tvName.setText(SharedPreferencesHelper.getString("Name", ""));
        ratingBar.setClickable(false);
    }

    private String account_number;
    @Override
    protected void onResume() {
        super.onResume();
        // courier_id and account_number are reloaded on every resume. account_number feeds the web
        // links built in onClick, and an empty account gives a link whose courier_id has no value.
        courier_id = SharedPreferencesHelper.getString("courierId","");
        account_number = SharedPreferencesHelper.getString("account","");
        requestInfosData();
    }
    /**
     * Fetches the courier detail for the cached id on the io scheduler and delivers onNext on the
     * main thread, which lets it touch views. Replies whose code is not "1004" are ignored,
     * leaving every field and label as it was.
     */
    private void requestInfosData() {
        mCompositeSubscription.add(DataManager.getInstance().getCourierDetail(SharedPreferencesHelper.getString("courierId", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TitleInfosBeans>() {
                    @Override
                    public void onNext(TitleInfosBeans data) {
                        if ("1004".equals(data.code)){
                            credit = data.datas.credit;
                            appraise = data.datas.appraise;
                            money_area_city = data.datas.money_area_city;
                            money_area_name = data.datas.money_area_name;
                            name = data.datas.name;
                            Log.i("lf001", "MineInfosActivity137 requestInfosData data:"+ GsonUtil.toJson(data));
                            // Name and area values are cached only when non-empty, so a blank
                            // reply never wipes a saved value. SettingInfosActivity receives the
                            // in-memory copies, not the cached ones.
                            if (!TextUtils.isEmpty(name)){
                                SharedPreferencesHelper.putString("Name",name);
                                Log.i("lf001", "MineInfosActivity137 requestInfosData name:"+SharedPreferencesHelper.getString("Name",name));
                            }

                            if (!TextUtils.isEmpty(money_area_name)){
                                SharedPreferencesHelper.putString("money_area_name", money_area_name);
                            }
                            if (!TextUtils.isEmpty(money_area_city)){
                                SharedPreferencesHelper.putString("money_area_city", money_area_city);
                            }

                            // This local shadows the field. The field keeps the raw score sent to
                            // AppraiseActivity, while the star bar gets half of it, so 7 becomes
                            // 3.5 stars. Going through a string converts the double into the float
                            // that setStar takes.
                            double appraise = data.datas.appraise/2;
                            ratingBar.setStar(Float.parseFloat(""+appraise));
                            courier_type = data.datas.courier_type;
                            driver = data.datas.driver;
                            runner = data.datas.runner;
                            // Maps each status code to a label: "0" not passed, "1" certified, "2"
                            // awaiting review, and any other value, null included, to the fourth
                            // label. The rider block below uses the same mapping.
                            if ("0".equals(driver)){
                                tvSjState.setText("未通过");
                            }else if ("1".equals(driver)){
                                tvSjState.setText("已认证");
                            }else if ("2".equals(driver)){
                                tvSjState.setText("待审核");
                            }else {
                                tvSjState.setText("待补充");
                            }
                            if ("0".equals(runner)){
                                tvQsState.setText("未通过");
                            }else if ("1".equals(runner)){
                                tvQsState.setText("已认证");
                            }else if ("2".equals(runner)){
                                tvQsState.setText("待审核");
                            }else {
                                tvQsState.setText("待补充");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }


    /**
     * Requests the courier's gains with a second argument of "1" and fills in the order count,
     * distance and earnings from a "1004" reply.
     */
    @Override
    public void requestData() {
        mCompositeSubscription.add(DataManager.getInstance().getGains(SharedPreferencesHelper.getString("courierId", ""),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<InfosOrderBeans>() {
                    @Override
                    public void onNext(InfosOrderBeans data) {
                        Log.i("lf001", "MineInfosActivity137 requestData data:"+ GsonUtil.toJson(data));
                        if ("1004".equals(data.code)){
                            tvNumber.setText(data.datas.orderCount);
                            // A null or empty distance shows "0km"; otherwise
                            // StringUtils.mineInfoGl formats it before "km" is appended. Earnings
                            // fall back to "0" the same way.
                            if (data.datas.runDistinct == null || TextUtils.isEmpty(data.datas.runDistinct)){
                                tvGL.setText("0km");
                            }else {
                                tvGL.setText(StringUtils.mineInfoGl(data.datas.runDistinct)+"km");
                            }
                            if (data.datas.earnMoney == null || TextUtils.isEmpty(data.datas.earnMoney)){
                                tvPrice.setText("0");
                            }else {
                                tvPrice.setText(data.datas.earnMoney);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }
    /**
     * Bound along with the other views even though declared down here; only requestInfosData
     * writes these status labels.
     */
    @BindView(R.id.tvSjState)
    TextView tvSjState;
    @BindView(R.id.tvQsState)
    TextView tvQsState;
    @OnClick({R.id.rl_back, R.id.ll_infos,R.id.ll_xyf,
            R.id.rl_myRecord, R.id.rlSjInfos, R.id.rlQsInfos,
            R.id.ll_pjf,R.id.rl_dqsj,R.id.rl_business,R.id.rl_team})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Passes the in-memory area values, which stay null until a detail reply supplies
            // them.
            case R.id.ll_infos:
                 intent = new Intent(this, SettingInfosActivity.class);
                intent.putExtra("money_area_name", money_area_name);
                intent.putExtra("money_area_city", money_area_city);
                startActivity(intent);
                break;
            case R.id.ll_xyf:
                intent = new Intent(this, PrestigeActivity.class);
                // credit is sent as a String and appraise as a double, so the receiving screens
                // need the matching getter types.
                intent.putExtra("credit", credit+"");
                startActivity(intent);
                break;
            case R.id.ll_pjf:
                intent = new Intent(this, AppraiseActivity.class);
               intent.putExtra("appraise",appraise);
               startActivity(intent);
                break;
            case R.id.rl_myRecord:
                startActivity(new Intent(this, MyRecordActivity.class));
                break;
            case R.id.rl_dqsj:
                startActivity(new Intent(this, MymilitaryActivity.class));
                break;
            case R.id.rlSjInfos:
                // driver details can only be edited once the rider profile is certified
                if ("1".equals(runner)){
                    // With the rider certified, driver "0" or "2" reopens the application form in
                    // mode "2". Any value other than "0", "1" and "2", including null, opens
                    // CarDevierActivity with TYPE "2".
                    if ("0".equals(driver)){
                        intent = new Intent(this, ApplyHorsemanActivity.class);
                        intent.putExtra("apply_name", "2");
                        startActivity(intent);
                    }else if ("1".equals(driver)){
                        // already certified: nothing to open
                    }else if ("2".equals(driver)){
                        intent = new Intent(this, ApplyHorsemanActivity.class);
                        intent.putExtra("apply_name", "2");
                        startActivity(intent);
                    }else {
                        intent = new Intent(this, CarDevierActivity.class);
                        intent.putExtra("TYPE", "2");
                        startActivity(intent);
                    }
                }else {
                    // Shown whenever runner is not "1", which includes the time before the first
                    // detail reply.
                    ToastUtils.showToastTextTime2000("骑手信息未认证完全");
                }
                break;
            // The rider entry opens the same form as the driver branch, but with apply_name "1"
            // and whatever the status.
            case R.id.rlQsInfos:
                    intent = new Intent(this, ApplyHorsemanActivity.class);
                    intent.putExtra("apply_name", "1");
                    startActivity(intent);
                break;
            // The business and team links differ only in the type query value, 2 here and 1 below.
            // Both embed account_number as read in onResume.
            case R.id.rl_business:
                 intent = new Intent(this, NotTitleWebViewActivity.class);
                String myWebUrl_ces = "https://test.example/apppresell/index.html?courier_id=" + account_number + "&type=2#/army";
                String myWebUrl_sj = "https://app.example/apppresell/index.html?courier_id=" + account_number + "&type=2#/army";
                intent.putExtra("web_ulr", myWebUrl_sj);
                startActivity(intent);
                break;
            case R.id.rl_team:
                String myWebUrl_ces_tiem = "https://test.example/apppresell/index.html?courier_id=" + account_number + "&type=1#/army";
                String myWebUrl_sj_tiem = "https://app.example/apppresell/index.html?courier_id=" + account_number + "&type=1#/army";
                intent = new Intent(this, NotTitleWebViewActivity.class);
                intent.putExtra("web_ulr", myWebUrl_sj_tiem);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Unsubscribing cancels any request still in flight, so its onNext does not update views of a
     * destroyed screen. Anything added to the subscription afterwards is unsubscribed at once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
    }
}
