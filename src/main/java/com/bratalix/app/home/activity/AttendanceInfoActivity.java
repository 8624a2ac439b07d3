/*
 * Shows the teachers passed in the intent as a grid of avatars and names. The title comes from the
 * "title" extra. The "users" extra is cast unchecked to a list of User; when it is missing, an
 * empty list is used instead, so the grid simply shows nothing.
 */
package com.bratalix.app.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.app.util.Utils;
import com.bratalix.sdk.db.entity.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Every teacher of one group of the day's attendance (extras "title" and "users"). */
public class AttendanceInfoActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_attendance_info);
        setTitle(getIntent().getStringExtra("title"));
        setLeftBack("", true, false);
        List<User> users = (List<User>) getIntent().getSerializableExtra("users");
        ((GridView) findViewById(R.id.gridview_users)).setAdapter(new ArrayAdapter<User>(this, 0,
                users == null ? new ArrayList<User>() : users) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Recycled cells are reused; a new cell is inflated only when none is handed
                    // over.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.grideview_rg_item_layout, parent, false);
                }
                User user = getItem(position);
                // The avatar is loaded asynchronously with the user-icon options, which cache in
                // memory and on disk.
                ImageLoader.getInstance().displayImage(user.getAvatar(), (ImageView) convertView.findViewById(R.id.avatar),
                        ImageUtils.DIO_USER_ICON);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(Utils.getCombinedName(user));
                return convertView;
            }
        });
    }
}
