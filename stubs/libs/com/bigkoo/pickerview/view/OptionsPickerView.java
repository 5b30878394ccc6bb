/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), which the
 * registry does not serve: a bottom dialog with a title bar (cancel, title, confirm) and one list per
 * level. Tapping an item selects it (a first-level choice resets the second level to its first
 * item); confirm closes the dialog and reports the selected indexes to the builder's listener. The
 * app sets the lists once, before show(). An item's text is
 * IPickerViewData.getPickerViewText(), else toString().
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    private final PickerOptions options;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private int option1;
    private int option2;
    private Dialog dialog;
    private ListView wheel1;
    private ListView wheel2;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        option1 = options.option1;
        option2 = options.option2;
    }

    /** One level. */
    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null);
    }

    /** Two levels: options2Items.get(i) lists the second-level items under first-level item i. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
        setSelectOptions(option1, option2);
    }

    /**
     * Private in this stub, unlike the real OptionsPickerView, where setSelectOptions is public;
     * here the starting choice can come only from the builder, and later changes come only from
     * taps on the lists.
     */
    private void setSelectOptions(int option1, int option2) {
        this.option1 = clamp(option1, items1.size());
        this.option2 = clamp(option2, secondLevel().size());
        if (dialog != null) {
            refresh();
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        refresh();
        dialog.show();
    }

    private List<?> secondLevel() {
        if (items2 == null || option1 >= items2.size() || items2.get(option1) == null) {
            return Collections.emptyList();
        }
        return items2.get(option1);
    }

    private static int clamp(int index, int size) {
        return Math.max(0, Math.min(index, size - 1));
    }

    private void refresh() {
        ((BaseAdapter) wheel1.getAdapter()).notifyDataSetChanged();
        wheel1.setSelection(option1);
        if (wheel2 != null) {
            ((BaseAdapter) wheel2.getAdapter()).notifyDataSetChanged();
            wheel2.setSelection(option2);
        }
    }

    private Dialog createDialog() {
        Context context = options.context;
        int padding = dp(context, 15);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColorWheel);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.bgColorTitle);

        TextView cancel = textView(context, options.textContentCancel, options.textColorCancel, 17);
        cancel.setPadding(padding, 0, padding, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = textView(context, options.textContentTitle, options.textColorTitle, options.textSizeTitle);
        TextView submit = textView(context, options.textContentConfirm, options.textColorConfirm, 17);
        submit.setPadding(padding, 0, padding, 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                options.optionsSelectListener.onOptionsSelect(option1, option2, 0, v);
            }
        });
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = wheel(context, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectOptions(position, position == option1 ? option2 : 0);
            }
        }, false);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (items2 != null) {
            wheel2 = wheel(context, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelectOptions(option1, position);
                }
            }, true);
            wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 220)));

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(true);
        Window window = d.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return d;
    }

    private ListView wheel(final Context context, AdapterView.OnItemClickListener listener, final boolean second) {
        ListView list = new ListView(context);
        list.setDivider(new ColorDrawable(options.dividerColor));
        list.setDividerHeight(1);
        list.setOnItemClickListener(listener);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items().size();
            }

            @Override
            public Object getItem(int position) {
                return items().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int selected = second ? option2 : option1;
                TextView item = textView(context, text(getItem(position)),
                        position == selected ? options.textColorCenter : options.textColorOut,
                        options.textSizeContent);
                int vertical = dp(context, 10);
                item.setPadding(0, vertical, 0, vertical);
                return item;
            }

            private List<?> items() {
                return second ? secondLevel() : items1;
            }
        });
        return list;
    }

    private static String text(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    private static TextView textView(Context context, String text, int color, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        return view;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
