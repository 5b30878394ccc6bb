/*
 * Shows the activity_city_activtiy layout through BaseActivity's layout hook and leaves the view
 * and data hooks empty.
 */
package com.norromex.ilock.safedelivery.OrderTrking.view;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.activity.BaseActivity;

public class CityActivtiy extends BaseActivity {


  @Override
  public int generateContentLayoutId() {
    return R.layout.activity_city_activtiy;
  }

  @Override
  public void initView() {

  }

  @Override
  public void requestData() {

  }
}
