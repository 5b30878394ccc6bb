/*
 * A RecyclerView whose measured height never goes above mMaxHeight, which comes from the maxHeight
 * attribute or defaults to 300dp. It works only by rewriting the height spec before the normal
 * measure pass runs, so layout and scrolling are otherwise unchanged.
 */
package com.norromex.ilock.safedelivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norromex.ilock.safedelivery.R;

/**
 * 限制最大高度的 RecyclerView（app:maxHeight，默认 300dp），内容更多时在这个高度内滚动
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int defaultMax = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getDimensionPixelSize turns the attribute's unit into pixels; defaultMax is already in
        // pixels.
        mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, defaultMax);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = View.MeasureSpec.getSize(heightSpec);
        int mode = View.MeasureSpec.getMode(heightSpec);
        // The spec is rewritten only when the parent leaves the height open or offers more than
        // the cap. EXACTLY stays exact but at the cap, and any other mode becomes AT_MOST the cap.
        // So UNSPECIFIED becomes AT_MOST 300dp and a short list stays short, while EXACTLY 500dp
        // becomes EXACTLY 300dp. Specs at or under the cap pass through unchanged.
        if (mode == View.MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, mode == View.MeasureSpec.EXACTLY ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
