/*
 * Lists the records returned by queryWithdrawRecord for the courier id stored in
 * SharedPreferences, showing loading, result, empty, error and offline states through a
 * LoadDataLayout around the RecyclerView. initView puts the layout in its loading state and sets
 * up a vertical list; requestData runs the DataManager query on an io thread and handles the reply
 * on the main thread. Each request's subscription goes into one CompositeSubscription, which
 * onDestroy unsubscribes so no callback touches the views after the screen is gone.
 */
package com.norromex.ilock.safedelivery.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.AccountListAdapter;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.response.AccountListBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountListActivity extends BaseActivity implements AccountListAdapter.OnItemClickListener {


@BindView(R.id.LoadDataLayout)
LoadDataLayout loadDataLayout;
@BindView(R.id.accountRecyclerView)
RecyclerView accountRecyclerView;
@BindView(R.id.rl_back)
RelativeLayout rlBack;
@BindView(R.id.tv_modele)
TextView tvModele;
/**
 * Shared by the first request and every retry, since each reload adds one more subscription here.
 */
private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

@Override
public int generateContentLayoutId() {
    return R.layout.activity_account_list;
}

@Override
public void initView() {
    loadDataLayout.setStatus(LoadDataLayout.LOADING);
    rlBack.setVisibility(View.VISIBLE);
    tvModele.setText("账户明细");
    accountRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
}

@Override
public void requestData() {
    // If no courierId is stored, the query is sent with an empty string.
    mCompositeSubscription.add(DataManager
            .getInstance()
            .queryWithdrawRecord(SharedPreferencesHelper.getString("courierId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultFilterSubscriber<AccountListBeans>() {
                @Override
                public void onNext(AccountListBeans data) {
                    // Code "1004" shows the rows or the empty status. Any other code shows the
                    // failed status with a retry.
                    if ("1004".equals(data.code)) {
                        List<AccountListBeans.DatasBean> datas = data.datas;
                        if (datas.size() > 0) {
                            // A new adapter is built per successful load, with this activity as
                            // its click listener, so a retry replaces the rows instead of
                            // appending them.
                            AccountListAdapter accountListAdapter = new AccountListAdapter(AccountListActivity.this, AccountListActivity.this, datas);
                            accountRecyclerView.setAdapter(accountListAdapter);
                            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                        } else {
                            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                            // The empty state hides the reload button, so an empty list offers no
                            // retry.
                            loadDataLayout.setReloadBtnVisible(false);
                        }
                    } else {
                        loadDataLayout.setStatus(LoadDataLayout.ERROR);
                        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                            @Override
                            public void onReload(View v, int status) {
                                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                requestData();
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any thrown error, not only a lost connection, shows the offline state;
                    // reloading returns to loading and repeats the same request.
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

/**
 * Row clicks from the adapter arrive here and take no action.
 */
@Override

public void OnItemDrawerCliceListener(int position) {

}

@OnClick(R.id.rl_back)
public void onClick() {
    finish();
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // Once unsubscribed, the RxJava composite also unsubscribes anything added later, so a late
    // retry cannot deliver results.
    mCompositeSubscription.unsubscribe();
}
}
