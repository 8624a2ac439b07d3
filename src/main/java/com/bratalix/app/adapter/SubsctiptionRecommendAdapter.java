/*
 * Supplies rows for a list of subscription entries, each with an avatar, a name, a marker shown
 * only for concerned entries and a divider. The adapter reads from whichever list it was last
 * given, by the constructor or by setData, which also asks the list view to redraw. Row views are
 * recycled through a ViewHolder kept in each row's tag.
 */
package com.bratalix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalix.app.R;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.sdk.db.entity.SubscriptionsAbstract;

import java.util.List;

public class SubsctiptionRecommendAdapter extends BaseAdapter {

    private Context context;
    private List<SubscriptionsAbstract> datas;

    public SubsctiptionRecommendAdapter(Context context,
                                        List<SubscriptionsAbstract> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * The reference is stored, not copied, and it must not be null, since getCount calls size on
     * it.
     */
    public void setData(List<SubscriptionsAbstract> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so the same id can point at a different entry after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHoler;

        // A row is inflated only when there is none to recycle, and its child views are looked up
        // once and cached in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_subsctiption_item, null);
            viewHoler = new ViewHolder();
            viewHoler.icon = (ImageView) convertView
                    .findViewById(R.id.subsectiption_icon);
            viewHoler.name = (TextView) convertView
                    .findViewById(R.id.subsectiption_name);
            viewHoler.line = convertView.findViewById(R.id.line);
            viewHoler.zimu = (TextView) convertView.findViewById(R.id.sorrt_zimu);
            viewHoler.concem = (TextView) convertView.findViewById(R.id.concem);
            convertView.setTag(viewHoler);

        } else {
            viewHoler = (ViewHolder) convertView.getTag();
        }
        // zimu is hidden on every binding, so it never shows in this list.
        viewHoler.zimu.setVisibility(View.GONE);
        // A fixed query suffix is appended to the avatar URL before loading, and
        // ImageUtils.DIO_USER_ICON supplies the display options.
        ImageLoader.getInstance().displayImage(datas.get(position).getAvatar() + "?imageView2/1/w/180/h/180/format/jpg", viewHoler.icon, ImageUtils.DIO_USER_ICON);
        viewHoler.name.setText(datas.get(position).getName());
        if (datas.get(position).isConcerned()) {
            viewHoler.concem.setVisibility(View.VISIBLE);
        } else {
            viewHoler.concem.setVisibility(View.GONE);
        }

        // Only the last row drops its divider: with 5 entries, position 4 hides it and positions 0
        // to 3 show it. Both branches set the visibility because a recycled row keeps the state it
        // had before.
        if (position == datas.size() - 1) {
            viewHoler.line.setVisibility(View.GONE);
        } else {
            viewHoler.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView name;
        public View line;
        public TextView zimu;
        public TextView concem;

    }
}
