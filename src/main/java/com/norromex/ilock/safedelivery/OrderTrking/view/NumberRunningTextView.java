/*
 * A TextView whose setContent parses the text as a number and animates the shown value from 0 up
 * to it over one second, formatting every frame with the same pattern. Each call cancels the
 * running animation first, so only the latest target is animated.
 */
package com.norromex.ilock.safedelivery.OrderTrking.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字滚动显示：setContent("123.45") 后从 0 数到这个数。带小数点的按金额显示两位小数，
 * 否则显示整数；不是数字的原样显示。
 */
public class NumberRunningTextView extends TextView {
    private static final long DURATION = 1000;
    private ValueAnimator mAnimator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(String content) {
        if (mAnimator != null) {
            // Cancelling also fires the old run's end listener, which writes the old exact value
            // just before the new run starts.
            mAnimator.cancel();
        }
        final BigDecimal target;
        try {
            // trim lets " 12 " parse; null content raises NullPointerException and lands in the
            // catch, which then sets null text.
            target = new BigDecimal(content.trim());
        } catch (NumberFormatException | NullPointerException e) {
            setText(content);
            return;
        }
        // The pattern comes from the raw text: "8.5" shows 8.50, "8" shows 8, and "1e3" has no
        // dot, so it shows 1000.
        final DecimalFormat format = new DecimalFormat(content.contains(".") ? "0.00" : "0");
        // Frames run through float, so large or very precise values show rounded steps while
        // running.
        mAnimator = ValueAnimator.ofFloat(0f, target.floatValue());
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format.format((float) animation.getAnimatedValue()));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 结束时显示准确的数，不受浮点误差影响
                setText(format.format(target));
            }
        });
        mAnimator.start();
    }
}
