/*
 * Two buttons send the child's gender to the user manager, and the outcome comes back as a
 * RegisterEvent. Only UPDATE_USER_SUCCESS stores the per-user flag and moves on to the home
 * screen; UPDATE_USER_FAILED shows the message and leaves this screen open for another try.
 */
package com.bratalix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratalix.app.MainActivity;
import com.bratalix.app.R;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.util.PreferenceUtils;
import com.bratalix.app.util.SysConstants;
import com.bratalix.sdk.event.register.RegisterEvent;

/**
 * 完善孩子性别（家长版）：保存后进入首页，以后启动不再询问
 */
public class AddSexActivity extends BaseActivity {

	/**
	 * Sent to the server as they are: 1 for the boy button, 2 for the girl button.
	 */
	public static final int GENDER_BOY = 1;
	public static final int GENDER_GIRL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_add_sex);
		setTitle(getString(R.string.add_sex_title));
		// The title-bar back area is hidden, so from the title bar the only way on is to pick a
		// gender.
		setLeftBack("", false, false);
		findViewById(R.id.add_sex_boy).setOnClickListener(this);
		findViewById(R.id.add_sex_girl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.add_sex_boy:
				submit(GENDER_BOY);
				break;
			case R.id.add_sex_girl:
				submit(GENDER_GIRL);
				break;
			default:
				break;
		}
	}

	private void submit(int gender) {
		// Cancelling the dialog does not cancel the update; its event still arrives and is
		// handled.
		showProgressDialog(this, getString(R.string.add_sex_progress), true, null);
		getService().getUserManager().updateChildGender(gender);
	}

	public void onEventMainThread(RegisterEvent event) {
		switch (event.getEventType()) {
			case UPDATE_USER_SUCCESS:
				disProgressDialog();
				// The same flag SplashActivity reads: the next launch goes straight to the home page.
				PreferenceUtils.setPrefBoolean(this, SysConstants.addGender + user.getUserId(), true);
				startActivity(new Intent(this, MainActivity.class));
				// Closes this screen so back from the home screen does not ask again.
				finish();
				break;
			case UPDATE_USER_FAILED:
				disProgressDialog();
				showToast(event.getMsg());
				break;
			default:
				break;
		}
	}
}
