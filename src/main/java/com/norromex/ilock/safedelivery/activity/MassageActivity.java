/*
 * Shows the alarm messages for the device serial stored in shared preferences, fetched a page at a
 * time from the server, and lets the user mark them read or delete them. requestMassageData drives
 * loading: pull-to-refresh resets to page one and clears the adapter, while load-more advances the
 * page and keeps the adapter's rows. Bulk read and delete each pass through a confirm dialog, then
 * show the shared loading dialog until their request returns. The adapter owns the displayed rows,
 * and the activity reads them back through getAllVisbility when building request keys.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.adapter.MassageAdapter;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.dialogutils.MassageDialog;
import com.norromex.ilock.safedelivery.dialogutils.NotCloseDialog;
import com.norromex.ilock.safedelivery.http.AES256Util;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.QueryAlarmInfoRequest;
import com.norromex.ilock.safedelivery.request.UpdateReadStateRequest;
import com.norromex.ilock.safedelivery.response.MassageBeans;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.utils.GsonUtil;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives checkbox taps and per-item delete taps from MassageAdapter, which gets this activity as
 * both listeners in initView.
 */
public class MassageActivity extends BaseActivity implements MassageAdapter.OnCheckBoxItemClickListener, MassageAdapter.OnItemDelectClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.massageRecyclerView)
    RecyclerView massageRecyclerView;
    @BindView(R.id.rl_read)
    RelativeLayout rl_read;
    @BindView(R.id.rl_delect)
    RelativeLayout rl_delect;
    @BindView(R.id.rlBootom)
    RelativeLayout rlBootom;
    @BindView(R.id.LoadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.ll_bootom_all_check)
    LinearLayout llBootomAllCheck;
    @BindView(R.id.iv_bootom_left)
    ImageView iv_bootom_left;
    @BindView(R.id.tvbootomDelect)
    TextView tvbootomDelect;
    private MassageAdapter massageAdapter;
    /**
     * Toggled by setBootomVisble; true while the checkboxes and the bottom bar are showing.
     */
    private boolean isAllVisble = false;//是否显示删除
    /**
     * Tracks the bottom select-all icon; setAllCheckSelected flips it after applying the new
     * state.
     */
    private boolean isSetAllCheckSelected = false;//是否全选
    /**
     * Index into the adapter's list, set by onItemDelect and read again when the single delete
     * succeeds.
     */
    private int rightSelectSingle;//单个删除的位置
    /**
     * Sent with each query; load-more raises it by one and refresh puts it back to 1.
     */
    private int page = 1;//页数
    private int rows = 100;//请求的条数
    /**
     * Holds only the rows of the latest non-empty page, not everything the adapter shows.
     */
    private List<MassageBeans.DatasBean.RowsBean> list = new ArrayList<>();//消息
    /**
     * Rebuilt on each read-all tap from the adapter rows' read_state values.
     */
    private List<String> readState = new ArrayList<>();//是否已读列表
    private boolean isRead = false;
    /**
     * Chooses whether onNext clears the adapter before adding the new page.
     */
    private boolean isRefresh = false;//是否下拉繁闹  true  刷新 false 加载
    /**
     * Created once in initView, shown when a confirm dialog is accepted, and dismissed by each
     * read or delete callback.
     */
    private Dialog logingDialog;//loging弹框

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_massage;
    }

    @Override
    public void initView() {
        // The LOADING state stays until the first query reports success, empty or error.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        massageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("消息");
        massageAdapter = new MassageAdapter(this, this, this);
        massageRecyclerView.setAdapter(massageAdapter);
        initListener();
        logingDialog = DialogUtils.createLogingDialog(MassageActivity.this, getResources().getString(R.string.loading));
        // It is switched on only after a page that has rows arrives in requestMassageData.
        mSmartRefreshLayout.setEnableLoadmore(false);//刚进来默认刷新不可以加载更多
    }

    //  刷新与加载更多监听
    private void initListener() {
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page moves forward before the request, so the query asks for the next page.
                page++;
                // With false, onNext passes the new rows to setData without clearing the adapter
                // first.
                isRefresh = false;
                requestMassageData();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                requestMassageData();
                // This re-enables load-more after an earlier empty page marked it finished.
                mSmartRefreshLayout.setLoadmoreFinished(false);
            }
        });
    }

    @Override
    public void requestData() {
        // Also called again from the reload listener that onError installs.
        requestMassageData();
    }

    @OnClick({R.id.rl_back, R.id.rl_read, R.id.rl_delect, R.id.ll_bootom_all_check, R.id.tvbootomDelect})
    public void onClick(View view) {
        switch (view.getId()) {
            // 全选
            case R.id.ll_bootom_all_check:
                setAllCheckSelected();
                break;
            case R.id.rl_back:
                finish();
                break;
//            全部已读
            case R.id.rl_read:
                //    判断是否有未读  有的话 调取已读接口 没有做提示
                if (massageAdapter.getAllVisbility().size() > 0) {
                    ifReadData();
                }
                break;
            case R.id.rl_delect:
                // Switches between normal mode and edit mode, where checkboxes and the delete bar
                // show.
                setBootomVisble();
                break;
            case R.id.tvbootomDelect:

                //删除
                showReadMassageDialog(1, getString(R.string.massage_delect), "");
                break;
        }
    }

    // 设置是否已读
    private void ifReadData() {
        // Clearing first keeps states from an earlier tap from counting again.
        readState.clear();
        Log.i("Ok", "listSize====" + massageAdapter.getAllVisbility().size());
        for (int i = 0; i < massageAdapter.getAllVisbility().size(); i++) {
            // Each read_state is turned into a string, so a single row whose value prints as "0"
            // is enough to offer the read-all dialog.
            readState.add(massageAdapter.getAllVisbility().get(i).read_state + "");
        }
        if (readState.contains("0")) {
//           调取已读接口
            showReadMassageDialog(0, getString(R.string.massage_read), "");
        } else {
            showNotCloseDialog();
        }
    }

    private void showNotCloseDialog() {
        NotCloseDialog dialog = new NotCloseDialog(this);
        dialog.setAnimationEnable(true);
        // 设置 Dialog 的内容
        dialog.setNegativeListener("当前页面没有未读消息", new NotCloseDialog.OnNegativeListener() {
            @Override
            public void onClick(NotCloseDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    //设置全选框
    private void setAllCheckSelected() {
        if (isSetAllCheckSelected) {
            massageAdapter.setAllCheckSelected(false);
            iv_bootom_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_nomal));
        } else {
            massageAdapter.setAllCheckSelected(true);
            iv_bootom_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_select));
        }
        // The flag flips after the adapter is updated, so it always matches the icon just set.
        isSetAllCheckSelected = !isSetAllCheckSelected;
    }

    private void setBootomVisble() {
        if (isAllVisble) {
            massageAdapter.setVisibility(false);
            rlBootom.setVisibility(View.GONE);
        } else {
            massageAdapter.setVisibility(true);
            rlBootom.setVisibility(View.VISIBLE);
        }
        // A full redraw is needed because every row's checkbox visibility changes.
        massageAdapter.notifyDataSetChanged();
        isAllVisble = !isAllVisble;
    }

    @Override
    public void OnCheckBoxItemClick(int position) {
        // Walks the activity's current page: each flagged row sets the selected icon, and the
        // first unflagged row sets the normal icon and stops. For flags [true, false, true] the
        // icon goes select, then normal, then the loop breaks. An empty list leaves the icon
        // unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isFlag) {
                iv_bootom_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_nomal));
                break;
            } else {
                iv_bootom_left.setImageDrawable(getResources().getDrawable(R.mipmap.massage_select));
            }
        }
        massageAdapter.notifyDataSetChanged();
    }

    // 单个删除
    @Override
    public void onItemDelect(int position) {
        // Stored so both the request and the success handler use the same index.
        rightSelectSingle = position;
        showReadMassageDialog(1, getString(R.string.massage_delect), "1");

    }

    /**
     * 弹出dialog
     *
     * @param type     0 全部已读 1 删除
     * @param tvTitle  标题
     * @param single   单个删除 1
     */
    private void showReadMassageDialog(int type, String tvTitle, String single) {
        MassageDialog stateLoging = new MassageDialog(this);
        stateLoging.setTitle(tvTitle);
        stateLoging.setAnimationEnable(true);
        // The negative button, labelled with the confirm text, runs the action; the positive
        // button, labelled cancel, only closes the dialog.
        stateLoging.setNegativeText("确定");
        stateLoging.setPositiveText("取消");
        stateLoging.setPositiveListener(new MassageDialog.OnPositiveListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                stateLoging.dismiss();
            }
        }).setNegativeListener(new MassageDialog.OnNegativeListener() {
            @Override
            public void onClick(MassageDialog dialog) {
                stateLoging.dismiss();
                // The loading dialog stays up until onNext or onError of the chosen request
                // dismisses it.
                if (logingDialog != null) {
                    logingDialog.show();
                }
                if (type == 0) {
//                        调取 已读接口
                    requestUpdateReadState();
                } else {
//                        调取删除接口
                    requestDeleteKey(single);

                }
            }
        }).show();


    }

    /**
     * 删除
     *
     * @param single 单个 1    多个删除 ""
     */
    private void requestDeleteKey(String single) {
        // In single mode, only the id at rightSelectSingle is sent; otherwise every row with
        // isFlag set is sent. If nothing is checked, an empty list is still sent.
        List<String> allDelectKey = new ArrayList<>();
//          取出所有的key 值加
        if ("1".equals(single)) {
            allDelectKey.add(massageAdapter.getAllVisbility().get(rightSelectSingle).id);
        } else {
            List<MassageBeans.DatasBean.RowsBean> allVisbility = massageAdapter.getAllVisbility();
            for (int i = 0; i < allVisbility.size(); i++) {
                if (allVisbility.get(i).isFlag) allDelectKey.add(allVisbility.get(i).id);
            }
        }
        Log.i("OkH", "加密=前==" + GsonUtil.toJson(allDelectKey));
        // A new subscription holder is made for each call and kept only in this local variable.
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance()
                .deleteKey(allDelectKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
                    @Override
                    public void onNext(SuccessBeans data) {
                        // Only a response with code "1004" changes the list; any other code just
                        // closes the loading dialog.
                        if ("1004".equals(data.code)) {
//                          单个删除 更新适配器
                            if ("1".equals(single)) {
                                // Single deletes remove the row by its stored index, while multi
                                // deletes hand the id list to the adapter.
                                massageAdapter.getAllVisbility().remove(rightSelectSingle);
                                massageAdapter.notifyDataSetChanged();
                            } else {
                                massageAdapter.deleteKey(allDelectKey);
                            }
                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "删除成功", 3000);
                            // When the last row is deleted, the empty state shows without a reload
                            // button.
                            if (massageAdapter.getAllVisbility().size() == 0) {
                                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                                loadDataLayout.setReloadBtnVisible(false);
                            }
                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToastTextTime2000(MassageActivity.this.getResources().getString(R.string.error));
                        logingDialog.dismiss();

                    }
                })
        );
    }

    /**
     * 更新消息已读状态
     */
    private void requestUpdateReadState() {
        // Every row the adapter holds is sent, whether it is read or not.
        List<String> allUpdateRead = new ArrayList<>();
        // 添加所有的key值
        List<MassageBeans.DatasBean.RowsBean> allVisbility = massageAdapter.getAllVisbility();
        for (int i = 0; i < allVisbility.size(); i++) {
            allUpdateRead.add(allVisbility.get(i).id);
        }
        Log.i("OkH", "加密=前==" + GsonUtil.toJson(new UpdateReadStateRequest(allUpdateRead)));
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance()
                .updateReadState(allUpdateRead)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
                    @Override
                    public void onNext(SuccessBeans data) {
                        if ("1004".equals(data.code)) {
                            // The adapter's local read state changes only after the server returns
                            // "1004".
                            massageAdapter.setReadState();
                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "标记成功", 3000);

                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(MassageActivity.this.getResources().getString(R.string.error));

                    }
                })
        );
    }

    /**
     * 查询机具告警
     */
    private void requestMassageData() {
        // The stored serial is encrypted with AES256Util before it goes into the query.
        String sn = SharedPreferencesHelper.getString("sn", "");
        String sn_code = "";
        try {
            sn_code = AES256Util.encryptAES256(sn, "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            // If encryption throws, sn_code keeps its starting value and the query is still sent.
            e.printStackTrace();
        }
        Log.i("OkH", "加密=后==" + GsonUtil.toJson(new QueryAlarmInfoRequest("" + page, "" + rows, sn_code, "thapp")));
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(DataManager.getInstance()
                .queryAlarmInfo(new QueryAlarmInfoRequest("" + page, "" + rows, sn_code, "thapp"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<MassageBeans>() {
                    @Override
                    public void onNext(MassageBeans data) {
                        if ("1004".equals(data.code)) {
                            List<MassageBeans.DatasBean.RowsBean> datas = data.datas.rows;
                            if (datas.size() > 0) {
                                // The list is replaced with this page's rows. For a refresh, the
                                // adapter is cleared too, so with 20 rows it shows just those 20;
                                // for load-more, setData gets the new page without a clear.
                                list.clear();
                                list.addAll(datas);
                                if (isRefresh) massageAdapter.clear();
                                massageAdapter.setData(list);
                                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                                // A page with rows lets a pull fetch the next one.
                                mSmartRefreshLayout.setEnableLoadmore(true);
                            } else {
                                // An empty page past the first ends load-more, while an empty
                                // first page shows the empty state.
                                if (page != 1) {
                                    // 没有更多  加载完毕
                                    mSmartRefreshLayout.setLoadmoreFinished(true);
                                    mSmartRefreshLayout.finishLoadmore();

                                } else {
                                    loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                                    loadDataLayout.setReloadBtnVisible(false);
                                }
                            }
                        }
                        // Both indicators are finished for any response code, so neither spinner
                        // stays running.
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The reload button goes back to LOADING and requests again with the
                        // current page value.
                        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
                        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
                            @Override
                            public void onReload(View v, int status) {
                                loadDataLayout.setStatus(LoadDataLayout.LOADING);
                                requestData();
                            }
                        });
                        mSmartRefreshLayout.finishLoadmore();
                        mSmartRefreshLayout.finishRefresh();

                    }
                })
        );

    }
}
