/*
 * Lists flagged public-sentiment messages for the user's garden, previews the current watch words,
 * and lets the user switch sentiment alerts on or off and call about, delete or ignore a listed
 * item. Requests go out through the getService() managers, and their results come back in the
 * onEventMainThread handlers, which update mAllData and the adapter. One dialog serves several
 * actions, so onConfirm and onCancel tell them apart by the adapter's mobile number field and by
 * onConfirmType. Paging is driven by page and refreshType, and removedItem marks when the list was
 * emptied by local removals rather than by the server.
 */
package com.bratalix.app.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratalix.app.MainActivity;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.home.adapter.OpinionControlAdapter;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.UmengData;
import com.bratalix.app.view.RequestErrorLayout;
import com.bratalix.rpc.proto.PubSentimentMsg;
import com.bratalix.rpc.proto.SensitiveType;
import com.bratalix.rpc.proto.UserProfile;
import com.bratalix.sdk.db.helper.UserDbHelper;
import com.bratalix.sdk.event.attendance.PubSentimentMsgEvent;
import com.bratalix.sdk.event.attendance.SensitiveEvent;
import com.bratalix.sdk.event.message.CommentEvent;
import com.bratalix.sdk.event.message.FeedEvent;
import com.bratalix.sdk.event.user.NotificationSettingEvent;
import com.bratalix.sdk.utils.CollectionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class OpinionControlActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * List handed to the adapter's constructor, refilled only when page one loads.
	 */
	private List<PubSentimentMsg> mPubSenMsgList;
	private OpinionControlAdapter mOpinionControlAdapter;
	private XListView mOpinionListView;
	/**
	 * Request code used to open AddkeyWordActivity for a result.
	 */
	private final int REQUEST_OPINIONCONTROL_WORD=1;
	private TextView mOpinionTv, mOpinionWordTv,mOpinionWordPreview;
	private LinearLayout mOpinionWordnull, mOpinionWordnotnull;
	private List<PubSentimentMsg> mAllData;// 已加载的全部数据
	private RequestErrorLayout mErrorLayout;
	private TextView requestErrorText;
	private String TAG = OpinionControlActivity.class.getSimpleName();
	/**
	 * One-based page number. Each load-more raises it, and a failed load-more lowers it back.
	 */
	private int page = 1;
	/**
	 * 0 makes the next result replace the list, and 1 makes it append. The success and failure
	 * handlers both read it.
	 */
	private int refreshType = 0;
	private ImageView mRightImg;
	/**
	 * Id of the feed or comment being deleted. The delete success handlers match it against each
	 * entry's msgId.
	 */
	private long msgId;
	/**
	 * Set to 1 only while the alert switch dialog is showing.
	 */
	private int onConfirmType = 0;
	private boolean isPush=false;
	private ArrayList<Long> listId;
	/**
	 * 1 after a local delete or ignore and 0 after any server load. showErrorView reads it to
	 * decide whether to reload.
	 */
	private int removedItem=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.opinion_control_layout);
		// A missing extra reads as false, and onKeyDown changes what back does when it is true.
		isPush=getIntent().getBooleanExtra("fromPush", false);
		// initView must run first because initData sets the icon on mRightImg and attaches the
		// adapter to the list view that initView looks up.
		initView();
		initData();

	}

	private void initData() {
		mPubSenMsgList = new ArrayList<PubSentimentMsg>();
		mAllData = new ArrayList<PubSentimentMsg>();
		if (isNotify()) {
			mRightImg.setImageResource(com.bratalix.app.R.drawable.opinion_control_open);
		} else {
			mRightImg.setImageResource(com.bratalix.app.R.drawable.opinion_control_close);
		}
		mOpinionControlAdapter = new OpinionControlAdapter(this, mPubSenMsgList);
		mOpinionListView.setAdapter(mOpinionControlAdapter);
	}
	
	/**
	 * Only a stored value equal to "1" counts as on. A missing value or any other value reads as
	 * off.
	 */
	public boolean isNotify() {
		return UserDbHelper.getInstance().getSettingValue("open_sensitiveword") == null ? false
				: UserDbHelper.getInstance().getSettingValue("open_sensitiveword").equals("1");
	}

	private void initView() {
		setTitle("舆情监控");
		this.setLeftBack("返回", true, false);
		// Starts with the closed icon, and initData then replaces it to match the stored setting.
		setRightNext(false, "", com.bratalix.app.R.drawable.opinion_control_close);
		mRightImg=(ImageView) findViewById(R.id.iv_right);
		mOpinionTv = (TextView) findViewById(R.id.opinion_tv);
		mOpinionTv.setOnClickListener(this);
		mOpinionWordTv = (TextView) findViewById(R.id.opinion_word_tv);
		mOpinionWordTv.setOnClickListener(this);
		mOpinionWordnull = (LinearLayout) findViewById(R.id.opinion_word_null);
		mOpinionWordnull.setOnClickListener(this);
		mOpinionWordnotnull = (LinearLayout) findViewById(R.id.opinion_word_not_null);
		mOpinionWordPreview = (TextView) findViewById(R.id.opinion_word_content);

		mOpinionListView = (XListView) findViewById(R.id.opinion_list_view);

		mOpinionListView.setXListViewListener(this);
		mOpinionListView.startRefresh();
		mErrorLayout = (RequestErrorLayout) this.findViewById(R.id.request_error_layout);
		requestErrorText = (TextView) this.findViewById(R.id.request_error_text);
		mErrorLayout.setVisibility(View.GONE);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		mOpinionListView.startRefresh();
		// Each resume reloads the first ten watch words and the first ten messages. refreshType is
		// reset so the message result replaces the list instead of appending to it.
		getService().getGardenManager().getLatestSentimentWordList(1, 10);
		refreshType=0;
		getService().getGardenManager().getPublicOpinion(user.getGardenId(), 1, 10);
	}
	

	/**
	 * Opens the watch word editor for a result and logs an analytics event.
	 */
	public void addOpinionControlWords(View view) {
		Intent intent = new Intent(this, AddkeyWordActivity.class);
		startActivityForResult(intent, REQUEST_OPINIONCONTROL_WORD);
		MobclickAgent.onEvent(mContext, "leader_yuqing_add", UmengData.leader_yuqing_add);

	}
	@Override
	public void onclickRightImg() {
		super.onclickRightImg();
		onConfirmType=1;
		MobclickAgent.onEvent(mContext, "leader_yuqing_push", UmengData.leader_yuqing_push);
		showDialog("提示", getString(R.string.open_opinion_control_notice), "关闭", "开启", false);
	}
	@Override
	public void onConfirm() {
		super.onConfirm();
		String itemInfo=mOpinionControlAdapter.getMobileNum();
		// The adapter's mobile number field doubles as an action marker: longer than 6 characters
		// is a phone number to dial, while "delete" and "ignore" (6 characters each) fall through
		// to the branches below. onConfirmType is 1 only while the switch's dialog is answered.
		if(itemInfo.length()>6){
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +mOpinionControlAdapter.getMobileNum()));
			mContext.startActivity(intent);
		}else if(itemInfo.equals("delete")){
			delfeedAndComment(mOpinionControlAdapter.getId(),mOpinionControlAdapter.getType());
		}else if(onConfirmType==1){
			List<UserProfile> profiles = new ArrayList<UserProfile>();
			// Confirming stores "1". The icon changes only when NotificationSettingEvent reports
			// success.
			UserProfile profile = new UserProfile.Builder().option("open_sensitiveword").value("1").build();
			profiles.add(profile);
			getService().getUserManager().changeUserProfiles(profiles);
		}else if(itemInfo.equals("ignore")){
			// The item leaves the list only on IGNORE_SENSITIVE_SUCCESS, so the progress dialog
			// stays up until that reply arrives.
			showProgressDialog(this, null, true, null);
			listId=new ArrayList<>();
			listId.clear();
			listId.add(mOpinionControlAdapter.getPubSentimentMsg().msgId);
			getService().getGardenManager().IgnoreSensitive(listId);
		}
		// Cleared after every confirm so the next dialog does not reuse a stale number, marker or type.
		mOpinionControlAdapter.setMobilNum("");
		onConfirmType=0;
	}
	
	@Override
	public void onCancel() {
		// The switch dialog's left button is labelled "关闭", so cancelling that dialog (no other)
		// turns monitoring off, and only when it is currently on.
		super.onCancel();
		mOpinionControlAdapter.setMobilNum("");
		if(onConfirmType==1 && isNotify()){
			List<UserProfile> profiles = new ArrayList<UserProfile>();
			UserProfile profile = new UserProfile.Builder().option("open_sensitiveword").value("0").build();
			profiles.add(profile);
			getService().getUserManager().changeUserProfiles(profiles);
		}
		onConfirmType=0;
	}

	@Override
	public void onRefresh() {
		// Returns to page one with pages of ten, so the result replaces the whole list.
		page = 1;
		refreshType = 0;
		getService().getGardenManager().getPublicOpinion(user.getGardenId(), page, 10);

	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request. For example, after page 1 this asks for page
		// 2, and if that fails the handler sets page back to 1.
		refreshType = 1;
		page++;
		getService().getGardenManager().getPublicOpinion(user.getGardenId(), page, 10);

	}
	public void delfeedAndComment(long id,SensitiveType type){
		// Saved so the delete success handler knows which entry to remove from mAllData.
		msgId=id;
		showProgressDialog(this, null, true, null);
		if(type==SensitiveType.SENSITIVE_FEED){	
			getService().getFeedManager().deleteFeed(id);
		}else if(type==SensitiveType.SENSITIVE_COMMENT){
			getService().getFeedManager().deleteFeedComment(id);
		}
	}

	/**
	 * The parameter hides the field of the same name, although every caller passes that field.
	 */
	private void showErrorView(List<PubSentimentMsg> mAllData) {
		if (mAllData.size() == 0) {
			mErrorLayout.setVisibility(View.VISIBLE);
			requestErrorText.setText("暂无监控内容");
			mOpinionListView.startRefresh();
			// Only reloads after a local delete or ignore. A server result resets removedItem to 0
			// first.
			if(removedItem==1){
				onRefresh();
			}
		} else {
			mErrorLayout.setVisibility(View.GONE);
		}
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// When opened from a push, the back key starts MainActivity. Otherwise it finishes the
		// screen. Every key is then passed to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && isPush){
			Intent intent= new Intent(mContext, MainActivity.class);
			startActivity(intent);
	   	}else if(keyCode == KeyEvent.KEYCODE_BACK){
	   		finish();
	   	}
        return super.onKeyDown(keyCode, event);  
    }
	/**
	 * The progress dialog is dismissed before the isActivity check, so it is closed even when the
	 * rest of the handler is skipped.
	 */
	public void onEventMainThread(PubSentimentMsgEvent event) {
		disProgressDialog();
		if (!isActivity) {
			return;
		}
		switch (event.getEvent()) {
		case REQUEST_SENMSG_SUCCESS:
			// A page-one result replaces both lists. The adapter is given the event's own list.
			if (refreshType == 0) {
				mPubSenMsgList.clear();
				mAllData.clear();
				mPubSenMsgList.addAll(event.getPubSenMsg());
				mAllData.addAll(mPubSenMsgList);//完整数据

				mOpinionControlAdapter.setListData(event.getPubSenMsg());
				mOpinionListView.stopRefresh();
			} else {
				
				// A later page is appended to mAllData, and the adapter gets the whole accumulated
				// list.
				mAllData.addAll(event.getPubSenMsg());
				mOpinionControlAdapter.setListData(mAllData);
				mOpinionListView.stopLoadMore();
			}
			// A page of 1 to 9 items turns off pull-to-load. An empty page or a full page of 10
			// leaves it on. For example, a page of 7 items turns it off.
			if (!CollectionUtils.isEmpty(event.getPubSenMsg()) && event.getPubSenMsg().size() < 10) {
				mOpinionListView.setPullLoadEnable(false);
			} else {
				mOpinionListView.setPullLoadEnable(true);
			}
			// Cleared before showErrorView so an empty server result does not start yet another
			// refresh.
			removedItem=0;
			showErrorView(mAllData);
			break;
		case REQUEST_SENMSG_FAILED:
			showToast(event.getMsg());
			// A failed load-more page is asked for again by the next load-more.
			if(refreshType==1){
				page--;
			}
			mOpinionListView.stopRefresh();
			mOpinionListView.stopLoadMore();
			showAndSaveLog(TAG, "REQUEST_SENMSG_FAILED", false);
			break;
		default:
			break;
		}
	}
	public void onEventMainThread(SensitiveEvent event){
		disProgressDialog();
		if(!isActivity){
			return;
		}
		switch (event.getEvent()) {
		case REQUEST_SENLIST_SUCCESS:
			 // With no words, the clickable empty layout is shown. Otherwise the words are joined,
			 // each followed by two spaces: "a" and "b" become "a  b  ".
			 if(event.getPubSenWords().size()==0){
				mOpinionWordnull.setVisibility(View.VISIBLE);
				mOpinionWordnotnull.setVisibility(View.GONE);
			}else if(event.getPubSenWords().size()>0){
				mOpinionWordnotnull.setVisibility(View.VISIBLE);
				mOpinionWordnull.setVisibility(View.GONE);
				String content="";
				for (int i = 0; i < event.getPubSenWords().size(); i++) {
					content+=event.getPubSenWords().get(i).pubSentimentWord+"  ";
				}
				mOpinionWordPreview.setText(content);
			}
			break;
		case REQUEST_SENLIST_FAILED:
			showToast(event.getMsg());
			showAndSaveLog(TAG, "REQUEST_SENLIST_FAILED", false);
			break;
		case IGNORE_SENSITIVE_SUCCESS:
			showToast("已忽略");
			// Removes the item the adapter currently holds from mAllData, matched by equals, and
			// then redraws the list.
			mAllData.remove(mOpinionControlAdapter.getPubSentimentMsg());
			updataView(mAllData);
			break;
		case IGNORE_SENSITIVE_FAILED:
			showToast(event.getMsg());
			showAndSaveLog(TAG, "IGNORE_SENSITIVE_FAILED", false);
			break;
		default:
			break;
		}
		
	}
	public void onEventMainThread(FeedEvent event) {
		disProgressDialog();
		if (!isActivity) {
			return;
		}
		switch (event.getEvent()) {
		case DELETE_FEED_SUCCESS:
			showToast("删除成功");
			// Removes each entry whose msgId equals the saved msgId, then redraws the list.
			for(int i=0;i<mAllData.size();i++){
				if(msgId==mAllData.get(i).msgId){
					mAllData.remove(mAllData.get(i));
				}
			}
			updataView( mAllData);
			break;
		case DELETE_FEED_FAILED:
			showToast(event.getMsg());
			showAndSaveLog(TAG, "DELETE_FEED_FAILED", false);
			break;
		default:
			break;
		}
	}
	public void onEventMainThread(CommentEvent event) {
		disProgressDialog();
		if (!isActivity) {
			return;
		}
		switch (event.getEvent()) {
		case DELETE_COMMENT_SUCCESS:
			showToast("删除成功");
			// Removes comment entries by the same msgId match used for deleted feeds.
			for(int i=0;i<mAllData.size();i++){
				if(msgId==mAllData.get(i).msgId){
					mAllData.remove(mAllData.get(i));
				}
			}
			updataView(mAllData);
			break;
		case DELETE_COMMENT_FAILED:
			showToast(event.getMsg());
			showAndSaveLog(TAG, "DELETE_COMMENT_FAILED", false);
			break;
		default:
			break;
		}
	}
	public void onEventMainThread(NotificationSettingEvent event) {
		disProgressDialog();
		if (!isActivity) {
			return;
		}
		switch (event.getEvent()) {
		case CHANGE_SETTING_SUCCESS:
			// The icon is set again from the stored setting, not from the value that was sent.
			if (isNotify()) {
				mRightImg.setImageResource(com.bratalix.app.R.drawable.opinion_control_open);
			} else {
				mRightImg.setImageResource(com.bratalix.app.R.drawable.opinion_control_close);
			}
	
			break;
		case CHANGE_SETTING_FAILED:
			showToast("网络连接失败");
			showAndSaveLog(TAG, "CHANGE_SETTING_FAILED", false);
			break;
		default:
			break;
		}
	}
	/**
	 * Redraws the list after a local removal and marks it with removedItem. If the list is now
	 * empty, showErrorView then reloads page one.
	 */
	private void updataView(List<PubSentimentMsg> mAllData){
		
		mOpinionControlAdapter.setListData(mAllData);
		removedItem=1;
		showErrorView(mAllData);
	}
	
}
