/*
 * Two-outcome callback that delivers either a CodeBean result or a plain failure message.
 */
package com.norromex.ilock.safedelivery.modle;

import com.norromex.ilock.safedelivery.response.CodeBean;

/**
 * The reply of a request, or the reason it failed.
 */
public interface CodeModle {

    void onSuccess(CodeBean bean);

    void onError(String mMassage);
}
