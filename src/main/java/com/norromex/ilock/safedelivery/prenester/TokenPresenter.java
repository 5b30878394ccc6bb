/*
 * Obtains an upload credential token for Tencent Cloud. A key id and key secret are posted as a
 * TokenRequest through DataManagerToken.postToken2, which is a different client from the
 * DataManager used by the other presenters. The request runs on an IO thread. On the main thread,
 * every response goes to TokenModle.onSuccess and every stream error goes to onError.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;
import android.util.Log;

import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.http.photoHttp.DataManagerToken;
import com.norromex.ilock.safedelivery.modle.TokenModle;
import com.norromex.ilock.safedelivery.request.TokenRequest;
import com.norromex.ilock.safedelivery.response.TokenResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 获取腾讯云单上传凭证token中介者（Pressenter）
 * 
 */
public class TokenPresenter implements TokenView {
	private Context mContext;
    private TokenModle mPoolModle;

	public TokenPresenter(Context mContext, TokenModle mPoolModle) {
		this.mContext = mContext;
		this.mPoolModle = mPoolModle;
	}

	@Override
	public void requestTokenDatas(String keyid, String keysecret) {
		CompositeSubscription compositeSubscription = new CompositeSubscription();
		Log.i("keeeeeeee",keyid);
		// The key pair is sent as is, without the AES wrapping that QuiteVerifyPresenter and
		// SgPresenter apply to their bodies.
		compositeSubscription.add(DataManagerToken.getInstance()
				.postToken2(new TokenRequest(keyid,keysecret))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultFilterSubscriber<TokenResponse>() {
					@Override
					public void onNext(TokenResponse data) {
						mPoolModle.onSuccess(data);
					}

					@Override
					public void onError(Throwable e) {
						mPoolModle.onError(e);
					}
				}));
	}
}
