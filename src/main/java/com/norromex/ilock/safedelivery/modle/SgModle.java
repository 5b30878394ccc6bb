/*
 * Two-outcome callback for a TrainSuccessBeans result or an error message, with a default overload
 * that reduces a Throwable to its message.
 */
package com.norromex.ilock.safedelivery.modle;

import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;

/**
 * The reply of a request, or the reason it failed.
 */
public interface SgModle {

    void onSuccess(TrainSuccessBeans bean);

    void onError(String mMassage);

    /** The presenter hands on the failure itself; its message goes to onError(String). */
    default void onError(Throwable throwable) {
        // A null Throwable is passed on as a null message, not rethrown, so implementations must
        // accept null.
        onError(throwable == null ? null : throwable.getMessage());
    }
}
