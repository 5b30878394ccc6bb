/*
 * Shows the user's performance records in three swipeable tabs, one for each entry in CHANNELS.
 * initView builds one FragmentMymilitary per tab title and attaches them to the ViewPager through
 * a pager adapter. It then builds a MagicIndicator tab strip from the same title list and binds it
 * to the ViewPager, so swiping and tapping stay in sync. mDataList is the single source of the tab
 * count for the fragments, the offscreen limit and the indicator. requestData does nothing.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.OrderTrking.adapter.ProductManagementPagerAdapter;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.fragment.FragmentMymilitary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * 我的战绩
 */

public class MymilitaryActivity extends BaseActivity {

    /**
     * The tab titles, in display order; adding or removing one changes the fragment count and the
     * indicator together.
     */
    private static final String[] CHANNELS = new String[]{"昨天","本周", "上周"};
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * A fixed-size list view over CHANNELS, so entries can't be added to it at run time.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_my_military;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText("我的战绩");
        // Fragments must exist and the ViewPager must have its adapter before the indicator is
        // bound to it in initMagicIndicator.
        initFragment();
        initMagicIndicator();
    }

    @Override
    public void requestData() {

    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }

    private void initFragment() {
        for (int i = 0; i < mDataList.size(); i++) {
            // Each fragment gets its tab index plus two as a string, so the three tabs receive
            // "2", "3" and "4".
            mFragments.add(FragmentMymilitary.getInstance(i + 2 + ""));
        }
        ProductManagementPagerAdapter pagerAdapter = new ProductManagementPagerAdapter(getSupportFragmentManager(), mFragments, mDataList);
        mViewPager.setAdapter(pagerAdapter);
        //预加载页数
        mViewPager.setOffscreenPageLimit(mDataList.size() - 1);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The badge view wraps the plain title so a badge can later be attached without
                // changing the tab layout.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                // ColorTransitionPagerTitleView blends between the normal and selected colours
                // while the page is swiped.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999DA1"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#09192F"));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the ViewPager; the indicator then follows through
                        // the binding made in initMagicIndicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // In wrap-content mode the underline is as wide as the title text, not the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The 2 dp underline height is turned into pixels for the current screen density.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#F9D440"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links ViewPager scroll and selection callbacks to the indicator so it tracks swipes as
        // well as taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
