/*
 * Builds a numeric keypad as a three-column GridView inside the layout. The key values live in
 * valueList, and an inner adapter renders each position as a text cell. Callers read key values
 * through getValueList() and attach their own click listener through getGridView(). The listener
 * receives grid positions, so it must treat position 11 as delete, because its stored name is
 * empty just like the blank key's.
 */
package com.norromex.ilock.safedelivery.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字虚拟键盘：3列12个键，位置0-8为“1”-“9”，9为空键，10为“0”，11为删除键。
 * 每个键的值在 getValueList() 的 "name" 里；按键点击由使用者给 getGridView() 设置。
 */
public class VirtualKeyboardView extends RelativeLayout {
    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueList = new ArrayList<>();
        // i runs from 1 to 12 for positions 0 to 11: i up to 9 gives "1" to "9", i = 11 gives "0"
        // at position 10, and i = 10 and i = 12 both give an empty name.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                map.put("name", "");
            }
            valueList.add(map);
        }
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        // This background shows through the 1dp spacing and padding, so it draws the lines between
        // keys.
        gridView.setBackgroundColor(Color.parseColor("#CACDD0"));
        int gap = dp(1);
        gridView.setHorizontalSpacing(gap);
        gridView.setVerticalSpacing(gap);
        gridView.setPadding(0, gap, 0, gap);
        gridView.setAdapter(new KeyboardAdapter());
        // Wrap-content height makes the keypad four 50dp rows plus spacing tall.
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class KeyboardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells arrive as the TextViews built below, so only the first use of a cell
            // sets its layout, gravity and colour.
            TextView key = (TextView) convertView;
            if (key == null) {
                key = new TextView(parent.getContext());
                key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
                key.setGravity(Gravity.CENTER);
                key.setTextColor(Color.parseColor("#09192F"));
            }
            // Every bind resets text, size and background, because a recycled cell may have been
            // the delete key or the blank key.
            if (position == 11) {
                // The delete key ignores its stored name and shows this label at a smaller size.
                key.setText("删除");
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                key.setBackgroundColor(Color.parseColor("#E5E5E5"));
            } else {
                key.setText(valueList.get(position).get("name"));
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                // The blank key at position 9 gets the same grey as delete; every digit key is
                // white.
                key.setBackgroundColor(position == 9 ? Color.parseColor("#E5E5E5") : Color.WHITE);
            }
            return key;
        }
    }
}
