/*
 * A CompoundButton drawn entirely in onDraw as a rounded track with a white circular thumb; the
 * checked state, toggling on click and listeners all come from CompoundButton. The preferred size
 * is 50×28dp plus padding.
 */
package com.norromex.ilock.safedelivery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * 开关按钮：点一下切换选中状态（CompoundButton 的行为）。选中时黄色底、圆钮在右，未选中时灰色底、圆钮在左。
 */
public class SwitchButton extends CompoundButton {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mTrack = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable and focusable so that a tap reaches CompoundButton's click handling, which
        // toggles the checked state.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dp(50) + getPaddingLeft() + getPaddingRight();
        int height = dp(28) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact parent size win, and otherwise caps the preferred size at
        // whatever maximum the parent offers.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // A radius of half the height makes both ends of the track full semicircles.
        float radius = mTrack.height() / 2f;
        mPaint.setColor(isChecked() ? Color.parseColor("#F9D440") : Color.parseColor("#CACDD0"));
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // Leaves a 2dp band of track around the thumb: at 28dp high the track radius is 14dp and
        // the thumb radius is 12dp.
        float thumbRadius = radius - dp(2);
        // The thumb centre sits one track radius in from the end on the checked side, so the thumb
        // is concentric with that end cap.
        float cx = isChecked() ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, mTrack.centerY(), thumbRadius, mPaint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
