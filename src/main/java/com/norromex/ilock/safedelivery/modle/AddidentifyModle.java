/*
 * Two-outcome callback: onSuccess takes an AddIdentifyBeans result, and onError takes only a
 * message string.
 */
package com.norromex.ilock.safedelivery.modle;

import com.norromex.ilock.safedelivery.response.AddIdentifyBeans;

/**
 * The reply of a request, or the reason it failed.
 */
public interface AddidentifyModle {

    void onSuccess(AddIdentifyBeans bean);

    void onError(String mMassage);
}
