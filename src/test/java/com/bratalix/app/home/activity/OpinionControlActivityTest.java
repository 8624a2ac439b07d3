/*
 * Tests the message-monitoring screen: a paged list of flagged feeds and comments with keyword
 * hits coloured, and per-row ignore, delete and call actions behind confirm dialogs. It also
 * covers the title-bar push switch, whose state sits in the local setting open_sensitiveword and
 * in the server's profiles list. Helpers count rows without the list's header and footer, answer
 * the newest dialog and run posted work, and look entries up in the server's JSON lists.
 * Navigation is checked through the Intents the activity started, without launching the targets.
 */
package com.bratalix.app.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalix.app.AppTestBase;
import com.bratalix.app.kindergarten.R;
import com.bratalix.server.BackendServer;
import com.bratalix.sdk.db.helper.UserDbHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OpinionControlActivityTest extends AppTestBase {

    private OpinionControlActivity activity;
    private XListView list;

    /**
     * Logs in before building the activity, then keeps its list for the row helpers.
     */
    private void open(Intent intent) throws Exception {
        loginPrincipal();
        activity = Robolectric.buildActivity(OpinionControlActivity.class, intent).setup().get();
        list = (XListView) activity.findViewById(R.id.opinion_list_view);
    }

    private void waitRows(final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes the header and the load-more footer, hence the minus
                // 2.
                return list.getAdapter().getCount() - 2 == rows;
            }
        });
    }

    /** Row i of the list (the list's header row comes first). */
    private View row(int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button on the newest alert dialog, then idles the main looper so work posted by
     * the click runs before the test checks anything.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns true when any entry in the named list has idField equal to id, compared as a long.
     */
    private boolean stored(String key, String idField, long id) {
        for (JsonElement element : server.list(key)) {
            if (element.getAsJsonObject().get(idField).getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the resource id the switch drawable was created from, which tells the open and
     * closed icons apart.
     */
    private int switchImage() {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_right)).getDrawable()).getCreatedFromResId();
    }

    private void waitSetting(final String value) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the image follows when the answer's event reaches the screen, after the store
                return value.equals(UserDbHelper.getInstance().getSettingValue("open_sensitiveword"))
                        && switchImage() == ("1".equals(value) ? com.bratalix.app.R.drawable.opinion_control_open
                                : com.bratalix.app.R.drawable.opinion_control_close);
            }
        });
    }

    @Test
    public void monitoringListsFlaggedMessagesPagedWithWordsHighlighted() throws Exception {
        open(new Intent());
        waitRows(10);
        // Each keyword in the header line is followed by two spaces.
        assertEquals("打人  退费  投诉  ", text(activity.getWindow().getDecorView(), R.id.opinion_word_content));
        View first = row(0);
        assertEquals("王妈妈", text(first, R.id.opinion_user_name_tv));
        assertEquals("来自大一班", text(first, R.id.sign_tv));
        assertEquals("我也要投诉这件事。", text(first, R.id.opinion_control_item_info_tv));
        // several words in one text, each occurrence in the colour
        Spanned info = (Spanned) ((TextView) row(6).findViewById(R.id.opinion_control_item_info_tv)).getText();
        // Three spans: both occurrences of one word and one occurrence of another, all in
        // 0xffe75151.
        ForegroundColorSpan[] spans = info.getSpans(0, info.length(), ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        // A TreeMap orders the hits by start offset, so the expected string does not depend on the
        // order getSpans returns.
        Map<Integer, String> marked = new TreeMap<Integer, String>();
        for (ForegroundColorSpan span : spans) {
            assertEquals(0xffe75151, span.getForegroundColor());
            marked.put(info.getSpanStart(span), info.subSequence(info.getSpanStart(span), info.getSpanEnd(span)).toString());
        }
        assertEquals("{7=投诉, 16=投诉, 21=退费}", marked.toString());

        // With 10 rows, row(10) is adapter position 11, the load-more footer, and its first child
        // is the clickable label.
        TextView more = (TextView) ((ViewGroup) row(10)).getChildAt(0);
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        // The second page adds one entry.
        waitRows(11);
        assertEquals("饭菜确实凉，我也想退费。", text(row(10), R.id.opinion_control_item_info_tv));

        // The keyword-setting link starts AddkeyWordActivity.
        clickText("设置关键词");
        assertEquals(AddkeyWordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the first view whose text contains `label`; if none matches, it fails with an index
     * error.
     */
    private void clickText(String label) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void emptyStateAndBackFromPush() throws Exception {
        // Replacing sentimentWords with an empty array leaves no words to match, so the empty
        // state and the no-words notice show.
        server.data.add("sentimentWords", new JsonArray());
        open(new Intent().putExtra("fromPush", true));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.request_error_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无监控内容", text(activity.getWindow().getDecorView(), R.id.request_error_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.opinion_word_null).getVisibility());

        // a key other than back navigates nowhere
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Opened with fromPush true, the back key starts MainActivity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("com.bratalix.app.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ignoreAndDeleteActOnlyAfterConfirmAndLeaveTheSwitchAlone() throws Exception {
        open(new Intent());
        waitRows(10);
        // the switch's dialog, confirmed: it must not make the next confirm a switch
        activity.findViewById(R.id.iv_right).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The positive answer sets the setting to "1".
        waitSetting("1");

        // Ignoring row 0 drops it from the list and marks the fourth stored comment as ignored.
        row(0).findViewById(R.id.overlook_bt).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitRows(9);
        assertEquals("今天孩子说班上有小朋友打人，希望老师多关注。", text(row(0), R.id.opinion_control_item_info_tv));
        assertTrue(server.list("comments").get(3).getAsJsonObject().get("ignored").getAsBoolean());

        // a cancelled delete keeps the row and leaves notifications on
        row(0).findViewById(R.id.delete_bt).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        row(0).findViewById(R.id.delete_bt).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitRows(8);
        // Only the confirmed delete removes feed 101. The setting still reads "1", so the delete
        // dialog did not act on the switch.
        assertFalse(stored("feeds", "feedId", 101));
        assertEquals("1", UserDbHelper.getInstance().getSettingValue("open_sensitiveword"));

        // The next row is comment 201, deleted the same way.
        row(0).findViewById(R.id.delete_bt).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitRows(7);
        assertFalse(stored("comments", "commentId", 201));
        assertEquals("想咨询一下学期中途转园能不能退费？", text(row(0), R.id.opinion_control_item_info_tv));
    }

    @Test
    public void switchTurnsPushOffAndOnAndCallDialsTheAuthor() throws Exception {
        open(new Intent());
        waitRows(10);
        // The switch starts open. The negative answer to its dialog sets the setting to "0", which
        // also becomes the value of the server's first profiles entry.
        assertEquals(com.bratalix.app.R.drawable.opinion_control_open, switchImage());
        activity.findViewById(R.id.iv_right).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitSetting("0");
        assertEquals(com.bratalix.app.R.drawable.opinion_control_close, switchImage());
        assertEquals("0", BackendServer.str(server.list("profiles").get(0).getAsJsonObject(), "value"));

        activity.findViewById(R.id.iv_right).performClick();
        // The positive answer turns it back on.
        answer(AlertDialog.BUTTON_POSITIVE);
        waitSetting("1");
        assertEquals(com.bratalix.app.R.drawable.opinion_control_open, switchImage());

        // The call button asks first; on confirm it starts ACTION_CALL with a tel: URI for the row
        // author's number.
        row(0).findViewById(R.id.call_bt).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }
}
