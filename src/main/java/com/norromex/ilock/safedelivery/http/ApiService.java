/*
 * Declares the backend calls as Retrofit methods: each path is resolved against the base_url
 * string resource, Gson turns bodies into JSON and parses replies into the declared type. Every
 * method returns an RxJava Observable, so nothing is sent until something subscribes, and with the
 * plain call adapter the request runs on the subscribing thread. The nested Creator holds the
 * client setup that both this interface and DataManagerToken use.
 */
package com.norromex.ilock.safedelivery.http;

import com.norromex.ilock.safedelivery.OrderTrking.beans.AllCityBeans;
import com.norromex.ilock.safedelivery.OrderTrking.beans.InfosOrderBeans;
import com.norromex.ilock.safedelivery.OrderTrking.beans.TitleInfosBeans;
import com.norromex.ilock.safedelivery.OrderTrking.beans.WxPayBeans;
import com.norromex.ilock.safedelivery.request.AppointOrderRequest;
import com.norromex.ilock.safedelivery.request.BindCardRequest;
import com.norromex.ilock.safedelivery.request.CompleteDriverRequest;
import com.norromex.ilock.safedelivery.request.FinishOrderRequest;
import com.norromex.ilock.safedelivery.request.LockRequest;
import com.norromex.ilock.safedelivery.request.PayRequest;
import com.norromex.ilock.safedelivery.request.QueryAlarmInfoRequest;
import com.norromex.ilock.safedelivery.request.QueryAreaOrderRequest;
import com.norromex.ilock.safedelivery.request.QuestionFeedBackRequest;
import com.norromex.ilock.safedelivery.request.RedirectOrderRequest;
import com.norromex.ilock.safedelivery.request.SelfCheckRequest;
import com.norromex.ilock.safedelivery.request.ShoppingRequest;
import com.norromex.ilock.safedelivery.request.TakeOrderRequest;
import com.norromex.ilock.safedelivery.request.TakePhotoRequest;
import com.norromex.ilock.safedelivery.request.TimesRequest;
import com.norromex.ilock.safedelivery.request.TokenRequest;
import com.norromex.ilock.safedelivery.request.UpdateCourierInfoRequest;
import com.norromex.ilock.safedelivery.request.UpdateCourierRequest;
import com.norromex.ilock.safedelivery.request.UpdatePhoneRequest;
import com.norromex.ilock.safedelivery.request.UploadPositionRequest;
import com.norromex.ilock.safedelivery.request.WithDrawCommissionRequest;
import com.norromex.ilock.safedelivery.request.WithDrawRequest;
import com.norromex.ilock.safedelivery.request.WorkUnWorkRequest;
import com.norromex.ilock.safedelivery.response.AccountListBeans;
import com.norromex.ilock.safedelivery.response.AddIdentifyBeans;
import com.norromex.ilock.safedelivery.response.BannerBeans;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.BaseParam;
import com.norromex.ilock.safedelivery.response.CardBeans;
import com.norromex.ilock.safedelivery.response.CodeBean;
import com.norromex.ilock.safedelivery.response.CsData;
import com.norromex.ilock.safedelivery.response.HistoryBaseDatas;
import com.norromex.ilock.safedelivery.response.HistoryOrderBeans;
import com.norromex.ilock.safedelivery.response.HistoryThreeOrderBeans;
import com.norromex.ilock.safedelivery.response.IsStatusBeans;
import com.norromex.ilock.safedelivery.response.LoginBean;
import com.norromex.ilock.safedelivery.response.LookCodeBeans;
import com.norromex.ilock.safedelivery.response.MassageBeans;
import com.norromex.ilock.safedelivery.response.MorderOrderBeans;
import com.norromex.ilock.safedelivery.response.MyrecordBean;
import com.norromex.ilock.safedelivery.response.QueryArea;
import com.norromex.ilock.safedelivery.response.QueryAreaThreeOrderBeans;
import com.norromex.ilock.safedelivery.response.QueryBuyRecordBeans;
import com.norromex.ilock.safedelivery.response.QueryCommonQuestionBeans;
import com.norromex.ilock.safedelivery.response.QueryIdTypeBeans;
import com.norromex.ilock.safedelivery.response.QueryQuestionBeans;
import com.norromex.ilock.safedelivery.response.QueryTrainDataBeans;
import com.norromex.ilock.safedelivery.response.QueryTrainTimeBeans;
import com.norromex.ilock.safedelivery.response.SelfCheckBeans;
import com.norromex.ilock.safedelivery.response.SimpleCodeBean;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.response.TokenResponse;
import com.norromex.ilock.safedelivery.response.TrainSuccessBeans;
import com.norromex.ilock.safedelivery.response.TranOkBeans;
import com.norromex.ilock.safedelivery.response.UpdataBeans;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.AxsApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The backend's endpoints, one path per method, as DataManager calls them.
 */
public interface ApiService {

    /**
     * The body is sent as JSON; a non-2xx status reaches subscribers as an HttpException through
     * onError, not as a TokenResponse.
     */
    @POST("postToken")
    Observable<TokenResponse> postToken(@Body TokenRequest request);

    /**
     * All three values go in the URL query string in parameter order, and no JSON body is sent; a
     * null argument leaves that parameter out.
     */
    @POST("postSimplecode")
    Observable<SimpleCodeBean> postSimplecode(@Query("reqPlatform") String reqPlatform, @Query("reqTime") String reqTime, @Query("platform") String platform);

    /**
     * Several endpoints take this same BaseDatas body, so a field added to that class is sent by
     * all of them; Gson leaves null fields out of the JSON by default, so unset fields are not
     * sent.
     */
    @POST("postCode")
    Observable<CodeBean> postCode(@Body BaseDatas request);

    /**
     * courierId travels in the URL, and Retrofit URL-encodes it there.
     */
    @POST("queryBuyRecord")
    Observable<QueryBuyRecordBeans> queryBuyRecord(@Query("courierId") String courierId);

    @POST("postLock")
    Observable<LookCodeBeans> postLock(@Body LockRequest request);

    @POST("postPhoneLock")
    Observable<TrainSuccessBeans> postPhoneLock(@Body BaseDatas request);

    /**
     * The login reply parses into LoginBean, the same type that postShopping declares, so a change
     * to that class affects both calls.
     */
    @POST("postLogin")
    Observable<LoginBean> postLogin(@Body BaseDatas baseDatas);

    @POST("postShopping")
    Observable<LoginBean> postShopping(@Body ShoppingRequest request);

    @POST("postBindOrUnbind")
    Observable<TrainSuccessBeans> postBindOrUnbind(@Body BaseDatas baseDatas);

    @POST("quiteVerify")
    Observable<TrainSuccessBeans> quiteVerify(@Body BaseDatas baseDatas);

    @POST("post4gLock")
    Observable<TrainSuccessBeans> post4gLock(@Body BaseDatas baseDatas);

    @POST("initMockOrder")
    Observable<MorderOrderBeans> initMockOrder(@Body BaseDatas baseDatas);

    @POST("isLockOpen")
    Observable<LookCodeBeans> isLockOpen(@Body BaseDatas request);

    @POST("isStatus")
    Observable<IsStatusBeans> isStatus(@Body BaseDatas request);

    @POST("addIdentify")
    Observable<AddIdentifyBeans> addIdentify(@Body BaseDatas request);

    /**
     * Takes no parameters, so this is a POST with an empty body to the path.
     */
    @POST("queryArea")
    Observable<QueryArea> queryArea();

    @POST("queryAllCity")
    Observable<AllCityBeans> queryAllCity();

    @POST("addQuestionRecord")
    Observable<TrainSuccessBeans> addQuestionRecord(@Body BaseDatas request);

    /**
     * page and rows are strings, so callers format the numbers themselves; page "1", rows "10" and
     * model_type "2" give ?page=1&rows=10&model_type=2.
     */
    @POST("queryCommonQuestion")
    Observable<QueryCommonQuestionBeans> queryCommonQuestion(@Query("page") String page, @Query("rows") String rows, @Query("model_type") String model_type);

    /**
     * Same paging pattern as queryCommonQuestion, without the model type.
     */
    @POST("carousel")
    Observable<BannerBeans> carousel(@Query("page") String page, @Query("rows") String rows);

    /**
     * A null orderId drops the parameter from the URL entirely instead of sending an empty value.
     */
    @POST("getVerifyOrderStatus")
    Observable<TrainSuccessBeans> getVerifyOrderStatus(@Query("orderId") String orderId);

    @POST("queryIdType")
    Observable<QueryIdTypeBeans> queryIdType(@Body BaseDatas request);

    @POST("queryNotPassReasonId")
    Observable<SuccessBeans> queryNotPassReasonId(@Body BaseDatas request);

    @POST("queryOnTrainRecord")
    Observable<TranOkBeans> queryOnTrainRecord(@Query("courierId") String courierId);

    @POST("queryQuestion")
    Observable<QueryQuestionBeans> queryQuestion();

    @POST("queryOrder")
    Observable<HistoryOrderBeans> queryOrder(@Body BaseDatas request);

    /**
     * Takes HistoryBaseDatas, not the BaseDatas that queryOrder beside it uses, so the two bodies
     * are built separately.
     */
    @POST("queryThreeOrder")
    Observable<HistoryThreeOrderBeans> queryThreeOrder(@Body HistoryBaseDatas request);

    @POST("queryTrainDate")
    Observable<QueryTrainDataBeans> queryTrainDate();

    @POST("queryTrainTime")
    Observable<QueryTrainTimeBeans> queryTrainTime(@Body TimesRequest request);

    @POST("addTrainByCourier")
    Observable<TrainSuccessBeans> addTrainByCourier(@Body BaseDatas request);

    @POST("updateTrain")
    Observable<TrainSuccessBeans> updateTrain(@Body BaseDatas request);

    @POST("selfCheck")
    Observable<SelfCheckBeans> selfCheck(@Body SelfCheckRequest request);

    /**
     * BaseParam comes from the response package but is used here as a request body; Gson
     * serializes it like any other object.
     */
    @POST("backEquipmentWifi")
    Observable<SuccessBeans> backEquipmentWifi(@Body BaseParam request);

    @POST("queryAlarmInfo")
    Observable<MassageBeans> queryAlarmInfo(@Body QueryAlarmInfoRequest request);

    /**
     * The list is sent as a bare JSON array, such as ["a","b"], not wrapped in an object.
     */
    @POST("updateReadState")
    Observable<SuccessBeans> updateReadState(@Body List<String> request);

    /**
     * Same bare-array body as updateReadState; an empty list sends [].
     */
    @POST("deleteKey")
    Observable<SuccessBeans> deleteKey(@Body List<String> request);

    @POST("workUnWork")
    Observable<TrainSuccessBeans> workUnWork(@Body WorkUnWorkRequest request);

    @POST("queryAreaOrder")
    Observable<QueryAreaThreeOrderBeans> queryAreaOrder(@Body QueryAreaOrderRequest request);

    /**
     * The order-flow calls from here to redirectOrder each take their own request class and all
     * reply with TrainSuccessBeans.
     */
    @POST("takeOrder")
    Observable<TrainSuccessBeans> takeOrder(@Body TakeOrderRequest request);

    @POST("appointOrder")
    Observable<TrainSuccessBeans> appointOrder(@Body AppointOrderRequest request);

    @POST("takePhoto")
    Observable<TrainSuccessBeans> takePhoto(@Body TakePhotoRequest request);

    @POST("finishOrder")
    Observable<TrainSuccessBeans> finishOrder(@Body FinishOrderRequest request);

    @POST("redirectOrder")
    Observable<TrainSuccessBeans> redirectOrder(@Body RedirectOrderRequest request);

    @POST("uploadPosition")
    Observable<SuccessBeans> uploadPosition(@Body UploadPositionRequest request);

    @POST("getCourierDetail")
    Observable<TitleInfosBeans> getCourierDetail(@Query("courierId") String courierId);

    /**
     * Two query parameters, appended in parameter order: courierId first, then type.
     */
    @POST("getGains")
    Observable<InfosOrderBeans> getGains(@Query("courierId") String courierId, @Query("type") String type);

    @POST("completeDriver")
    Observable<SuccessBeans> completeDriver(@Body CompleteDriverRequest request);

    @POST("questionFeedBack")
    Observable<TrainSuccessBeans> questionFeedBack(@Body QuestionFeedBackRequest request);

    @POST("updateCourierDetail")
    Observable<TrainSuccessBeans> updateCourierDetail(@Body UpdateCourierRequest request);

    @POST("updateCourierInfo")
    Observable<SuccessBeans> updateCourierInfo(@Body UpdateCourierInfoRequest request);

    @POST("updatePhone")
    Observable<SuccessBeans> updatePhone(@Body UpdatePhoneRequest request);

    @POST("bindCard")
    Observable<SuccessBeans> bindCard(@Body BindCardRequest request);

    @POST("withdraw")
    Observable<SuccessBeans> withdraw(@Body WithDrawRequest request);

    @POST("withdrawCommission")
    Observable<SuccessBeans> withdrawCommission(@Body WithDrawCommissionRequest request);

    @POST("qrCodeWxPay")
    Observable<WxPayBeans> qrCodeWxPay(@Body PayRequest request);

    @POST("queryWithdrawRecord")
    Observable<AccountListBeans> queryWithdrawRecord(@Query("courierId") String courierId);

    @POST("queryAppUpload")
    Observable<UpdataBeans> queryAppUpload();

    /**
     * Like queryNotOverOrder below, it sends only the courier id in the query and parses into
     * TrainSuccessBeans.
     */
    @POST("isWork")
    Observable<TrainSuccessBeans> isWork(@Query("courierId") String courierId);

    @POST("queryNotOverOrder")
    Observable<TrainSuccessBeans> queryNotOverOrder(@Query("courierId") String courierId);

    /**
     * No arguments; the reply is parsed into CsData.
     */
    @POST("postCs")
    Observable<CsData> postCs();

    @Multipart
    @POST("uploadImage")
    Observable<CardBeans> uploadImage(@Part List<MultipartBody.Part> partList);

    /**
     * The server receives the query key exactly as spelled in the annotation, couriernNum,
     * whatever the Java parameter is called.
     */
    @POST("queryMyrecordCourier")
    Observable<MyrecordBean> queryMyrecordCourier(@Query("couriernNum") String couriernNum);

    @POST("queryMyrecordBusiness")
    Observable<MyrecordBean> queryMyrecordBusiness(@Query("couriernNum") String couriernNum);

    /**
     * Builds the Retrofit stack from scratch on each call, so every call gets a new OkHttpClient
     * with its own connection pool.
     */
    class Creator {
        /** The base URL is a setting: the string resource base_url. */
        public static ApiService newService() {
            // create returns a proxy that turns each interface method call into an HTTP call.
            return newRetrofit().create(ApiService.class);
        }

        public static Retrofit newRetrofit() {
            // Connecting gives up after 15 s and each read wait after 30 s; a timeout reaches
            // subscribers as an IOException through onError.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // AxsApplication.getContext must already return a context, so this can't run before
            // the application is set up; Retrofit also needs base_url to end in a slash, or
            // baseUrl throws. The call adapter lets methods return Observable, and Gson handles
            // both request bodies and every response type.
            return new Retrofit.Builder()
                    .baseUrl(AxsApplication.getContext().getString(R.string.base_url))
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }
}
