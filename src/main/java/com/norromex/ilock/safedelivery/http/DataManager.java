/*
 * Single access point for the app's server calls. A lazily created singleton holds one ApiService
 * obtained from ApiService.Creator.newService(). Every public method forwards its arguments
 * unchanged to the ApiService method of the same name and returns that method's rx Observable;
 * postgetCode is the one exception, as it forwards to postCode. No threading, retry, error mapping
 * or caching is added here, so callers pick schedulers and subscribe themselves, for example with
 * a DefaultFilterSubscriber. Callers must go through getInstance(), because the shared service is
 * only assigned when that first call builds the instance.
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

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public class DataManager<T> {


    /**
     * Static, but written only by the private constructor, which runs once. After getInstance()
     * returns, it refers to the single service that every forwarding method uses; before that it
     * is null.
     */
    static private ApiService apiService;

    private DataManager() {
        // Assigning the static field here ties its creation to the one instance built by
        // SingletonHolder. Any second call to newService would replace the service seen by all
        // callers at once.
        apiService = ApiService.Creator.newService();
    }

    /**
     * Initialization-on-demand holder: the JVM initialises this nested class, and so runs the
     * constructor, only on the first getInstance() call. Class initialisation is serialised by the
     * JVM, so concurrent first calls still end up with one instance.
     */
    private static class SingletonHolder {
        private static final DataManager INSTANCE = new DataManager();
    }

    /**
     * Returns the raw DataManager type, and the same object on every call; reaching it through
     * here is what guarantees apiService is non-null.
     */
    public static DataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 腾讯短信验证码
     */

    public Observable<TokenResponse> postToken(TokenRequest request) {
        // Returns the service Observable directly. Whether the request goes out on creation or on
        // subscription is decided by ApiService, not by this class.
        return apiService.postToken(request);
    }

    /**
     * 设备简码请求
     */

    public Observable<SimpleCodeBean> postSimplecode(String reqPlatform, String reqTime, String platform) {
        // The three strings are forwarded positionally in the same order, so swapping reqPlatform
        // and platform at a call site would not be caught by the compiler.
        return apiService.postSimplecode(reqPlatform, reqTime, platform);
    }

    /**
     * 获取验证码
     */

    public Observable<CodeBean> postgetCode(BaseDatas request) {
        // Forwards to apiService.postCode. The public name differs from the service method it
        // calls, so a search for postCode callers must also look for postgetCode.
        return apiService.postCode(request);
    }

    /**
     * 获取智能终端
     */


    public Observable<QueryBuyRecordBeans> queryBuyRecord(String courierId) {
        // The courier id is passed through as given; a null or empty id is not checked here.
        return apiService.queryBuyRecord(courierId);
    }

    /**
     * 请求传感器技术参数
     */

    public Observable<LookCodeBeans> postLock(LockRequest request) {
        return apiService.postLock(request);
    }

    /**
     * 校验短信验证码
     */
    public Observable<TrainSuccessBeans> postPhoneLock(BaseDatas request) {
        return apiService.postPhoneLock(request);
    }

    /**
     * 登录
     */
    public Observable<LoginBean> postLogin(BaseDatas baseDatas) {
        // Takes the same BaseDatas wrapper as the code, bind and lock calls, so which fields it
        // must carry is decided by the ApiService endpoint, not by this method.
        return apiService.postLogin(baseDatas);
    }

    /**
     * 校验手机号码是否异常
     */
    public Observable<LoginBean> postShopping(ShoppingRequest request) {
        // Returns LoginBean like postLogin, so the phone check and the login share one response
        // shape.
        return apiService.postShopping(request);
    }

    /**
     * 绑定与解绑
     */

    public Observable<TrainSuccessBeans> postBindOrUnbind(BaseDatas baseDatas) {
        return apiService.postBindOrUnbind(baseDatas);
    }

    /**
     * 确认或者取消核姓
     */
    public Observable<TrainSuccessBeans> quiteVerify(BaseDatas baseDatas) {
        return apiService.quiteVerify(baseDatas);
    }

    /**
     * 智能开锁
     */
    public Observable<TrainSuccessBeans> post4gLock(BaseDatas baseDatas) {
        return apiService.post4gLock(baseDatas);
    }

    /**
     * 调用生成订单接口
     */

    public Observable<MorderOrderBeans> initMockOrder(BaseDatas baseDatas) {
        return apiService.initMockOrder(baseDatas);
    }

    /**
     * 获取门锁得状态
     */
    public Observable<LookCodeBeans> isLockOpen(BaseDatas request) {
        return apiService.isLockOpen(request);
    }

    /**
     * 轮训机器是否已经启动
     */
    public Observable<IsStatusBeans> isStatus(BaseDatas request) {
        // Each call makes one request; any repeated polling must be arranged by the subscriber,
        // for example by resubscribing on an interval.
        return apiService.isStatus(request);
    }

    /**
     * 机器验证成功后提交该订单标识
     */
    public Observable<AddIdentifyBeans> addIdentify(BaseDatas request) {
        return apiService.addIdentify(request);
    }

    /**
     * 查询区域
     */

    public Observable<QueryArea> queryArea() {
        // Takes no arguments; only the response bean type distinguishes it from queryAllCity
        // below.
        return apiService.queryArea();
    }

    /**
     * 查询所有城市
     */

    public Observable<AllCityBeans> queryAllCity() {
        return apiService.queryAllCity();
    }

    /**
     * 提交有问题订单
     */

    public Observable<TrainSuccessBeans> addQuestionRecord(BaseDatas request) {
        return apiService.addQuestionRecord(request);
    }

    /**
     * 查询热门问题
     */

    public Observable<QueryCommonQuestionBeans> queryCommonQuestion(String page, String rows, String model_type) {
        // Paging values travel as strings, so page "1" and rows "10" are sent exactly as passed.
        // No numeric parsing or bounds check happens here.
        return apiService.queryCommonQuestion(page, rows, model_type);
    }

    /**
     * 查询轮播图
     */

    public Observable<BannerBeans> carousel(String page, String rows) {
        return apiService.carousel(page, rows);
    }

    /**
     * 验证订单异常
     */
    public Observable<TrainSuccessBeans> getVerifyOrderStatus(String orderId) {
        return apiService.getVerifyOrderStatus(orderId);
    }

    /**
     * 实名制前请求类型
     */

    public Observable<QueryIdTypeBeans> queryIdType(BaseDatas request) {
        return apiService.queryIdType(request);
    }

    /**
     * 无审核异常的原因类型
     */
    public Observable<SuccessBeans> queryNotPassReasonId(BaseDatas request) {
        return apiService.queryNotPassReasonId(request);
    }

    /**
     * 查询信息发布记录
     */
    public Observable<TranOkBeans> queryOnTrainRecord(String courierId) {
        return apiService.queryOnTrainRecord(courierId);
    }

    /**
     * 查询问题排查步骤
     */

    public Observable<QueryQuestionBeans> queryQuestion() {
        return apiService.queryQuestion();
    }


    /**
     * Takes BaseDatas, while queryThreeOrder below takes HistoryBaseDatas; the two order-history
     * queries return different bean types and are not interchangeable.
     */
    public Observable<HistoryOrderBeans> queryOrder(BaseDatas request) {
        return apiService.queryOrder(request);
    }

    public Observable<HistoryThreeOrderBeans> queryThreeOrder(HistoryBaseDatas request) {
        return apiService.queryThreeOrder(request);
    }

    /**
     * 查询成功上车日期
     */
    public Observable<QueryTrainDataBeans> queryTrainDate() {
        return apiService.queryTrainDate();
    }


    /**
     * 查询成功上车时间
     */

    public Observable<QueryTrainTimeBeans> queryTrainTime(TimesRequest request) {
        return apiService.queryTrainTime(request);
    }

    /**
     * 上车登记
     */
    public Observable<TrainSuccessBeans> addTrainByCourier(BaseDatas request) {
        return apiService.addTrainByCourier(request);
    }

    /**
     * 生成上车失败订单
     */
    public Observable<TrainSuccessBeans> updateTrain(BaseDatas request) {
        return apiService.updateTrain(request);
    }

    /**
     * 自检
     */
    public Observable<SelfCheckBeans> selfCheck(SelfCheckRequest request) {
        return apiService.selfCheck(request);
    }

    /**
     * 后台设置设备WIFI
     */
    public Observable<SuccessBeans> backEquipmentWifi(BaseParam request) {
        // Unlike most calls here, it takes a BaseParam rather than a BaseDatas wrapper.
        return apiService.backEquipmentWifi(request);
    }

    /**
     * 查询告警信息
     */
    public Observable<MassageBeans> queryAlarmInfo(QueryAlarmInfoRequest request) {
        return apiService.queryAlarmInfo(request);
    }

    /**
     * 修改消息读取状态
     */
    public Observable<SuccessBeans> updateReadState(List<String> request) {
        // The id list is forwarded as is; an empty list or one with duplicates reaches the service
        // unchanged.
        return apiService.updateReadState(request);
    }

    /**
     * 删除告警信息
     */
    public Observable<SuccessBeans> deleteKey(List<String> request) {
        // Same list contract as updateReadState; nothing here removes or validates entries before
        // the delete call.
        return apiService.deleteKey(request);
    }

    /**
     * 更改工作状态接口
     */
    public Observable<TrainSuccessBeans> workUnWork(WorkUnWorkRequest request) {
        return apiService.workUnWork(request);
    }


    public Observable<QueryAreaThreeOrderBeans> queryAreaOrder(QueryAreaOrderRequest request) {
        // Forwards the area request and returns the area-level order beans, a different type from
        // the history queries above.
        return apiService.queryAreaOrder(request);
    }


    /**
     * 接单
     */
    public Observable<TrainSuccessBeans> takeOrder(TakeOrderRequest request) {
        return apiService.takeOrder(request);
    }

    /**
     * 强制派单
     */
    public Observable<TrainSuccessBeans> appointOrder(AppointOrderRequest request) {
        return apiService.appointOrder(request);
    }

    /**
     * 拍照上传
     */
    public Observable<TrainSuccessBeans> takePhoto(TakePhotoRequest request) {
        return apiService.takePhoto(request);
    }

    /**
     * 完结订单
     */

    public Observable<TrainSuccessBeans> finishOrder(FinishOrderRequest request) {
        return apiService.finishOrder(request);
    }

    /**
     * 转单
     */
    public Observable<TrainSuccessBeans> redirectOrder(RedirectOrderRequest request) {
        return apiService.redirectOrder(request);
    }

    /**
     * 上传定位
     */

    public Observable<SuccessBeans> uploadPosition(UploadPositionRequest request) {
        // One request per call; periodic position reporting has to be driven by the caller's own
        // timer or subscription.
        return apiService.uploadPosition(request);
    }

    /**
     * 查询当前骑单员详情
     */
    public Observable<TitleInfosBeans> getCourierDetail(String courierId) {
        return apiService.getCourierDetail(courierId);
    }

    /**
     * 查看收益
     */

    public Observable<InfosOrderBeans> getGains(String courierId, String type) {
        // courierId and type are forwarded as strings, in this order.
        return apiService.getGains(courierId, type);
    }

    /**
     * 完善个人信息接口
     */
    public Observable<SuccessBeans> completeDriver(CompleteDriverRequest request) {
        return apiService.completeDriver(request);
    }

    /**
     * 问题反馈
     */

    public Observable<TrainSuccessBeans> questionFeedBack(QuestionFeedBackRequest request) {
        return apiService.questionFeedBack(request);
    }

    /**
     * 修改骑单员账户信息
     */

    public Observable<TrainSuccessBeans> updateCourierDetail(UpdateCourierRequest request) {
        return apiService.updateCourierDetail(request);
    }

    /**
     * 完善头像，银行卡，性别
     */
    public Observable<SuccessBeans> updateCourierInfo(UpdateCourierInfoRequest request) {
        return apiService.updateCourierInfo(request);
    }

    /**
     * 修改手机号码
     */
    public Observable<SuccessBeans> updatePhone(UpdatePhoneRequest request) {
        return apiService.updatePhone(request);
    }

    /**
     * 绑定银行卡
     */
    public Observable<SuccessBeans> bindCard(BindCardRequest request) {
        return apiService.bindCard(request);
    }

    /**
     * 提现
     */
    public Observable<SuccessBeans> withdraw(WithDrawRequest request) {
        return apiService.withdraw(request);
    }

    /**
     * 提佣金审批
     */
    public Observable<SuccessBeans> withdrawCommission(WithDrawCommissionRequest request) {
        return apiService.withdrawCommission(request);
    }

    /**
     * 提现微信支付宝
     */
    public Observable<WxPayBeans> qrCodeWxPay(PayRequest request) {
        return apiService.qrCodeWxPay(request);
    }

    /**
     * 查询提现记录
     */

    public Observable<AccountListBeans> queryWithdrawRecord(String courierId) {
        return apiService.queryWithdrawRecord(courierId);
    }

    /**
     * 获取app更新内容
     */

    public Observable<UpdataBeans> queryAppUpload() {
        return apiService.queryAppUpload();
    }

    /**
     * 轮询工作状态
     */

    public Observable<TrainSuccessBeans> isWork(String courierId) {
        // Like isStatus, this sends a single request; the polling named in the doc comment is the
        // caller's job.
        return apiService.isWork(courierId);
    }

    /**
     * 查询未完结订单和上车失败异常
     */

    public Observable<TrainSuccessBeans> queryNotOverOrder(String courierId) {
        return apiService.queryNotOverOrder(courierId);
    }


    /**
     * 调用客服接口
     */
    public Observable<CsData> postCs() {
        return apiService.postCs();
    }


    /**
     * 批量上传图片
     */
    public Observable<CardBeans> uploadImage(List<MultipartBody.Part> partList){
        // The multipart parts are built by the caller. This method neither creates nor reorders
        // them, so part names and order reach the service unchanged.
        return apiService.uploadImage(partList);
    }

    /**
     * 查询兼职
     */

   public Observable<MyrecordBean> queryMyrecordCourier(String couriernNum){
        // Both record queries take the same identifier and return MyrecordBean; only the service
        // method differs.
        return apiService.queryMyrecordCourier(couriernNum);
   }

    /**
     * 查询商家
     */

   public Observable<MyrecordBean> queryMyrecordBusiness(String couriernNum){
        return apiService.queryMyrecordBusiness(couriernNum);
   }

}
