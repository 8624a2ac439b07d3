/*
 * Shows a launch advert in a full-screen image. It closes in one of two ways: the skip view, or
 * closeRunnable posted on handler for SHOW_TIME. Tapping the image opens the link with ACTION_VIEW
 * but does not close the advert, so the timer keeps running.
 */
package com.bratalix.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 启动广告：显示 extra "image"，点击打开 extra "link"，跳过或 3 秒后关闭（启动页在 onActivityResult 里继续）
 */
public class AdvertActivity extends BaseActivity {

	/**
	 * The delay in milliseconds. 3000 ms means the advert closes three seconds after onCreate
	 * unless it is skipped first.
	 */
	private static final long SHOW_TIME = 3000;

	private String link;
	private final Handler handler = new Handler();
	private final Runnable closeRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		link = getIntent().getStringExtra("link");
		ImageView advertIv = (ImageView) findViewById(R.id.advert_image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"), advertIv, ImageUtils.DIO_SPLASH_LOGO);
		advertIv.setOnClickListener(this);
		findViewById(R.id.advert_skip).setOnClickListener(this);
		// The timer counts from onCreate, not from the moment the image finishes loading.
		handler.postDelayed(closeRunnable, SHOW_TIME);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.advert_image:
				// A null or empty link makes the tap do nothing, so Uri.parse is never given null.
				if (link != null && link.length() > 0) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
				break;
			case R.id.advert_skip:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a close that is still pending, so closeRunnable cannot call finish after the
		// activity is destroyed (for example after a skip).
		handler.removeCallbacks(closeRunnable);
		super.onDestroy();
	}
}
