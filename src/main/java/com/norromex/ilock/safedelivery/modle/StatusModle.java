/*
 * Two-outcome callback: onSuccess takes an IsStatusBeans result, and onError takes only a message
 * string.
 */
package com.norromex.ilock.safedelivery.modle;

import com.norromex.ilock.safedelivery.response.IsStatusBeans;

/**
 * The reply of a request, or the reason it failed.
 */
public interface StatusModle {

    void onSuccess(IsStatusBeans bean);

    void onError(String mMassage);
}
