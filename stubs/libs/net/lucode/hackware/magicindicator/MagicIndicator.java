/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.MagicIndicator), which the registry
 * does not serve: the tab bar's frame. It holds its navigator and passes the pager's page events on.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The app sets its navigator once, before binding the pager. */
    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Any earlier navigator is neither removed nor detached here, unlike MagicIndicator, which
        // replaces it.
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.onAttachToMagicIndicator();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        navigator.onPageSelected(position);
    }
}
