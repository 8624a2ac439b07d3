/*
 * Covers the recommended-subscriptions list and a column screen with its albums. It also provides
 * the static list helpers that ArticlePagesTest imports. These helpers read the XListView's own
 * adapter, where position 0 is a header and the last position a footer, so row adds one and count
 * subtracts both. follows looks up a subscription record in the server field's data and checks for
 * id 1 among its followers, and each test waits with waitFor before asserting on asynchronous
 * loads.
 */
package com.bratalix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratalix.app.AppTestBase;
import com.bratalix.app.R;
import com.bratalix.rpc.proto.Album;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.maxwin.view.XListView;

/** Recommended subscriptions and a column with its albums. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest extends AppTestBase {

    /**
     * Returns 0 before any adapter is set. Otherwise it subtracts headers and footers: 12
     * positions with one header and one footer give 10.
     */
    static int count(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of data row i (the list's header takes position 0). */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the footer's "加载更多"; false when the footer is hidden. */
    static boolean loadMore(XListView list) {
        // The footer is the adapter's last position, and its first child is the load-more view. It
        // is clicked before its visibility is read, so a hidden footer is clicked too, and the
        // result only reports whether it was visible.
        View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        footer.performClick();
        return footer.getVisibility() == View.VISIBLE;
    }

    boolean follows(long subscriptionId) {
        // A record without a followers array counts as not followed.
        JsonArray followers = server.find("subscriptions", "id", subscriptionId).getAsJsonArray("followers");
        return followers != null && followers.contains(new JsonPrimitive(1));
    }

    @Test
    public void recommendListPagesOpensAColumnAndTakesItsFollowChange() throws Exception {
        loginPrincipal();
        SubscriptionRecommend screen = Robolectric.buildActivity(SubscriptionRecommend.class).setup().get();
        final XListView list = (XListView) screen.findViewById(R.id.sub_list);
        waitFor(() -> count(list) == 10);
        assertEquals("育儿课堂", text(row(list, 0), R.id.subsectiption_name));
        // The concem view marks followed columns: row 0 shows it, while row 1 has it gone.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.concem).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.concem).getVisibility());

        assertTrue(loadMore(list));
        waitFor(() -> count(list) == 12);
        assertEquals("绘本推荐", text(row(list, 11), R.id.subsectiption_name));
        // With all 12 rows loaded the footer is hidden, so there is no third page.
        assertFalse(loadMore(list));
        // A refresh takes the list back to its first 10 rows.
        screen.onRefresh();
        waitFor(() -> count(list) == 10);

        // Position 2 is data row 1, whose column id 2 is passed as the long extra subseriptionId.
        list.performItemClick(list, 2, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("subseriptionId", 0));
        SubscriptionActivity column = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
        final TextView name = (TextView) column.findViewById(R.id.column_name);
        final TextView follow = (TextView) column.findViewById(R.id.column_follow);
        // Waits until the column's name has loaded before tapping follow.
        waitFor(() -> name.getText().length() > 0);
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(follows(2));
        // Following from the column screen must show up on the recommended list's row 1, with no
        // refresh of that list.
        waitFor(() -> row(list, 1).findViewById(R.id.concem).getVisibility() == View.VISIBLE);
    }

    @Test
    public void columnShowsAlbumsPagesOpensOneAndFollows() throws Exception {
        loginPrincipal();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class)
                .putExtra("subseriptionId", 1L).putExtra("subseriptionName", "专栏").putExtra("fromType", 1);
        SubscriptionActivity column = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        final XListView list = (XListView) column.findViewById(R.id.stick_tab_layout_inner_view);
        final TextView follow = (TextView) column.findViewById(R.id.column_follow);
        // Column 1 starts as followed, and its first page has 10 album rows.
        waitFor(() -> count(list) == 10 && "已关注".equals(follow.getText().toString()));
        assertEquals("育儿课堂", ((TextView) column.findViewById(R.id.column_name)).getText().toString());
        // Albums are listed by descending number: 第12辑 is at row 0 and 第1辑 at row 11 after the
        // second page.
        assertEquals("育儿课堂 第12辑", text(row(list, 0), R.id.album_name));
        assertTrue(loadMore(list));
        waitFor(() -> count(list) == 12);
        assertEquals("育儿课堂 第1辑", text(row(list, 11), R.id.album_name));

        // Position 3 is data row 2, album 10, which is passed as a Serializable Album under the
        // key data.
        list.performItemClick(list, 3, 0);
        Intent next = shadowOf(column).getNextStartedActivity();
        assertEquals(ResourceListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10L, (long) ((Album) next.getSerializableExtra("data")).id);
        ResourceListDetailActivity detail = Robolectric.buildActivity(ResourceListDetailActivity.class, next).setup().get();
        assertEquals("育儿课堂 第10辑", ((TextView) detail.findViewById(R.id.album_name)).getText().toString());

        // Each tap toggles the follow state, checked both on the button text and in the server
        // record.
        follow.performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()));
        assertFalse(follows(1));
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(follows(1));
    }
}
