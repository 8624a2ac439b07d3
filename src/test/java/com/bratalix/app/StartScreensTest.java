/*
 * Drives the start screens through their views. Tests type into fields, click buttons and grid
 * items, then check the next started activity and the toasts. Stored results are checked both in
 * BackendServer (server.find) and in the SDK's local database. Asynchronous answers are awaited
 * with waitFor, which runs the main looper while polling. Each test gets a fresh bus and server
 * from AppTestBase.
 */
package com.bratalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bratalix.app.activity.AddSexActivity;
import com.bratalix.app.home.view.TitileGridView;
import com.bratalix.app.util.PreferenceUtils;
import com.bratalix.app.util.SysConstants;
import com.bratalix.sdk.db.helper.UserDbHelper;
import com.bratalix.sdk.facade.CoreService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, the home grid, the advert and the child-gender screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends AppTestBase {

	/**
	 * Fills both fields before clicking so the click sees the typed values; the same activity is
	 * returned so a test can keep using it.
	 */
	private static LoginActivity submitLogin(LoginActivity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void loginOpensMain() throws Exception {
		final LoginActivity login = submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(),
				"13800000001", "123456");
		// The login screen finishes itself after a successful login, so its finishing marks the
		// point where the next screen has been started.
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The nickname comes from the seed principal, which shows the SDK stored the logged-in
		// user.
		assertEquals("李园长", CoreService.getInstance().getLoginManager().getCurrentUser().getNickname());
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submitLogin(login, "", "123456");
		// An empty mobile is refused on the screen, so the toast is set synchronously by the
		// click.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		submitLogin(login, "13800000001", "");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// nothing was sent: a request would have been answered by the stand-in's refusal
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// This time the request is sent and refused by the server; the toast arrives on a later
		// looper turn, hence waitFor.
		submitLogin(login, "13800000001", "654321");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused login leaves no current user in the SDK.
		assertNull(CoreService.getInstance().getLoginManager().getCurrentUser());
	}

	@Test
	public void mainShowsItsGridAndOpensBothScreens() throws Exception {
		loginPrincipal();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = ((TitileGridView) main.findViewById(R.id.main_grid)).getmGridView();
		// The principal's grid has exactly these two entries in this order; position 0 and 1 are
		// clicked below.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("园所管理", grid.getAdapter().getItem(0));
		assertEquals("舆情监控", grid.getAdapter().getItem(1));
		grid.performItemClick(null, 0, 0);
		assertEquals("com.bratalix.app.home.activity.ManageMentActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 1, 1);
		assertEquals("com.bratalix.app.home.activity.OpinionControlActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void advertShowsImageOpensLinkAndCloses() throws Exception {
		Intent intent = new Intent().putExtra("image", "http://localhost:8090/advert/spring.png")
				.putExtra("link", "http://localhost:8090/advert/spring.html");
		AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, intent).setup().get();
		ImageView image = (ImageView) advert.findViewById(R.id.advert_image);
		// Only the start of the loader's key for the view is compared, since that key may carry
		// more than the URI.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("http://localhost:8090/advert/spring.png"));
		image.performClick();
		Intent view = shadowOf(advert).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://localhost:8090/advert/spring.html"), view.getData());
		// Opening the link does not close the advert.
		assertFalse(advert.isFinishing());
		// After 3 seconds of looper time the advert closes by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(advert.isFinishing());

		// A fresh advert, so the skip button is tested apart from the timed close.
		advert = Robolectric.buildActivity(AdvertActivity.class, intent).setup().get();
		advert.findViewById(R.id.advert_skip).performClick();
		assertTrue(advert.isFinishing());
	}

	@Test
	public void childGenderIsSavedAndNextLaunchGoesToMain() throws Exception {
		BratalixApp.VersionType = 0;
		login("13800000301", "123456");
		final AddSexActivity addSex = Robolectric.buildActivity(AddSexActivity.class).setup().get();
		addSex.findViewById(R.id.add_sex_girl).performClick();
		waitFor(() -> addSex.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(addSex).getNextStartedActivity().getComponent().getClassName());
		// The girl button stores gender 2 on the server for user 302, the child of parent 301 in
		// the seed, and the line below checks the local copy.
		assertEquals(2, server.find("users", "userId", 302).get("gender").getAsInt());
		assertEquals(Integer.valueOf(2), UserDbHelper.getInstance().getChild().getGender());
		// The flag is keyed by the parent's id, 301, not the child's.
		assertTrue(PreferenceUtils.getPrefBoolean(addSex, SysConstants.addGender + 301, false));

		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With the flag set, the next launch goes to the main screen within one second of looper
		// time instead of asking for the gender again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
