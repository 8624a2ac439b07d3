/*
 * Checks that mobile and password are not empty, shows a progress dialog and hands both to the
 * login manager. The answer arrives later as a RegisterEvent on the main thread through EventBus,
 * which BaseActivity registers because this class has onEventMainThread.
 */
package com.bratalix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratalix.app.base.BaseActivity;
import com.bratalix.sdk.event.register.RegisterEvent;

/**
 * 登录：手机号和密码
 */
public class LoginActivity extends BaseActivity {

	private EditText et_mobile;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login);
		setTitle(getString(R.string.login_title));
		setLeftBack("", false, false);
		et_mobile = (EditText) findViewById(R.id.login_mobile);
		et_password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the mobile is trimmed; the password is sent exactly as typed, spaces included.
		String mobile = et_mobile.getText().toString().trim();
		String password = et_password.getText().toString();
		if (mobile.length() == 0) {
			showToast(getString(R.string.login_mobile_empty));
			return;
		}
		if (password.length() == 0) {
			showToast(getString(R.string.login_password_empty));
			return;
		}
		// The dialog is cancelable with no listener, so cancelling only hides it: the login still
		// runs and its event still arrives.
		showProgressDialog(this, getString(R.string.login_progress), true, null);
		getService().getLoginManager().login(mobile, password);
	}

	public void onEventMainThread(RegisterEvent event) {
		switch (event.getEventType()) {
			case REGISTER_SUCCESS:
				disProgressDialog();
				startActivity(new Intent(this, MainActivity.class));
				// Removes login from the back stack, so back from the home screen does not return
				// here.
				finish();
				break;
			case REGISTER_FAILED:
				disProgressDialog();
				showToast(event.getMsg());
				break;
			default:
				break;
		}
	}
}
