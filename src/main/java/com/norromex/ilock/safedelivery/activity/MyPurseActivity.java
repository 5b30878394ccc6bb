/*
 * Shows the courier's wallet. onResume fires two parallel requests: the courier detail for the
 * balance and bank data, and the gains for today's earnings. Each is applied on the main thread to
 * a NumberRunningTextView. The detail results are also held in fields that the first
 * MyPurseAdapter row hands to WithdrawListActivity. Both subscriptions share one
 * CompositeSubscription that onDestroy cancels.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.norromex.ilock.safedelivery.OrderTrking.DepositActivity;
import com.norromex.ilock.safedelivery.OrderTrking.beans.InfosOrderBeans;
import com.norromex.ilock.safedelivery.OrderTrking.beans.TitleInfosBeans;
import com.norromex.ilock.safedelivery.OrderTrking.view.NumberRunningTextView;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.MyPurseAdapter;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyPurseActivity extends BaseActivity implements MyPurseAdapter.OnItemClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_kyye)
    LinearLayout llKyye;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_money)
    NumberRunningTextView tvMoney;
    @BindView(R.id.tv_todaymoney)
    NumberRunningTextView tvTodayMoney;
    @BindView(R.id.ll_jrsr)
    LinearLayout llJrsr;
    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_my_purse;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.text_color_F9D440));
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("我的钱包");
        tvRight.setText("帮助");
        tvRight.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }
    @Override
    public void requestData() {
        // The adapter gets this activity as its item listener, so row taps come back to
        // OnItemDrawerCliceListener.
        MyPurseAdapter myPurseAdapte = new MyPurseAdapter(this, this);
        recyclerView.setAdapter(myPurseAdapte);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume refreshes both figures each time the screen returns to the
        // foreground, such as after a screen opened from here closes.
        requestInfosData();
    }
    /**
     * After each accepted reply, cash keeps a "0" fallback for a null or empty value, while
     * commission is copied as received.
     */
    private String cash = "0";
    private String bank_card;
    private String bank_name;
    private String bank_phone;
    private String commission = "0";
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private void requestInfosData() {
        mCompositeSubscription.add(DataManager.getInstance().getCourierDetail(SharedPreferencesHelper.getString("courierId", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TitleInfosBeans>() {
                    @Override
                    public void onNext(TitleInfosBeans data) {
                        Log.i("lf001", "我的钱包可用余额：" + GsonUtil.toJson(data));
                        if ("1004".equals(data.code)){
                            // The shown balance changes only for a non-empty value, so an empty
                            // cash leaves the previous number on screen while the cash field drops
                            // to "0".
                            if (!TextUtils.isEmpty(data.datas.cash)){
                                tvMoney.setContent(data.datas.cash);
                            }
                            if (data.datas.cash == null || TextUtils.isEmpty(data.datas.cash)){
                                cash = "0";
                            }else {
                                cash = data.datas.cash;
                            }
                            // The bank fields stay null, and cash and commission "0", until a
                            // "1004" reply arrives. Tapping item 0 earlier passes those.
                            bank_card = data.datas.bank_card;
                            bank_name = data.datas.bank_name;
                            bank_phone = data.datas.bank_phone;
                            commission = data.datas.commission;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
        // This request runs alongside the detail request. The replies may arrive in either order,
        // and each touches its own views and fields.
        mCompositeSubscription.add(DataManager.getInstance().getGains(SharedPreferencesHelper.getString("courierId", ""),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<InfosOrderBeans>() {
                    @Override
                    public void onNext(InfosOrderBeans data) {
                        if ("1004".equals(data.code)){
                            // An empty earnMoney leaves today's figure unchanged rather than
                            // showing 0.
                            if (!TextUtils.isEmpty(data.datas.earnMoney)){
                                tvTodayMoney.setContent(data.datas.earnMoney);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    @OnClick({R.id.rl_back, R.id.tv_right,R.id.ll_kyye,R.id.ll_jrsr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                break;

        }
    }

    @Override
    public void OnItemDrawerCliceListener(int position) {
        Intent intent;
        switch (position){
            case 0:
                // Passes the last values taken from the detail reply; cash is a string such as "0"
                // when the balance came back empty.
                intent = new Intent(this, WithdrawListActivity.class);
                intent.putExtra("bank_card",bank_card);
                intent.putExtra("bank_name",bank_name);
                intent.putExtra("bank_phone",bank_phone);
                intent.putExtra("cash",cash);
                intent.putExtra("commission",commission);
                startActivity(intent);
                break;
            case 1:
                startActivity(new Intent(this, AccountListActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, DepositActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both requests so late replies do not write to views after the screen is
        // destroyed.
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
    }
}
