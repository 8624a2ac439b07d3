/*
 * Starts BackendServer and optionally logs in through the SDK, waiting for its RegisterEvent. It
 * optionally sets BratalixApp.VersionType, then builds the chosen activity and runs the main
 * looper for a while. Afterwards it prints the view texts, the latest shown dialog, the latest
 * toast and the next started activity. The server is stopped in finally even when a step throws.
 */
package com.bratalix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratalix.app.kindergarten.R;
import com.bratalix.server.BackendServer;
import com.bratalix.sdk.event.register.RegisterEvent;
import com.bratalix.sdk.facade.CoreService;

import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Launches one screen of the app in Robolectric against the backend stand-in and prints what it
 * shows; asserts nothing. Not a test (surefire's default pattern does not match it):
 *
 * mvn -q test -Dtest=Launch [-Dscreen=SplashActivity] [-Dlogin=mobile:password] [-DversionType=0]
 * [-Dseed=stubs/server/garden.json]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server listens on the port of the app's server_url, so the app's requests reach it
		// with no other setup.
		int port = URI.create(app.getString(R.string.server_url)).getPort();
		String seed = System.getProperty("seed", BackendServer.SEED);
		BackendServer server = BackendServer.start(port, seed);
		try {
			System.out.println("stand-in: http://localhost:" + port + "/ with " + seed);
			String login = System.getProperty("login", "");
			if (login.length() > 0) {
				// The limit of 2 keeps later colons in the password: "13800000001:12:34" gives
				// mobile "13800000001" and password "12:34". A value with no colon gives one part,
				// and parts[1] then throws ArrayIndexOutOfBoundsException.
				String[] parts = login.split(":", 2);
				// The collector registers before the login is sent, so the answer cannot arrive
				// unseen.
				AppTestBase.Events events = new AppTestBase.Events();
				CoreService.getInstance().getLoginManager().login(parts[0], parts[1]);
				RegisterEvent answer = events.next(RegisterEvent.class);
				events.close();
				System.out.println("login " + parts[0] + ": " + answer.getEventType()
						+ (answer.getMsg() == null ? "" : " " + answer.getMsg()));
			}
			if (System.getProperty("versionType", "").length() > 0) {
				// Set before the activity is built, so the screen sees it from its first lifecycle
				// call; a value that is not a number throws NumberFormatException.
				BratalixApp.VersionType = Integer.parseInt(System.getProperty("versionType"));
			}
			Class<?> screen = Class.forName(activityName(app, System.getProperty("screen", "SplashActivity")));
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent()).setup().get();
			// 40 rounds of 100 ms give 4 seconds of looper time; the 25 ms real sleep lets
			// background requests finish and post back in between.
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(25);
			}
			System.out.println("screen: " + screen.getName() + (activity.isFinishing() ? " (finishing)" : ""));
			printTexts(activity.getWindow().getDecorView(), "  ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog:");
				printTexts(dialog.getWindow().getDecorView(), "  ");
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			// An explicit intent is printed as its class name and extras; an intent without a
			// component is printed whole.
			Intent next = shadowOf(activity).getNextStartedActivity();
			System.out.println("started next: " + (next == null ? "nothing" : next.getComponent() != null
					? next.getComponent().getClassName() + " " + next.getExtras() : next));
		} finally {
			server.stop();
		}
	}

	/** A full class name, or the activity of the manifest whose simple name it is. */
	private static String activityName(Application app, String screen) throws Exception {
		// A dot marks a full class name, which is used unchanged.
		if (screen.contains(".")) {
			return screen;
		}
		ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			// Matching ".SplashActivity" rather than "SplashActivity" keeps a name such as
			// "MySplashActivity" from matching.
			if (info.name.endsWith("." + screen)) {
				return info.name;
			}
		}
		throw new IllegalArgumentException("no activity " + screen + " in the manifest");
	}

	/** The shown texts of the view tree, an empty field by its hint. */
	private static void printTexts(View view, String indent) {
		// isShown is false for a hidden view or one under a hidden parent, so the whole subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			if (textView.getText().length() > 0) {
				System.out.println(indent + textView.getText());
			} else if (view instanceof EditText && textView.getHint() != null) {
				System.out.println(indent + "[" + textView.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are walked depth first with the same indent, so the output is a flat list
			// in layout order.
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}
}
