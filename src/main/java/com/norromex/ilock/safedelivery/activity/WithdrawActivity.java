/*
 * Lets a courier withdraw part of a cash balance to a bound bank card. initView reads the balance
 * and card details from the launching Intent. The amount field's watcher and onActivityResult keep
 * the submit button's look in step with whether both a card and an amount are shown. A click runs
 * the card and amount checks in onClick, then the balance and range rules in requestWithdrawData,
 * and only a request passing every rule is sent off the main thread behind a progress dialog. The
 * card fields are replaced when the bank binding screen returns result code 1, and onDestroy drops
 * any pending request.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.WithDrawRequest;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.utils.RxDataTool;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawActivity extends BaseActivity{

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tvBank)
    TextView tvBank;
    @BindView(R.id.ll_band_bank)
    LinearLayout llBandBank;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_loging)
    TextView tvLoging;
    @BindView(R.id.tvWithdrawPrice)
    TextView tvWithdrawPrice;
    /**
     * Balance as a decimal string from the Intent; it is parsed again for each check in
     * requestWithdrawData.
     */
    private String cash;
    private Dialog logingDialog;
    /**
     * The card details come first from the Intent and are replaced by what the bank binding screen
     * returns; they are handed back to that screen so it can show the current card.
     */
    private String bank_card;
    private String bank_name;
    private String bank_phone;
    /**
     * Holds the withdraw request subscription so onDestroy can unsubscribe it and stop its
     * callbacks.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    public void initView() {
        bank_card = getIntent().getStringExtra("bank_card");
        cash = getIntent().getStringExtra("cash");
        bank_name = getIntent().getStringExtra("bank_name");
        bank_phone = getIntent().getStringExtra("bank_phone");
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("提现");
        tvWithdrawPrice.setText("可提现金额：￥" + cash + "元");
        initEdTextListener();
        // With no card, tvBank is left as it is; its trimmed text being empty is what the later
        // checks read as no card bound.
        if (!TextUtils.isEmpty(bank_card)){
            tvBank.setText(RxDataTool.formatCard(bank_card));
        }


    }

    private void initEdTextListener() {
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit. The button looks active only when the amount is non-empty and
            // a card is shown; this only changes the style, and clicks are still checked in
            // onClick.
            @Override
            public void afterTextChanged(Editable s) {
                //提现金额
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(tvBank.getText().toString().trim())) {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvLoging.setTextColor(getResources().getColor(R.color.text_color_09192F));
                } else {
                    tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvLoging.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                }
            }
        });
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
                // Request code 1 is matched in onActivityResult to pick up the newly bound card.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_loging:
                // The card is checked before the amount, so if both are missing only the card
                // toast appears. A lone point counts as no amount, as it is no number.
                if (TextUtils.isEmpty(tvBank.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("未绑定银行卡");
                } else if (TextUtils.isEmpty(etPrice.getText().toString().trim()) || ".".equals(etPrice.getText().toString().trim())) {
                    ToastUtils.showToastTextTime2000("未输入提现金额");
                } else {
                    requestWithdrawData();
                }
                break;
        }
    }

    private void requestWithdrawData() {
        // Text like "12." parses to 12.0, while a lone point was already turned away in onClick.
        double price = Double.parseDouble(etPrice.getText().toString().trim());
        // The rules run in this order, and only the first failing one is shown.
        if (0 == Double.parseDouble(cash)) {
            ToastUtils.showToastTextTime2000("可用余额为0元");
        } else if (price > Double.parseDouble(cash)) {
            ToastUtils.showToastTextTime2000("提现金额大于可用余额");
        } else if (price < 50) {
            ToastUtils.showToastTextTime2000("单笔提现金额区间为50-1000元");
        } else if (price > 1000) {
            ToastUtils.showToastTextTime2000("单笔提现金额区间为50-1000元");
        } else if (price > Double.parseDouble(cash)-399) {
            ToastUtils.showToastTextTime2000("合作意向金部分，暂不支持提现！");
        } else {
            // An empty id is sent if none was stored.
            String courierId = SharedPreferencesHelper.getString("courierId", "");
            logingDialog = DialogUtils.createLogingDialog(WithdrawActivity.this, "提现中");
            logingDialog.show();
            // The request carries the trimmed text, not the parsed number, so "050" goes out as
            // typed.
            mCompositeSubscription.add(DataManager.getInstance().withdraw(new WithDrawRequest(courierId, etPrice.getText().toString().trim()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {
                        @Override
                        public void onNext(SuccessBeans data) {
                            // Only code "1004" opens the result screen and closes this one; any
                            // other code shows the server's message and leaves the form open for
                            // another try.
                            if ("1004".equals(data.code)) {
                                startActivity(new Intent(WithdrawActivity.this, WithdrawSuccessAndLoserActivity.class));
                                finish();
                            } else {
                                ToastUtils.showToastTextTime2000(data.message);
                            }
                            // Dismissed on every reply, whether or not it succeeded.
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
        // Result code 1 from the bank binding screen carries the new card; any other result keeps
        // the current one.
        if (requestCode == 1 && resultCode == 1) {
            bank_card = data.getStringExtra("bank_card");
            bank_name = data.getStringExtra("bank_name");
            bank_phone = data.getStringExtra("bank_phone");
            tvBank.setText(RxDataTool.formatCard(bank_card));
        }
        // Repeats the watcher's styling, since a card may now be bound while the amount is
        // unchanged, and no text change fires to restyle the button.
        if (!TextUtils.isEmpty(etPrice.getText().toString().trim()) && !TextUtils.isEmpty(tvBank.getText().toString().trim())) {
            tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
            tvLoging.setTextColor(getResources().getColor(R.color.text_color_09192F));
        } else {
            tvLoging.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
            tvLoging.setTextColor(getResources().getColor(R.color.photo_theme_868686));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
    }
}
