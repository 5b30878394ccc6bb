/*
 * Fetches the status tied to one courier id. The id is wrapped in IsStatusRequest, serialized,
 * AES-encrypted and posted as BaseDatas through DataManager.isStatus. The IsStatusBeans reply is
 * delivered to the StatusModle on the main thread and then logged as JSON. Errors go to the
 * model's onError.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;
import android.util.Log;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.StatusModle;
import com.norromex.ilock.safedelivery.request.IsStatusRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.IsStatusBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class IsStatusPresenter implements IsStatusView{

    private Context mContext;
    private StatusModle mPoolModle;

    public IsStatusPresenter(Context context, StatusModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }

    @Override
    public void requestDataInfo(String courierId) {
        String encrypted = "";

        try {
            // An exception in JSON conversion or encryption is printed, and the post below still
            // runs with encrypted empty.
            encrypted = AES256Util.encryptAES256(GsonUtil.toJson(new IsStatusRequest(courierId)),"AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(DataManager.getInstance().isStatus(new BaseDatas(encrypted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<IsStatusBeans>() {
                    @Override
                    public void onNext(IsStatusBeans mPoolBean) {
                        mPoolModle.onSuccess(mPoolBean);
                        // Logs the whole reply as JSON under the tag "lf001" after the model has
                        // been called, so an exception thrown by the model's onSuccess would skip
                        // this log.
                        Log.i("lf001","IsStatusPresenter requestDataInfo："+GsonUtil.toJson(mPoolBean));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first, then the subscriber's error field goes to the
                        // model.
                        super.onError(e);
                        mPoolModle.onError(error);
                    }
                }));
    }

}
