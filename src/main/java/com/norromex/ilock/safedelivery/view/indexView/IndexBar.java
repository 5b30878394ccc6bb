/*
 * Draws a vertical column of index letters and turns a touch on it into one letter: the letter is
 * shown in an optional text view, and a LinearLayoutManager is scrolled to the first source item
 * carrying that tag. setmSourceDatas runs the helper over the caller's list in a fixed order:
 * pinyin conversion, in-place sort, rebuilding the index list, tag filling, then a relayout. The
 * index list is either the full A–Z plus "#" or, with real indexes on, only the tags the sorted
 * data contains. Scrolling needs both the data and the layout manager to be set, and the header
 * count must match the rows the adapter puts in front.
 */
package com.norromex.ilock.safedelivery.view.indexView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.view.indexView.bean.BaseIndexPinyinBean;
import com.norromex.ilock.safedelivery.view.indexView.helper.IIndexBarDataHelper;
import com.norromex.ilock.safedelivery.view.indexView.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 右侧 A-Z 索引条：按下或滑过某个字母时，在 mPressedShowTextView 里显示该字母，
 * 并把列表滚到该字母的第一条数据。
 */
public class IndexBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Starts as the full list so the bar has letters to draw before any setter runs; onMeasure,
     * onDraw and onTouchEvent all size their cells from this list.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;//是否只显示数据中出现的索引
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    /**
     * Shared by every setter that touches the data, so conversion, sorting and tagging follow one
     * rule set.
     */
    private IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private TextView mPressedShowTextView;//按下时显示字母的提示框
    private LinearLayoutManager mLayoutManager;
    private int mHeaderViewCount;//列表头部的数量，滚动位置要加上它
    private Paint mPaint;
    /**
     * Painted behind the letters only while a finger is down; lifting or cancelling returns the
     * background to transparent.
     */
    private int mPressedBackground = Color.parseColor("#33000000");

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#868686"));
        // The size is 12sp, so it follows the user's font scale as well as screen density.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Rebuilds from data that is already set, if any; with real indexes on and no data yet,
        // the list stays empty, and drawing and touch handling do nothing until setmSourceDatas
        // runs.
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /**
     * 转拼音、排序（就地排序传入的列表）、填充索引 tag；需要真实索引时只取数据中出现的字母。
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        mDataHelper.convert(mSourceDatas);
        mDataHelper.sortSourceDatas(mSourceDatas);
        // Must come after the sort, because the real index list keeps tags in the order they first
        // appear, which is alphabetical with "#" last only once the data is sorted.
        initIndexDatas();
        // onIndexPressed matches letters against these stored tags, so without this step no press
        // would scroll.
        mDataHelper.fillInexTag(mSourceDatas);
        // The wanted height depends on how many letters there are, so a changed index list needs a
        // new measure pass.
        requestLayout();
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    private void initIndexDatas() {
        // A fresh list each time, so letters left from earlier data never linger.
        mIndexDatas = new ArrayList<>();
        if (isNeedRealIndex) {
            if (mSourceDatas != null) {
                mDataHelper.getSortedIndexDatas(mSourceDatas, mIndexDatas);
            }
        } else {
            mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // One text height is added to the width of "W" as side margin around the widest letter,
        // then padding on both sides.
        int wantWidth = (int) (mPaint.measureText("W") + textHeight) + getPaddingLeft() + getPaddingRight();
        // Each letter asks for 1.5 text heights; with the 27 default letters that is 40.5 text
        // heights plus vertical padding, and resolveSize then trims it to what the parent allows.
        int wantHeight = (int) (textHeight * 1.5f * mIndexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // Cells split the height actually given evenly, whatever onMeasure asked for, so letters
        // spread out or squeeze to fill the view.
        float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2;
            // Shifting the baseline by half of ascent plus descent centres each glyph on its
            // cell's middle instead of sitting it on that line.
            canvas.drawText(mIndexDatas.get(i), x, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mPressedBackground);
                float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
                // Integer division by cell height picks the letter under the finger; for example,
                // 540 px with no padding and 27 letters gives 20 px cells, so y = 45 maps to index
                // 2, "C". A view with no room falls back to 0.
                int index = cellHeight <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / cellHeight);
                // Clamping lets a finger dragged above or below the bar keep reporting the first
                // or last letter.
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                onIndexPressed(mIndexDatas.get(index));
                // Returning true on the down event is what keeps the following move and up events
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Every other action also clears the pressed look and hides the letter popup.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // A linear search for the first item with the letter's tag; since the data is sorted, that
        // is the start of its group. A letter with no items leaves the list where it is.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Adapter positions count the header rows, so the header count is added; an offset
                // of 0 puts the group's first item at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
