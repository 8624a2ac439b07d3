/*
 * Renders monitored messages as rows with an avatar, sender, time, keyword-highlighted text and
 * source class, plus ignore, call and delete buttons. Each button opens a confirmation dialog on
 * the hosting OpinionControlActivity and records the choice in adapter fields. mMobileNum holds
 * the marker "ignore", the marker "delete" or the phone number to dial, and the message, or its id
 * and type, is stored alongside. Whoever handles the dialog's answer reads these back through the
 * getters, so the last button pressed decides their values.
 */
package com.bratalix.app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalix.app.home.activity.OpinionControlActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.app.util.StringUtils;
import com.bratalix.app.util.Utils;
import com.bratalix.rpc.proto.PubSentimentMsg;
import com.bratalix.rpc.proto.SensitiveType;

import java.util.ArrayList;
import java.util.List;

public class OpinionControlAdapter extends BaseAdapter {

	private Context mContext;
	private List<PubSentimentMsg> listData;
	private OpinionControlActivity mActivity;
	private String mMobileNum = "";
	private List<Long> listId;
	private long id;
	private SensitiveType sensitiveType;
	/**
	 * getView also assigns this field for every row it binds, so it holds whichever ran last: the
	 * ignore click or the latest bind.
	 */
	private PubSentimentMsg mPubSentimentMsg;
	public OpinionControlAdapter(Context context, List<PubSentimentMsg> datas) {
		this.mContext = context;
		this.listData = datas;
		// The context must be an OpinionControlActivity; any other context fails this cast with a
		// ClassCastException.
		mActivity = (OpinionControlActivity) context;
		listId = new ArrayList<Long>();
	}

	public String getMobileNum() {
		return mMobileNum;
	}

	public void setMobilNum(String mMobileNum) {
		this.mMobileNum = mMobileNum;
	}
	private void setDelFeedAndComment(long id,SensitiveType type){
		this.id = id;
		this.sensitiveType = type;
	}
	/**
	 * Returns the msgId stored by the delete button, not a row id; getItemId is the method that
	 * returns positions.
	 */
	public long getId(){
		return id;
		
	}
	public PubSentimentMsg setPubSentimentMsg(PubSentimentMsg pubSentimentMsg) {
		mPubSentimentMsg = pubSentimentMsg;
		return mPubSentimentMsg;
	}

	public PubSentimentMsg getPubSentimentMsg() {
		return mPubSentimentMsg;
	}
	public SensitiveType getType(){
		return sensitiveType;
		
	}
	/**
	 * Clears and refills the list received in the constructor, so the caller's list changes too,
	 * then redraws.
	 */
	public void setListData(List<PubSentimentMsg> list) {
		listData.clear();
		listData.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.opinion_control_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mPubSentimentMsg = listData.get(position);		
		// The suffix asks the image server for a 160 by 160 JPEG thumbnail of the avatar.
		ImageLoader.getInstance().displayImage(mPubSentimentMsg.avatar+"?imageView2/1/w/160/h/160/format/jpg", viewHolder.head_icon, ImageUtils.DIO_USER_ICON);
		viewHolder.opinion_user_name_tv.setText(mPubSentimentMsg.msgUser);
		viewHolder.opinion_item_time_tv.setText(Utils.getDateTime(mContext, mPubSentimentMsg.createOn));
		// Every word in sensitiveWord is passed to the highlighter, which colors its matches
		// inside msgInfo.
		String keyWords[] = mPubSentimentMsg.sensitiveWord.toArray(new String[mPubSentimentMsg.sensitiveWord.size()]);
		viewHolder.opinion_control_item_info_tv.setText(StringUtils.KeyWordsHighLight(Color.parseColor("#e75151"), mPubSentimentMsg.msgInfo, keyWords));
		viewHolder.sign_tv.setText("来自"+ mPubSentimentMsg.className);
		// Storing the position in each button's tag lets the click handlers look up the current
		// row at click time, even after the view is recycled for another position.
		viewHolder.overlook_bt.setTag(position);
		viewHolder.delete_bt.setTag(position);
		viewHolder.call_bt.setTag(position);
		viewHolder.overlook_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.showDialog("提示", "忽略后本动态将被移除监控列表", "取消", "确定", false);
				setMobilNum("ignore");
				setPubSentimentMsg(listData.get((Integer) v.getTag()));
			}
		});
		viewHolder.call_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here the number is stored before the dialog opens, and it is also shown in the
				// dialog text.
				setMobilNum(listData.get((Integer) v.getTag()).mobile);
				mActivity.showDialog("提示", "拨打电话:"+listData.get(((Integer) v.getTag())).mobile, "取消", "确定", false);
			}
		});
		viewHolder.delete_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.showDialog("提示", "确定要删除该条监控信息吗?", "取消", "确定", false);
				setMobilNum("delete");
				// Delete keeps the message id and source type rather than the message itself;
				// callers read them back through getId and getType.
				setDelFeedAndComment(listData.get((Integer) v.getTag()).msgId,listData.get((Integer) v.getTag()).sourceType);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public ImageView head_icon;
		public TextView opinion_user_name_tv;
		public TextView opinion_item_time_tv;
		public TextView opinion_control_item_info_tv;
		public TextView sign_tv;
		public Button overlook_bt;
		public Button call_bt;
		public Button delete_bt;
		public View rootView;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.head_icon = (ImageView) rootView.findViewById(R.id.head_icon);
			this.opinion_user_name_tv = (TextView) rootView.findViewById(R.id.opinion_user_name_tv);
			this.opinion_item_time_tv = (TextView) rootView.findViewById(R.id.opinion_item_time_tv);
			this.opinion_control_item_info_tv = (TextView) rootView.findViewById(R.id.opinion_control_item_info_tv);
			this.sign_tv = (TextView) rootView.findViewById(R.id.sign_tv);
			this.overlook_bt = (Button) rootView.findViewById(R.id.overlook_bt);
			this.call_bt = (Button) rootView.findViewById(R.id.call_bt);
			this.delete_bt = (Button) rootView.findViewById(R.id.delete_bt);

		}
	}
}
