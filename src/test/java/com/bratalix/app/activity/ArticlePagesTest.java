/*
 * Drives the article web page and the articles-by-type screen under Robolectric, and checks what
 * their views, the shadows and the server field's data show after each action. openPage builds the
 * detail activity from three extras. share taps a target in the newest dialog and returns the
 * newest recorded ShareAction. page and list reach a pager page's fragment and its XListView by
 * the fragment tag. The row, count, text and loadMore helpers are imported from SubscriptionsTest,
 * so their header offset applies here too, and every asynchronous load is awaited with waitFor
 * before rows or toasts are read.
 */
package com.bratalix.app.activity;

import static com.bratalix.app.activity.SubscriptionsTest.count;
import static com.bratalix.app.activity.SubscriptionsTest.loadMore;
import static com.bratalix.app.activity.SubscriptionsTest.row;
import static com.bratalix.app.activity.SubscriptionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratalix.app.AppTestBase;
import com.bratalix.app.BratalixApp;
import com.bratalix.app.R;
import com.bratalix.app.fragment.ArticlePageFragment;
import com.bratalix.app.util.DateTimeUtils;
import com.bratalix.app.util.ShareUtil;
import com.bratalix.sdk.facade.CoreService;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import me.maxwin.view.XListView;

/** An article's web page with its share menu and links, and the articles by type. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagesTest extends AppTestBase {

    /**
     * Application context used for the intents, the clipboard lookup and the connectivity shadow;
     * JUnit makes a new test instance for each test, so each test reads it again.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The title goes under the key articleTile, not articleTitle. setup runs create, start and
     * resume, so the web view's first loadUrl call is already recorded when this returns.
     */
    private SubscriptionDetailActivity openPage() {
        Intent intent = new Intent(app, SubscriptionDetailActivity.class)
                .putExtra("articleUrl", "http://localhost:8090/article/12.html").putExtra("articleTile", "让孩子爱上刷牙")
                .putExtra("shareUrl", "http://localhost:8090/share/article/12");
        return Robolectric.buildActivity(SubscriptionDetailActivity.class, intent).setup().get();
    }

    /**
     * Must be called while the share dialog is the newest dialog. It takes the last entry of
     * ShareAction.shared as the action recorded by this click.
     */
    private static ShareAction share(int target) {
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        return ShareAction.shared.get(ShareAction.shared.size() - 1);
    }

    @Test
    public void articlePageLoadsWithTokenSharesCopiesAndGoesBackInThePage() throws Exception {
        loginPrincipal();
        SubscriptionDetailActivity page = openPage();
        // The shadow records the last loadUrl call together with the extra HTTP headers passed
        // with it.
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.bao_dian_info_webView));
        assertEquals("http://localhost:8090/article/12.html", web.getLastLoadedUrl());
        // The token header must equal the user token that CoreService holds after loginPrincipal.
        assertEquals(CoreService.getInstance().getUserToken(), web.getLastAdditionalHttpHeaders().get("token"));

        // iv_right opens the share dialog, and the QQ target is then clicked inside it.
        page.findViewById(R.id.iv_right).performClick();
        ShareAction qq = share(R.id.ly_share_qq);
        assertEquals(SHARE_MEDIA.QQ, qq.platform);
        assertEquals("让孩子爱上刷牙", qq.title);
        // The expected day count is computed from the current time with the same transDay call, so
        // the "活跃了N天" text is checked without tying the test to the day it runs.
        int days = DateTimeUtils.transDay(System.currentTimeMillis() - 1700000000000L);
        assertTrue(qq.text, qq.text.contains("活跃了" + days + "天"));
        assertEquals("http://localhost:8090/share/article/12", qq.targetUrl);
        assertEquals(R.drawable.share_logo_kindergarten, qq.media.resId);
        // The success toast is read right after the click, with no waitFor in between.
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.iv_right).performClick();
        // Copy link puts the share URL, not the article URL, on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://localhost:8090/share/article/12", clipboard.getPrimaryClip().getItemAt(0).getText());

        // ll_left goes back inside the web view while it has history, and it finishes the activity
        // only when it has none. Both branches are driven by setting canGoBack on the shadow.
        web.setCanGoBack(true);
        page.findViewById(R.id.ll_left).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        page.findViewById(R.id.ll_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutNetworkThePageShowsTheErrorView() throws Exception {
        loginPrincipal();
        // A null active network makes the page take the offline branch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubscriptionDetailActivity page = openPage();
        // Idling the main looper runs the posted work before the error layout, the hidden web view
        // and the toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.homepage_web_view_error_rl).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.bao_dian_info_webView).getVisibility());
        assertEquals(app.getString(R.string.net_slowly), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkSchemesFollowAColumnOrOpenIt() throws Exception {
        loginPrincipal();
        SubscriptionDetailActivity page = openPage();
        WebView webView = (WebView) page.findViewById(R.id.bao_dian_info_webView);
        // The client is called directly with custom-scheme URLs, so no real page has to load them.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // In a follow link the first number is the column id and the second is the id expected
        // among that column's followers afterwards: here column 2 and id 1. A true result means
        // the web view does not load the URL itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "concernsubscriptions://follow//2,1"));
        waitFor(() -> "关注成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.find("subscriptions", "id", 2).getAsJsonArray("followers").contains(new JsonPrimitive(1)));
        // The newest broadcast must be the follow-state update, and its action is prefixed with
        // the app's package name.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BratalixApp.packageName + "update_follow_state", sent.getAction());
        // For column 99 the test only requires that the next toast mentions 99.
        client.shouldOverrideUrlLoading(webView, "concernsubscriptions://follow//99,1");
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("99"));

        // A column link starts SubscriptionActivity and passes the id as a long extra under the
        // key subseriptionId.
        assertTrue(client.shouldOverrideUrlLoading(webView, "subscriptionsdetail://column//5"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("subseriptionId", 0));
    }

    @Test
    public void shareUtilImageModeSharesTheUrlAsThePicture() {
        // A bare Activity hosts the dialog, so ShareUtil is checked apart from the article page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The final argument 1 selects the mode in which the URL given to showShareDialog becomes
        // the shared picture. In that mode title and targetUrl stay null.
        new ShareUtil(host, "", "标题", "内容", 1).showShareDialog("http://localhost:8090/pic.png");
        ShareAction moments = share(R.id.ly_share_weichat_circle);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, moments.platform);
        assertEquals("http://localhost:8090/pic.png", moments.media.url);
        assertNull(moments.title);
        assertNull(moments.targetUrl);
    }

    /**
     * Uses the tag the support FragmentPagerAdapter gives each page, so this returns null until
     * the pager has created the page at that position.
     */
    private static ArticlePageFragment page(ArticleResourceActivity screen, int position) {
        return (ArticlePageFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.article_viewpager + ":" + position);
    }

    /**
     * Needs the page's view, so it throws NullPointerException before the page exists or after its
     * view is destroyed.
     */
    private static XListView list(ArticleResourceActivity screen, int position) {
        return (XListView) page(screen, position).getView().findViewById(R.id.xListView);
    }

    @Test
    public void articlesByTypeShowLatestTagsPageAndKeepReadState() throws Exception {
        loginPrincipal();
        Intent intent = new Intent(app, ArticleResourceActivity.class).putExtra("position", 0);
        final ArticleResourceActivity screen = Robolectric.buildActivity(ArticleResourceActivity.class, intent).setup().get();
        // Also waits for page 1, the neighbour the pager creates beside page 0. Page 1's list
        // stays empty until its tab is picked.
        waitFor(() -> page(screen, 1) != null && count(list(screen, 0)) == 10);
        final XListView first = list(screen, 0);
        final XListView second = list(screen, 1);
        assertEquals(0, count(second));
        View today = row(first, 0);
        assertEquals("让孩子爱上刷牙", text(today, R.id.article_item_title));
        assertEquals("给家长的让孩子爱上刷牙小建议", text(today, R.id.article_item_summary));
        assertEquals("阅读84", text(today, R.id.article_item_count));
        // Only some rows carry the latest tag: row 0 shows it, while row 2 keeps it invisible.
        assertEquals(View.VISIBLE, today.findViewById(R.id.article_item_latest_tag).getVisibility());
        assertEquals(View.INVISIBLE, row(first, 2).findViewById(R.id.article_item_latest_tag).getVisibility());

        // loadMore reports whether the footer was visible, and the second page takes the count
        // from 10 to 12.
        assertTrue(loadMore(first));
        waitFor(() -> count(first) == 12);
        assertEquals("如何培养孩子的阅读习惯", text(row(first, 11), R.id.article_item_title));

        // Position 1 is the first data row because position 0 is the list header. The article
        // opens in WebSubUrlActivity with pf and w query parameters appended to its URL.
        first.performItemClick(first, 1, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSubUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost:8090/article/12.html?pf=WJY&w=1", next.getStringExtra("articleUrl"));
        assertEquals("http://localhost:8090/share/article/12", next.getStringExtra("shareUrl"));
        // Idling 600 ms runs work the click posted with a delay; only after that is the clicked
        // row's latest tag expected to be invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.INVISIBLE, row(first, 0).findViewById(R.id.article_item_latest_tag).getVisibility());

        // A refresh reloads the first page but must keep the read state: row 0 stays without the
        // tag while row 1 still shows it.
        page(screen, 0).onRefresh();
        waitFor(() -> count(first) == 10);
        assertEquals(View.INVISIBLE, row(first, 0).findViewById(R.id.article_item_latest_tag).getVisibility());
        assertEquals(View.VISIBLE, row(first, 1).findViewById(R.id.article_item_latest_tag).getVisibility());

        ((ViewGroup) screen.findViewById(R.id.article_indicator)).getChildAt(1).performClick();
        // Tapping the second tab fills the list that was fetched while it was empty, here with
        // three articles.
        waitFor(() -> count(second) == 3);
        assertEquals("春季常见病的预防", text(row(second, 0), R.id.article_item_title));
    }

    @Test
    public void failedPageIsAskedAgainByTheNextLoadMore() throws Exception {
        loginPrincipal();
        Intent intent = new Intent(app, ArticleResourceActivity.class).putExtra("position", 0);
        final ArticleResourceActivity screen = Robolectric.buildActivity(ArticleResourceActivity.class, intent).setup().get();
        waitFor(() -> page(screen, 0) != null && count(list(screen, 0)) == 10);
        final XListView first = list(screen, 0);
        // Keeps the articles data so it can be put back after the forced failure.
        JsonElement articles = server.data.get("articles");
        // Replacing the articles with a number makes the next page request fail with a toast
        // starting "请求有误".
        server.data.add("articles", new JsonPrimitive(0));
        assertTrue(loadMore(first));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("请求有误"));
        // With the data restored, the next loadMore must ask for the same page again. Twelve rows,
        // with the expected title at index 11, show that the failed page was not skipped.
        server.data.add("articles", articles);
        assertTrue(loadMore(first));
        waitFor(() -> count(first) == 12);
        assertEquals("如何培养孩子的阅读习惯", text(row(first, 11), R.id.article_item_title));
    }
}
