/*
 * Shows one of four tab fragments in the main_fl container, switching whenever the
 * FragmentIndicator reports a selection through onIndicate. Each fragment is created and added the
 * first time its tab is chosen. After that it is only hidden or shown, so the same instance is
 * reused. initView registers this activity as the indicator's listener, and requestData highlights
 * and shows tab 0. Every switch goes through setSelect, which hides all existing fragments and
 * reveals the chosen one in a single transaction.
 */
package com.norromex.ilock.safedelivery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.norromex.ilock.safedelivery.activity.BaseActivity;
import com.norromex.ilock.safedelivery.fragment.AccountsFragment;
import com.norromex.ilock.safedelivery.fragment.DeviceFragment;
import com.norromex.ilock.safedelivery.fragment.MineFragment;
import com.norromex.ilock.safedelivery.fragment.NewsFragment;
import com.norromex.ilock.safedelivery.utils.Status_BarUtil;
import com.norromex.ilock.safedelivery.view.FragmentIndicator;

public class MainActivity extends BaseActivity implements FragmentIndicator.OnIndicateListener{

    @BindView(R.id.indicator)
    FragmentIndicator indicator;

    /**
     * Each of the four fragment fields stays null until its tab is first selected. A non-null
     * value means it was already added to main_fl, so later selections only call show on it.
     */
    private Fragment mDeviceFragment;

    private Fragment mAccountsFragment;

    private Fragment mNewsFragment;

    private Fragment mMineFragment;


    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        //改变状态栏颜色
        Status_BarUtil.darkMode(this);
        indicator.setOnIndicateListener(this);
    }

    @Override
    public void requestData() {
        // The highlighted indicator item and the displayed fragment are set separately, so both
        // are pointed at index 0 to keep them in step.
        indicator.setIndicator(0);
        setSelect(0);
        indicator.setNoticePointVisibility(true, 2, 20);
    }


    @Override
    public void onIndicate(View v, int which) {
        // The index is passed through unchanged. Values outside 0 to 3 reach the default branch
        // and leave every fragment hidden.
        setSelect(which);
    }

    /**
     * 设置点击选中的item
     */
    public void setSelect(int i) {
        // The hides and the add or show share one transaction, so they are committed together.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 先将所有的Fragment隐藏，防止重叠
        hideFragment(fragmentTransaction);
        // 根据不同的参数来显示相对应的fragment
        switch (i) {
            case 0:
                // Example: the first tap on tab 1 creates AccountsFragment and adds it. A second
                // tap finds the field non-null and only shows it.
                if (mDeviceFragment == null) {
                    mDeviceFragment = new DeviceFragment();
                    fragmentTransaction.add(R.id.main_fl, mDeviceFragment);
                } else {
                    fragmentTransaction.show(mDeviceFragment);
                }
                break;

            case 1:
                if (mAccountsFragment == null) {
                    mAccountsFragment = new AccountsFragment();
                    fragmentTransaction.add(R.id.main_fl, mAccountsFragment);
                } else {
                    fragmentTransaction.show(mAccountsFragment);
                }
                break;

            case 2:
                if (mNewsFragment == null) {
                    mNewsFragment = new NewsFragment();
                    fragmentTransaction.add(R.id.main_fl, mNewsFragment);
                } else {
                    fragmentTransaction.show(mNewsFragment);
                }
                break;
            case 3:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.main_fl, mMineFragment);
                } else {
                    fragmentTransaction.show(mMineFragment);
                }
                break;

            // The hides queued by hideFragment still apply here, so nothing in main_fl remains
            // visible.
            default:
                break;
        }
        // Commit schedules the transaction to run later rather than applying it immediately.
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有展示的Fragment
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        // Only fragments that were added can be hidden, so unvisited tabs are skipped.
        if (mDeviceFragment != null) {
            fragmentTransaction.hide(mDeviceFragment);
        }

        if (mAccountsFragment != null) {
            fragmentTransaction.hide(mAccountsFragment);
        }

        if (mNewsFragment != null) {
            fragmentTransaction.hide(mNewsFragment);
        }

        if (mMineFragment != null) {
            fragmentTransaction.hide(mMineFragment);
        }
    }

}
