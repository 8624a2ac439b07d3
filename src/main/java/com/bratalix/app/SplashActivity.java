package com.bratalix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratalix.app.activity.AddSexActivity;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.app.util.PreferenceUtils;
import com.bratalix.app.util.SysConstants;
import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.event.user.ChildEvent;
import com.bratalix.sdk.facade.CoreService;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	public static final String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Fixed 320x480 target size given to the image loader when it decodes the splash logo.
	 */
	private ImageSize imageSize;
	private AlphaAnimation startAnima;
	// 版权信息
	private TextView tv_active;
	private ImageView splashIv;
	private View view;
	private User user;
	public boolean isActivity = false;
	// A child reply that came while the screen was paused, handled when it resumes.
	private ChildEvent pausedChildEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.layout_splash, null);
		setContentView(view);
		user = CoreService.getInstance().getLoginManager().getCurrentUser();
		tv_active = (TextView) findViewById(R.id.tv_active);
		splashIv = (ImageView) findViewById(R.id.splash_logo);

		imageSize = new ImageSize(320, 480);
		Calendar calendar = Calendar.getInstance();
		String copy_right = getResources().getString(R.string.copy_right);
		String copy_right_all = String.format(copy_right, calendar.get(Calendar.YEAR) + "");
		tv_active.setText(copy_right_all);

		String imageUri = "drawable://" + R.drawable.splash_logo;
		ImageLoader.getInstance().displayImage(imageUri, new ImageViewAware(splashIv), ImageUtils.DIO_SPLASH_LOGO, imageSize, null,
				null);
		// 对友盟设置
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		initData();

		// Set at the end of onCreate, so a ChildEvent delivered after this point is handled at
		// once instead of being stored.
		isActivity = true;
	}

	private void initData() {
		// 渐变展示启动屏
		startAnima = new AlphaAnimation(1.0f, 1.0f);
		startAnima.setDuration(500); // 设置动画持续时间
		view.startAnimation(startAnima);
		startAnima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the advert page was started, routing waits for onActivityResult, so
				// redirectTo is only called here otherwise.
				if (!isGotoAdvertPage()) {
					redirectTo();
				}
			}
		});

	}

	/**
	 * The profile value defaults to "[]", so a missing entry gives an empty array and false. For
	 * [{"imgUrl":"a","url":"b"}] the first element starts AdvertActivity with image=a and link=b.
	 * A missing key throws JSONException before the launch, so the method returns false and no
	 * advert opens.
	 */
	public boolean isGotoAdvertPage() {
		boolean isGoto = false;
		if (user != null) {
			try {
				String splashImage = CoreService.getInstance().getUserManager().getUserProfile("splash_image", "[]");

				JSONArray jsonArray = new JSONArray(splashImage);
				if (jsonArray.length() > 0) {
					JSONObject jsonImage = jsonArray.getJSONObject(0);

					Intent intent = new Intent(SplashActivity.this, AdvertActivity.class);
					intent.putExtra("image", jsonImage.getString("imgUrl"));
					intent.putExtra("link", jsonImage.getString("url"));
					// Request code 0 is the value onActivityResult checks before it resumes
					// routing.
					startActivityForResult(intent, 0);
					isGoto = true;
				}
			} catch (JSONException e) {
			}
		}

		return isGoto;
	}

	private void redirectTo() {
		if (user != null) {

			// A user of type 1 or 2 who has no relative type is sent back to login before any
			// other check.
			if ((user.getType() == 1 || user.getType() == 2)
					&& user.getRelativeType() == null) {
				Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				return;
			}
			if (BratalixApp.VersionType == 0) {
				// The flag key is addGender joined with the user id, so each account keeps its own
				// flag.
				if (PreferenceUtils.getPrefBoolean(SplashActivity.this, SysConstants.addGender + user.getUserId(), false)) {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					// This call does not navigate by itself; the screen stays until the ChildEvent
					// reply reaches onEventMainThread.
					CoreService.getInstance().getUserManager().getChild();
				}
			} else {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}

		} else {
			Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void finish() {
		// Every finish from this screen, including each redirect, uses the same enter and exit
		// animation.
		overridePendingTransition(R.anim.alpha_rotate, R.anim.alpha_rotate);
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivity = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivity = true;
		if (pausedChildEvent != null) {
			ChildEvent event = pausedChildEvent;
			// The field is cleared before the replay, so a held event is handled once.
			pausedChildEvent = null;
			onEventMainThread(event);
		}
	}

	/**
	 * 接受返回值
	 * 
	 * @param event
	 */
	public void onEventMainThread(ChildEvent event) {
		// Child events wait while this screen is paused. onPause clears the flag, and onCreate,
		// onResume and onActivityResult set it again.
		if (!isActivity) {
			// Only one event is held; a later event that arrives while paused replaces the earlier
			// one.
			pausedChildEvent = event;
			return;
		}
		switch (event.getEvent()) {
			case GET_CHILD_FAILED:
				// 异常错误直接New出Activity
				Intent intentMain = new Intent(this, MainActivity.class);
				startActivity(intentMain);
				finish();
				break;
			case GET_CHILD_SUCCESS:
				Intent intent = null;
				User childUser = event.getChild();
				// 注意子女年龄没有判断
				if (childUser != null && childUser.getGender() == null && childUser.getActivated()) {
					intent = new Intent(this, AddSexActivity.class);
				} else {
					intent = new Intent(this, MainActivity.class);
					// 添加标志，再完善性别时不经过检查，直接进入
					if (user != null) {
						// Setting the flag makes later launches go straight to MainActivity
						// without asking for the child again.
						PreferenceUtils.setPrefBoolean(SplashActivity.this, SysConstants.addGender + user.getUserId(), true);
					}
				}

				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// onActivityResult runs before onResume, while the flag is still false from onPause.
			// Setting it here lets redirectTo's result be handled immediately.
			isActivity = true;
			redirectTo();
		}
	}
}
