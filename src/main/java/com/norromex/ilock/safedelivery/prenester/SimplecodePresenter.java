/*
 * Requests a flash-delivery coupon code by passing the request platform, request time and platform
 * straight to DataManager.postSimplecode, with no request object and no encryption. The call runs
 * on an IO thread, and the outcome reaches SimplecodeModle on the main thread. A response whose
 * code is "1004" goes through onSuccess, any other response goes through onError with its message,
 * and stream errors go through onError with the Throwable.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.SimplecodeModle;
import com.norromex.ilock.safedelivery.response.SimpleCodeBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 获取闪送券中介者（Pressenter）
 * 
 */
public class SimplecodePresenter implements SimplecodeView {
	private Context mContext;
    private SimplecodeModle mPoolModle;

	public SimplecodePresenter(Context mContext, SimplecodeModle mPoolModle) {
		this.mContext = mContext;
		this.mPoolModle = mPoolModle;
	}

	@Override
	public void requestDataInfo(String reqPlatform,String reqTime, String platform) {
		CompositeSubscription compositeSubscription = new CompositeSubscription();
		compositeSubscription.add(DataManager.getInstance()
				.postSimplecode(reqPlatform,reqTime,platform)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultFilterSubscriber<SimpleCodeBean>() {
					@Override
					public void onNext(SimpleCodeBean data) {
						// Only code "1004" reaches onSuccess. Any other code goes to onError with
						// the server's message, so the caller can close its loading dialog.
						if ("1004".equals(data.code)){
							mPoolModle.onSuccess(data);
						} else {
							mPoolModle.onError(data.message);
						}
					}

					@Override
					public void onError(Throwable e) {
						mPoolModle.onError(e);
					}
				}));
	}
}
