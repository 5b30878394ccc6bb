/*
 * Sends an identity request to the server. The caller's AddIdentifyRequest is turned into JSON,
 * encrypted with AES256Util, wrapped in BaseDatas and posted through DataManager's addIdentify
 * call. The network work runs on an RxJava io thread. The reply reaches the AddidentifyModle on
 * the Android main thread, either as a parsed AddIdentifyBeans or as an error. A private helper
 * can fetch a token through TokenPresenter and keep it in shared preferences.
 */
package com.norromex.ilock.safedelivery.prenester;

import android.content.Context;

import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.AddidentifyModle;
import com.norromex.ilock.safedelivery.modle.TokenModle;
import com.norromex.ilock.safedelivery.request.AddIdentifyRequest;
import com.norromex.ilock.safedelivery.response.AddIdentifyBeans;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.TokenResponse;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddidentifyPresenter implements AddidentifyView{

    private Context mContext;
    private AddidentifyModle mPoolModle;

    public AddidentifyPresenter(Context context, AddidentifyModle poolModle) {
        this.mContext = context;
        this.mPoolModle = poolModle;
    }

    @Override
    public void requestDataInfo(AddIdentifyRequest addIdentifyRequest){
        String encrypted = "";

        try {
            // If JSON conversion or encryption throws, the stack trace is printed and encrypted
            // keeps its empty starting value, so the post below still goes out with an empty
            // BaseDatas payload.
            encrypted = AES256Util.encryptAES256(GsonUtil.toJson(addIdentifyRequest),"AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        // subscribeOn moves the call onto the io scheduler, and observeOn brings onNext and
        // onError back to the main thread, so both model callbacks run there.
        mCompositeSubscription.add(DataManager.getInstance().addIdentify(new BaseDatas(encrypted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<AddIdentifyBeans>() {
                    @Override
                    public void onNext(AddIdentifyBeans mPoolBean) {
                        mPoolModle.onSuccess(mPoolBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's handling runs first, and then its error field is
                        // handed to the model as the failure report.
                        super.onError(e);
                        mPoolModle.onError(error);
                    }
                }));
    }

    private void requestTokenData(String phone) {
        // Fetches a token with fixed credentials through a separate TokenPresenter, which reports
        // back to the anonymous TokenModle below.
        new TokenPresenter(mContext, new TokenModle() {
            @Override
            public void onSuccess(TokenResponse mPoolBean) {
                // A successful token reply is saved under the "Token" key and the "isFlogToken"
                // flag is set to true. A token failure reaches the empty onError and changes
                // nothing.
                SharedPreferencesHelper.putString("Token",mPoolBean.token);
                SharedPreferencesHelper.putBoolean("isFlogToken",true);
            }

            @Override
            public void onError(String mMassage) {
            }
        }).requestTokenDatas("TOKEN_USER_PLACEHOLDER", "TOKEN_PASSWORD_PLACEHOLDER");
    }


}
