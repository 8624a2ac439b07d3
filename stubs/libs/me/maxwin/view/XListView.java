/*
 * Stand-in for the pull-to-refresh list (me.maxwin.view.XListView), which no registry serves.
 * A ListView with a header row (so list positions start at 1) that shows the refreshing state,
 * and a footer row that, while load-more is enabled, shows "加载更多" and asks the listener for
 * more when tapped. No pull gesture: startRefresh() only shows the refreshing state, and every
 * caller sends its own request next.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    /** What the list asks of its owner. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerText;
    private final TextView footerText;
    private IXListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean loading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setText("正在刷新...");
        headerText.setPadding(0, 16, 0, 16);
        headerText.setVisibility(View.GONE);
        header.addView(headerText);
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setText("加载更多");
        footerText.setPadding(0, 16, 0, 16);
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pullLoadEnabled && !loading && listener != null) {
                    loading = true;
                    footerText.setText("正在加载...");
                    listener.onLoadMore();
                }
            }
        });
        footer.addView(footerText);
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            headerText.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            loading = false;
            footerText.setText("加载更多");
        }
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void startRefresh() {
        if (pullRefreshEnabled) {
            headerText.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefresh() {
        headerText.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("加载更多");
    }
}
