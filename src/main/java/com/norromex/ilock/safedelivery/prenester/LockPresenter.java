/*
 * Sends a lock command built from sn, phone and seedVal. Unlike the other presenters here, it
 * posts the LockRequest object itself through DataManager.postLock rather than an encrypted
 * BaseDatas. Replies arrive on the main thread. Only replies with result code "1004" reach the
 * LockModle's onSuccess; others show their message as a toast. Transport errors go to the model's
 * onError.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.LockModle;
import com.norromex.ilock.safedelivery.request.LockRequest;
import com.norromex.ilock.safedelivery.response.LookCodeBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LockPresenter implements LockView{

    private Context mContext;
    private LockModle mPoolModle;

    public LockPresenter(Context context, LockModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }

    @Override
    public void requestDataInfo(String sn, String phone, String seedVal) {
        // the encrypted result is not used; the plain request is sent below
        try {
            // This call uses a different key constant from the other presenters. An exception here
            // is printed and does not stop the post below.
            AES256Util.encryptAES256(GsonUtil.toJson(new LockRequest(sn,phone,seedVal)),"LOCK_AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(DataManager.getInstance().postLock(new LockRequest(sn,phone,seedVal))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<LookCodeBeans>() {
                    @Override
                    public void onNext(LookCodeBeans mPoolBean) {
                        // Putting the literal first keeps a null code from throwing. Code "1004"
                        // calls onSuccess, while "1001" or null shows mPoolBean.message through
                        // ToastUtils and the model hears nothing.
                        if("1004".equals(mPoolBean.code)){
                            mPoolModle.onSuccess(mPoolBean);
                        }else{
                            ToastUtils.showToastTextTime2000(mPoolBean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first, then the subscriber's error field reaches the
                        // model.
                        super.onError(e);
                        mPoolModle.onError(error);
                    }
                }));
    }

}
