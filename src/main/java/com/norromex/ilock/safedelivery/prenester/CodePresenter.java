/*
 * Requests a code for a phone number. The number is wrapped in GetCodeRequest, turned into JSON,
 * AES-encrypted and posted as BaseDatas via DataManager.postgetCode. The CodeBean reply or error
 * is delivered to the CodeModle on the main thread. A private helper first obtains a token through
 * TokenPresenter and stores it in shared preferences. Only then does it repeat the code request
 * with the same phone, so the token request and the code request happen in that order.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.CodeModle;
import com.norromex.ilock.safedelivery.modle.TokenModle;
import com.norromex.ilock.safedelivery.request.GetCodeRequest;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.CodeBean;
import com.norromex.ilock.safedelivery.response.TokenResponse;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CodePresenter implements CodeView{

    private Context mContext;
    private CodeModle mPoolModle;

    public CodePresenter(Context context, CodeModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }

    @Override
    public void requestDataInfo(String phone) {
        String encrypted = "";

        try {
            // A throw during JSON conversion or encryption is printed and swallowed, leaving
            // encrypted empty for the post below.
            encrypted = AES256Util.encryptAES256(GsonUtil.toJson(new GetCodeRequest(phone)),"AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(DataManager.getInstance().postgetCode(new BaseDatas(encrypted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CodeBean>() {
                    @Override
                    public void onNext(CodeBean mPoolBean) {
                        mPoolModle.onSuccess(mPoolBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the throwable first, then its error field is
                        // passed to the model.
                        super.onError(e);
                        mPoolModle.onError(error);
                    }
                }));
    }

    /**
     * phone is final because the anonymous TokenModle reads it inside onSuccess.
     */
    private void requestTokenData(final String phone) {
        new TokenPresenter(mContext, new TokenModle() {
            @Override
            public void onSuccess(TokenResponse mPoolBean) {
                SharedPreferencesHelper.putString("Token",mPoolBean.token);
                SharedPreferencesHelper.putBoolean("isFlogToken",true);
                // The code request is issued only after the token and flag are written. If the
                // token call fails, onError does nothing and no code request follows.
                requestDataInfo(phone);
            }

            @Override
            public void onError(String mMassage) {
            }
        }).requestTokenDatas("TOKEN_USER_PLACEHOLDER", "TOKEN_PASSWORD_PLACEHOLDER");
    }

}
