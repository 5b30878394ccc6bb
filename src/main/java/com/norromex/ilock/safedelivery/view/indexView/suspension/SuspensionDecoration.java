/*
 * Draws group titles for a RecyclerView whose items implement ISuspensionInterface. getItemOffsets
 * reserves a title-high gap above each group's first item, and onDraw paints the title into that
 * gap as the rows scroll. onDrawOver paints the first visible item's title pinned at the top,
 * drawn over the rows. Adapter positions are turned into data indexes by subtracting
 * mHeaderViewCount, and any index outside the data means no title. mDatas must stay the same list,
 * in the same order, that the adapter shows, or titles land on the wrong rows.
 */
package com.norromex.ilock.safedelivery.view.indexView.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 分组标题：每组（同一悬浮 tag）的第一条数据上方留出标题栏并画出 tag，
 * 当前第一组的标题悬停在列表顶部，被下一组的标题顶上去。
 * 列表前的头部行（mHeaderViewCount）不参与分组。
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private int mHeaderViewCount;
    private Paint mPaint;
    private Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mTextPaddingLeft;
    private int mTitleBgColor = Color.parseColor("#F2F2F2");
    private int mTitleFontColor = Color.parseColor("#868686");

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        // Titles are 30dp tall with text 16dp from the left edge; the text size is 14sp.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * position（已减去头部数量）处是否是一组的第一条
     */
    private boolean isTitle(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface bean = mDatas.get(position);
        if (!bean.isShowSuspension() || bean.getSuspensionTag() == null) {
            return false;
        }
        // A title starts a group when the item is first or its tag differs from the item before
        // it; equal tags on items that are not next to each other each start their own group.
        return position == 0 || !bean.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header rows get negative positions here, which isTitle rejects, so they never receive a
        // gap.
        int position = parent.getChildAdapterPosition(view) - mHeaderViewCount;
        if (isTitle(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child) - mHeaderViewCount;
            if (isTitle(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title's bottom edge sits on the child's top margin, which fills exactly the
                // gap that getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDatas == null || mDatas.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Returns -1 when nothing is laid out, which the bounds check below turns into no title.
        int layoutPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int position = layoutPos - mHeaderViewCount;
        if (position < 0 || position >= mDatas.size() || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(layoutPos);
        if (tag == null || holder == null) {
            return;
        }
        View child = holder.itemView;
        boolean pushed = false;
        // 下一组的标题到顶时把当前标题顶上去
        if (position + 1 < mDatas.size() && !tag.equals(mDatas.get(position + 1).getSuspensionTag())
                && child.getHeight() + child.getTop() < mTitleHeight) {
            // Saving before the shift and restoring after keeps the translation from affecting
            // whatever draws over the list afterwards.
            c.save();
            pushed = true;
            // The shift is the row's bottom minus the title height, which is negative: with a 90
            // px title, a row 100 px tall whose top is at -60 has its bottom at 40, so the title
            // moves up 50 px.
            c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
        }
        int top = parent.getPaddingTop();
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(mTitleBgColor);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(mTitleFontColor);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is placed at the title's middle plus half the measured text height, which
        // centres the glyphs in the bar.
        c.drawText(tag, left + mTextPaddingLeft, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
