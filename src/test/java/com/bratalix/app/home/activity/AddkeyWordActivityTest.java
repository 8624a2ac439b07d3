/*
 * Exercises the keyword screen: listing the server's stored words, adding one through the
 * keyboard's done action, and deleting one after a confirm dialog. It also checks the rules that
 * refuse input before anything is sent. Helpers read rows past the list header, poll the
 * remaining-count label, and read the server's "sentimentWords" list in stored order.
 */
package com.bratalix.app.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bratalix.app.AppTestBase;
import com.bratalix.app.kindergarten.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddkeyWordActivityTest extends AppTestBase {

    private AddkeyWordActivity activity;

    private void open() throws Exception {
        loginPrincipal();
        activity = Robolectric.buildActivity(AddkeyWordActivity.class).setup().get();
        waitRemaining("还可以添加7个关键词");
    }

    /**
     * Polls until the remaining-count label equals `text` exactly. The fixture's three words leave
     * 7, and seeding up to 10 words in the second test reaches the limit message.
     */
    private void waitRemaining(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(R.id.only_add_word_num_tv)).getText().toString());
            }
        });
    }

    /**
     * Sets the raw text and fires the done action, which is the only way words are submitted here;
     * trimming is left to the screen.
     */
    private void submit(String word) {
        EditText input = (EditText) activity.findViewById(R.id.add_key_word_et);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Position i + 1 skips the XListView header, so i = 0 is the first keyword.
     */
    private View row(int i) {
        XListView list = (XListView) activity.findViewById(R.id.opinion_list_view);
        return list.getAdapter().getView(i + 1, null, list);
    }

    private String rowText(int i) {
        return ((TextView) row(i).findViewById(R.id.key_word_content_tv)).getText().toString();
    }

    private List<String> storedWords() {
        List<String> words = new ArrayList<String>();
        for (JsonElement element : server.list("sentimentWords")) {
            words.add(element.getAsJsonObject().get("word").getAsString());
        }
        return words;
    }

    /**
     * Returns null when no dialog has been shown; otherwise returns the latest alert's message.
     */
    private String dialogMessage() {
        return ShadowAlertDialog.getShownDialogs().isEmpty() ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void keywordsAreListedAddedTrimmedAndDeletedAfterConfirm() throws Exception {
        open();
        assertEquals("1  打人", rowText(0));
        assertEquals("3  投诉", rowText(2));

        // The padded word is stored trimmed and shown as row 4, the remaining count drops from 7
        // to 6, and a notice dialog appears.
        submit("  欺负  ");
        waitRemaining("还可以添加6个关键词");
        assertEquals(activity.getString(R.string.add_key_word_notice), dialogMessage());
        assertEquals("[打人, 退费, 投诉, 欺负]", storedWords().toString());
        assertEquals("4  欺负", rowText(3));

        // Deleting needs the positive answer. Afterwards the numbering restarts, so the former
        // second word becomes row 1.
        row(0).findViewById(R.id.remove_item_iv).performClick();
        assertEquals(activity.getString(R.string.sure_delete_key_word), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitRemaining("还可以添加7个关键词");
        assertEquals("删除关键词成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[退费, 投诉, 欺负]", storedWords().toString());
        assertEquals("1  退费", rowText(0));
    }

    @Test
    public void emptyShortRepeatedAndEleventhWordsAreRefusedAndNotSent() throws Exception {
        open();
        // A blank entry, a single character (the rule is 2 to 6) and a padded duplicate are each
        // refused with a toast.
        submit("   ");
        assertEquals("请输入要添加的关键词", ShadowToast.getTextOfLatestToast());
        submit("哭");
        assertEquals("关键词必须是2-6个字", ShadowToast.getTextOfLatestToast());
        submit(" 退费 ");
        assertEquals("关键词不可重复添加", ShadowToast.getTextOfLatestToast());

        // Seeding ids 4 to 10 directly brings the store to 10 words. onRefresh reloads, so the
        // label switches to the limit message.
        for (int i = 4; i <= 10; i++) {
            JsonObject word = new JsonObject();
            word.addProperty("sentimentWordId", i);
            word.addProperty("gardenId", 1);
            word.addProperty("word", "词语" + i);
            server.list("sentimentWords").add(word);
        }
        activity.onRefresh();
        waitRemaining(activity.getString(R.string.add_key_word_max_toast));
        // The four-character word passes the length rule, so only the limit refuses it. Idling
        // lets the refusal dialog appear, and the store keeps 10 words with the originals first.
        submit("第十一个");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.add_key_word_max_toast), dialogMessage());
        assertEquals(10, storedWords().size());
        assertEquals("[打人, 退费, 投诉]", storedWords().subList(0, 3).toString());
    }
}
