/*
 * Binds a list of Liveness entries to ranked rows. Each row shows the first teacher's nickname and
 * avatar, the class name, the liveness value and a 1-based rank badge. getView reuses row views
 * through a ViewHolder kept in the view tag, and it resets every position-dependent style on each
 * bind because rows are recycled. The first two positions get bold, distinctly colored values and
 * their own badge backgrounds, and only the last row shows the extra message view.
 */
package com.bratalix.app.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.rpc.proto.Liveness;

import java.util.List;

public class ManagementVitalityAdapter extends ArrayAdapter<Liveness> {
	private Context mContext;
	/**
	 * This is the same list reference the ArrayAdapter was given, so getView reads exactly the
	 * items the adapter counts.
	 */
	private List<Liveness> datas;
	public final static int MAX = 10000;

	public ManagementVitalityAdapter(Context context, List<Liveness> objects) {
		super(context, 0, objects);
		mContext = context;
		datas = objects;
	}

	class ViewHolder {
		TextView vitalityName;
		TextView vitalityNum;
		TextView vitalityClass;
		TextView vitalityRank;
		TextView vitality_msg;
		ImageView icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.managerment_vitality_item, null);
			viewHolder = new ViewHolder();
			viewHolder.vitalityName = (TextView) convertView.findViewById(R.id.vitality_item_name);
			viewHolder.vitalityNum = (TextView) convertView.findViewById(R.id.vitality_num);
			viewHolder.vitalityClass = (TextView) convertView.findViewById(R.id.vitality_item_class);
			viewHolder.vitalityRank = (TextView) convertView.findViewById(R.id.vitality_rank);
			viewHolder.vitality_msg = (TextView) convertView.findViewById(R.id.vitality_msg);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.vitality_item_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each Liveness must carry at least one teacher, because the first teacher's nickname and
		// avatar fill the row; an empty teachers list makes get(0) throw.
		Liveness liveness = datas.get(position);
		viewHolder.vitalityName.setText(liveness.teachers.get(0).nickname);
		viewHolder.vitalityRank.setText(String.valueOf(liveness.livenessValue));
		viewHolder.vitalityClass.setText(liveness.className);
		ImageLoader.getInstance().displayImage(liveness.teachers.get(0).avatar,viewHolder.icon, ImageUtils.DIO_USER_ICON);
		// Every branch sets the color, typeface and background, so a view recycled from a top row
		// does not keep its bold styling when it is reused at, say, position 5.
		if (position == 0) {
			viewHolder.vitalityNum.setTextColor(mContext.getResources().getColor(com.bratalix.app.R.color.management_title));
			viewHolder.vitalityNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewHolder.vitalityRank.setBackgroundResource(com.bratalix.app.R.drawable.management_view0_shape);
		} else if (position == 1) {
			viewHolder.vitalityNum.setTextColor(mContext.getResources().getColor(com.bratalix.app.R.color.management_view));
			viewHolder.vitalityNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewHolder.vitalityRank.setBackgroundResource(com.bratalix.app.R.drawable.management_view1_shape);
		} else {
			viewHolder.vitalityNum.setTextColor(mContext.getResources().getColor(R.color.management_vittality_tv2));
			viewHolder.vitalityNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			viewHolder.vitalityRank.setBackgroundResource(com.bratalix.app.R.drawable.management_view4_shape);
		}
		// Widens the badge once the rank has two or more digits. Position 8 gives rank 9, one
		// digit, so there is no padding; position 9 gives rank 10, so the badge gets 15 px of
		// horizontal padding.
		if(String.valueOf(position+1).length()> 1){
			viewHolder.vitalityRank.setPadding(15, 0, 15, 0);
		} else {
			viewHolder.vitalityRank.setPadding(0, 0, 0, 0);
		}
		// With five items only position 4 shows the message, and the else branch hides it again on
		// recycled views.
		if (position == datas.size() - 1) {
			viewHolder.vitality_msg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.vitality_msg.setVisibility(View.GONE);
		}
		viewHolder.vitalityNum.setText(String.valueOf(datas.get(position).livenessValue));
		// The badge ends up showing the 1-based rank, so position 0 reads 1.
		viewHolder.vitalityRank.setText(String.valueOf(position + 1));

		return convertView;
	}

}
