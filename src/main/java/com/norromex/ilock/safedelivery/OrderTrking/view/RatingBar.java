/*
 * Draws starCount stars in a row from one star Path built in the constructor: each star is painted
 * in the empty colour, then its filled share is painted again inside a clip rectangle. setStar
 * stores the value and onDraw works out each star's share from it; size, padding and colours come
 * from the RatingBar styleable, with dp defaults.
 */
package com.norromex.ilock.safedelivery.OrderTrking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norromex.ilock.safedelivery.R;

/**
 * 星级显示：一排 starCount 颗星（默认5颗），setStar 的分数按半颗取整，
 * 整颗画满，半颗画左半边。属性见 attrs 里的 RatingBar。
 */
public class RatingBar extends View {
    private int mStarCount;
    private float mStarSize;
    private float mStarPadding;
    private int mFillColor;
    private int mEmptyColor;
    /**
     * A multiple of 0.5 between 0 and mStarCount once setStar has run; 0 before that, so all stars
     * show empty.
     */
    private float mStar;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mStarPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // Missing attributes fall back to 5 stars of 16 dp set 4 dp apart.
        mStarCount = a.getInteger(R.styleable.RatingBar_starCount, 5);
        mStarSize = a.getDimension(R.styleable.RatingBar_starImageSize, dp(16));
        mStarPadding = a.getDimension(R.styleable.RatingBar_starPadding, dp(4));
        mFillColor = a.getColor(R.styleable.RatingBar_starFillColor, Color.parseColor("#F9D440"));
        mEmptyColor = a.getColor(R.styleable.RatingBar_starEmptyColor, Color.parseColor("#CACDD0"));
        a.recycle();
        // The path depends on mStarSize, so it is built only after the attributes are read.
        buildStarPath();
    }

    /**
     * 设置星级，按半颗四舍五入，限制在 0 到 starCount 之间
     */
    public void setStar(float star) {
        // Doubling, rounding and halving snaps to halves: 3.3 becomes 6.6, 7, then 3.5; 3.2 gives
        // 3.0; Math.round rounds .5 up, so 2.25 gives 2.5.
        float half = Math.round(star * 2) / 2f;
        mStar = Math.max(0, Math.min(half, mStarCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding counts only between stars: 5 stars of 16 px with 4 px gaps need 5*16 + 4*4 = 96
        // px plus the view's own padding, and resolveSize then keeps within the parent's limits.
        int width = (int) (mStarSize * mStarCount + mStarPadding * Math.max(0, mStarCount - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mStarCount; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarPadding);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            mPaint.setColor(mEmptyColor);
            canvas.drawPath(mStarPath, mPaint);
            // The share of star i: with mStar at 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and star
            // 4 gets 0.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                // The clip lasts only until restore, so each star's clip is undone before the next
                // star.
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                mPaint.setColor(mFillColor);
                canvas.drawPath(mStarPath, mPaint);
            }
            canvas.restore();
        }
    }

    /**
     * 五角星，外接圆直径为 starImageSize
     */
    private void buildStarPath() {
        float r = mStarSize / 2f;
        // The inner points lie at 0.382 of the outer radius.
        float inner = r * 0.382f;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up at -90 degrees and alternating
            // outer and inner radius; adding r moves the centre to (r, r) so the star fits the
            // size-by-size box at the origin.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (r + radius * Math.cos(angle));
            float y = (float) (r + radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
