/*
 * Wraps a title TextView and a GridView found among its inflated children, and forwards title
 * text, the adapter and the item-click listener to them.
 */
package com.bratalix.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratalix.app.kindergarten.R;

/**
 * 上有标题下有gridView的容器控件
 *
 */
public class TitileGridView extends LinearLayout {
    private TextView mTextView;
    private GridView mGridView;

    public TitileGridView(Context context) {
        this(context, null);
    }

    public TitileGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; no children are created in code, so they must come from the
     * layout XML.
     */
    public TitileGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups need children with the ids gr_title and gr_content. Until this runs, or
        // when those children are absent, the fields are null and the setters throw
        // NullPointerException.
        mTextView = (TextView) findViewById(R.id.gr_title);
        mGridView = (GridView) findViewById(R.id.gr_content);
    }

    public void setTitle(String title) {
        mTextView.setText(title);
    }

    public void setAdapter(BaseAdapter baseAdapter) {
        mGridView.setAdapter(baseAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mGridView.setOnItemClickListener(onItemClickListener);
    }

    public GridView getmGridView() {
        return mGridView;
    }
}
