/*
 * Sends a lock query for one serial number sn. The sn goes into a LockRequest, which is
 * serialized, AES-encrypted and posted as BaseDatas via DataManager.isLockOpen. The io-thread call
 * returns a LookCodeBeans, which is passed without any checks to the IsLockOpenModle on the main
 * thread. Failures go to the model's onError.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.IsLockOpenModle;
import com.norromex.ilock.safedelivery.request.LockRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.LookCodeBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class IsLockOpenPresenter implements IsLockOpenView{

    private Context mContext;
    private IsLockOpenModle mPoolModle;

    public IsLockOpenPresenter(Context context, IsLockOpenModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }

    @Override
    public void requestDataInfo(String sn) {
        String encrypted = "";

        try {
            // Uses the one-argument LockRequest constructor, unlike LockPresenter's three-argument
            // one. An encryption failure is printed and leaves encrypted empty.
            encrypted = AES256Util.encryptAES256(GsonUtil.toJson(new LockRequest(sn)),"AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(DataManager.getInstance().isLockOpen(new BaseDatas(encrypted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<LookCodeBeans>() {
                    @Override
                    public void onNext(LookCodeBeans mPoolBean) {
                        // No result code is inspected here, unlike in LockPresenter, so every
                        // parsed reply counts as success.
                        mPoolModle.onSuccess(mPoolBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first, then the inherited error field reaches the
                        // model.
                        super.onError(e);
                        mPoolModle.onError(error);
                    }
                }));
    }
}
