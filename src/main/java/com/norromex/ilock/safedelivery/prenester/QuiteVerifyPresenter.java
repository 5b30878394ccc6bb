/*
 * Sends a pickup-count verification for one box and order. The sn, phone and order id are built
 * into a QuiteVerifyRequest, turned into JSON, AES-256 encrypted, wrapped in BaseDatas and posted
 * through DataManager.quiteVerify. The call runs on an IO thread, and its result is delivered on
 * the Android main thread: every response goes to QuiteVerifyModle.onSuccess and every stream
 * error goes to onError. The presenter keeps no state beyond the context and model it is given.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;
import android.util.Log;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.QuiteVerifyModle;
import com.norromex.ilock.safedelivery.request.QuiteVerifyRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 取件掉次数校验code中介者（Pressenter）
 * 
 */
public class QuiteVerifyPresenter implements QuiteVerifyView {
	private Context mContext;
	private QuiteVerifyModle mPoolModle;

	public QuiteVerifyPresenter(Context mContext, QuiteVerifyModle mPoolModle) {
		this.mContext = mContext;
		this.mPoolModle = mPoolModle;
	}

	@Override
	public void requestDataInfo(String sn, String phone,String orderId) {
		Log.i("OkH","未加密===" + GsonUtil.toJson(new QuiteVerifyRequest(sn, phone,orderId)));
		String aesEncryptData = "";
		// If encryption throws, only the stack trace is printed, and the request is still posted
		// with aesEncryptData left at its initial value.
		try {
			aesEncryptData = AES256Util.encryptAES256(GsonUtil.toJson(new QuiteVerifyRequest(sn, phone,orderId)), "YOUR_AES_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}

		CompositeSubscription compositeSubscription = new CompositeSubscription();
		compositeSubscription.add(DataManager.getInstance()
				.quiteVerify(new BaseDatas(aesEncryptData))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())

				.subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
					@Override
					public void onNext(TrainSuccessBeans data) {
						mPoolModle.onSuccess(data);
					}

					@Override
					public void onError(Throwable e) {
						mPoolModle.onError(e);
					}
				}));
	}
}
