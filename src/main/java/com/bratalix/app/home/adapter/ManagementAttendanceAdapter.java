/*
 * Shows rows whose single container can host an attendance line chart. setData with arrays stores
 * four arrays and raises isLoad. The next getView whose position has a non-null mData3 entry
 * writes chart settings into the static LinCommon fields, builds a LinChatView and places it in
 * that row. It then clears isLoad, so later binds leave the chart alone. setData with a List only
 * swaps the row strings in the list behind the ArrayAdapter.
 */
package com.bratalix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.LinCommon;
import com.bratalix.app.util.Utils;
import com.bratalix.app.view.LinChatView;

import java.util.List;

public class ManagementAttendanceAdapter extends ArrayAdapter<String> {
	private Context mContext;
	private List<String> datas;
	float[] mData1;
	float[] mData2;
	String[] mData3;
	String[] mData4;
	/**
	 * A one-shot flag that is true only between setData(arrays, true) and the first bind that
	 * builds the chart.
	 */
	private boolean isLoad = false;
	private LinChatView chartView;

	public ManagementAttendanceAdapter(Context context,
			List<String> datas) {
		super(context, 0, datas);
		mContext = context;
		this.datas = datas;
	}

	public void setData(float[] data1, float[] data2, String[] data3, String[] data4,boolean isLoad) {
		// Passing false just stores the arrays and leaves any existing chart untouched.
		this.isLoad = isLoad;
		mData1 = data1;
		mData2 = data2;
		mData3 = data3;
		mData4 = data4;
		notifyDataSetChanged();
	}

	public void setData(List<String> stls) {
		datas.clear();
		datas.addAll(stls);
		notifyDataSetChanged();
	}

	public class ViewHolder {
		LinearLayout attendance_ll;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.managerment_attendance_item, null);
			holder.attendance_ll=(LinearLayout)convertView.findViewById(R.id.attendance_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// mData3 is indexed by row position, so while isLoad is true it needs at least as many
		// entries as there are rows. isLoad is cleared at once, so rebinding while scrolling does
		// not rebuild the chart.
		if(isLoad&&null!=mData3&&null!=mData3[position]){
			isLoad=false;
			// Each category band takes a ninth of the screen width, which is 120 px on a 1080 px
			// wide display.
			LinCommon.raceWidth = Utils.getDisplayWidth(mContext)*1/9;
			LinCommon.barWidth = Utils.dip2px(mContext, 10f);
			LinCommon.space = 0;
			LinCommon.YWidth = Utils.dip2px(mContext, 20f);
			LinCommon.XHeight = Utils.dip2px(mContext, 39f);
			LinCommon.viewHeight = Utils.dip2px(mContext, 224f);
			LinCommon.viewWidth = Utils.getDisplayWidth(mContext);
			LinCommon.layoutWidth = Utils.getDisplayWidth(mContext);
			// The total height is the plot plus the x-axis strip: 224 dp + 39 dp = 263 dp,
			// converted to pixels.
			LinCommon.layoutHeight = LinCommon.viewHeight+LinCommon.XHeight;
			LinCommon.xScaleArray = mData3;
			LinCommon.xScaleArray1 = mData4;
			LinCommon.xScaleColor = mContext.getResources()
					.getColor(R.color.management_vittality_tv2);
			// The y-axis labels are fixed at 0, 50 and 100.
			LinCommon.yScaleArray = new int[] { 0,50,100};
			LinCommon.yScaleColor = mContext.getResources()
					.getColor(R.color.management_vittality_tv2);
			LinCommon.data1 = mData1;
			LinCommon.data2 = mData2;
			LinCommon.xyScaleColor = mContext.getResources()
					.getColor(R.color.management_vittality_tv4);
			LinCommon.dataColor = new int[] {
					mContext.getResources().getColor(com.bratalix.app.R.color.management_tea_view),
					mContext.getResources().getColor(com.bratalix.app.R.color.management_stu_view) };
			// Cleared before adding, so DataSeries holds exactly data1 and then data2, in the same
			// order as dataColor.
			LinCommon.DataSeries.clear();
			LinCommon.DataSeries.add(LinCommon.data1);
			LinCommon.DataSeries.add(LinCommon.data2);
			chartView = new LinChatView(mContext);
			chartView.initValue(LinCommon.layoutWidth,
					LinCommon.layoutHeight);
			// Emptied first, so the row holds one chart instead of a stack of charts.
			holder.attendance_ll.removeAllViews();
			holder.attendance_ll.addView(chartView);
		}
		return convertView;
	}

}
