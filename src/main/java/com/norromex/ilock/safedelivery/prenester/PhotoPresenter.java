/*
 * Uploads a list of multipart parts through DataManager.uploadImage. Unlike the other presenters,
 * there is no JSON or encryption step; the parts go out as given. The call runs on the io
 * scheduler, and the CardBeans reply or error reaches PhotoModle on the main thread.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.PhotoModle;
import com.norromex.ilock.safedelivery.response.CardBeans;

import java.util.List;

import okhttp3.MultipartBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhotoPresenter implements PhotoView{

    private Context mContext;
    private PhotoModle mPoolModle;

    public PhotoPresenter(Context context, PhotoModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }

    @Override
    public void requestDataInfo(List<MultipartBody.Part> partslist){
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(DataManager.getInstance().uploadImage(partslist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CardBeans>() {
                    @Override
                    public void onNext(CardBeans mPoolBean) {
                        // The parsed CardBeans is passed on unchanged.
                        mPoolModle.onSuccess(mPoolBean);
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
