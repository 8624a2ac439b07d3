/*
 * Builds and sends social shares through the ShareAction API and copies links to the clipboard. A
 * ShareUtil holds an Activity, a title, content and a type. Type 0 sends a link card made of
 * title, text, target url and the preset img. Any other type sends only an image loaded from the
 * url that is passed in. showShareDialog sends each tapped platform to the same private senders
 * that shareToWeiChatCircle, shareToWeiChat and shareQQ call directly. Every send reports to the
 * one umShareListener, which shows a toast with the outcome and, when shareFlag is set, logs an
 * analytics event on success.
 */
package com.bratalix.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;

import com.bratalix.app.R;
import com.bratalix.app.BratalixApp;
import com.bratalix.app.share.widget.DialogShareView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {

	private Activity mContext;
	private String mUrl;
	private String mshareTitle;
	private String mshareContent;
	private UMImage img;
	/**
	 * 0 selects link-card sharing; any other value selects image-only sharing, where the url
	 * itself is the image source.
	 */
	private int type;
	
	/**
	 * When true, a successful share to QQ, WEIXIN or WEIXIN_CIRCLE also logs an analytics event.
	 * Set it with setShareFlag before the result arrives.
	 */
	private boolean shareFlag = false;

	public ShareUtil(Activity context, String url, String shareTitle,
			String shareContent, int type) {
		this.mContext = context;
		this.mUrl = url;
		mshareTitle = shareTitle;
		mshareContent = shareContent;
		this.type = type;

		img = new UMImage(mContext, R.drawable.logo);

		// This replaces the logo image set just above with one of three share logos chosen by
		// BratalixApp.VersionType, read once at construction; any value other than 0 or 1 takes
		// the last branch.
		if (BratalixApp.VersionType == 0) {// 家长
			img = new UMImage(mContext, R.drawable.share_logo_home);
		} else if (BratalixApp.VersionType == 1) {// 老师
			img = new UMImage(mContext, R.drawable.share_logo_teacher);
		} else {// 园长
			img = new UMImage(mContext, R.drawable.share_logo_kindergarten);
		}
	}

	public ShareUtil() {
		
	}
	/**
	 * Uses the given bitmap as the card image instead of a version logo; when bitmap is null, img
	 * stays null.
	 */
	public ShareUtil(Activity context, String url, String shareTitle,
			String shareContent, int type, Bitmap bitmap) {
		this.mContext = context;
		this.mUrl = url;
		mshareTitle = shareTitle;
		mshareContent = shareContent;
		this.type = type;
		if(bitmap != null){
			img = new UMImage(mContext, bitmap);
		}
	}
	
	public void setShareFlag(boolean shareFlag) {
		this.shareFlag = shareFlag;
	}

	/**
	 * The url argument, not mUrl, is what every platform shares or copies. Every click, including
	 * ids with no action of their own, dismisses the dialog afterwards.
	 */
	public void showShareDialog(final String url) {
		final DialogShareView mDialog = new DialogShareView(mContext);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setTitle(mContext.getResources().getString(R.string.share_to));
		mDialog.setOnPlatformClickListener(new DialogShareView.OnSharePlatformClick() {
			@Override
			public void onPlatformClick(int id) {
				if (id == R.id.ly_share_weichat_circle) {
					if (type == 0) {
						shareTextToWeiChatCircle(url, mshareTitle,
								mshareContent);
					} else {
						shareImageToWeiChatCircle(url);
					}
				} else if (id == R.id.ly_share_weichat) {
					if (type == 0) {
						shareTextToWeiChat(url, mshareTitle, mshareContent);
					} else {
						shareImageToWeiChat(url);
					}
				} else if (id == R.id.ly_share_qq) {
					if (type == 0) {
						shareTextToQQPlatform(url, mshareTitle, mshareContent);
					} else {
						shareImageToQQPlatform(url);
					}
				} else if (id == R.id.ly_share_sina_weibo) {

				} else if (id == R.id.ly_share_copy_link) {
					copyTextToBoard(url);
				} else if (id == R.id.cancle_tv) {

				}
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	public void shareToWeiChatCircle(String url) {
		if (type == 0) {
			shareTextToWeiChatCircle(url, mshareTitle, mshareContent);
		} else {
			shareImageToWeiChatCircle(url);
		}
	}

	public void shareToWeiChat(String url) {
		if (type == 0) {
			shareTextToWeiChat(url, mshareTitle, mshareContent);
		} else {
			shareImageToWeiChat(url);
		}
	}

	public void shareQQ(String url) {
		if (type == 0) {
			shareTextToQQPlatform(url, mshareTitle, mshareContent);
		} else {
			shareImageToQQPlatform(url);
		}
	}

	/**
	 * Image mode: the url is wrapped in a new UMImage as the image source, and title, content and
	 * img are not sent.
	 */
	private void shareImageToQQPlatform(String imageUrl) {
		UMImage image = new UMImage(mContext, imageUrl);
		new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener).withMedia(image).share();

	}

	private void shareTextToQQPlatform(String url, String title, String content) {

		// Link-card mode: the preset img is the thumbnail, and url is the link the card opens.
		new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener).withMedia(img).withTitle(title)
				.withText(content).withTargetUrl(url).share();

	}

	private void shareImageToWeiChat(String imageUrl) {

		UMImage image = new UMImage(mContext, imageUrl);
		new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener).withMedia(image).share();

	}

	private void shareTextToWeiChat(String url, String title, String content) {

		new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener).withMedia(img).withTitle(title)
				.withText(content).withTargetUrl(url).share();

	}

	private void shareTextToWeiChatCircle(String url, String title,
			String content) {
		new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(umShareListener).withMedia(img).withTitle(title)
				.withText(content).withTargetUrl(url).share();

	}

	private void shareImageToWeiChatCircle(String imageUrl) {
		UMImage image = new UMImage(mContext, imageUrl);
		new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(umShareListener).withMedia(image).share();

	}

	/**
	 * One listener serves every send from this instance. It reads shareFlag when the callback
	 * runs, not when the share starts.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			
			// Each of the three platforms has its own event id. Other platforms log nothing but
			// still show the success toast.
			if(shareFlag){
				if(platform == SHARE_MEDIA.QQ){
					MobclickAgent.onEvent(mContext, "growup_feed_share_qq",
							UmengData.growup_feed_share_qq);
				}else if(platform == SHARE_MEDIA.WEIXIN){
					MobclickAgent.onEvent(mContext, "growup_feed_share_weixin",
							UmengData.growup_feed_share_weixin);
				}else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
					MobclickAgent.onEvent(mContext, "growup_feed_share_weixinCircle",
							UmengData.growup_feed_share_weixinCircle);
				}
			}

			ViewUtils.makeTextToast(mContext, "分享成功啦", false);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ViewUtils.makeTextToast(mContext, "分享失败啦", false);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ViewUtils.makeTextToast(mContext, "分享取消啦", false);
		}
	};

	@SuppressWarnings("deprecation")
	public void copyTextToBoard(String string) {
		// A null or empty string is ignored with no toast.
		if (!android.text.TextUtils.isEmpty(string)) {
			// Below HONEYCOMB only the older text clipboard API exists. Newer versions set a
			// plain-text ClipData with a null label.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clip = (android.text.ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(string);
			} else {
				android.content.ClipboardManager clip = (android.content.ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setPrimaryClip(ClipData.newPlainText(null, string));
			}
			ViewUtils.makeTextToast(mContext, "复制链接成功", false);
		}
	}

}
