/*
 * Loads every city once through DataManager.queryAllCity on an IO thread, turns each one into a
 * CityBean, hands the list to the side IndexBar and shows the resulting names in a
 * CityAddressAdapter list. A tapped name ends the screen with RESULT_OK and that name in the
 * "city" extra; the back button ends it with no result. initView connects the IndexBar to the
 * list's layout manager and the hint text view. The single network subscription is held in
 * mCompositeSubscription and cancelled in onDestroy.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.OrderTrking.beans.AllCityBeans;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.adapter.CityAddressAdapter;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.response.CityBean;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.indexView.IndexBar;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The city chooser: the cities of queryAllCity by initial; the one tapped goes back as "city".
 */
public class CityPickerActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;

    private LinearLayoutManager mManager;
    /**
     * Holds the queryAllCity subscription so onDestroy can cancel it, and a response that arrives
     * after the screen is gone then never reaches showCities.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_city_picker;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("选择城市");
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // The index bar gets the hint view and the same layout manager the list uses;
        // setNeedRealIndex(true) is passed as it stands.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true).setmLayoutManager(mManager);
    }

    @Override
    public void requestData() {
        // The request runs on the IO scheduler and its result arrives on the main thread, because
        // onNext touches views.
        mCompositeSubscription.add(DataManager.getInstance()
                .queryAllCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<AllCityBeans>() {
                    @Override
                    public void onNext(AllCityBeans data) {
                        // Only a response whose code equals "1004" and whose datas is non-null
                        // fills the list. Any other code, or null datas, shows the server's
                        // message as a toast and leaves the list empty.
                        if ("1004".equals(data.code) && data.datas != null) {
                            showCities(data.datas);
                        } else {
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request shows the generic error string, and nothing
                        // is retried.
                        ToastUtils.showToastTextTime2000(getString(R.string.error));
                    }
                }));
    }

    /**
     * Converts the server cities to CityBean, lets the index bar order them, then builds the
     * adapter from the ordered names; an empty list gives an empty adapter.
     */
    private void showCities(List<AllCityBeans.DatasBean> cities) {
        List<CityBean> beans = new ArrayList<>();
        for (AllCityBeans.DatasBean city : cities) {
            CityBean bean = new CityBean();
            // areaname wins when present and name is the fallback, so a city with both fields null
            // gets a null city.
            bean.setCity(city.areaname != null ? city.areaname : city.name);
            beans.add(bean);
        }
        // The index bar sorts the list by initial in place.
        mIndexBar.setmSourceDatas(beans).invalidate();
        // Names are read only after setmSourceDatas, so the array follows the order the index bar
        // left the list in and the rows match its letters.
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = beans.get(i).getTarget();
        }
        mRv.setAdapter(new CityAddressAdapter(this, names, new CityAddressAdapter.OnItemNameClickListener() {
            @Override
            public void OnClickNameListener(String name) {
                // The picked name goes back to the caller under the "city" key.
                setResult(RESULT_OK, new Intent().putExtra("city", name));
                finish();
            }
        }));
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callbacks no longer run against a destroyed screen.
        mCompositeSubscription.unsubscribe();
    }
}
