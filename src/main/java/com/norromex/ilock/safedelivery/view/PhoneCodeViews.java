/*
 * A fixed six-digit code entry built from two stacked layers in a FrameLayout: a row of six
 * bordered TextViews, with an invisible EditText of the same height added on top. Taps and
 * keystrokes land in the EditText, and its TextWatcher copies each character into the matching box
 * after every edit, then fires the finish callback whenever the text is six characters long. The
 * boxes hold no state of their own, so the EditText text is the only source of truth.
 */
package com.norromex.ilock.safedelivery.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.widget.OnPasswordInputFinish;

/**
 * 验证码输入框：一排6个格子，每格显示一位数字。输入落在盖在格子上的透明输入框里，
 * 6位输满时回调 OnPasswordInputFinish.inputFinish(验证码)。
 */
public class PhoneCodeViews extends FrameLayout {
    /**
     * This one value sizes the box array, caps the input through the length filter and decides
     * when the callback fires.
     */
    private static final int CODE_LENGTH = 6;

    private TextView[] mTvCodes = new TextView[CODE_LENGTH];
    private EditText mEtCode;
    private OnPasswordInputFinish mOnPasswordInputFinish;

    public PhoneCodeViews(Context context) {
        this(context, null);
    }

    public PhoneCodeViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneCodeViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        int boxSize = dp(44);
        int margin = dp(4);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setTextColor(Color.parseColor("#09192F"));
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setStroke(dp(1), Color.parseColor("#868686"));
            tv.setBackground(box);
            // Width 0 with weight 1 shares the row equally among the six boxes, each 44dp high
            // with 4dp of margin on either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, boxSize, 1);
            params.leftMargin = margin;
            params.rightMargin = margin;
            boxes.addView(tv, params);
            mTvCodes[i] = tv;
        }
        // The boxes are added before the EditText, so the EditText lies on top in the FrameLayout
        // and gets the touches.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));

        mEtCode = new EditText(context);
        mEtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at six characters, so the watcher never sees more than
        // CODE_LENGTH.
        mEtCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEtCode.setBackground(null);
        // Transparent text, no background and no cursor leave only the boxes visible, while the
        // EditText still holds focus and drives the keyboard.
        mEtCode.setTextColor(Color.TRANSPARENT);
        mEtCode.setCursorVisible(false);
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the text length are cleared, so deleting a digit empties its box;
                    // "123" fills boxes 0 to 2 and blanks 3 to 5.
                    mTvCodes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // Fires on every edit that leaves exactly six characters, not only the first, and
                // never if no listener has been set yet.
                if (code.length() == CODE_LENGTH && mOnPasswordInputFinish != null) {
                    mOnPasswordInputFinish.inputFinish(code);
                }
            }
        });
        addView(mEtCode, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        mOnPasswordInputFinish = onPasswordInputFinish;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
