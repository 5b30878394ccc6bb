/*
 * Builds a horizontal bottom tab bar from three array resources (titles, normal icons, focused
 * icons) and two styled text colours, then creates one equally weighted child view per title. Each
 * child is tagged with its index. A click on a tab that is not current runs setIndicator, which
 * puts the old tab back to its normal icon and colour, focuses the new one and records both
 * indices, and then reports the index to the OnIndicateListener. The current index is a static
 * field shared by all instances and reset to 0 by each constructor, and the first instance built
 * is kept in a static reference. Badge text can be shown or hidden per tab through
 * setNoticePointVisibility.
 */
package com.norromex.ilock.safedelivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

/**
 * 底部Indicator标签，包含点击切换、红点（资源需放入工程中）
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener
{
    /**
     * One wrapper view per title, in title-array order; the array index is also each view's tag
     * and the position reported to the listener.
     */
    private View[] mIndicators;

    /**
     * Static, so every FragmentIndicator shares one current index; each constructor sets it back
     * to 0.
     */
    public static int mCurIndicator = 0;
    /**
     * Index that was current before the latest setIndicator call; -1 until the first switch.
     */
    private int lastCurIndicator = -1;

    /**
     * Set only once by setFragmentIndicator, so it keeps the first instance and later instances
     * leave it unchanged.
     */
    public static FragmentIndicator instance;
    private CharSequence[] mTitles;
    private int[] mNormalIconDrawableIds;
    private int[] mFocusedIconDrawableIds;

    /**
     * Normal icons, focused icons and titles must have equal lengths, or initAttrs throws.
     */
    private int icon_resource_list_normal_res_id = R.array.fragment_indicator_icon_resource_ids_normal;
    private int icon_resource_list_focused_res_id = R.array.fragment_indicator_icon_resource_ids_focused;
    private int title_name_resource_list_res_id = R.array.fragment_indicator_titles_resource_ids;
    /**
     * Ids of the icon and title views inside each inflated tab item layout.
     */
    private int iv_resource_id = R.id.iv_indicator_post;
    private int tv_resource_id = R.id.tv_indicator_name;

    private int color_tv_focused;
    private int color_tv_normal;

    /**
     * With no listener, onClick does nothing, so touching a tab never switches it.
     */
    public OnIndicateListener mOnIndicateListener;

    /**
     * Returns the stored instance, which may be a different view from this one if another was
     * built first.
     */
    public FragmentIndicator setFragmentIndicator(){
        if (instance == null)
            instance = this;
        return instance;
    }

    public FragmentIndicator(Context context)
    {
        this(context, null);
    }

    public FragmentIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attributes are read before init because init sizes the tab array from mTitles.
        mCurIndicator = 0;
        setOrientation(HORIZONTAL);
        initAttrs(attrs);
        init();
        setFragmentIndicator();
    }

    private void initAttrs(AttributeSet attrs)
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FragmentIndicator);
        mTitles = this.getResources().getStringArray(title_name_resource_list_res_id);
        mNormalIconDrawableIds = getResIdArray(icon_resource_list_normal_res_id);
        mFocusedIconDrawableIds = getResIdArray(icon_resource_list_focused_res_id);
        // -1 is the fallback when the attribute is absent, and a colour equal to -1 makes the
        // check below throw.
        color_tv_normal = a.getColor(R.styleable.FragmentIndicator_fi_color_normal, -1);
        color_tv_focused = a.getColor(R.styleable.FragmentIndicator_fi_color_focused,-1);

        if(color_tv_normal == -1 || color_tv_focused == -1){
            throw new IllegalArgumentException("FragmentIndicator Init Error - TextView color is null");
        }

        // Example: three titles with four normal icons throw here, before init could index past
        // the shorter array.
        if(mTitles.length != mNormalIconDrawableIds.length || mNormalIconDrawableIds.length != mFocusedIconDrawableIds.length){
            throw new IllegalArgumentException("FragmentIndicator Init Error - Titles's length is not equals Icon's length!");
        }

        a.recycle();
    }

    /**
     * 初始化控件
     */
    public void init()
    {
        // Every tab starts with its normal icon and colour even though mCurIndicator is 0; a tab
        // looks focused only after setIndicator.
        mIndicators = new View[mTitles.length];
        for (int i = 0, j = mTitles.length; i < j; i++)
        {
            mIndicators[i] = createIndicator(mNormalIconDrawableIds[i], mTitles[i].toString());
            mIndicators[i].setBackgroundColor(Color.alpha(0));
            // onClick switches on this tag to find the tab index.
            mIndicators[i].setTag(i);
            mIndicators[i].setOnClickListener(this);
        }

        for(int i = 0, j = mIndicators.length; i < j ; i++){
            addView(mIndicators[i]);
        }
    }

    /**
     * 创建Indicator标签内的View内容
     *
     * @param imageResId imageView 资源ID
     * @param textValue  TextView字符串内容
     * @return 创建的Indicator标签View
     */
    private View createIndicator(int imageResId, String textValue)
    {
        LinearLayout view = new LinearLayout(getContext());
        // Zero width with weight 1 splits the bar's width evenly, e.g. four tabs each take a
        // quarter.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT,1);
        view.setLayoutParams(layoutParams);
        // The item is inflated without a parent, so it gets explicit match-parent params before it
        // goes into the weighted wrapper.
        LinearLayout linearLayout = (LinearLayout) inflate(getContext(),R.layout.fragment_indicator_item,null);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView imageView = (ImageView) linearLayout.findViewById(iv_resource_id); //R.id.iv_indicator_post
        imageView.setImageResource(imageResId);
        TextView textView = (TextView) linearLayout.findViewById(tv_resource_id); //R.id.tv_indicator_name
        textView.setText(textValue);
        textView.setTextColor(color_tv_normal);
        view.addView(linearLayout);
        return view;
    }

    public void setIndicator(int which)
    {
        // The old tab is reset first, because setChildStatusNormal finds its view through
        // mCurIndicator, which must still hold the old index here; the indices change only after
        // both tabs are restyled.
        mIndicators[mCurIndicator].setBackgroundColor(Color.alpha(0));
        setChildStatusNormal(mCurIndicator);

        setChildStatusFocused(which);

        lastCurIndicator = mCurIndicator;
        mCurIndicator = which;
    }

    /**
     * Takes the view from mCurIndicator but the icon from position; setIndicator passes the
     * current index, so both refer to the same tab.
     */
    private void setChildStatusNormal(int position)
    {
        TextView textView;
        View view = mIndicators[mCurIndicator];
        textView = (TextView) view.findViewById(tv_resource_id); //R.id.tv_indicator_name
        textView.setTextColor(color_tv_normal);

        ImageView imageView = (ImageView) view.findViewById(iv_resource_id); //R.id.iv_indicator_post
        imageView.setImageResource(mNormalIconDrawableIds[position]);
    }

    /**
     * An index outside the tab count throws ArrayIndexOutOfBoundsException from the array lookups.
     */
    private void setChildStatusFocused(int which)
    {
        TextView textView;
        textView = (TextView) mIndicators[which].findViewById(tv_resource_id); //R.id.tv_indicator_name
        textView.setTextColor(color_tv_focused);

        ImageView imageView = (ImageView) mIndicators[which].findViewById(iv_resource_id); //R.id.iv_indicator_post
        imageView.setImageResource(mFocusedIconDrawableIds[which]);
    }

    /**
     * Reads the array resource entry by entry; an entry that is not a resource reference becomes
     * -1.
     */
    public int[] getResIdArray(int resId) {
        TypedArray typedArray = getResources().obtainTypedArray(resId);
        int len = typedArray.length();
        int[] resIds = new int[len];

        for (int i = 0; i < len; i++) {
            resIds[i] = typedArray.getResourceId(i, -1);
        }

        return resIds;
    }

    /**
     * 设置小圆点是否显示
     *
     * @param visibility true or false
     * @param postion    indicator位置
     * @param count      小圆点上显示的数字
     */
    public void setNoticePointVisibility(boolean visibility, int postion, int count)
    {
        // An out-of-range position is only logged, and no badge changes.
        if(postion >= 0 && postion < mIndicators.length){

            if (visibility)
            {
                // The badge view is shown and given the count as text, e.g. count 3 shows "3".
                mIndicators[postion].findViewById(R.id.iv_notice_point).setVisibility(View.VISIBLE);
                ((TextView) mIndicators[postion].findViewById(R.id.iv_notice_point)).setText(count + "");
            } else
            {
                // INVISIBLE keeps the badge's space in the layout, so the tab content does not
                // shift.
                mIndicators[postion].findViewById(R.id.iv_notice_point).setVisibility(View.INVISIBLE);
            }
        }else{
            Log.d("FragmentIndicator", "setNoticePointVisibility: error  index >= mIndicators.length");
        }

    }

    public void setOnIndicateListener(OnIndicateListener mOnIndicateListener)
    {
        this.mOnIndicateListener = mOnIndicateListener;
    }

    @Override
    public void onClick(View v)
    {
        if(mOnIndicateListener != null){
            int ids = (int) v.getTag();
            // Only tags 0 to 4 are handled and higher tags are ignored; a click on the tab that is
            // already current returns without restyling or notifying.
            switch (ids)
            {
                case 0:
                    if(mCurIndicator == 0)
                        break;
                    Log.e("tag", "onClick: " + ids);
                    // Styles change before the listener is told the new position.
                    setIndicator(0);
                    mOnIndicateListener.onIndicate(v, 0);
                    break;
                case 1:
                    if(mCurIndicator == 1)
                        break;
                    Log.e("tag", "onClick: " + ids);
                    setIndicator(1);
                    mOnIndicateListener.onIndicate(v, 1);
                    break;
                case 2:
                    if(mCurIndicator == 2)
                        break;
                    Log.e("tag", "onClick: " + ids);
                    setIndicator(2);
                    mOnIndicateListener.onIndicate(v, 2);
                    break;
                case 3:
                    if(mCurIndicator == 3)
                        break;
                    setIndicator(3);
                    mOnIndicateListener.onIndicate(v, 3);
                    break;
                case 4:
                    if(mCurIndicator == 4)
                        break;
                    setIndicator(4);
                    mOnIndicateListener.onIndicate(v, 4);
                    break;
            }
        }
    }


    /**
     * Indicate接口
     */
    public interface OnIndicateListener
    {
        /**
         * indicator点击事件
         *
         * @param v 被点击的View
         * @param position indicator位置
         */
        void onIndicate(View v, int position);
    }
}
