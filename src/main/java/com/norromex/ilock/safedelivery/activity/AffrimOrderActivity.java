/*
 * Confirms a purchase: shows a title and an old price drawn struck through, lets the user pick a
 * city from the provinces string array, and on pay sends a request through ShoppingPresenter while
 * a loading dialog is up. initView registers the activity with AxsApplication, and a reply with
 * code "1004" shows a success toast and calls remove_Activity on it. The loading dialog field is
 * set by the pay click and dismissed by whichever presenter callback runs.
 */
package com.norromex.ilock.safedelivery.activity;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.dialogutils.CityDialog;
import com.norromex.ilock.safedelivery.dialogutils.DialogUtils;
import com.norromex.ilock.safedelivery.modle.ShoppingModle;
import com.norromex.ilock.safedelivery.prenester.ShoppingPresenter;
import com.norromex.ilock.safedelivery.response.LoginBean;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.TimeUtils;
import com.norromex.ilock.safedelivery.utils.ToastUtils;

public class AffrimOrderActivity extends BaseActivity {
  @BindView(R.id.rl_back)
  RelativeLayout rlBack;
  @BindView(R.id.tv_modele)
  TextView tvModele;
  @BindView(R.id.iv_imageView)
  ImageView ivImageView;
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvPrice)
  TextView tvPrice;
  @BindView(R.id.tvDesc)
  TextView tvDesc;
  @BindView(R.id.rl_city)
  RelativeLayout rlCity;
  @BindView(R.id.tv_city)
  TextView tvCity;
  @BindView(R.id.tvPay)
  TextView tvPay;
  @BindView(R.id.tv_old_price)
  TextView tvOldPrice;
  private CityDialog cityDialog;
  /**
   * Last city picked; handed back to the dialog on the next open and shown in tvCity.
   */
  private String selectCityNames;
  private Dialog logingDialog;

  @Override
  public int generateContentLayoutId() {
    return R.layout.activity_affrim_order;
  }

  @Override
  public void initView() {
    AxsApplication.getInstance().add_Activity(this);
    rlBack.setVisibility(View.VISIBLE);
    tvModele.setText(getResources().getString(R.string.affrim_order));
  }

  @Override
  public void requestData() {
    tvOldPrice.setText(getResources().getString(R.string.momey) + "4567");
    // getPaint returns the TextView's own Paint, so setting the strike flag here draws a line
    // through the old price.
    tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
  }


  @OnClick({R.id.rl_back, R.id.rl_city, R.id.tvPay})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.rl_city:
        showCityDialog();
        break;
      case R.id.tvPay:
        // The dialog is created and shown before the request starts, because both presenter
        // callbacks dismiss it.
        logingDialog = DialogUtils.createLogingDialog(this, "");
        logingDialog.show();
        requestPayData();
        break;
    }
  }

  private void requestPayData() {
    // Phone and courierId come from SharedPreferences and fall back to empty strings; the other
    // arguments are fixed values plus the current date from TimeUtils.
    String phone = SharedPreferencesHelper.getString("Phone", "");
    String couried_id = SharedPreferencesHelper.getString("courierId", "");
    ShoppingPresenter shoppingPresenter = new ShoppingPresenter(this, new ShoppingModle() {
      @Override
      public void onSuccess(LoginBean mPoolBean) {
        if ("1004".equals(mPoolBean.code)) {
          ToastUtils.showToastTextTime2000("支付成功");
          AxsApplication.getInstance().remove_Activity();
        } else {
          ToastUtils.showToastTextTime2000(mPoolBean.message);
        }
        logingDialog.dismiss();
      }

      @Override
      public void onError(String mMassage) {
        // Failures only close the loading dialog; no message reaches the user.
        logingDialog.dismiss();
      }
    });

    shoppingPresenter.requestLoginDatas(phone, "288", "3", TimeUtils.getYearMonthSun(), couried_id);
  }


  private void showCityDialog() {
    String[] list = getResources().getStringArray(R.array.provinces);
    // A new dialog each time, filled from the provinces array and the previous choice.
    CityDialog cityDialog = new CityDialog();
    cityDialog.setDatas(list, selectCityNames);
    cityDialog.setOnNumbersClickListener(new CityDialog.OnCityClickListener() {
      @Override
      public void setNumbers(String numbers) {
        selectCityNames = numbers;
        tvCity.setText(numbers);
      }
    });
    cityDialog.showDialog(AffrimOrderActivity.this);
  }

}
