/*
 * Builds matching pop-in and pop-out animations that scale between half and full size around the
 * view's centre while fading, both over 300 ms. The Context parameters are unused, and each call
 * returns a new AnimationSet.
 */
package com.norromex.ilock.safedelivery.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 弹出与收起动画（缩放加渐变）
 */
public class AnimationLoader {

    private static final long DURATION = 300;

    public static AnimationSet getInAnimation(Context context) {
        return scaleAndFade(0.5f, 1.0f, 0.0f, 1.0f);
    }

    public static AnimationSet getOutAnimation(Context context) {
        return scaleAndFade(1.0f, 0.5f, 1.0f, 0.0f);
    }

    private static AnimationSet scaleAndFade(float fromScale, float toScale, float fromAlpha, float toAlpha) {
        // true makes the child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(DURATION);
        return set;
    }
}
