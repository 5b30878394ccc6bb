/*
 * Lets a courier bind or change a bank card. The card, name and phone fields are prefilled from
 * the bank_card, bank_name and bank_phone extras, and tvBand's look follows whether card, name and
 * phone are all filled. A tap on tvBand validates the input and posts a BindCardRequest through
 * DataManager. On a success reply the entered values, with the bank field as open_bank, go back to
 * the caller as result code 1 and the screen closes. The subscription is held in a
 * CompositeSubscription that onDestroy unsubscribes, and the loading dialog field is shared
 * between the request and its callbacks.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.http.DataManager;
import com.norromex.ilock.safedelivery.http.DefaultFilterSubscriber;
import com.norromex.ilock.safedelivery.request.BindCardRequest;
import com.norromex.ilock.safedelivery.response.SuccessBeans;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.ToastUtils;
import com.norromex.ilock.safedelivery.utils.Validator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BandBankActivity extends BaseActivity {
    @BindView(R.id.tvBand)
    TextView tvBand;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.etCard)
    EditText etCard;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etBank)
    EditText etBank;
    /**
     * Values passed in by the caller. They are read only in initView to prefill the form; the
     * submitted values come from the fields instead.
     */
    String bank_card, bank_name, bank_phone;
    /**
     * Created anew on each submit, shown before the request, and dismissed by whichever callback
     * runs, onNext or onError.
     */
    private Dialog logingDialog;
    /**
     * Collects the bind request's subscription so onDestroy can cancel it along with its
     * callbacks.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_band_bank;
    }

    @Override
    public void initView() {
        // A missing extra is null, which TextUtils.isEmpty treats as empty, so that field keeps
        // the text the layout gives it.
        bank_card = getIntent().getStringExtra("bank_card");
        bank_name = getIntent().getStringExtra("bank_name");
        bank_phone = getIntent().getStringExtra("bank_phone");

        if (!TextUtils.isEmpty(bank_card)) {
            etCard.setText(bank_card);
            // Puts the cursor after the prefilled number, for example at position 16 for a
            // 16-character card.
            etCard.setSelection(bank_card.length());
        }
        if (!TextUtils.isEmpty(bank_name)) {
            etName.setText(bank_name);
            // A known name is made non-focusable and greyed, so the user can change card, phone
            // and bank but not the name.
            etName.setFocusable(false);
            etName.setTextColor(getResources().getColor(R.color.photo_theme_CACDD0));
        }
        if (!TextUtils.isEmpty(bank_phone)) {
            etPhone.setText(bank_phone);
        }

        // When all three values arrive, the form starts in its selected style with the button
        // relabelled. This has to be done by hand because the watchers are not yet attached during
        // these setText calls.
        if (!TextUtils.isEmpty(bank_card) && !TextUtils.isEmpty(bank_name) && !TextUtils.isEmpty(bank_phone)) {
            tvBand.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
            tvBand.setTextColor(getResources().getColor(R.color.text_color_09192F));
            tvBand.setText("修改");
        }

        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("银行卡");
        // Watchers are attached last so the prefill above does not trigger them. From here on,
        // every edit to card, name or phone restyles tvBand.
        initEdTextListener();
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.tvBand, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                BandBankActivity.this.finish();
                break;
            case R.id.tvBand:
                // The tap sends even while the button shows the grey style, because the style is
                // only visual; requestBandCardData runs its own checks.
                requestBandCardData();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: card length, card empty,
     * phone empty, phone format. Example: " 6222021234567890123 " trims to 19 characters and
     * passes, while a 15-character number gets the format toast. Name and bank are not checked and
     * are sent trimmed, possibly empty.
     */
    private void requestBandCardData() {
        // The card number must be 16 to 19 characters once trimmed. No digit check is made here.
        if (etCard.getText().toString().trim().length() < 16 || etCard.getText().toString().trim().length() > 19) {
            ToastUtils.showToastTextTime2000("卡号格式不正确");
            return;
        }

        if (TextUtils.isEmpty(etCard.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000("卡号不能为空");
            return;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phones));
            return;
        }
        // This runs only after the emptiness check, so an empty phone gets the login_phones
        // message rather than the login_phone one.
        if (!Validator.isPhoneNumber(etPhone.getText().toString().trim())) {
            ToastUtils.showToastTextTime2000(getResources().getString(R.string.login_phone));
            return;
        }

        // The courier id comes from shared preferences. If none was stored, an empty string is
        // sent.
        String courierId = SharedPreferencesHelper.getString("courierId", "");
        // The dialog must be dismissed in both onNext and onError, or it stays on screen.
        logingDialog = DialogUtils.createLogingDialog(this, "绑定中");
        logingDialog.show();

        // Every field is trimmed again here, so the request carries the same values that passed
        // the checks above.
        BindCardRequest request = new BindCardRequest(courierId, etCard.getText().toString().trim(), etName.getText().toString().trim(), etPhone.getText().toString().trim(), etBank.getText().toString().trim());

        // The call runs on the io scheduler and is observed on the main thread, which the
        // callbacks need because they touch views, show toasts and finish the activity.
        mCompositeSubscription.add(DataManager.getInstance().bindCard(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<SuccessBeans>() {

                    @Override
                    public void onNext(SuccessBeans data) {

                        // Only the reply code "1004" leads to the success path. Any other code
                        // shows the server's message and keeps the screen open for another try.
                        if ("1004".equals(data.code)) {
                            ToastUtils.showToastImageTime(R.mipmap.album_ic_done_white, "绑定成功", 3000);
                            Intent intent = new Intent();
                            intent.putExtra("bank_card", etCard.getText().toString().trim());
                            intent.putExtra("bank_name", etName.getText().toString().trim());
                            intent.putExtra("bank_phone", etPhone.getText().toString().trim());
                            intent.putExtra("open_bank", etBank.getText().toString().trim());
                            // The caller receives result code 1 with the three keys it can pass
                            // back in as extras, plus open_bank, which initView does not read.
                            setResult(1, intent);
                            finish();

                        } else {
                            ToastUtils.showToastTextTime2000(data.message);
                        }
                        logingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed stream dismisses the dialog and shows the generic error string.
                        // The form keeps its contents.
                        logingDialog.dismiss();
                        ToastUtils.showToastTextTime2000(getResources().getString(R.string.error));
                    }
                }));
    }

    /**
     * Installs one watcher per required field, each applying the same rule: tvBand gets the
     * selected style only while card, name and phone are all non-empty, and the grey style as soon
     * as one is cleared. The edited field is tested untrimmed, so a single space there counts as
     * filled, while the other two fields are trimmed. etBank plays no part.
     */
    private void initEdTextListener() {

        etCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: card typed, name filled, phone empty, so the else branch greys the
                // button.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etName.getText().toString().trim()) && !TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    tvBand.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvBand.setTextColor(getResources().getColor(R.color.text_color_09192F));
                } else {
                    tvBand.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvBand.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                }

            }
        });


        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etCard.getText().toString().trim()) && !TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    tvBand.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvBand.setTextColor(getResources().getColor(R.color.text_color_09192F));
                } else {
                    tvBand.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvBand.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                }

            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etName.getText().toString().trim()) && !TextUtils.isEmpty(etCard.getText().toString().trim())) {
                    tvBand.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_select));
                    tvBand.setTextColor(getResources().getColor(R.color.text_color_09192F));
                } else {
                    tvBand.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_loging_nomal));
                    tvBand.setTextColor(getResources().getColor(R.color.photo_theme_868686));
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels a bind still in flight, so onNext will not call setResult or
        // finish on the destroyed activity.
        mCompositeSubscription.unsubscribe();
    }
}
