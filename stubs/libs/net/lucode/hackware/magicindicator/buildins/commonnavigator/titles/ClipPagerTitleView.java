/*
 * Stand-in for MagicIndicator's ClipPagerTitleView (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.titles), which the registry does not serve: a title in its text colour that turns
 * to its clip colour as the indicator moves onto it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * The library clips text in two colours; this stub recolours all text.
 */
public class ClipPagerTitleView extends ColorTransitionPagerTitleView {

    public ClipPagerTitleView(Context context) {
        super(context);
    }

    /** The colour of the text away from the indicator. */
    @Override
    public void setTextColor(int color) {
        setNormalColor(color);
        applyColor(color);
    }

    /** The colour of the text under the indicator. */
    public void setClipColor(int color) {
        setSelectedColor(color);
    }
}
