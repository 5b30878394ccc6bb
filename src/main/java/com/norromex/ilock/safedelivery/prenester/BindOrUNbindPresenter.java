/*
 * Posts a bind or unbind call for an order. orderId, sn, courierId and phone are packed into a
 * BindOrUNbindRequest, serialized to JSON, AES-encrypted and sent as BaseDatas through
 * DataManager.postBindOrUnbind. The call runs on the io scheduler, and its TrainSuccessBeans reply
 * or error reaches the BIndOrUNbindModle on the main thread.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.BIndOrUNbindModle;
import com.norromex.ilock.safedelivery.request.BindOrUNbindRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BindOrUNbindPresenter implements BIndOrUNbindView{

    private Context mContext;
    private BIndOrUNbindModle mPoolModle;

    public BindOrUNbindPresenter(Context context, BIndOrUNbindModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }


    @Override
    public void requestDataInfo(String orderId, String sn, String courierId, String phone) {
        String encrypted = "";

        try {
            // Any exception from serialization or encryption is only printed. encrypted then stays
            // empty and the post below is still made.
            encrypted = AES256Util.encryptAES256(GsonUtil.toJson(new BindOrUNbindRequest(orderId,sn,courierId,phone)),"AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(DataManager.getInstance().postBindOrUnbind(new BaseDatas(encrypted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<TrainSuccessBeans>() {
                    @Override
                    public void onNext(TrainSuccessBeans mPoolBean) {
                        // Every reply that reaches onNext is forwarded unchanged. No result code
                        // is checked here, unlike in LockPresenter.
                        mPoolModle.onSuccess(mPoolBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first, then the subscriber's error field goes to the
                        // model as the failure report.
                        super.onError(e);
                        mPoolModle.onError(error);
                    }
                }));
    }
}
