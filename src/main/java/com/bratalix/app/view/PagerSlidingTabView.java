/*
 * Keeps a scrollable row of tabs in step with a ViewPager. setViewPager must be called after the
 * pager has its adapter. It listens for page selection to restyle the selected tab, and for
 * adapter data changes to rebuild every tab from the page titles. A tap on a tab only sets the
 * pager's current item, and the pager's page callback then moves the selection. onDraw paints the
 * underline, the indicator and the dividers from the current positions of the tabs.
 */
package com.bratalix.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs over a ViewPager, one for each page with the adapter's page title. The
 * selected tab is bold and coloured; under the row runs the underline, under the selected tab the
 * indicator, and between the tabs the dividers.
 */
public class PagerSlidingTabView extends HorizontalScrollView {

    private static final int SELECTED = Color.rgb(0x3F, 0x9B, 0x5A);

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private int selected;
    private int textColor = Color.DKGRAY;
    private int textSize = 14;
    private int dividerColor;
    private int indicatorColor;
    private int underlineColor;
    private int dividerPadding;

    public PagerSlidingTabView(Context context) {
        this(context, null);
    }

    public PagerSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the tab row to full width when the tabs are narrower than
        // the view.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A scroll view skips onDraw by default; this turns it on so the lines get painted.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * These setters only store values: text colour and size apply to tabs built by the next
     * addTabs, and the line colours and padding apply at the next draw, so set them before
     * setViewPager.
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
    }

    public void setDividerPadding(int padding) {
        dividerPadding = padding;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // getAdapter must not be null here; the observer rebuilds the tabs whenever the adapter
        // reports a data change.
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                addTabs();
            }
        });
        addTabs();
    }

    private void addTabs() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(32, 0, 32, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // After a rebuild the selection is restored to the pager's current item, which also
        // redraws the lines.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED : textColor);
            tab.getPaint().setFakeBoldText(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas here is in scroll coordinates, so lines placed from child positions scroll
        // along with the tabs.
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // A 2px underline spans the whole tab row at the bottom edge; the 6px indicator covers the
        // selected tab from its left edge to its right edge.
        canvas.drawRect(0, height - 2, tabs.getWidth(), height, paint);
        // The indicator is drawn only when the selected index has a tab, so not while the row is
        // still empty.
        if (selected < tabs.getChildCount()) {
            View tab = tabs.getChildAt(selected);
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - 6, tab.getRight(), height, paint);
        }
        paint.setColor(dividerColor);
        // A 1px divider sits at the right edge of each tab but the last, inset by dividerPadding
        // at the top and bottom: three tabs get two dividers.
        for (int i = 0; i < tabs.getChildCount() - 1; i++) {
            int right = tabs.getChildAt(i).getRight();
            canvas.drawRect(right, dividerPadding, right + 1, height - dividerPadding, paint);
        }
    }
}
