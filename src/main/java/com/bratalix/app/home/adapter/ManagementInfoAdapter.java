/*
 * Lists classes by liveness as ranked rows, each with a rank badge, class name and livenessValue.
 * The rank is position + 1, so the list has to be in rank order already. setData refills the list
 * behind the ArrayAdapter in place and refreshes. Every styling branch assigns all of its values,
 * so a recycled row never keeps the stripe, colour, badge or padding of the row it showed before.
 */
package com.bratalix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalix.app.kindergarten.R;
import com.bratalix.rpc.proto.Liveness;

import java.util.List;

public class ManagementInfoAdapter extends ArrayAdapter<Liveness> {
	private Context mContext;
	private List<Liveness> datas;
	public static final int MAX = 10000;

	public ManagementInfoAdapter(Context context,
			List<Liveness> datas) {
		super(context, 0, datas);
		mContext = context;
		this.datas = datas;
	}

	public void setData(List<Liveness> list) {
		datas.clear();
		datas.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of managerment_info_item, found once and kept as the row's tag.
	 */
	class ViewHolder {
		RelativeLayout rl;
		TextView num;
		TextView name;
		TextView rank;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.managerment_info_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.allinfo_name);
			holder.num = (TextView) convertView.findViewById(R.id.allinfo_num);
			holder.rank = (TextView) convertView.findViewById(R.id.allinfo_rank);
			holder.rl=(RelativeLayout)convertView.findViewById(com.bratalix.app.R.id.rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//背景颜色
		if (position % 2 == 0) {
			holder.rl.setBackgroundResource(R.color.white);
		} else {
			holder.rl.setBackgroundResource(com.bratalix.app.R.color.management_info_item_bg);
		}
		//第一个和第二个排名显示颜色和小圆点颜色
		if (position==0) {
			holder.num.setTextColor(mContext.getResources().getColor(com.bratalix.app.R.color.management_title));
			holder.rank.setBackgroundResource(com.bratalix.app.R.drawable.management_view0_shape);
		} else if (position==1) {
			holder.num.setTextColor(mContext.getResources().getColor(com.bratalix.app.R.color.management_view));
			holder.rank.setBackgroundResource(com.bratalix.app.R.drawable.management_view1_shape);
		} else {
			holder.num.setTextColor(mContext.getResources().getColor(R.color.management_vittality_tv2));
			holder.rank.setBackgroundResource(com.bratalix.app.R.drawable.management_view4_shape);
		}
		
		Liveness data=datas.get(position);
		// A rank with two or more digits gets 15 px of horizontal padding on its badge, so
		// position 9 shows a padded "10". Positions 0 to 8 reset the padding to 0 because the view
		// may be recycled.
		if(String.valueOf(position+1).length()>1){
			holder.rank.setPadding(15, 0, 15, 0);
		} else {
			holder.rank.setPadding(0, 0, 0, 0);
		}
		// The liveness value is shown as a plain number, with no formatting or unit.
		holder.num.setText(String.valueOf(data.livenessValue));
		holder.rank.setText(String.valueOf(position+1));
		holder.name.setText(data.className);

		return convertView;
	}
}
