/*
 * Hosts one column. It adds SubResourceFragment for the albums, asks for the column's data, and
 * reacts to two sources. SubscriptionEvents from EventBus fill the header, and when the follow
 * state has flipped they send the "update_subscription" broadcast. A system broadcast whose action
 * is the package name plus "update_follow_state" makes it fetch the column again. The follow
 * button toggles the state of the last shown subscription, so it does nothing before the first
 * successful fetch.
 */
package com.bratalix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratalix.app.BratalixApp;
import com.bratalix.app.R;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.fragment.SubResourceFragment;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.sdk.db.entity.SubscriptionsAbstract;
import com.bratalix.sdk.event.subscription.SubscriptionEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A column: its name, avatar and follow button over its albums (SubResourceFragment). A follow
 * change is told to the recommend list through the broadcast "update_subscription".
 */
public class SubscriptionActivity extends BaseActivity {

    /** What the hosted page is asked: init() loads it the first time, appear() when shown again. */
    public interface OnAppearListener2 {
        void appear();

        void init();
    }

    /**
     * 0 when the extra is missing. Events are matched against this id, and those for other columns
     * are ignored.
     */
    private long subscriptionId;
    private View header;
    private ImageView avatar;
    private TextView name;
    private TextView follow;
    private ProgressBar progress;
    /**
     * The last data shown. It is null until the first success, and it is the base for both the
     * follow toggle and the change check.
     */
    private SubscriptionsAbstract subscription;
    private FollowStateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_subscription_column);
        setLeftBack("", true, false);
        // Callers must use these exact extra keys, spelled "subseriptionName" and
        // "subseriptionId".
        setTitle(getIntent().getStringExtra("subseriptionName"));
        subscriptionId = getIntent().getLongExtra("subseriptionId", 0);

        header = findViewById(R.id.column_header);
        avatar = (ImageView) findViewById(R.id.column_avatar);
        name = (TextView) findViewById(R.id.column_name);
        follow = (TextView) findViewById(R.id.column_follow);
        progress = (ProgressBar) findViewById(R.id.column_progress);
        follow.setOnClickListener(this);

        SubResourceFragment fragment = SubResourceFragment.getInstance();
        fragment.setData(subscriptionId);
        getSupportFragmentManager().beginTransaction().add(R.id.column_albums, fragment).commit();
        // Runs the add at once, so the fragment is attached before init() is called on it on the
        // next line.
        getSupportFragmentManager().executePendingTransactions();
        fragment.init();

        getService().getSubscriptionManager().getSubscription(subscriptionId);
        receiver = new FollowStateReceiver();
        // The action is the package name joined to "update_follow_state"; senders must build it
        // the same way. onDestroy unregisters the receiver.
        registerReceiver(receiver, new IntentFilter(BratalixApp.packageName + "update_follow_state"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Only the follow view is given this listener. A null subscription means no data yet, and
        // the click is ignored.
        if (v.getId() == R.id.column_follow && subscription != null) {
            showProgressDialog(mContext, "请稍候...", true, null);
            // Asks for the opposite of the shown state: isConcerned true sends false, which is an
            // unfollow.
            getService().getSubscriptionManager().follow(subscriptionId, !subscription.isConcerned());
        }
    }

    public boolean isHeaderHidden() {
        // True for both GONE and INVISIBLE.
        return header.getVisibility() != View.VISIBLE;
    }

    /** Ends the loading state that the albums' first request started. */
    public void stopRefresh() {
        progress.setVisibility(View.GONE);
    }

    public void onEventMainThread(SubscriptionEvent event) {
        switch (event.getEvent()) {
            case GET_SUBSCRIPTION_SUCCESS:
            case FOLLOW_SUBSCRIPTION_SUCCESS:
                // Only the first item is checked. An event for another column is dropped without
                // closing this screen's dialog.
                if (event.getList().get(0).getId() != subscriptionId) {
                    break;
                }
                disProgressDialog();
                // Compared before showSubscription replaces the field. On the first fetch
                // subscription is null, so no broadcast is sent.
                boolean changed = subscription != null
                        && subscription.isConcerned() != event.getList().get(0).isConcerned();
                showSubscription(event.getList().get(0));
                if (changed) {
                    // A plain action with no package prefix, unlike the one this screen listens
                    // on.
                    Intent intent = new Intent("update_subscription");
                    // subscription already holds the new data here, so the broadcast carries the
                    // new state.
                    intent.putExtra("isConcerned", subscription.isConcerned());
                    sendBroadcast(intent);
                }
                break;
            case GET_SUBSCRIPTION_FAILED:
            case FOLLOW_SUBSCRIPTION_FAILED:
                // isActivity is true only while resumed (BaseActivity sets it in onResume and
                // clears it in onPause). A failure that arrives while paused leaves the dialog up
                // and shows nothing.
                if (isActivity) {
                    disProgressDialog();
                    showToast(event.getMsg());
                }
                break;
            default:
                break;
        }
    }

    private void showSubscription(SubscriptionsAbstract subscription) {
        this.subscription = subscription;
        name.setText(subscription.getName());
        ImageLoader.getInstance().displayImage(subscription.getAvatar(), avatar, ImageUtils.DIO_USER_ICON);
        follow.setText(subscription.isConcerned() ? "已关注" : "关注");
    }

    /** The article page followed or unfollowed this column: read its state again. */
    private class FollowStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result comes back as GET_SUBSCRIPTION_SUCCESS, which updates the header and
            // sends "update_subscription" if the state flipped.
            getService().getSubscriptionManager().getSubscription(subscriptionId);
        }
    }
}
