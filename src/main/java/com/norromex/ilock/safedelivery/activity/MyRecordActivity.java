/*
 * Shows the courier's record screen as two tabs over a ViewPager, each page a MyRecordFragment
 * created with "1" or "2" by tab position. The name heading comes from the cached "Name"
 * preference.
 */
package com.norromex.ilock.safedelivery.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.OrderTrking.adapter.ProductManagementPagerAdapter;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.fragment.MyRecordFragment;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.utils.TablayoutUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyRecordActivity extends BaseActivity  {
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tab_title)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Tab labels in page order; their count sets how many fragments and tabs the loop creates.
     */
    private static final String[] CHANNELS = new String[]{"运力", "商家"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private int isFilPosition = 0;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_my_record;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("我的战绩");
        initFragment();
    }

    @Override
    public void requestData() {
        // "Name" is the value MineInfosActivity caches from the courier detail reply; it reads as
        // empty if never stored.
        tvName.setText(SharedPreferencesHelper.getString("Name", ""));
    }

    private void initFragment() {
        for (int i = 0; i < mDataList.size(); i++) {
            // The fragment argument is the 1-based tab index as a string: index 0 gets "1", index
            // 1 gets "2".
            mFragments.add(MyRecordFragment.getInstance(i + 1 + ""));
            tabLayout.addTab(tabLayout.newTab().setText(mDataList.get(i)));
        }
        ProductManagementPagerAdapter adapter = new ProductManagementPagerAdapter(getSupportFragmentManager(), mFragments, mDataList);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tab strip from the adapter and replaces the tabs the
        // loop added, so it must come after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        TablayoutUtils.setTabWidth(tabLayout, 205);
        // With two pages the limit is 1, so the unselected page stays alive and keeps its state
        // across tab switches.
        viewPager.setOffscreenPageLimit(mDataList.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected page index, 0 or 1.
                isFilPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_position})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_position:
                break;
        }
    }
}
