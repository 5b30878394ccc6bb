/*
 * A FrameLayout that shows exactly one of three layers: its XML-declared content, a built-in
 * spinner column, or a message column with a reload button. The constructor adds the spinner and
 * message views itself, and every other child is treated as content. Each change goes through
 * showStatus, which walks all children and sets their visibility from mStatus. setStatus also
 * fills in the message text, and the reload button reports whatever status is current when it is
 * clicked.
 */
package com.norromex.ilock.safedelivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

/**
 * 加载状态容器：包住布局里写在它里面的内容，按状态显示内容、加载中、空数据或出错。
 * 空数据和出错时有“重新加载”按钮，点了回调 OnReloadListener.onReload(按钮, 当前状态)。
 * 没设状态前是布局里 ldl_status 给的状态，没给就是加载中。
 */
public class LoadDataLayout extends FrameLayout {
    /**
     * Status codes; EMPTY, ERROR and NO_NETWORK all use the same message layer and differ only in
     * its text.
     */
    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int EMPTY = 12;
    public static final int ERROR = 13;
    public static final int NO_NETWORK = 14;

    /**
     * Any value outside the five constants hides every child, because showStatus matches none of
     * them.
     */
    private int mStatus;
    private LinearLayout mLoadingView;
    private LinearLayout mMessageView;
    private TextView mTvMessage;
    private TextView mBtnReload;
    private OnReloadListener mOnReloadListener;

    public interface OnReloadListener {
        void onReload(View v, int status);
    }

    public LoadDataLayout(Context context) {
        this(context, null);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadDataLayout);
        // When ldl_status is EMPTY, ERROR or NO_NETWORK, the message column appears with empty
        // text, because only setStatus fills that text in.
        mStatus = a.getInt(R.styleable.LoadDataLayout_ldl_status, LOADING);
        a.recycle();
        int padding = dp(8);

        mLoadingView = newCenterColumn(context);
        mLoadingView.addView(new ProgressBar(context));
        TextView tvLoading = newText(context, "加载中...");
        tvLoading.setPadding(0, padding, 0, 0);
        mLoadingView.addView(tvLoading);
        addView(mLoadingView);

        mMessageView = newCenterColumn(context);
        mTvMessage = newText(context, "");
        mMessageView.addView(mTvMessage);
        mBtnReload = newText(context, "重新加载");
        mBtnReload.setTextColor(Color.parseColor("#09192F"));
        mBtnReload.setBackgroundColor(Color.parseColor("#F9D440"));
        mBtnReload.setPadding(dp(24), padding, dp(24), padding);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = dp(16);
        mMessageView.addView(mBtnReload, btnParams);
        mBtnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    // Passes mStatus as it stands at click time, so one listener can tell an empty
                    // result from a failure.
                    mOnReloadListener.onReload(v, mStatus);
                }
            }
        });
        addView(mMessageView);
        showStatus();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的内容此时才加进来，按当前状态隐藏
        showStatus();
    }

    public void setStatus(int status) {
        mStatus = status;
        switch (status) {
            case EMPTY:
                mTvMessage.setText("暂无数据");
                break;
            case ERROR:
                mTvMessage.setText("加载失败");
                break;
            case NO_NETWORK:
                mTvMessage.setText("网络异常，请检查网络后重试");
                break;
            // LOADING and SUCCESS leave the previous message text in place, where it stays hidden.
            default:
                break;
        }
        // Always shows the button, which undoes an earlier setReloadBtnVisible(false); call that
        // method after setStatus to keep the button hidden.
        mBtnReload.setVisibility(VISIBLE);
        showStatus();
    }

    public void setReloadBtnVisible(boolean visible) {
        mBtnReload.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mOnReloadListener = listener;
    }

    private void showStatus() {
        // Example: ERROR shows only the message column, SUCCESS only the content children, and
        // LOADING only the spinner column.
        boolean message = mStatus == EMPTY || mStatus == ERROR || mStatus == NO_NETWORK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mLoadingView) {
                child.setVisibility(mStatus == LOADING ? VISIBLE : GONE);
            } else if (child == mMessageView) {
                child.setVisibility(message ? VISIBLE : GONE);
            } else {
                // Every child not built here counts as content. A child added in code later keeps
                // its own visibility until the next showStatus call.
                child.setVisibility(mStatus == SUCCESS ? VISIBLE : GONE);
            }
        }
    }

    private LinearLayout newCenterColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return column;
    }

    private TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#868686"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
