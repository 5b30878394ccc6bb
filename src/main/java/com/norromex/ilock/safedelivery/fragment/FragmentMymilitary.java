/*
 * Fetches summary figures for one id plus the stored courier id, then fills four labels with work
 * time, order count, distance and earnings. getInstance puts the id in the arguments, and the
 * setArguments override copies it into a field. requestData reads that field, so the fragment must
 * be created through getInstance or given arguments before loading. Pending requests are cancelled
 * when the view is destroyed.
 */
package com.norromex.ilock.safedelivery.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.norromex.ilock.safedelivery.OrderTrking.beans.InfosOrderBeans;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FragmentMymilitary extends BaseFragment {
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvGL)
    TextView tvGL;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    private String id;
    /**
     * Holds the request so onDestroyView can cancel it. clear keeps the composite usable if the
     * view is created again.
     */
    private CompositeSubscription subscription1 = new CompositeSubscription();

    @Override
    protected int generateContentViewID() {
        return R.layout.fragment_my_military;
    }

    @Override
    public void initView() {

    }

    @Override
    public void requestData() {
        // The call runs on the I/O scheduler and the result arrives on the main thread because the
        // callback writes to views. A missing courierId is sent as an empty string.
        subscription1.add(DataManager.getInstance().getGains(SharedPreferencesHelper.getString("courierId", ""), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<InfosOrderBeans>() {
                    @Override
                    public void onNext(InfosOrderBeans infosOrderBeans) {

                        // A work time of exactly "0.00" is shown as blank. Any other value, such
                        // as "3.50", is shown as it is.
                        if ("0.00".equals(infosOrderBeans.datas.workTime)) {
                            tvTime.setText("");
                        } else {
                            tvTime.setText(infosOrderBeans.datas.workTime);
                        }

                        // A count of "0" leaves the label untouched, while "12" becomes "12单".
                        if (!"0".equals(infosOrderBeans.datas.orderCount)) {
                            tvNumber.setText(infosOrderBeans.datas.orderCount + "单");
                        }
                        if (infosOrderBeans.datas.runDistinct != null) {
                            // The distance text passes through StringUtils.mineInfoGl before "km"
                            // is appended. A null distance leaves the label as it was.
                            tvGL.setText(StringUtils.mineInfoGl(infosOrderBeans.datas.runDistinct) + "km");
                        }


                        if (infosOrderBeans.datas.earnMoney != null) {
                            tvPrice.setText(infosOrderBeans.datas.earnMoney + "元");
                        }

                    }

                    // Errors are ignored, so after a failure the labels keep whatever they showed
                    // before.
                    @Override
                    public void onError(Throwable e) {

                    }
                }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscription1.clear();
    }

    public static FragmentMymilitary getInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("id", text);
        FragmentMymilitary fragementOrder = new FragmentMymilitary();
        fragementOrder.setArguments(bundle);
        return fragementOrder;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args is read without a null check, so it must be a non-null bundle.
        id = args.getString("id");
    }
}
