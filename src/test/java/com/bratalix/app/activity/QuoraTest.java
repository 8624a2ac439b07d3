/*
 * Exercises the question-and-answer screen, the knowledge book and the ask and tag-select screens
 * under Robolectric. Each pager page's list is reached through its fragment tag and read through
 * the wrapped adapter of its HeaderViewListAdapter. waitForRow joins the first text of every data
 * row with "|" and polls until that string equals the expected one, so order and count are checked
 * together. assertLoadMoreKeptAcrossRebuild pages away until the pager drops the first page's
 * view, returns to it, and checks that its load-more footer still brings the remaining rows.
 * Unlike SubscriptionsTest's helpers, row here has no header offset.
 */
package com.bratalix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratalix.app.AppTestBase;
import com.bratalix.app.R;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class QuoraTest extends AppTestBase {

    @Test
    public void questionsAndAnswers() throws Exception {
        loginPrincipal();
        QuoraActivity quora = Robolectric.buildActivity(QuoraActivity.class).setup().get();
        // The title bar must read "幼师问答".
        assertEquals("幼师问答", ((TextView) quora.findViewById(R.id.tv_title)).getText().toString());
        FragmentManager fm = quora.getSupportFragmentManager();
        // The latest tab, at position 0, lists the three questions in this order.
        waitForRow(fm, R.id.quora_viewpager, 0, R.id.quora_list, "入园第一周孩子哭闹怎么安抚？|怎样和家长说孩子在园的表现？|孩子午睡总是睡不着怎么办？");
        View latest = fm.findFragmentByTag(tag(R.id.quora_viewpager, 0)).getView();
        // The latest page also holds a banner pager with two pages.
        assertEquals(2, ((ViewPager) latest.findViewById(R.id.quora_banner_pager)).getAdapter().getCount());
        waitForRow(fm, R.id.quora_viewpager, 1, R.id.quora_list, ""); // the hot tab has not appeared yet

        ViewGroup tabs = (ViewGroup) quora.findViewById(R.id.quora_indicator);
        // Selecting the second tab loads page 1, whose order differs from the latest tab.
        tabs.getChildAt(1).performClick();
        waitForRow(fm, R.id.quora_viewpager, 1, R.id.quora_list, "孩子午睡总是睡不着怎么办？|入园第一周孩子哭闹怎么安抚？|怎样和家长说孩子在园的表现？");

        // Robolectric only records the started intent, so the ask screen is built from that intent
        // by hand.
        quora.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(quora).getNextStartedActivity();
        QuestionAskSearchActivity ask = Robolectric.buildActivity(QuestionAskSearchActivity.class, next).setup().get();
        ((EditText) ask.findViewById(R.id.question_ask_et)).setText("户外活动穿多少合适？");
        // Sending finishes the ask screen, and the new question then heads the latest list, which
        // grows from three rows to four.
        ask.findViewById(R.id.tv_right).performClick();
        waitFor(finished(ask));
        waitForRow(fm, R.id.quora_viewpager, 0, R.id.quora_list, "户外活动穿多少合适？|入园第一周孩子哭闹怎么安抚？|怎样和家长说孩子在园的表现？|孩子午睡总是睡不着怎么办？");

        // The third tab shows two questions, one of them the question just asked.
        tabs.getChildAt(2).performClick();
        waitForRow(fm, R.id.quora_viewpager, 2, R.id.quora_list, "户外活动穿多少合适？|怎样和家长说孩子在园的表现？");

        // Clearing the recorded events first makes index 0 the event sent while leaving.
        MobclickAgent.events.clear();
        quora.findViewById(R.id.tv_left).performClick();
        assertTrue(quora.isFinishing());
        // The event string starts with the event id twice, each followed by "|"; the rest is not
        // checked.
        assertTrue(MobclickAgent.events.get(0).startsWith("duration_experts|duration_experts|"));
    }

    @Test
    public void listsKeepLoadMoreAfterTheirPageIsRebuilt() throws Exception {
        // emptyQuestionIsRefused sees three questions in the data, so eight more give 3 + 8 = 11,
        // the total passed below. The knowledge list grows the same way from the four rows
        // knowledgeBook sees to 12. Both lists then have a second page after the first 10 rows.
        for (int i = 4; i <= 11; i++) {
            JsonObject question = new JsonObject();
            question.addProperty("questionId", i);
            question.addProperty("userId", 1);
            question.addProperty("tagId", 1);
            question.addProperty("content", "问题" + i);
            question.addProperty("daysAgo", 0);
            server.list("questions").add(question);
            JsonObject knowledge = new JsonObject();
            knowledge.addProperty("knowledgeId", i + 1);
            knowledge.addProperty("tagId", 3);
            knowledge.addProperty("title", "知识" + i);
            knowledge.addProperty("thankCount", i);
            server.list("knowledge").add(knowledge);
        }
        // Login comes after the data is added, so the screens start from the larger lists.
        loginPrincipal();
        QuoraActivity quora = Robolectric.buildActivity(QuoraActivity.class).setup().get();
        assertLoadMoreKeptAcrossRebuild(quora.getSupportFragmentManager(),
                (ViewGroup) quora.findViewById(R.id.quora_indicator), R.id.quora_viewpager, R.id.quora_list, 11);
        FragmentActivity book = Robolectric.buildActivity(BaoDianActivity.class).setup().get();
        // The tab strip's tabs sit inside its first child, which gets children only once the tags
        // arrive.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) book.findViewById(R.id.sliding_tabs)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getChildCount() > 0;
            }
        });
        // The knowledge pages are registered in the child fragment manager of bao_dian_fragment,
        // so their tags must be looked up there.
        assertLoadMoreKeptAcrossRebuild(book.getSupportFragmentManager().findFragmentById(R.id.bao_dian_fragment)
                .getChildFragmentManager(), tabs, R.id.bao_dian_viewpager, R.id.slide_list, 12);
    }

    /**
     * Waits for the first page's first 10 rows and its "加载更多", has the pager rebuild that page's
     * view, and checks that the footer is back and brings the rest.
     */
    private static void assertLoadMoreKeptAcrossRebuild(final FragmentManager fm, ViewGroup tabs, final int pagerId,
            final int listId, final int total) throws Exception {
        // Start condition: page 0 has its view, a visible footer and its first 10 rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loadMore(fm, pagerId, listId) != null && rowCount(fm, pagerId, listId) == 10;
            }
        });
        // One page at a time: a jump of two keeps every page until a drawn scroll ends.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(2).performClick();
        // Waits until the pager has dropped page 0's view; the fragment itself is still found by
        // its tag.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fm.findFragmentByTag(tag(pagerId, 0)).getView() == null;
            }
        });
        // Returning to tab 0 makes the pager create page 0's view again.
        tabs.getChildAt(0).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fm.findFragmentByTag(tag(pagerId, 0)).getView() != null;
            }
        });
        // The rebuilt list must still show exactly the 10 rows loaded before.
        assertEquals(10, rowCount(fm, pagerId, listId));
        // loadMore returns null for a hidden footer, so this click throws NullPointerException if
        // the rebuilt page lost its footer.
        loadMore(fm, pagerId, listId).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when every entry is listed and the footer is hidden. With 11 questions, for
                // example, the second page adds one row.
                return rowCount(fm, pagerId, listId) == total && loadMore(fm, pagerId, listId) == null;
            }
        });
    }

    /**
     * Throws NullPointerException when page 0 or its view is missing, so callers check both first
     * or call it only after such a check.
     */
    private static ListView firstList(FragmentManager fm, int pagerId, int listId) {
        return (ListView) fm.findFragmentByTag(tag(pagerId, 0)).getView().findViewById(listId);
    }

    private static int rowCount(FragmentManager fm, int pagerId, int listId) {
        // The wrapped adapter leaves out header and footer views, so only data rows are counted.
        return ((HeaderViewListAdapter) firstList(fm, pagerId, listId).getAdapter()).getWrappedAdapter().getCount();
    }

    /** The footer's "加载更多" of the first page's list, or null while it or its page's view is gone. */
    private static View loadMore(FragmentManager fm, int pagerId, int listId) {
        android.support.v4.app.Fragment first = fm.findFragmentByTag(tag(pagerId, 0));
        if (first == null || first.getView() == null) {
            return null;
        }
        ListView list = firstList(fm, pagerId, listId);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last position, and its first child is the view whose
        // visibility decides the result.
        View footer = ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
        return footer.getVisibility() == View.VISIBLE ? footer : null;
    }

    @Test
    public void knowledgeBook() throws Exception {
        loginPrincipal();
        FragmentActivity book = Robolectric.buildActivity(BaoDianActivity.class).setup().get();
        final FragmentManager fm = book.getSupportFragmentManager().findFragmentById(R.id.bao_dian_fragment)
                .getChildFragmentManager();
        // The hot tab lists the four knowledge items in this order.
        waitForRow(fm, R.id.bao_dian_viewpager, 0, R.id.slide_list, "少喝甜饮料|防止烫伤|早餐怎么吃|自己穿衣");
        // Uses this file's row, which reads through the wrapped adapter, so index 0 is the first
        // data row.
        View row = row((ListView) fm.findFragmentByTag(tag(R.id.bao_dian_viewpager, 0)).getView()
                .findViewById(R.id.slide_list), 0);
        assertEquals("白开水是孩子最好的饮料。", text(row, R.id.expert_detailed_item_image_text_content));
        assertEquals("30人赞过", text(row, R.id.expert_detailed_item_image_text_like));

        // tv_right starts tag selection, and its intent is used to build that screen.
        book.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        QuestionSelectActivity select = Robolectric.buildActivity(QuestionSelectActivity.class, next).setup().get();
        final ListView tags = (ListView) select.findViewById(R.id.question_select_list);
        // Waits until both tags are listed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getAdapter().getCount() == 2;
            }
        });
        assertEquals("家园沟通", tags.getAdapter().getItem(1));
        // Position 1 picks the second tag, and its id 2 reaches the ask screen as a long extra
        // under tagId.
        tags.performItemClick(null, 1, 1);
        next = shadowOf(select).getNextStartedActivity();
        assertEquals(QuestionAskSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("tagId", 0));
    }

    @Test
    public void hotTabComesFirstAndEachTagFollows() throws Exception {
        loginPrincipal();
        FragmentActivity book = Robolectric.buildActivity(BaoDianActivity.class).setup().get();
        FragmentManager fm = book.getSupportFragmentManager().findFragmentById(R.id.bao_dian_fragment)
                .getChildFragmentManager();
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) book.findViewById(R.id.sliding_tabs)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getChildCount() > 0;
            }
        });
        // Tab 0 is the hot tab, and items[i - 1] holds the expected rows for tab i, so items has
        // one entry fewer than names.
        String[] names = { "热门", "营养膳食", "安全防护", "习惯养成" };
        String[] items = { "早餐怎么吃|少喝甜饮料", "防止烫伤", "自己穿衣" };
        assertEquals(names.length, tabs.getChildCount());
        assertEquals(names[0], ((TextView) tabs.getChildAt(0)).getText().toString());
        for (int i = 1; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            tabs.getChildAt(i).performClick();
            // The selected tab's text colour must differ from tab 0's, which is no longer
            // selected.
            assertTrue(((TextView) tabs.getChildAt(i)).getCurrentTextColor() != ((TextView) tabs.getChildAt(0))
                    .getCurrentTextColor());
            waitForRow(fm, R.id.bao_dian_viewpager, i, R.id.slide_list, items[i - 1]);
        }
    }

    @Test
    public void tagsThatCannotBeHadShowTheErrorView() throws Exception {
        // Nobody is logged in, so the stand-in refuses the call.
        final FragmentActivity book = Robolectric.buildActivity(BaoDianActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.findViewById(R.id.bao_dian_error_rl).getVisibility() == View.VISIBLE;
            }
        });
        // The pager is hidden where the error layout shows, and the toast carries the
        // login-expired message.
        assertEquals(View.GONE, book.findViewById(R.id.bao_dian_viewpager).getVisibility());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyQuestionIsRefused() throws Exception {
        loginPrincipal();
        QuestionAskSearchActivity ask = Robolectric.buildActivity(QuestionAskSearchActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.question_ask_et)).setText("   ");
        // Input of only spaces counts as empty: the screen stays open, the toast asks for content,
        // and the question data keeps its three entries.
        ask.findViewById(R.id.tv_right).performClick();
        assertTrue(!ask.isFinishing());
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.list("questions").size());
    }

    /**
     * Tag format of the support FragmentPagerAdapter: for example, position 1 gives
     * "android:switcher:" + pagerId + ":1".
     */
    private static String tag(int pagerId, int position) {
        return "android:switcher:" + pagerId + ":" + position;
    }

    /**
     * Condition for waitFor that turns true once finish has been called on the activity.
     */
    private static Callable<Boolean> finished(final android.app.Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** Waits until the list of the pager's page shows these rows (first text view of each, "|" between). */
    private static void waitForRow(final FragmentManager fm, final int pagerId, final int position, final int listId,
            final String rows) throws Exception {
        // Returns false rather than throwing while the page or its view is missing, so waitFor
        // keeps polling.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.support.v4.app.Fragment page = fm.findFragmentByTag(tag(pagerId, position));
                if (page == null || page.getView() == null) {
                    return false;
                }
                ListView list = (ListView) page.getView().findViewById(listId);
                StringBuilder shown = new StringBuilder();
                // For example, rows "a" and "b" give "a|b", and a list with no data rows gives the
                // empty string.
                for (int i = 0; i < ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount(); i++) {
                    shown.append(i > 0 ? "|" : "").append(firstText(row(list, i)));
                }
                return rows.equals(shown.toString());
            }
        });
    }

    /**
     * Goes through the wrapped adapter, so unlike SubscriptionsTest.row there is no header offset.
     */
    private static View row(ListView list, int position) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    /**
     * Searches depth-first in child order, so a row yields the text of its first TextView in
     * layout order. Any TextView subclass also matches, and the result is null when the tree has
     * no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
