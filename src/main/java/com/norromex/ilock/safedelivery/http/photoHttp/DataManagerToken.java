/*
 * Wraps the postToken2 endpoint in a singleton that is built lazily: the nested interface becomes
 * a service on a Retrofit made by ApiService.Creator, so it shares the timeouts and converters.
 * Callers go through getInstance and get back an Observable that sends nothing until subscribed.
 */
package com.norromex.ilock.safedelivery.http.photoHttp;

import com.norromex.ilock.safedelivery.http.ApiService;
import com.norromex.ilock.safedelivery.request.TokenRequest;
import com.norromex.ilock.safedelivery.response.TokenResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The upload-credential token service, on ApiService's Retrofit (the same base URL setting).
 */
public class DataManagerToken {

    interface TokenService {
        @POST("postToken2")
        Observable<TokenResponse> postToken2(@Body TokenRequest request);
    }

    private final TokenService service;

    private DataManagerToken() {
        // Runs once, inside the holder's initializer, so base_url is read from resources at first
        // use and the application context must exist by then.
        service = ApiService.Creator.newRetrofit().create(TokenService.class);
    }

    /**
     * The JVM runs this class's initializer on the first getInstance call and only once, even with
     * several threads, so no lock is needed.
     */
    private static class SingletonHolder {
        private static final DataManagerToken INSTANCE = new DataManagerToken();
    }

    public static DataManagerToken getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * No request is made here; the returned Observable sends it when subscribed.
     */
    public Observable<TokenResponse> postToken2(TokenRequest request) {
        return service.postToken2(request);
    }
}
