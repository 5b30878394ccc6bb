/*
 * Shows the user's overall rating as stars, with a list of order entries fetched from the server.
 * initView reads the rating from the launching intent and sets up the list and pull-to-refresh.
 * requestData and every refresh call requestHistoryData, which encrypts a request carrying the
 * stored account, queries the orders on an IO thread and handles the reply on the main thread. A
 * matching reply replaces the shared list and the adapter contents. An error shows the no-network
 * state with a reload action that runs the request again.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norromex.ilock.safedelivery.OrderTrking.view.RatingBar;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.AppraiseAdapter;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.HistoryOrderRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.HistoryOrderBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能：评价 我的评价界面
 */

public class AppraiseActivity extends BaseActivity {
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
    @BindView(R.id.rb)
    RatingBar ratingBar;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.appraiseRecrclerView)
    RecyclerView appraiseRecrclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    /**
     * Created in initView before any request can fill it.
     */
    private AppraiseAdapter adapter;
    /**
     * Holds the last non-empty result. Each such reply clears and refills it rather than
     * appending, so repeated refreshes do not duplicate entries.
     */
    private List<HistoryOrderBeans.DatasBean> list = new ArrayList<>();

    @Override
    public int generateContentLayoutId () {
        return R.layout.activity_appraise;
    }

    @Override
    public void initView () {
        Intent intent = getIntent();
        // Defaults to 0 when the launching intent carries no "appraise" extra, which gives zero
        // stars and the text "0.0星".
        double appraise = intent.getDoubleExtra("appraise", 0);
        ratingBar.setClickable(false);
        // the rating arrives on a 10-point scale; the bar shows 5 stars
        ratingBar.setStar(Float.parseFloat("" + appraise / 2));
        // The same halved value is shown as text: appraise 9 gives "4.5星", and appraise 8 gives
        // "4.0星".
        tvStart.setText(appraise / 2 + "星");
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("评价");

        appraiseRecrclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        appraiseRecrclerView.setNestedScrollingEnabled(false);
        adapter = new AppraiseAdapter(this);
        appraiseRecrclerView.setAdapter(adapter);
        // Load-more is off, so only pull-to-refresh triggers a reload, and each reload fetches the
        // list again.
        mSmartRefreshLayout.setEnableLoadmore(false);
        initListener();
    }

    private void initListener () {
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore (RefreshLayout refreshlayout) {
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh (RefreshLayout refreshLayout) {
                requestHistoryData();
            }
        });
    }

    /**
     * No-argument handler: the binding class calls it on taps on rl_back, and it closes the
     * screen.
     */
    @OnClick(R.id.rl_back)
    public void onClick () {
        finish();
    }

    /**
     * Override of BaseActivity's load hook. It is also reached from the reload button after an
     * error.
     */
    @Override
    public void requestData () {
        requestHistoryData();
    }

    private void requestHistoryData () {
        // Falls back to an empty account when none is stored; the request is still sent.
        String account = SharedPreferencesHelper.getString("account", "");
        Log.i("OkH","未加密==="+GsonUtil.toJson(new HistoryOrderRequest(account)));
        String Encrypt = "";
        // If encryption throws, the stack trace is printed and Encrypt keeps its initial value,
        // which is still sent as the request body.
        try {
            Encrypt = AES256Util.encryptAES256(GsonUtil.toJson(new HistoryOrderRequest(account)), "ENCRYPTION_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call builds its own CompositeSubscription holding only this request.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // The request runs on an IO thread. observeOn moves onNext and onError to the main thread,
        // where the views below can be touched.
        compositeSubscription.add(
                DataManager.getInstance().queryOrder(new BaseDatas(Encrypt))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber<HistoryOrderBeans>() {
                            @Override
                            public void onNext (HistoryOrderBeans data) {
                                // Only a reply whose code is "1004" changes the list or the status
                                // view. Any other code leaves both as they were, but the refresh
                                // still ends below.
                                if ("1004".equals(data.code)) {
                                    List<HistoryOrderBeans.DatasBean> datas = data.datas;
                                    if (datas.size() > 0) {
                                        list.clear();
                                        list.addAll(datas);
                                        // The adapter is cleared before setData so that it shows
                                        // exactly the new list.
                                        adapter.clear();
                                        adapter.setData(list);
                                        // loaded
                                        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                                    } else {
                                        // empty
                                        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                                        // The empty state hides the reload button; the user can
                                        // still pull to refresh.
                                        loadDataLayout.setReloadBtnVisible(false);
                                    }
                                }
                                // Stops both indicators on every onNext path, including replies
                                // with other codes.
                                mSmartRefreshLayout.finishLoadmore();
                                mSmartRefreshLayout.finishRefresh();
                            }

                            @Override
                            public void onError (Throwable e) {
                                // failed
                                loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
                                // A new reload listener is set on each error. Tapping reload shows
                                // the loading state and reruns requestData.
                                loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                                    @Override
                                    public void onReload (View v, int status) {
                                        // loading
                                        loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                        requestData();
                                    }
                                });
                                // Same as in onNext, so the refresh indicator also stops after a
                                // failure.
                                mSmartRefreshLayout.finishLoadmore();
                                mSmartRefreshLayout.finishRefresh();
                            }
                        }));
    }
}
