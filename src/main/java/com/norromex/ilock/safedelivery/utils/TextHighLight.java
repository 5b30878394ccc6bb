/*
 * Wraps the text in a SpannableString and colours every non-overlapping occurrence of each keyword
 * with one resource colour; the characters themselves are unchanged.
 */
package com.norromex.ilock.safedelivery.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.norromex.ilock.safedelivery.R;

/**
 * 文字中关键字高亮
 */
public class TextHighLight {

    /**
     * 把 text 中出现的每个关键字标成高亮色
     */
    public static CharSequence matcherSearchContent(Context context, String text, String[] keywords) {
        SpannableString spannable = new SpannableString(text);
        int color = context.getResources().getColor(R.color.text_color_F9D440);
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                // An empty keyword has to be skipped: with length 0, end would equal start and
                // indexOf would keep returning the same index forever.
                continue;
            }
            int start = text.indexOf(keyword);
            while (start >= 0) {
                int end = start + keyword.length();
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching again from end keeps matches from overlapping, so in "aaa" the keyword
                // "aa" marks only 0..2. Matches of different keywords can still overlap.
                start = text.indexOf(keyword, end);
            }
        }
        return spannable;
    }
}
