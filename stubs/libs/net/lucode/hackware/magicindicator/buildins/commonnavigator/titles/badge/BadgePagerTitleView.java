/*
 * Stand-in for MagicIndicator's BadgePagerTitleView (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.titles.badge), which the registry does not serve: a frame around an inner title
 * (room for a badge), passing the title events on to it. The app gives each one its title once.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Unlike the library's class, this stub has no badge view, forwards events without a null check,
 * and never removes an earlier inner title.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        this.innerPagerTitleView = innerPagerTitleView;
        addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        innerPagerTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        innerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        innerPagerTitleView.onLeave(index, totalCount, leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        innerPagerTitleView.onEnter(index, totalCount, enterPercent);
    }
}
