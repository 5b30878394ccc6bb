package com.norromex.ilock.safedelivery.http.photoHttp;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AxsApplication;
import com.norromex.ilock.safedelivery.request.TokenRequest;
import com.norromex.ilock.safedelivery.response.TokenResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The upload-credential token service, on the same base URL setting as ApiService.
 */
public class DataManagerToken {

    interface TokenService {
        @POST("postToken2")
        Observable<TokenResponse> postToken2(@Body TokenRequest request);
    }

    private final TokenService service;

    private DataManagerToken() {
        service = new Retrofit.Builder()
                .baseUrl(AxsApplication.getContext().getString(R.string.base_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TokenService.class);
    }

    private static class SingletonHolder {
        private static final DataManagerToken INSTANCE = new DataManagerToken();
    }

    public static DataManagerToken getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Observable<TokenResponse> postToken2(TokenRequest request) {
        return service.postToken2(request);
    }
}
