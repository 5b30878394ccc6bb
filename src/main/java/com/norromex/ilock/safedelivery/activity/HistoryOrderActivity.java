/*
 * Shows the account's recent orders in a pull-to-refresh list. initView prepares the list, the
 * adapter and the loading status, and requestData then fetches the orders and installs the
 * listeners. Each fetch reads the stored account, queries the server with it and the app version
 * code, and on the main thread either replaces the adapter's rows or switches the status view to
 * empty, failed or no-network; in the failed and no-network cases a reload tap repeats
 * requestData. Every request subscription goes into one CompositeSubscription, which onDestroy
 * unsubscribes.
 */
package com.norromex.ilock.safedelivery.activity;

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
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.HistoryOrderAdapter;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.HistoryOrderRequest;
import com.norromex.ilock.safedelivery.response.HistoryBaseDatas;
import com.norromex.ilock.safedelivery.response.HistoryThreeOrderBeans;
import com.norromex.ilock.safedelivery.updatadialog.SysUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.RecyclerViewDecoration;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HistoryOrderActivity extends BaseActivity
{

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Copy of the last non-empty result; it is cleared and refilled before being handed to the
     * adapter.
     */
    private List<HistoryThreeOrderBeans.DatasBean> list = new ArrayList<>();
    private HistoryOrderAdapter adapter;
    /**
     * Collects every history request so onDestroy can cancel any still running; once unsubscribed,
     * any subscription added to it is cancelled immediately.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_history_order;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("历史订单");
        // Status codes as used in this class: 10 before a request, 11 with data, 12 when empty, 13
        // on a refused reply, 14 on error.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Item spacing comes from a dimension resource, and setTopSpace also adds space above the
        // first item.
        RecyclerViewDecoration recyclerViewDecoration = new RecyclerViewDecoration((int) getResources().getDimension(R.dimen.m8dp));
        recyclerViewDecoration.setTopSpace(true);
        orderRecyclerView.addItemDecoration(recyclerViewDecoration);
        adapter = new HistoryOrderAdapter(this);
        orderRecyclerView.setAdapter(adapter);
        // Load-more is switched off, so the empty load-more listener below never fires and the
        // list holds only what one request returns.
        mSmartRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void requestData() {
        // The reload buttons call this method again, so each reload also reinstalls the listeners.
        requestHistoryData();
        initListener();
    }

    private void initListener(){
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }
        });
        // A pull reruns the same query and replaces the rows; both result callbacks stop the
        // spinner.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestHistoryData();
            }
        });
    }
    /**
     * 获取最新的三条数据
     */
    private void requestHistoryData() {
        // With no stored account, the query goes out with an empty account.
        String Account = SharedPreferencesHelper.getString("account","");
        Log.i("OkH","未加密==="+GsonUtil.toJson(new HistoryOrderRequest(Account)));
        try {
            AES256Util.encryptAES256(GsonUtil.toJson(new HistoryOrderRequest(Account)),"AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version code is sent with the account. The call runs on the io scheduler and its
        // result is delivered on the main thread, where the views can be updated.
        mCompositeSubscription.add(
                DataManager.getInstance().queryThreeOrder(new HistoryBaseDatas(Account,SysUtils.getVersionCode(mContext)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber<HistoryThreeOrderBeans>() {
                            @Override
                            public void onNext(HistoryThreeOrderBeans data) {
                                // Only "1004" updates the list. Other codes show the failed status
                                // with a reload, and still stop the spinners.
                                if ("1004".equals(data.code)) {
                                    List<HistoryThreeOrderBeans.DatasBean> HistExpressBeanList =  data.datas;
                                    // An empty result leaves the list and adapter as they were,
                                    // changes only the status, and hides the reload button.
                                    if(HistExpressBeanList.size() > 0){
                                        // Both the local copy and the adapter are cleared before
                                        // the new rows go in, so a refresh replaces the old rows
                                        // rather than appending to them.
                                        list.clear();
                                        list.addAll(HistExpressBeanList);
                                        adapter.clear();
                                        adapter.setData(list);
                                        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                                    }else {
                                        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                                        loadDataLayout.setReloadBtnVisible(false);
                                    }
                                } else {
                                    loadDataLayout.setStatus(LoadDataLayout.ERROR);
                                    // The reload listener is set on each failure rather than once;
                                    // a tap puts the status back to loading before retrying.
                                    loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                                        @Override
                                        public void onReload(View v, int status) {
                                            loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                            requestData();
                                        }
                                    });
                                }
                                // Both spinners are stopped on every reply, so a pull-to-refresh
                                // ends even when the reply reports a failure.
                                mSmartRefreshLayout.finishLoadmore();
                                mSmartRefreshLayout.finishRefresh();
                            }
                            @Override
                            public void onError(Throwable e) {
                                // Any error, not only a lost connection, shows the no-network
                                // status with a reload option.
                                loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
                                loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                                    @Override
                                    public void onReload(View v, int status) {
                                        loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                        requestData();
                                    }
                                });
                                mSmartRefreshLayout.finishLoadmore();
                                mSmartRefreshLayout.finishRefresh();
                            }
                        })
        );
    }
    @OnClick(R.id.rl_back)
    public void onClick() {
        // The back button only closes the screen, with no confirmation.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks no longer touch this activity's views.
        mCompositeSubscription.unsubscribe();
    }

}
