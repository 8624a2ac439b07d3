/*
 * Builds a row of equal-width text tabs and keeps one of them selected. Tab clicks and page
 * selections from a ViewPager both go through select, which restyles every tab and, when asked,
 * notifies the listener. setTabs rebuilds the row and selects the first tab without notifying.
 */
package com.bratalix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager. A tapped tab, or a page swiped to, becomes the selected tab
 * (bold, coloured, with a bar under it) and is reported to the listener.
 */
public class IndicatorLayout extends LinearLayout {

    public interface OnIndicatorChangeListener {
        void onChanged(int index);
    }

    private static final int SELECTED = Color.rgb(0x3F, 0x9B, 0x5A);
    private static final int NORMAL = Color.DKGRAY;

    private int visibleTabCount;
    private int selected = -1;
    private OnIndicatorChangeListener listener;

    public IndicatorLayout(Context context) {
        this(context, null);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The count takes effect only at the next setTabs.
     */
    public void setVisiableTabCount(int count) {
        visibleTabCount = count;
    }

    public void setTabs(String[] tabs) {
        removeAllViews();
        // A visibleTabCount above zero limits how many tabs are visible. The rest are still added
        // but set GONE, so child indexes stay aligned with tabs: five tabs with a count of 3 show
        // the first three.
        int shown = visibleTabCount > 0 ? Math.min(visibleTabCount, tabs.length) : tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setVisibility(i < shown ? VISIBLE : GONE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
            // Width 0 with weight 1 splits the row equally among the visible tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Resetting selected first lets select(0) style the new views, even when tab 0 was already
        // the selected one.
        selected = -1;
        select(0, false);
    }

    public void setViewPager(ViewPager viewPager) {
        // This becomes the pager's single page-change listener, so a listener set on the same
        // pager afterwards replaces it.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, true);
            }
        });
    }

    public void setOnIndicatorChangeListener(OnIndicatorChangeListener listener) {
        this.listener = listener;
    }

    private void select(int index, boolean notify) {
        // Out-of-range indexes, including any index when there are no tabs, and the tab already
        // selected are ignored, so a repeated event does not notify twice.
        if (index < 0 || index >= getChildCount() || index == selected) {
            return;
        }
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean on = i == index;
            tab.setTextColor(on ? SELECTED : NORMAL);
            tab.getPaint().setFakeBoldText(on);
            tab.setBackgroundColor(on ? Color.rgb(0xE3, 0xF2, 0xE7) : Color.TRANSPARENT);
        }
        if (notify && listener != null) {
            listener.onChanged(index);
        }
    }
}
