/*
 * Two-outcome callback: onSuccess takes a TrainSuccessBeans result, and onError takes only a
 * message string.
 */
package com.norromex.ilock.safedelivery.modle;

import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;

/**
 * The reply of a request, or the reason it failed.
 */
public interface BIndOrUNbindModle {

    void onSuccess(TrainSuccessBeans bean);

    void onError(String mMassage);
}
