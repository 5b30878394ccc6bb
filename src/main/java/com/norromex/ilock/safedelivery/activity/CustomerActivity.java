/*
 * Shows a paged list of common questions with pull-to-refresh and load-more, plus buttons for a
 * repair screen and a call-support dialog. The refresh and load-more listeners set the shared page
 * and isRefresh fields and then call requestData. requestData sends page and rows to
 * queryCommonQuestion. Its callback stores totalPage, decides whether the adapter is cleared, and
 * switches the LoadDataLayout between success, empty and no-network states. Pending requests are
 * collected in one CompositeSubscription that is unsubscribed in onDestroy.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.BootomQuestionAdapter;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.response.QueryCommonQuestionBeans;
import com.norromex.ilock.safedelivery.utils.CommenUtils;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomerActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.bootomRecyclerView)
    RecyclerView bootomRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.ll_lxkf)
    LinearLayout llLxkf;
    @BindView(R.id.ll_sbby)
    LinearLayout llSbby;
    private BootomQuestionAdapter questionAdapter;
    /**
     * The page number is 1-based and is sent to the server as a string.
     */
    private int page = 1;
    private int rows = 10; //每页的条数
    private boolean isRefresh; //下拉刷新时为true，加载更多时为false
    /**
     * This list is cleared before every non-empty reply, so it holds only the rows of the latest
     * page; whether earlier pages stay visible depends on the adapter's setData, which is cleared
     * only on refresh.
     */
    private List<QueryCommonQuestionBeans.DatasBean.RowsBean> list = new ArrayList<>();
    /**
     * totalPage is 0 until the first successful reply, so a load-more before then turns page 2
     * into an immediate "finished" without a request.
     */
    private int totalPage;
    /**
     * Every request made by requestData is added here so onDestroy can cancel any that are still
     * pending.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.text_color_F9D440));
        tvModele.setText("客服中心");
        rlBack.setVisibility(View.VISIBLE);
        bootomRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        bootomRecyclerView.setNestedScrollingEnabled(false);
        questionAdapter = new BootomQuestionAdapter(this);
        bootomRecyclerView.setAdapter(questionAdapter);
        initListener();


    }

    private void initListener() {
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the bound check. For example, with totalPage 3 and
                // page 3, page becomes 4 > 3, so load-more is marked finished and no request is
                // sent. page then stays at 4 until a refresh resets it.
                page++;
                if (page > totalPage) {
                    mSmartRefreshLayout.setLoadmoreFinished(true);
                    mSmartRefreshLayout.finishLoadmore();
                } else {
                    // false keeps the adapter's current rows when this page arrives.
                    isRefresh = false;
                    requestData();
                }


            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 with isRefresh true makes the reply clear the adapter first.
                // Re-enabling load-more undoes a "finished" state left by reaching the last page.
                page = 1;
                isRefresh = true;
                requestData();
                mSmartRefreshLayout.setLoadmoreFinished(false);


            }
        });

    }

    @Override
    public void requestData() {
        // page and rows are turned into strings by concatenation, for example "1" and "10"; the
        // third argument is always "1".
        mCompositeSubscription.add(DataManager.getInstance().queryCommonQuestion(page + "", rows + "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryCommonQuestionBeans>() {
                    @Override
                    public void onNext(QueryCommonQuestionBeans data) {
                        // Only code "1004" changes the list; any other code just stops the
                        // spinners below.
                        if ("1004".equals(data.code)) {
                            List<QueryCommonQuestionBeans.DatasBean.RowsBean> datas = data.datas.rows;
                            // totalPage is refreshed on every successful reply, so the load-more
                            // bound follows the server's latest count.
                            totalPage = data.datas.totalPage;
                            if (datas.size() > 0) {
                                list.clear();
                                list.addAll(datas);
                                // The adapter is cleared only on a refresh, before the new page is
                                // set.
                                if (isRefresh) {
                                    questionAdapter.clear();
                                }
                                questionAdapter.setData(list);
                                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                            } else {
                                // An empty reply past page 1 ends load-more. An empty first page
                                // shows the EMPTY state with no reload button.
                                if (page != 1) {
                                    mSmartRefreshLayout.setLoadmoreFinished(true);
                                    mSmartRefreshLayout.finishLoadmore();
                                } else {
                                    loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                                    loadDataLayout.setReloadBtnVisible(false);

                                }
                            }
                        }
                        // Both finish calls run for every reply code, so neither spinner is left
                        // running.
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure replaces the content with the NO_NETWORK state and installs a
                        // fresh reload listener each time.
                        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
                        // Reload repeats the request for the current page with the current
                        // isRefresh value.
                        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                            @Override
                            public void onReload(View v, int status) {
                                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                requestData();

                            }
                        });
                        // The spinners are stopped on error as well, so the user can pull again.
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.finishRefresh();


                    }
                }));

    }

    @OnClick({R.id.rl_back, R.id.ll_sbby, R.id.ll_lxkf})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.ll_sbby:     //设备报修
                startActivity(new Intent(CustomerActivity.this, AftermarketActivity.class));
                break;

            case R.id.ll_lxkf:         //联系客服
                // The phone number is a fixed literal rather than a value from the server.
                showTelDialog("12300000000");
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void showTelDialog(String phone) {
        // In this dialog the negative button is labelled "确定" and dials, while the positive button
        // is labelled "取消" and only dismisses.
        MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle("拨打电话：" + phone);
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
                // The number is handed to CommenUtils.callPhone before the dialog closes.
                CommenUtils.callPhone(CustomerActivity.this, phone);
                stateLoging.dismiss();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending requests stops callbacks from touching views after the activity
        // is gone.
        mCompositeSubscription.unsubscribe();
    }
}
