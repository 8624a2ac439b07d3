/*
 * Covers where SplashActivity sends each kind of user. A test logs in a seed user, or nobody, and
 * sometimes sets BratalixApp.VersionType and the gender flag. Then route() launches the splash and
 * returns the first screen it starts. The parent-edition cases (VersionType 0) differ by the seed
 * parent's child, and a parent whose child needs no gender question gets the flag stored.
 * AppTestBase gives each test a fresh bus and server.
 */
package com.bratalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bratalix.app.activity.AddSexActivity;
import com.bratalix.sdk.event.user.ChildEvent;
import com.bratalix.app.util.PreferenceUtils;
import com.bratalix.app.util.SysConstants;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch screen and where it routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

	/**
	 * Kept so a test can inspect the activity that route() launched.
	 */
	private SplashActivity splash;

	/** Launches the splash screen and runs the clock until it starts the next screen. */
	private Intent route() throws Exception {
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// Each poll advances the main looper by 100 ms, so the splash's delays pass in emulated
		// time; waitFor fails the test after 10 real seconds.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next[0] = shadowOf(splash).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	private static void assertScreen(Class<? extends Activity> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void launchShowsCopyrightThenLoginWhenNobodyIsLoggedIn() throws Exception {
		assertScreen(LoginActivity.class, route());
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		assertEquals("Copyright © " + year + " 幼儿园", ((TextView) splash.findViewById(R.id.tv_active)).getText());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void principalGoesToMain() throws Exception {
		loginPrincipal();
		assertScreen(MainActivity.class, route());
	}

	@Test
	public void splashImageOpensAdvertThenRoutesOnReturn() throws Exception {
		login("13800000306", "123456");
		Intent advert = route();
		assertScreen(AdvertActivity.class, advert);
		assertEquals("http://localhost:8090/advert/spring.png", advert.getStringExtra("image"));
		assertEquals("http://localhost:8090/advert/spring.html", advert.getStringExtra("link"));
		// Returning from the advert with RESULT_CANCELED still routes on, so a plain back press
		// leads to the main screen.
		shadowOf(splash).receiveResult(advert, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertScreen(MainActivity.class, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void teacherWithoutRelativeTypeGoesBackToLogin() throws Exception {
		login("13800000305", "123456");
		assertScreen(LoginActivity.class, route());
	}

	@Test
	public void parentEditionWithGenderFlagGoesStraightToMain() throws Exception {
		login("13800000301", "123456");
		BratalixApp.VersionType = 0;
		// The flag key is addGender followed by the parent's user id, here 301, so it belongs to
		// that account only.
		PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), SysConstants.addGender + 301, true);
		assertScreen(MainActivity.class, route());
	}

	@Test
	public void parentEditionAsksForGenderOfActivatedChildWithout() throws Exception {
		BratalixApp.VersionType = 0;
		login("13800000301", "123456");
		assertScreen(AddSexActivity.class, route());
	}

	@Test
	public void parentEditionWithChildGenderGoesToMainAndSetsFlag() throws Exception {
		BratalixApp.VersionType = 0;
		login("13800000303", "123456");
		assertScreen(MainActivity.class, route());
		// The same key scheme: addGender plus the parent id 303.
		assertTrue(PreferenceUtils.getPrefBoolean(splash, SysConstants.addGender + 303, false));
	}

	@Test
	public void childReplyThatComesWhilePausedRoutesOnResume() throws Exception {
		BratalixApp.VersionType = 0;
		login("13800000301", "123456");
		Events replies = new Events();
		// Setup runs the first lifecycle calls and pause follows at once, so the child reply
		// arrives while the activity is paused.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().pause();
		splash = controller.get();
		// 600 ms of looper time lets the splash send its child request; next() then waits until
		// the ChildEvent has been posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		replies.next(ChildEvent.class);
		// The reply alone starts nothing while paused.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Resuming applies the routing held back by the paused reply.
		controller.resume();
		assertScreen(AddSexActivity.class, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void parentEditionWithChildNeverActivatedGoesToMainAndSetsFlag() throws Exception {
		BratalixApp.VersionType = 0;
		login("13800000043", "123456");
		assertScreen(MainActivity.class, route());
		// A child that was never activated does not trigger the gender question, and the parent's
		// flag is stored as for a child with a gender.
		assertTrue(PreferenceUtils.getPrefBoolean(splash, SysConstants.addGender + 43, false));
	}
}
