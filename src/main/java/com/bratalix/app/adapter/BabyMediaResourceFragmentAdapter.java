/*
 * A BaseAdapter that reads a list owned by the caller directly for count, items and rows. The
 * caller must call notifyDataSetChanged after changing that list. Row views are inflated once and
 * then reused.
 */
package com.bratalix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalix.app.R;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.rpc.proto.Album;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** A column's albums: cover and name; reads the caller's list as it is. */
public class BabyMediaResourceFragmentAdapter extends BaseAdapter {

    private Context context;
    private List<Album> albums;

    public BabyMediaResourceFragmentAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent. A reused row gets both cover and name set again below, so
            // no earlier album shows through.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, null);
        }
        Album album = albums.get(position);
        ImageLoader.getInstance().displayImage(album.cover, (ImageView) convertView.findViewById(R.id.album_cover),
                ImageUtils.DEFAULT_ARTICLE);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.name);
        return convertView;
    }
}
