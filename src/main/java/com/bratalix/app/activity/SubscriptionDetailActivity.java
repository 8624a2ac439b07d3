/*
 * Shows one article in a WebView requested with a token header and switches between the page and
 * an error panel through a Handler. It also turns two custom URL schemes in the page into native
 * actions: opening a column screen or following a subscription. onCreate runs initView (reads
 * intent extras), initHeaderView (binds views and sets up the WebView and its clients) and
 * initData (loads the page and counts active days) in that order, and initData needs the views
 * that initHeaderView binds. Follow results come back as SubscriptionEvent on the main thread and
 * are shown as toasts. Back navigation walks the WebView history before closing the screen.
 */
package com.bratalix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bratalix.app.R;
import com.bratalix.app.BratalixApp;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.util.DateTimeUtils;
import com.bratalix.app.util.PhoneUtils;
import com.bratalix.app.util.ShareUtil;
import com.bratalix.app.util.ViewUtils;
import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.db.helper.UserDbHelper;
import com.bratalix.sdk.event.subscription.SubscriptionEvent;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionDetailActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private RelativeLayout webView_Error_Rl;
    private String currentPageUrl;
    private String currentTitle = "";

    private String sharedUrl = "";
    /**
     * Days since the user's stored active time, used in the share text; it is only filled when the
     * network is available in initData, so it stays 0 otherwise.
     */
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sub_detail_header);
        initView();
        initHeaderView();
        initData();
    }

    private void initView() {
        setLeftBack("返回", true, false);
        currentPageUrl = getIntent().getStringExtra("articleUrl");
        currentTitle = getIntent().getStringExtra("articleTile");

        sharedUrl = getIntent().getStringExtra("shareUrl");
        // The more icon is added only when a share URL was passed, so the share action is
        // reachable only in that case.
        if (!TextUtils.isEmpty(sharedUrl)) {
            setRightNext(false, "", R.drawable.ic_circle_more, true);
        }
    }

    @Override
    public void onclickRightImg() {
        super.onclickRightImg();
        ShareUtil mShareUtil = new ShareUtil(this, sharedUrl, currentTitle,
                "我已经在微家园活跃了" + day + "天,并向你推荐了一篇文章,快来看看吧",
                0);
        mShareUtil.showShareDialog(sharedUrl);
    }

    private void initHeaderView() {
        mWebView = (WebView) findViewById(R.id.bao_dian_info_webView);
        mProgressBar = (ProgressBar) findViewById(R.id.web_view_progressbar);
        webView_Error_Rl = (RelativeLayout) findViewById(R.id.homepage_web_view_error_rl);
        WebSettings webSettings = mWebView.getSettings();
        // With LOAD_NO_CACHE, every load is fetched from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);

        //启用local storage
        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webView_Error_Rl.setOnClickListener(this);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());

    }

    private void initData() {
        if (PhoneUtils.isNetworkAvailable(mContext)) {
            updateWebView(currentPageUrl);

            // A null active time counts as 0, so the elapsed value is then the whole current time
            // in milliseconds; transDay's result is stored in day.
            User currentUser = UserDbHelper.getInstance().getUserById(user.getUserId());
            Long activeTime = currentUser.getActiveTime() == null ? 0 : currentUser.getActiveTime();
            Long currentTime = System.currentTimeMillis();
            day = DateTimeUtils.transDay(currentTime - activeTime);

        } else {
            // An empty URL makes updateWebView post 404, so the error panel shows instead of a
            // page load.
            updateWebView("");
            ViewUtils.makeTextToast(mContext, mContext.getString(R.string.net_slowly), false);
        }
    }

    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty page title falls back to the last non-empty page title, or to the title
            // passed in the intent.
            if(!TextUtils.isEmpty(title)){
                currentTitle = title;
                setTitle(title);
            }else{
                setTitle(""+currentTitle);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("subscriptionsdetail://")) {    //专栏跳转
                String[] strs = url.split("//");
                long subseriptionid = Long.valueOf(strs[strs.length - 1]);   //id
                Intent intent = new Intent(mContext, SubscriptionActivity.class);
                intent.putExtra("subseriptionId", subseriptionid);
                intent.putExtra("subseriptionName", "专栏");
                intent.putExtra("fromType", 1);
                startActivity(intent);
                return true;
            } else if (url.contains("concernsubscriptions://")) {   //关注
                String[] strs = url.split("//");
                String[] datas = strs[strs.length - 1].split(",");
                long subId = Long.valueOf(datas[0]);
                long concerned = Long.valueOf(datas[1]);
                boolean isConcerned = false;
                if (concerned == 1) {
                    isConcerned = true;
                }
                getService().getSubscriptionManager().follow(subId, isConcerned);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error posts 404, which hides the WebView and shows the error panel.
            Message msg = new Message();
            msg.what = 404;
            handler.sendMessage(msg);
        }
    }

    /**
     * 更新WebView内容
     */
    public void updateWebView(String currentPageUrl) {
        // Posts 405 after queueing the load to show the WebView, or 404 for an empty URL; the
        // Handler applies either one later on the main thread.
        disProgressDialog();
        Message msg = new Message();
        if (TextUtils.isEmpty(currentPageUrl)) {
            msg.what = 404;
        } else {
            msg.what = 405;
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("token", getService().getUserToken());
            mWebView.loadUrl(currentPageUrl, extraHeaders);
        }
        handler.sendMessage(msg);
    }

    /**
     * 404 shows the error panel and hides the WebView; 405 and any other code do the reverse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 404:
                    webView_Error_Rl.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    break;
                case 405:
                default:
                    mWebView.setVisibility(View.VISIBLE);
                    webView_Error_Rl.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onLeftBack() {
        super.onLeftBack();
        // The header back button steps back through page history first and finishes only when
        // there is none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The hardware back key mirrors onLeftBack and is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void onEventMainThread(SubscriptionEvent event) {
        // Events are ignored unless isActivity is set.
        if (isActivity) {
            disProgressDialog();
            switch (event.getEvent()) {
                case FOLLOW_SUBSCRIPTION_SUCCESS:
                    showToast("关注成功~");
                    // The action is the package name plus "update_follow_state", so receivers
                    // registered for it can refresh their follow state.
                    sendBroadcast(new Intent(BratalixApp.packageName + "update_follow_state"));
                    break;
                case FOLLOW_SUBSCRIPTION_FAILED:
                    showToast(event.getMsg());
                    break;
                default:
                    break;
            }
        }
    }
}
