/*
 * Base rx Subscriber that leaves onNext to subclasses and ignores completion. On error it stores a
 * short label in the public error field and logs it.
 */
package com.norromex.ilock.safedelivery.http;

import android.util.Log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import rx.Subscriber;

public abstract class DefaultFilterSubscriber<T> extends Subscriber<T> {

    public String error;

    public abstract void onNext(T t);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof TimeoutException) {
            error = "TimeoutException";
        } else if (e instanceof SocketTimeoutException) {
            error = "SocketTimeoutException";
        } else if (e instanceof ConnectException) {
            error = "ConnectException";
        } else {
            // Other errors keep their message, which may be null, for example for a bare
            // exception.
            error = e.getMessage();
        }
        Log.d("DefaultFilterSubscriber", "onError: "+error+"");
    }

}
