package com.bratalix.app.activity;

import android.content.Context;
import android.content.Intent;

/** An article's web page: the page of SubscriptionDetailActivity. */
public class WebSubUrlActivity extends SubscriptionDetailActivity {

    /**
     * Opens the page with its url, title and share url. The page writes its own share text, and the
     * four switches have no counterpart in it, so activeStr and the switches are not passed on.
     */
    public static void invoke(Context ctx, String url, String title, String shareUrl, String activeStr,
            boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        Intent intent = new Intent(ctx, WebSubUrlActivity.class);
        intent.putExtra("articleUrl", url);
        intent.putExtra("articleTile", title);
        intent.putExtra("shareUrl", shareUrl);
        ctx.startActivity(intent);
    }
}
