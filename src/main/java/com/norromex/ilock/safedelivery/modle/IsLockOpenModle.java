/*
 * Two-outcome callback: onSuccess takes a LookCodeBeans result, and onError takes only a message
 * string.
 */
package com.norromex.ilock.safedelivery.modle;

import com.norromex.ilock.safedelivery.response.LookCodeBeans;

/**
 * The reply of a request, or the reason it failed.
 */
public interface IsLockOpenModle {

    void onSuccess(LookCodeBeans bean);

    void onError(String mMassage);
}
