/*
 * Posts a courier's insurance purchase. The phone, amount, pay type, purchase time and courier id
 * are sent as a plain ShoppingRequest through DataManager.postShopping, with no encryption step.
 * The request runs on an IO thread. On the main thread, every response has its message shown as a
 * toast and is passed to ShoppingModle.onSuccess, while stream errors go to onError.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.ShoppingModle;
import com.norromex.ilock.safedelivery.request.ShoppingRequest;
import com.norromex.ilock.safedelivery.response.LoginBean;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 购买保险中介者（Pressenter）
 * 
 */
public class ShoppingPresenter implements ShoppingView {
	private Context mContext;
    private ShoppingModle mPoolModle;

	public ShoppingPresenter(Context mContext, ShoppingModle mPoolModle) {
		this.mContext = mContext;
		this.mPoolModle = mPoolModle;
	}

	@Override
	public void requestLoginDatas(String phone,String money,String payType,String buyTime,String courierId) {
		CompositeSubscription compositeSubscription = new CompositeSubscription();
		compositeSubscription.add(DataManager.getInstance()
				.postShopping(new ShoppingRequest(phone,money,payType,buyTime,courierId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultFilterSubscriber<LoginBean>() {
					@Override
					public void onNext(LoginBean data) {
						// Every code reaches mPoolModle, which tells "1004" from the others and
						// dismisses its loading dialog. Putting the constant first stops a null
						// code from throwing.
						if ("1004".equals(data.code)){
							mPoolModle.onSuccess(data);
							// In this branch the model is notified before the toast appears; the
							// else branch shows the toast first.
							ToastUtils.showToastTextTime2000(data.message);
						}else {
							ToastUtils.showToastTextTime2000(data.message);
							mPoolModle.onSuccess(data);
						}
					}

					@Override
					public void onError(Throwable e) {
						mPoolModle.onError(e);
					}
				}));
	}
}
