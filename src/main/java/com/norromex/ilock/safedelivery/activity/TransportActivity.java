/*
 * Runs the courier's main screen: a left drawer menu, an image banner, a list of common questions,
 * and buttons to apply as rider or driver. initView builds the drawer from the stored courier type
 * and wires pull-to-refresh. requestData, which a refresh also calls, starts the banner and
 * question requests; both deliver their results on the main thread. The banner's rows are kept in
 * rowList, so a tap on a page can find its link. The shared loading dialog is shown before the
 * identity and device-binding requests and dismissed in their callbacks.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.BannerImageHolderView;
import com.norromex.ilock.safedelivery.adapter.DrawerLayoutLeftAdapter;
import com.norromex.ilock.safedelivery.adapter.QuestionAdapter;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.dialogutils.OrderOverDialog;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.modle.StatusModle;
import com.norromex.ilock.safedelivery.prenester.IsStatusPresenter;
import com.norromex.ilock.safedelivery.request.QueryIdType;
import com.norromex.ilock.safedelivery.response.BannerBeans;
import com.norromex.ilock.safedelivery.response.BaseDatas;
import com.norromex.ilock.safedelivery.response.IsStatusBeans;
import com.norromex.ilock.safedelivery.response.QueryCommonQuestionBeans;
import com.norromex.ilock.safedelivery.response.QueryIdTypeBeans;
import com.norromex.ilock.safedelivery.utils.DataCleanManager;
import com.norromex.ilock.safedelivery.utils.GlideOptionUtils;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.RxDataTool;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the drawer adapter's click callback, so OnItemDrawerCliceListener receives the tapped
 * row's position within the label array that initView gave the adapter.
 */
public class TransportActivity extends BaseActivity implements DrawerLayoutLeftAdapter.OnItemClickListener{

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.bootomRecyclerView)
    RecyclerView bootomRecyclerView;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.fund_convenientBanner)
    ConvenientBanner fundConvenientBanner;
    @BindView(R.id.leftRecyclerView)
    RecyclerView leftRecyclerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.iv_p_imageView)
    RoundedImageView iv_p_imageView;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;


    /**
     * Colour for the status bar over the drawer layout; initView reads it from the white text
     * colour resource.
     */
    private int mStatusBarColor;

    /**
     * Page number and page size sent as strings to the common-question query; nothing here changes
     * them, so every refresh asks for page 1 with 10 rows.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Rows from the last non-empty banner response; the click listener looks up a row by page
     * position, so this list and the pages passed to initBanner must come from the same response.
     */
    private List<BannerBeans.DatasBean.RowsBean> rowList;
    /**
     * Loading dialog created once in initView and reused by the identity-type and device-binding
     * requests.
     */
    private Dialog logingDialog;
    private String courier_id;
    private String webUrl;

    @BindView(R.id.tv_driver)
    TextView tv_driver;
    @BindView(R.id.tv_horseman)
    TextView tv_horseman;
    @BindView(R.id.rlSJ)
    RelativeLayout rlSJ;
    @BindView(R.id.rlQS)
    RelativeLayout rlQS;
    @BindView(R.id.tv_gain)
    TextView tv_gain;


    @BindView(R.id.ll_mineStatus)
    LinearLayout ll_mineStatus;




    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_transport;
    }

    @Override
    public void initView() {
        AxsApplication.getInstance().addEsc_Activity(this);
        logingDialog = DialogUtils.createLogingDialog(this, getResources().getString(R.string.loading));

        mStatusBarColor = getResources().getColor(R.color.text_color_FFFFFF);

        tvModele.setText("钛盒送");

        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DrawerLayoutLeftAdapter adapter = new DrawerLayoutLeftAdapter(this, this);

        String courier_type = SharedPreferencesHelper.getString("courierType", "");

        // Each image array pairs index by index with the label array below it. The full set has
        // eight entries; the seven-entry set drops the fifth, so its last three entries sit one
        // position earlier than in the full set.
        int[] images = {R.mipmap.my_qb, R.mipmap.my_sbgl, R.mipmap.my_lsdd, R.mipmap.my_kfzx, R.mipmap.my_tgzq, R.mipmap.cbl_yhxy, R.mipmap.cbl_yhxy, R.mipmap.my_qlhc};
        String[] textViews = {"我的钱包", "设备管理", "历史订单", "客服中心", "推广赚钱", "服务协议", "隐私权限", "清理缓存"};
        int[] images_ten = {R.mipmap.my_qb, R.mipmap.my_sbgl, R.mipmap.my_lsdd, R.mipmap.my_kfzx,  R.mipmap.cbl_yhxy, R.mipmap.cbl_yhxy, R.mipmap.my_qlhc};
        String[] textViews_ten = {"我的钱包", "设备管理", "历史订单", "客服中心",  "服务协议", "隐私权限", "清理缓存"};

        if(courier_type==null){
            adapter.setData(images_ten, textViews_ten);
        }
        // Stored courier type "10" selects the seven-entry menu; any other value, including the
        // empty default, selects the eight-entry menu.
        if (courier_type.equals("10")) {
            adapter.setData(images_ten, textViews_ten);
        } else {
            adapter.setData(images, textViews);
        }

        leftRecyclerView.setAdapter(adapter);

        // Tints the status bar over the drawer layout with the colour read above; the last
        // argument is the alpha value StatusBarUtil applies.
        StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), mStatusBarColor, 0);

        bootomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so this list does not scroll on its own inside the
        // refresh layout.
        bootomRecyclerView.setNestedScrollingEnabled(false);

        // Only pull-to-refresh is active, and the load-more listener set in initListener has an
        // empty body.
        mSmartRefreshLayout.setEnableLoadmore(false);

        initListener();


        // Any result other than 1 from JPush's notification check shows the prompt to enable
        // notifications.
        if (checkIsNotificationEnabled() != 1) {
            showOverOrderDialog();
        }




    }

    /**
     * 通知栏
     **/
    private void showOverOrderDialog() {
        // Both buttons close the dialog through this captured reference, not the parameter. The
        // positive button only closes it; the negative button first opens the app's notification
        // settings through JPush.
        final OrderOverDialog stateLoging = new OrderOverDialog(this);
        stateLoging.setTitle("开启【允许通知】，即可及时接收消息");
        stateLoging.setAnimationEnable(true);
        stateLoging.setPositiveListener(new OrderOverDialog.OnPositiveListener() {
            @Override
            public void onClick(OrderOverDialog dialog) {
                stateLoging.dismiss();
            }
        }).setNegativeListener(new OrderOverDialog.OnNegativeListener() {
            @Override
            public void onClick(OrderOverDialog dialog) {
                JPushInterface.goToAppNotificationSettings(getApplicationContext());
                stateLoging.dismiss();
            }

        }).show();

    }

    private int checkIsNotificationEnabled() {
        return JPushInterface.isNotificationEnabled(getApplicationContext());
    }

    private void initListener() {
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            // Ends both the refresh and load-more animations straight after starting the requests.
            // It does not wait for the network callbacks, so the spinner stops before the new
            // banner and questions arrive.
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();

            }
        });

    }


    @Override
    public void requestData() {
        // The two requests run independently on the IO scheduler, and either may finish first.
        requestBannerData();

        requestQustionData();


        // The stored phone number is shown masked by RxDataTool.hideMobilePhone4, and the name
        // line shows the stored account.
        tvPhone.setText(RxDataTool.hideMobilePhone4(SharedPreferencesHelper.getString("Phone", "")));
        tvName.setText(SharedPreferencesHelper.getString("account", ""));

        Glide.with(this).load("").apply(GlideOptionUtils.GlideHeadImg()).into(iv_p_imageView);

    }
    /**
     * Each response with code "1004" builds a new QuestionAdapter and replaces the list's previous
     * one. Any other code, or an error, leaves the list as it was.
     */
    private void requestQustionData() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // Passes the page, the row count and a fixed "0", all as strings.
        compositeSubscription.add(DataManager.getInstance().queryCommonQuestion(page+"",rows+"","0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryCommonQuestionBeans>() {
                    @Override
                    public void onNext(QueryCommonQuestionBeans data) {
                        if ("1004".equals(data.code)) {
                            List<QueryCommonQuestionBeans.DatasBean.RowsBean> rows = data.datas.rows;

                            QuestionAdapter questionAdapter = new QuestionAdapter(TransportActivity.this, data.datas.rows);
                            bootomRecyclerView.setAdapter(questionAdapter);


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * 轮播图
     **/
    private void requestBannerData() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // Asks for page "1" with up to "100" banner entries.
        compositeSubscription.add(DataManager.getInstance().carousel("1", "100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<BannerBeans>() {
                    @Override
                    public void onNext(BannerBeans data) {
                        // An empty list keeps the shown pages and rowList as they were, so page i
                        // still maps to row i.
                        if ("1004".equals(data.code) && data.datas.rows.size() > 0) {
                            rowList = data.datas.rows;

                            // Two or more banners turn on looping and indicator dots; a single
                            // banner turns both off.
                            if(rowList.size()>1){
                                fundConvenientBanner.setCanLoop(true);//可循环
                                fundConvenientBanner.setPointViewVisible(true);
                            }else{
                                fundConvenientBanner.setCanLoop(false);
                                fundConvenientBanner.setPointViewVisible(false);
                            }

                            List<String> list1 = new ArrayList<>();
                            // Collects each row's image address in order, so banner page i shows
                            // row i of rowList.
                            for (int i = 0; i < data.datas.rows.size(); i++) {
                                list1.add(data.datas.rows.get(i).img_address);
                            }

                            initBanner(list1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    @OnClick({2131296671, 2131296674, 2131296897, 2131296680, 2131296691, 2131296546})
    public void onClick(View view) {
        // Both application buttons go through the identity query, the rider button with type 1 and
        // the driver button with type 2. The back area toggles the drawer, the right area opens
        // the message screen, and the status area opens the profile screen and closes the drawer.
        switch (view.getId()) {

            case R.id.rlQS:
                requestISDriverOrHorsemanData(1);
                break;

            case R.id.rlSJ:
                requestISDriverOrHorsemanData(2);
                break;

            case R.id.rl_back:
                showDrawerLayout();
                break;
            case R.id.rl_right:
                startActivity(new Intent(this, MassageActivity.class));
                break;
            case R.id.ll_mineStatus:
                startActivity(new Intent(this, MineInfosActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }


    private void requestISDriverOrHorsemanData(final int type) {

        if (logingDialog != null) {
            logingDialog.show();
        }

        // The stored courier id is wrapped in QueryIdType, turned into JSON, encrypted with
        // AES256Util and sent inside BaseDatas. If encryption throws, the stack trace is printed
        // and s keeps its initial value.
        String courierId = SharedPreferencesHelper.getString("courierId", "");

        Log.i("OkH", "未加密===" + GsonUtil.toJson(new QueryIdType(courierId)));
        String s = "";
        try {
            s = AES256Util.encryptAES256(GsonUtil.toJson(new QueryIdType(courierId)), "YOUR_AES_KEY");
        } catch (Exception e) {
            e.printStackTrace();

        }


        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance().queryIdType(new BaseDatas(s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<QueryIdTypeBeans>() {
                    @Override
                    public void onNext(QueryIdTypeBeans data) {
                        if ("1004".equals(data.code)) {
                            Log.i("lf001", "requestISDriverOrHorsemanData：" + GsonUtil.toJson(data));

                            // Server value "1" means a rider application exists and "2" a driver
                            // one. Type 1 with "1" opens the rider form (apply_name "1"). Type 2
                            // with "1" shows the rider-already-applied dialog. Type 2 with "2"
                            // opens the driver form ("2"). Type 1 with "2" shows the
                            // driver-already-applied dialog. Any other value opens the form
                            // matching the type. A courier can reopen their own kind of form but
                            // is stopped from the other kind.
                            if ("1".equals(data.datas.datas) && 1 == type) {
                                //骑手1     司机2
                                Intent horsemanIntent = new Intent(TransportActivity.this, ApplyHorsemanActivity.class);
                                horsemanIntent.putExtra("apply_name", "1");
                                startActivity(horsemanIntent);

                            } else if ("1".equals(data.datas.datas) && 2 == type) {
                                //骑手1     司机2
                                showNotCloseDialog("您已申请过骑手认证了");
                            } else if ("2".equals(data.datas.datas) && 2 == type) {
                                //骑手1     司机2
                                Intent driverIntent = new Intent(TransportActivity.this, ApplyHorsemanActivity.class);
                                driverIntent.putExtra("apply_name", "2");
                                startActivity(driverIntent);

                            } else if ("2".equals(data.datas.datas) && 1 == type) {
                                showNotCloseDialog("您已申请过司机认证了");

                            } else {
                                if (1 == type) {
                                    //骑手1     司机2
                                    Intent horsemanIntent = new Intent(TransportActivity.this, ApplyHorsemanActivity.class);
                                    horsemanIntent.putExtra("apply_name", "1");
                                    startActivity(horsemanIntent);
                                } else {
                                    //骑手1     司机2
                                    Intent driverIntent = new Intent(TransportActivity.this, ApplyHorsemanActivity.class);
                                    driverIntent.putExtra("apply_name", "2");
                                    startActivity(driverIntent);
                                }


                            }

                        }

                        // Dismissed after every success response, whatever its code; onError also
                        // dismisses it.
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        // On failure a generic error toast is shown for 2000 ms.
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));


                    }
                }));

    }


    /**
     * 初始化轮播图控件
     **/
    private void initBanner(List<String> banners) {

        // A null or empty list leaves the banner's current pages unchanged.
        if (banners != null && banners.size() > 0) {
            // BannerImageHolderView is created by the library for each page and given the image
            // address at that page's position.
            fundConvenientBanner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
                @Override
                public BannerImageHolderView createHolder() {
                    return new BannerImageHolderView();
                }
            }, banners)
                    //设置指示器的方向水平居中
                    .setPageIndicator(new int[]{R.mipmap.bg_two, R.mipmap.bg_one})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A row with a null or empty link does nothing on tap. Otherwise its
                            // name and link go to CommonWebViewActivity under "web_title_name" and
                            // "web_ulr".
                            if (!TextUtils.isEmpty(rowList.get(position).link_url)) {
                                Intent intent = new Intent(TransportActivity.this, CommonWebViewActivity.class);
                                intent.putExtra("web_title_name", rowList.get(position).name);
                                intent.putExtra("web_ulr", rowList.get(position).link_url);
                                startActivity(intent);
                            }
                        }
                    });

        }


    }

    private void showDrawerLayout() {
        // Toggles the start-side drawer: opens it when closed, closes it when open.
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fundConvenientBanner != null) {
            // Auto-paging stops while the screen is paused and restarts in onResume.
            fundConvenientBanner.stopTurning();//暂停自动翻页
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //开始自动翻页
        if (fundConvenientBanner != null) {
            // The banner advances one page every 3000 ms while the screen is in the foreground.
            fundConvenientBanner.startTurning(3000);
        }



        String account_number = SharedPreferencesHelper.getString("account", "");

        // Rebuilt from the stored account on every resume, so it reflects an account changed on
        // another screen.
        webUrl = "https://test.courier.example/apppresell/index.html?courier_id=" + account_number + "#/two";

    }

    @Override
    public void OnItemDrawerCliceListener(int position) {
        // Positions follow the eight-entry label order from initView: 0 wallet, 1 devices, 2
        // history, 3 customer service, 4 promotion, 5 service agreement, 6 privacy, 7 clear cache.
        switch (position) {
            case 0:
                startActivity(new Intent(this, MyPurseActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 1:
                // Device management checks the binding first rather than opening the device screen
                // directly; the drawer closes inside the success callback.
                reqeustIsBindData();
                break;
            case 2:
                startActivity(new Intent(this, HistoryOrderActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 3:
                startActivity(new Intent(this, CustomerActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 4:
                String account_number = SharedPreferencesHelper.getString("account", "");

                String s = "https://test.courier.example/apppresell/index.html?courier_id=" + account_number + "#/two";


                // The stored account number is appended as the courier_id query parameter. The
                // page opens in NotTitleWebViewActivity under the "web_ulr" key.
                String webUrlR = "https://courier.example/apppresell/index.html?courier_id=" + account_number + "#/two";
                Intent intent1 = new Intent(this, NotTitleWebViewActivity.class);
                intent1.putExtra("web_ulr", webUrlR);
                startActivity(intent1);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 5:
                Intent intent2 = new Intent(this, ProtocolActivity.class);
                // ProtocolActivity receives TYPE "3" from the service-agreement entry and "4" from
                // the privacy entry.
                intent2.putExtra("TYPE", "3");
                startActivity(intent2);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;

            case 6:
                Intent intent3 = new Intent(this, ProtocolActivity.class);
                intent3.putExtra("TYPE", "4");
                startActivity(intent3);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 7:
                // Clears the app's internal cache and leaves the drawer open.
                DataCleanManager.cleanInternalCache(mContext);
                break;

        }
    }

    /**
     * 查询是否绑定设备
     */
    private void reqeustIsBindData() {
        // Asks IsStatusPresenter whether the stored courier id has a bound device. With code
        // "1004", bindResult "1" opens DeviceActivity and any other value shows a dialog saying no
        // device is bound; the drawer closes in both cases. Both callbacks dismiss the loading
        // dialog.
        if (logingDialog != null) {
            logingDialog.show();
        }

        IsStatusPresenter isStatusPresenter = new IsStatusPresenter(this, new StatusModle() {

            @Override
            public void onSuccess(IsStatusBeans mPoolBean) {
                if ("1004".equals(mPoolBean.code)) {
                    if ("1".equals(mPoolBean.datas.bindResult)) {
                        startActivity(new Intent(TransportActivity.this, DeviceActivity.class));
                    }else {
                        showNotCloseDialog("账号未绑定任何设备");
                    }

                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                logingDialog.dismiss();

            }

            @Override
            public void onError(String mMassage) {
                logingDialog.dismiss();
                ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
            }
        });
        // The request starts only after the presenter holds its callbacks, so the reply always has
        // a handler.
        isStatusPresenter.requestDataInfo(SharedPreferencesHelper.getString("courierId", ""));
    }


    private void showNotCloseDialog(final String massage) {

        // Shows the message with a single button, which closes the dialog through the instance
        // passed to its callback.
        final NotCloseDialog dialog = new NotCloseDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setNegativeListener(massage, new NotCloseDialog.OnNegativeListener() {
            @Override
            public void onClick(NotCloseDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at zero, so the first press
     * always shows the hint, since the current time minus 0 is far above 2000.
     */
    private long firstTime = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the hint and sets firstTime to t. A press at t+1500
            // gives 1500, below 2000, so the activity finishes and System.exit(0) ends the
            // process. A press at t+2500 shows the hint again and starts a new window.
            if (secondTime - firstTime < 2000) {
                finish();
                System.exit(0);
            } else {
                ToastUtils.showToastTextTime2000("再点一次退出程序");
                firstTime = System.currentTimeMillis();
            }
            // The back key is consumed in both branches, so the default back handling never runs;
            // every other key goes to the superclass.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
