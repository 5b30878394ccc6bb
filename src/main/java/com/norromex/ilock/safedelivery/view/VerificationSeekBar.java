/*
 * A SeekBar that ignores any gesture whose first touch misses the thumb horizontally, so the usual
 * tap-to-jump along the track never happens.
 */
package com.norromex.ilock.safedelivery.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 滑动确认条：只有按在滑块上才能拖动，点在轨道别处不会让进度跳过去，
 * 所以进度只能靠把滑块一路拖到头来走满。
 */
public class VerificationSeekBar extends SeekBar {

    public VerificationSeekBar(Context context) {
        super(context);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isOnThumb(event.getX())) {
            // Returning false on ACTION_DOWN means this view does not get the rest of that
            // gesture, so no move or up events reach SeekBar.
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnThumb(float x) {
        Drawable thumb = getThumb();
        if (thumb == null) {
            // Without a thumb drawable, no touch can start a drag.
            return false;
        }
        // 滑块按 paddingLeft - thumbOffset 平移后绘制
        Rect bounds = new Rect(thumb.getBounds());
        // Offsetting a copy of the bounds leaves the drawable's own bounds untouched.
        bounds.offset(getPaddingLeft() - getThumbOffset(), getPaddingTop());
        // Only x is tested, so a touch at any height counts as long as it falls within the thumb's
        // horizontal span.
        return x >= bounds.left && x <= bounds.right;
    }
}
