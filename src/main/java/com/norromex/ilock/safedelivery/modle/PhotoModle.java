/*
 * Two-outcome callback that delivers either a CardBeans result or a plain failure message.
 */
package com.norromex.ilock.safedelivery.modle;

import com.norromex.ilock.safedelivery.response.CardBeans;

/**
 * The reply of a request, or the reason it failed.
 */
public interface PhotoModle {

    void onSuccess(CardBeans bean);

    void onError(String mMassage);
}
