/*
 * Renders one row per class with its activation stats: class name, a coloured "active/total"
 * count, teacher nicknames, a whole-number percentage and a circular progress bar. Each row also
 * has a button that reports its position to ManageMentActivity.wearIndex. The percentage is worked
 * out once per bind and then drives the text, the progress bar and whether the button is live.
 * setData refills the same list the ArrayAdapter was built on, so mDatas and the superclass stay
 * in step.
 */
package com.bratalix.app.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratalix.app.home.activity.ManageMentActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.RoundProgressBar;
import com.bratalix.app.util.TextUtils;
import com.bratalix.rpc.proto.ClassActive;
import com.bratalix.rpc.proto.PrincipalUser;

import java.util.List;

public class ManagementActivateAdapter extends ArrayAdapter<ClassActive> {
	private Context mContext;
	/**
	 * Progress bars run from 0 to 10000, and a percentage is multiplied by 100 to keep two decimal
	 * places, so 37.5% becomes 3750.
	 */
	public static final int MAX = 10000;
	private List<ClassActive> mDatas;
	private ManageMentActivity activity;
	public ManagementActivateAdapter(Context context,
			List<ClassActive> datas,ManageMentActivity activity) {
		super(context, 0,datas);
		mContext = context;
		mDatas=datas;
		this.activity=activity;
	}

	public void setData(List<ClassActive> lActivate){
		// Cleared and refilled in place rather than reassigned, because the ArrayAdapter
		// superclass holds this same list object.
		mDatas.clear();
		mDatas.addAll(lActivate);
		notifyDataSetChanged();
	}

	class ViewHolder {
			TextView className;
			TextView activateNum;
			TextView activateTea;
			TextView activatePercent;
			TextView activateWear;
			RoundProgressBar activateProgress0;
			RoundProgressBar activateProgress1;
			RoundProgressBar activateProgress2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.managerment_activate_item, null);
			holder = new ViewHolder();
			holder.className = (TextView) convertView.findViewById(R.id.activate_item_class);
			holder.activateNum = (TextView) convertView.findViewById(R.id.activate_item_num);
			holder.activateTea= (TextView) convertView.findViewById(R.id.activate_item_tea);
			holder.activatePercent=(TextView)convertView.findViewById(R.id.activate_item_percent);
			holder.activateWear=(TextView)convertView.findViewById(R.id.activate_item_wear);
			holder.activateProgress0=(RoundProgressBar)convertView.findViewById(R.id.activate_item_progress0);
			holder.activateProgress1=(RoundProgressBar)convertView.findViewById(R.id.activate_item_progress1);
			holder.activateProgress2=(RoundProgressBar)convertView.findViewById(R.id.activate_item_progress2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Re-tagged on every bind, so the click handler reads the position the recycled view shows
		// now.
		holder.activateWear.setTag(position);
		holder.activateProgress0.setMax(MAX);
		holder.activateProgress1.setMax(MAX);
		holder.activateProgress2.setMax(MAX);
		ClassActive data=mDatas.get(position);
		int actiNum = data.activeValue;
		int totalNum = data.totalActive;
		// Stays 0 when either count is 0, which also avoids dividing by a zero total.
		float actiFl = 0;
		if(actiNum!=0&&totalNum!=0){
			actiFl = TextUtils.parseOrderPrice((double)actiNum/(double)totalNum) * 100;
		}

		// Only a complete class reads 100. If actiFl comes out as 100.0 for 999 of 1000, it is
		// shown as 99. A nonzero value below 1, such as 0.4, is raised to 1, so a class with any
		// activations never reads 0.
		if((int)actiFl == 100 && actiNum != totalNum){
			actiFl = 99;
		} else if(actiFl > 0 && (int)actiFl == 0){
			actiFl = 1;
		}
		String str = "激活人数: ";
		// Builds text such as "激活人数: 12/30". The label is 6 characters long, so for 12 the colour
		// span covers characters 6 to 8, which is only the active count.
		SpannableString spanStr = new SpannableString(str + actiNum + "/" + totalNum);
		spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.bratalix.app.R.color.management_title)), str.length(), str.length() + String.valueOf(actiNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.activateNum.setText(spanStr);
		holder.className.setText(data.className);
		List<PrincipalUser> userData=data.teachers;
		// Joins the nicknames with two spaces and no leading separator; an empty teacher list
		// gives empty text.
		StringBuffer nameBuff=new StringBuffer();
		for (int i=0;i<userData.size();i++){
			if(i==0){
				nameBuff.append(userData.get(i).nickname);
			}else{
				nameBuff.append("  "+userData.get(i).nickname);
			}
		}
		holder.activateTea.setText(nameBuff.toString());
		holder.activatePercent.setText(String.valueOf((int)actiFl));
		// Each row uses one of three bars, chosen by position mod 3: rows 0, 3 and 6 use bar 0,
		// rows 1, 4 and 7 use bar 1, and so on. The other two bars are hidden on every bind
		// because a recycled view may still show one of them.
		if(position%3==0){
			holder.activateProgress0.setVisibility(View.VISIBLE);
			holder.activateProgress1.setVisibility(View.GONE);
			holder.activateProgress2.setVisibility(View.GONE);
			holder.activateProgress0.setProgress((int) (actiFl * 100));
		}else if(position%3==1){
			holder.activateProgress1.setVisibility(View.VISIBLE);
			holder.activateProgress0.setVisibility(View.GONE);
			holder.activateProgress2.setVisibility(View.GONE);
			holder.activateProgress1.setProgress((int) (actiFl * 100));
		}else if(position%3==2){
			holder.activateProgress2.setVisibility(View.VISIBLE);
			holder.activateProgress0.setVisibility(View.GONE);
			holder.activateProgress1.setVisibility(View.GONE);
			holder.activateProgress2.setProgress((int) (actiFl * 100));
		}

		// A class at 100% gets the no-action background and no listener. Every other row gets a
		// listener that passes its tagged position to wearIndex.
		if((int)actiFl == 100){
			holder.activateWear.setBackgroundResource(com.bratalix.app.R.drawable.management_info_no_shape);
			holder.activateWear.setOnClickListener(null);
		} else {
			holder.activateWear.setBackgroundResource(com.bratalix.app.R.drawable.management_info_shape);
			holder.activateWear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int index=(Integer) view.getTag();
					activity.wearIndex(index);
				}
			});
		}
		return convertView;
	}

}
