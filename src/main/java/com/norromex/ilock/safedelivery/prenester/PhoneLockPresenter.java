/*
 * Posts a phone lock request built from six strings: sn, phone, courierNum, courierId, code and
 * orderId. They are packed into a PhoneRequest in that order, serialized to JSON, AES-encrypted
 * and sent as BaseDatas through DataManager.postPhoneLock. The TrainSuccessBeans reply or error
 * reaches the PhoneLockModle on the main thread.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.PhoneLockModle;
import com.norromex.ilock.safedelivery.request.PhoneRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhoneLockPresenter implements PhoneLockView{

    private Context mContext;
    private PhoneLockModle mPoolModle;

    public PhoneLockPresenter(Context context, PhoneLockModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }

    @Override
    public void requestDataInfo(String sn, String phone, String courierNum, String courierId, String code, String orderId) {
        String encrypted = "";

        try {
            // The argument order must match the PhoneRequest constructor. A failure in
            // serialization or encryption is printed and leaves encrypted empty for the post.
            encrypted = AES256Util.encryptAES256(GsonUtil.toJson(new PhoneRequest(sn,phone,courierNum,courierId,code,orderId)),"AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(DataManager.getInstance().postPhoneLock(new BaseDatas(encrypted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans mPoolBean) {
                        // The reply is forwarded without any result-code check.
                        mPoolModle.onSuccess(mPoolBean);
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
