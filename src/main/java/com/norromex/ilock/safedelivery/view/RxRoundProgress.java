/*
 * A View that draws a grey full ring, then a coloured arc from twelve o'clock sized by progress
 * over max, then a centred percentage. The setters only store values and post an invalidate. All
 * clamping and conversion happen in onDraw, so the stored progress may be above max or negative.
 */
package com.norromex.ilock.safedelivery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出 progress/max 的弧，中间显示百分比。
 * progress 和 max 可以任意先后设置，画的时候才按 max 截取。
 */
public class RxRoundProgress extends View {
    /**
     * A max of 0 or less draws no arc and shows 0%.
     */
    private double mMax = 100;
    private double mProgress;
    private Paint mRingPaint;
    private Paint mTextPaint;
    private RectF mOval = new RectF();

    public RxRoundProgress(Context context) {
        this(context, null);
    }

    public RxRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RxRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#09192F"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    /**
     * synchronized plus postInvalidate lets these setters be called from a worker thread, while
     * drawing still happens on the UI thread.
     */
    public synchronized void setMax(double max) {
        mMax = max;
        postInvalidate();
    }

    public synchronized void setProgress(double progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mRingPaint.getStrokeWidth();
        // The ring fits the smaller side of the padded content area and is centred in it, so a
        // wide view gets a circle centred horizontally.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Strokes are drawn centred on the path, so half the stroke is taken off to keep the whole
        // ring inside the content area; 100px of content with a 12px stroke gives a radius of 44.
        float radius = size / 2f - stroke / 2f;
        // Skips drawing when the view is too small to hold the stroke.
        if (radius <= 0) {
            return;
        }
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Clamps into 0..max, so with max 200, progress 250 draws as 200 and -5 draws as 0.
        double progress = mMax <= 0 ? 0 : Math.max(0, Math.min(mProgress, mMax));
        mRingPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.parseColor("#F9D440"));
        // In Android arc angles, -90 is the top and angles grow clockwise; max 200 with progress
        // 50 sweeps 90 degrees.
        float sweep = mMax <= 0 ? 0 : (float) (360 * progress / mMax);
        canvas.drawArc(mOval, -90, sweep, false, mRingPaint);
        // The same ratio, rounded: 50 of 200 shows 25%, and 1 of 3 shows 33%.
        int percent = mMax <= 0 ? 0 : (int) Math.round(100 * progress / mMax);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting half their sum centres the text
        // vertically on cy.
        canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
