/*
 * Shows the user's credit score passed in by the caller, and opens a web page with the score
 * details from the title bar's right button. initView reads the "credit" intent extra and sets up
 * the title bar. requestData then writes the score into tvXyf.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.OrderTrking.ImageViewWebActivity;
import com.norromex.ilock.safedelivery.R;

/**
 * 信誉积分
 */

public class PrestigeActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvXyf)
    TextView tvXyf;
    String webUrl="https://www.baidu.com/?tn=22073068_8_oem_dg";
    private String credit;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_prestige;
    }

    @Override
    public void initView() {
        // Read before requestData uses it; a caller that leaves out the extra gives null here.
        credit = getIntent().getStringExtra("credit");
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("信誉积分");
        tvRight.setText("明细说明");
    }

    @Override
    public void requestData() {
        tvXyf.setText(credit);
    }

    @OnClick({R.id.rl_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                // Only a title extra is passed, so the page shown depends on how
                // ImageViewWebActivity treats a missing address.
                Intent intent = new Intent(this, ImageViewWebActivity.class);
                intent.putExtra("web_title_name", "明细说明");
                startActivity(intent);
                break;
        }
    }
}
