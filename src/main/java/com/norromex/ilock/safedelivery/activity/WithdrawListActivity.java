/*
 * Lets the user pick which balance to withdraw, then forwards one set of Intent values to the
 * chosen screen. initView copies the card details, cash and commission from its own Intent. The
 * first item opens WithdrawActivity and the second opens WithdrawCommissionActivity, each given
 * all five values, and the back control closes the list.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;

public class WithdrawListActivity extends BaseActivity {

    @BindView(R.id.ll_item1)
    LinearLayout llItem1;
    @BindView(R.id.ll_item2)
    LinearLayout llItem2;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    private String bank_card;
    private String bank_name;
    private String bank_phone;
    private String cash;
    private String commission;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_withdraw_list;
    }

    @Override
    public void initView() {
        tvModele.setText("提现");
        rlBack.setVisibility(View.VISIBLE);
        // Values absent from the Intent stay null and are forwarded as null.
        bank_card = getIntent().getStringExtra("bank_card");
        cash = getIntent().getStringExtra("cash");
        commission = getIntent().getStringExtra("commission");
        bank_name = getIntent().getStringExtra("bank_name");
        bank_phone = getIntent().getStringExtra("bank_phone");
    }

    @Override
    public void requestData() {


    }


    @OnClick({R.id.ll_item1, R.id.rl_back, R.id.ll_item2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item1:
                Intent intent = new Intent(this,WithdrawActivity.class);
                intent.putExtra("bank_card",bank_card);
                intent.putExtra("bank_name", bank_name);
                intent.putExtra("bank_phone", bank_phone);
                intent.putExtra("cash",cash);
                intent.putExtra("commission",commission);
                // Started without asking for a result, so this list stays beneath the withdraw
                // screen, and its values are not refreshed when the user comes back.
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_item2:
                Intent intent2 = new Intent(this,WithdrawCommissionActivity.class);
                intent2.putExtra("bank_card",bank_card);
                intent2.putExtra("bank_name", bank_name);
                intent2.putExtra("bank_phone", bank_phone);
                intent2.putExtra("cash",cash);
                intent2.putExtra("commission",commission);
                // Gets the same five extras as the first item; the commission screen reads the
                // commission rather than the cash.
                startActivity(intent2);
                break;
        }
    }
}
