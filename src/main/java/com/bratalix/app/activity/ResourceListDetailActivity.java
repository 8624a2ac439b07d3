/*
 * Reads the extra once in onCreate and fills the views; nothing is fetched or changed afterwards.
 */
package com.bratalix.app.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalix.app.R;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.rpc.proto.Album;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One album, passed as "data": its cover, name and description. */
public class ResourceListDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_resource_detail);
        setLeftBack("", true, false);
        // Precondition: the caller passes an Album under "data"; it is used below without a null
        // check.
        Album album = (Album) getIntent().getSerializableExtra("data");
        setTitle(album.name);
        // Uses the same DEFAULT_ARTICLE options as the album list adapter, so list and detail load
        // covers the same way.
        ImageLoader.getInstance().displayImage(album.cover, (ImageView) findViewById(R.id.album_cover),
                ImageUtils.DEFAULT_ARTICLE);
        ((TextView) findViewById(R.id.album_name)).setText(album.name);
        ((TextView) findViewById(R.id.album_description)).setText(album.description);
    }
}
