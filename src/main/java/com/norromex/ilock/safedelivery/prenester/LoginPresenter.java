/*
 * Logs in with a phone number and code. The pair goes into a LoginRequest, which is serialized to
 * JSON, AES-encrypted and posted as BaseDatas via DataManager.postLogin. The request runs on the
 * io scheduler, and the LoginBean reply or error is handed to the LoginModle on the main thread.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.LoginModle;
import com.norromex.ilock.safedelivery.request.LoginRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.LoginBean;
import com.norromex.ilock.safedelivery.utils.GsonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginView {

    private Context mContext;
    private LoginModle mPoolModle;

    public LoginPresenter(Context context, LoginModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }

    @Override
    public void requestLoginDatas(String phone, String code) {
        String encrypted = "";
        try {
            // Every login from this presenter sends the constant "2" as the third LoginRequest
            // field. An exception here is printed, and the post still happens with encrypted
            // empty.
            encrypted = AES256Util.encryptAES256(GsonUtil.toJson(new LoginRequest(phone, code, "2")), "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(DataManager.getInstance().postLogin(new BaseDatas(encrypted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<LoginBean>() {
                    @Override
                    public void onNext(LoginBean mPoolBean) {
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
