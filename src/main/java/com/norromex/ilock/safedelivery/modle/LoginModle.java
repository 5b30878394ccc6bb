/*
 * Two-outcome callback that delivers either a LoginBean result or a plain failure message.
 */
package com.norromex.ilock.safedelivery.modle;

import com.norromex.ilock.safedelivery.response.LoginBean;

/**
 * The reply of a request, or the reason it failed.
 */
public interface LoginModle {

    void onSuccess(LoginBean bean);

    void onError(String mMassage);
}
