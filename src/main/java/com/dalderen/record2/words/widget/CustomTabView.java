/*
 * Builds a horizontal bar of equal-width tabs from Tab descriptions appended one at a time through
 * addTab. Each tab is a vertical column with a 24 dp icon above 11 sp text. mTabs and mTabViews
 * grow together, so index i in one list matches index i in the other, and that index is the
 * position each tab's click handler captures. Selecting a position, by click or by setCurrentItem,
 * repaints every tab with its pressed or normal icon and its checked or normal color. It then
 * marks only that tab selected and tells the listener.
 */
package com.dalderen.record2.words.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个 Tab 为图标加文字，等分宽度；选中的 Tab 显示选中图标和选中颜色。
 */
public class CustomTabView extends LinearLayout {
    /**
     * Tab settings by position, kept parallel to mTabViews so setCurrentItem can pair each view
     * with its icons and colors.
     */
    private List<Tab> mTabs = new ArrayList<>();
    private List<View> mTabViews = new ArrayList<>();
    private OnTabCheckListener mOnTabCheckListener;

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void addTab(Tab tab) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        // A new tab starts with its normal icon and normal color; nothing looks selected until
        // setCurrentItem runs.
        icon.setImageResource(tab.mNormalIcon);
        // 24 dp converted to pixels for the current density, e.g. 72 px at density 3.0.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        item.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView text = new TextView(getContext());
        text.setText(tab.mText);
        text.setTextColor(tab.mColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The size is read before the add, so the first tab captures 0, the second 1, and so on.
        // The captured index matches the list index as long as tabs are only appended.
        final int position = mTabs.size();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        mTabs.add(tab);
        mTabViews.add(item);
        // Width 0 with weight 1 gives every tab an equal share of the bar's width.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 选中 position 并回调监听
     */
    public void setCurrentItem(int position) {
        // Out-of-range positions are ignored without calling the listener, including any position
        // before the first addTab.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        for (int i = 0; i < mTabViews.size(); i++) {
            LinearLayout item = (LinearLayout) mTabViews.get(i);
            // Relies on the child order addTab builds: the icon at index 0 and the text at index
            // 1.
            ImageView icon = (ImageView) item.getChildAt(0);
            TextView text = (TextView) item.getChildAt(1);
            Tab tab = mTabs.get(i);
            boolean checked = i == position;
            icon.setImageResource(checked ? tab.mPressedIcon : tab.mNormalIcon);
            text.setTextColor(checked ? tab.mCheckedColor : tab.mColor);
            item.setSelected(checked);
        }
        // The listener fires even when the position was already selected, because the previous
        // selection is never compared.
        if (mOnTabCheckListener != null) {
            mOnTabCheckListener.onTabSelected(mTabViews.get(position), position);
        }
    }

    public void setOnTabCheckListener(OnTabCheckListener onTabCheckListener) {
        this.mOnTabCheckListener = onTabCheckListener;
    }

    public interface OnTabCheckListener {
        void onTabSelected(View v, int position);
    }

    /**
     * One tab's label, colors and icon resource ids; each setter returns the same Tab for
     * chaining, and any int left unset stays 0.
     */
    public static class Tab {
        private String mText;
        private int mColor;
        private int mCheckedColor;
        private int mNormalIcon;
        private int mPressedIcon;

        public Tab setText(String text) {
            mText = text;
            return this;
        }

        public Tab setColor(int color) {
            mColor = color;
            return this;
        }

        public Tab setCheckedColor(int checkedColor) {
            mCheckedColor = checkedColor;
            return this;
        }

        public Tab setNormalIcon(int normalIcon) {
            mNormalIcon = normalIcon;
            return this;
        }

        public Tab setPressedIcon(int pressedIcon) {
            mPressedIcon = pressedIcon;
            return this;
        }
    }
}
