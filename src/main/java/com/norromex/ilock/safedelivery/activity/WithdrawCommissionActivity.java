/*
 * Withdraws the stored commission to the bound bank card. The amount is shown read-only from the
 * Intent, and the submit button is styled active from the start, so the only click check is that a
 * card is shown. requestWithdrawData then refuses commissions under 2; otherwise it sends a
 * request holding the courier id and the stored account, with no amount. A reply code of "1004"
 * opens the result screen, any other code shows the server's message, and onDestroy cancels a
 * pending request.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.WithDrawCommissionRequest;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.utils.RxDataTool;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawCommissionActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tvBank)
    TextView tvBank;
    @BindView(R.id.ll_band_bank)
    LinearLayout llBandBank;
    /**
     * Bound as a TextView here, so the amount is display-only and cannot be edited.
     */
    @BindView(R.id.et_price)
    TextView etPrice;
    @BindView(R.id.tv_loging)
    TextView tvLoging;
    private String commission;
    private Dialog logingDialog;
    private String bank_card;
    private String bank_name;
    private String bank_phone;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_withdraw_commission;
    }

    @Override
    public void initView() {
        bank_card = getIntent().getStringExtra("bank_card");
        commission = getIntent().getStringExtra("commission");
        bank_name = getIntent().getStringExtra("bank_name");
        bank_phone = getIntent().getStringExtra("bank_phone");
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("提现");
        etPrice.setText(commission);
        // Styled active at once and never restyled, as there is no amount to type.
        tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
        tvLoging.setTextColor(getResources().getColor(R.color.text_color_09192F));
        if (!TextUtils.isEmpty(bank_card)) {
            tvBank.setText(RxDataTool.formatCard(bank_card));
        }

    }

    @Override
    public void requestData() {


    }


    @OnClick({R.id.ll_band_bank, R.id.rl_back, R.id.tv_loging})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_band_bank:
                Intent intent = new Intent(this, BandBankActivity.class);
                intent.putExtra("bank_card", bank_card);
                intent.putExtra("bank_name", bank_name);
                intent.putExtra("bank_phone", bank_phone);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_loging:
                // Only the card is checked on click; the amount rule sits in requestWithdrawData.
                if (TextUtils.isEmpty(tvBank.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("未绑定银行卡");
                } else {
                    requestWithdrawData();
                }
                break;
        }
    }

    private void requestWithdrawData() {
        double commissionWithdraw = Double.parseDouble(commission);
        // A commission of "1.99" is refused, while "2" or "2.00" goes on to the request.
        if (commissionWithdraw < 2) {
            ToastUtils.showTextToast("金额不足2元不能提现");
        } else {
            String courierId = SharedPreferencesHelper.getString("courierId", "");
            logingDialog = DialogUtils.createLogingDialog(WithdrawCommissionActivity.this, "提现中");
            logingDialog.show();
            // The request carries only the courier id and the stored account, each empty if not
            // saved, and no amount.
            mCompositeSubscription.add(DataManager.getInstance().withdrawCommission(new WithDrawCommissionRequest(courierId,SharedPreferencesHelper.getString("account","")))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
                        @Override
                        public void onNext(SuccessBeans data) {
                            // Only code "1004" leads to the result screen and closes this one; any
                            // other code shows the server's message and keeps the page open.
                            if ("1004".equals(data.code)) {
                                startActivity(new Intent(WithdrawCommissionActivity.this, WithdrawSuccessAndLoserActivity.class));
                                finish();
                            } else {
                                ToastUtils.showToastTextTime2000(data.message);
                            }
                            logingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            logingDialog.dismiss();
                            ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                        }
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card changes here; no restyle is needed, since the button's look never depends
        // on the card.
        if (requestCode == 1 && resultCode == 1) {
            bank_card = data.getStringExtra("bank_card");
            bank_name = data.getStringExtra("bank_name");
            bank_phone = data.getStringExtra("bank_phone");
            tvBank.setText(RxDataTool.formatCard(bank_card));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
    }
}
