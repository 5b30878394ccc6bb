/*
 * Shows account record rows for type "1" or type "2", as passed to getInstance. initView sets
 * three column headings for that type and a vertical list. requestData picks the matching query,
 * and each response moves LoadDataLayout into the success, empty or no-network state. Both queries
 * read the stored account. A failed load offers a reload that calls requestData again. Every
 * request goes into one composite, which is cleared when the view is destroyed.
 */
package com.norromex.ilock.safedelivery.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.MyRecordAdapter;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.response.MyrecordBean;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyRecordFragment extends BaseFragment {
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rcy_list)
    RecyclerView rcyList;
    private MyRecordAdapter myRecordAdapter;
    /**
     * "1" selects the queryMyrecordCourier path and headings, and "2" selects the
     * queryMyrecordBusiness ones. Any other value leaves the headings unchanged and requests
     * nothing.
     */
    private String type;
    /**
     * Holds every request this fragment makes, retries included, so onDestroyView can cancel them
     * together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected int generateContentViewID() {
        return R.layout.fragment_my_record;
    }

    @Override
    public void initView() {
        // Only the first two headings differ between the types; the third reads "总金额" for both.
        switch (type) {
            case "1"://运力
                tvId.setText("运力号");
                tvCount.setText("运力单数");
                tvPrice.setText("总金额");
                break;
            case "2"://商家
                tvId.setText("商家号");
                tvCount.setText("发单数量");
                tvPrice.setText("总金额");
                break;
        }
        // Vertical list. The adapter is attached only after a successful, non-empty response.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rcyList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void requestData() {
        switch (type) {
            case "1"://运力
                queryMyrecordCourier();
                break;
            case "2"://商家
                queryMyrecordBusiness();
                break;
        }
    }

    /**
     * 运力账户明细
     */
    public void queryMyrecordCourier() {
        // A missing account is sent as an empty string. Work runs on the I/O scheduler and results
        // come back on the main thread because they update views.
        subscription.add(DataManager.getInstance().queryMyrecordCourier(SharedPreferencesHelper.getString("account", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<MyrecordBean>() {
                    @Override
                    public void onNext(MyrecordBean myrecordBean) {
                        // Only code "1004" counts as usable. Any other code is shown the same way
                        // as an empty list, with the reload button hidden, so no retry is offered
                        // from that state.
                        if ("1004".equals(myrecordBean.code)) {
                            List<MyrecordBean.DatasBean> list = myrecordBean.datas;
                            if (list.size() > 0) {
                                // A new adapter is built for each successful load instead of
                                // updating the old one, and it receives type along with the rows.
                                myRecordAdapter = new MyRecordAdapter(mContext, type, list);
                                rcyList.setAdapter(myRecordAdapter);
                                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                            } else {
                                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                                loadDataLayout.setReloadBtnVisible(false);
                            }

                        } else {
                            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                            loadDataLayout.setReloadBtnVisible(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the call ends here and shows the no-network state.
                        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);

                        // The listener is set again on each failure. Tapping reload shows the
                        // loading state and calls requestData, which dispatches on type again, so
                        // each retry adds another subscription to the composite.
                        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                            @Override
                            public void onReload(View v, int status) {
                                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                requestData();
                            }
                        });
                    }
                }));


    }

    /**
     * 商家账户明细
     */
    public void queryMyrecordBusiness() {
        subscription.add(DataManager.getInstance().queryMyrecordBusiness(SharedPreferencesHelper.getString("account", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<MyrecordBean>() {
                    @Override
                    public void onNext(MyrecordBean myrecordBean) {
                        // Same rules as the queryMyrecordCourier path: only code "1004" with at
                        // least one row reaches the success state.
                        if ("1004".equals(myrecordBean.code)) {
                            List<MyrecordBean.DatasBean> list = myrecordBean.datas;
                            if (list.size() > 0) {
                                myRecordAdapter = new MyRecordAdapter(mContext, type, list);
                                rcyList.setAdapter(myRecordAdapter);
                                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                            } else {
                                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                                loadDataLayout.setReloadBtnVisible(false);
                            }
                        } else {
                            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                            loadDataLayout.setReloadBtnVisible(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the no-network state is shown and reload goes back through
                        // requestData, which again picks this query while type is "2".
                        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
                        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                            @Override
                            public void onReload(View v, int status) {
                                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                requestData();
                            }
                        });
                    }
                }));


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes pending requests so no callback writes to released views, and it
        // leaves the composite reusable if the view is created again.
        subscription.clear();
    }

    /**
     * Stores text under "type". The setArguments override below copies it into the field at once,
     * so type is set before initView or requestData reads it.
     */
    public static MyRecordFragment getInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("type", text);
        MyRecordFragment fragementOrder = new MyRecordFragment();
        fragementOrder.setArguments(bundle);
        return fragementOrder;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // There is no null check, so args must be non-null. type stays null if the bundle has no
        // "type" entry.
        type = args.getString("type");
    }
}
