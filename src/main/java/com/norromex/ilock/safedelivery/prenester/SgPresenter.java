/*
 * Requests a pickup code for a fresh-goods order. The sn, phone, courier number, courier id and
 * order id go into an SgRequest, which is turned into JSON, AES-256 encrypted and wrapped in
 * BaseDatas for DataManager.post4gLock. Both the plain JSON and the encrypted JSON are logged
 * under the tag "OkH". The call runs on an IO thread, and its response or error is handed to
 * SgModle on the main thread.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;
import android.util.Log;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.SgModle;
import com.norromex.ilock.safedelivery.request.SgRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 生鲜订单取件码中介者（Pressenter）
 * 
 */
public class SgPresenter implements SgView {
	private Context mContext;
	private SgModle mPoolModle;

	public SgPresenter(Context mContext, SgModle mPoolModle) {
		this.mContext = mContext;
		this.mPoolModle = mPoolModle;
	}

	@Override
	public void requestDataInfo(String sn, String phone,String courierNum,String courierId,String orderId) {
		Log.i("OkH","未加密===" + GsonUtil.toJson(new SgRequest(sn, phone,courierNum,courierId,orderId)));
		String aesEncryptData = "";
		try {
			// A failed encryption only prints its trace. The log line and the post below still
			// run, with aesEncryptData at its initial value.
			aesEncryptData = AES256Util.encryptAES256(GsonUtil.toJson(new SgRequest(sn, phone,courierNum,courierId,orderId)), "YOUR_AES_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("OkH", "加密后===" + GsonUtil.toJson(new BaseDatas(aesEncryptData)));

		CompositeSubscription compositeSubscription = new CompositeSubscription();
		compositeSubscription.add(DataManager.getInstance()
				.post4gLock(new BaseDatas(aesEncryptData))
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
