/*
 * Shows a fixed promotion image inside the deposit screen layout, with the title set to 推广赚钱 and
 * the money row hidden; the back button only finishes the activity.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;

public class ThsGzhActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.llMoney)
    LinearLayout llMoney;
    @BindView(R.id.iv_imageView)
    ImageView ivImageView;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    public void initView() {
        tvModele.setText("推广赚钱");
        rlBack.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the row's space, so the rest of the shared layout does not
        // shift up.
        llMoney.setVisibility(View.INVISIBLE);
    }

    @Override
    public void requestData() {
        // The image is a bundled drawable set in requestData, so this screen makes no network
        // fetch.
        ivImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ths_gzh));
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
