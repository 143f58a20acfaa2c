/*
 * Robolectric tests that walk the startup, registration, login, password-reset and main-tab flows
 * screen by screen through AppHost. Each test gets a new AppHost in setUp, and tearDown calls
 * host.stop(). Screens are reached with host.launch and next, operated with click and type, and
 * checked by activity type, toast text, view visibility, shared preferences or on-screen texts.
 * The backend's JSON db is read directly to fetch issued verification codes and to confirm that a
 * registration arrived.
 */
package com.quanoNia;

import static com.quanoNia.AppHost.click;
import static com.quanoNia.AppHost.next;
import static com.quanoNia.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.Evvafen.King.Find_mimaActivity;
import com.Evvafen.King.UserLoginActivity;
import com.Evvafen.King.UserRegisterActivity;
import com.SyriFen.Navigation_Activity;
import com.SyriFen.Work_Moshi_Activity;
import com.torveLia.GuidePageActivity;

/** The startup and account jobs, through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private String sentCode(String phone) {
		// Reads the code the backend recorded for this phone under "codes". Callers first wait
		// until that entry exists, because before then get(phone) returns null and getAsString
		// would throw.
		return host.backend.db.getAsJsonObject("codes").get(phone).getAsString();
	}

	@Test
	public void firstLaunchGoesFromSplashThroughTheGuideToLogin() throws Exception {
		Activity splash = host.launch();
		Activity guide = next(splash);
		assertTrue(guide instanceof GuidePageActivity);
		Activity login = next(guide);
		assertTrue(login instanceof UserLoginActivity);
		// The guide is seen once: the next launch goes straight to login.
		assertTrue(next(host.launch()) instanceof UserLoginActivity);
	}

	@Test
	public void registerNeedsTheSentCodeAndThenLogsTheNewUserIn() throws Exception {
		// Two steps from launch reach login: splash to guide, then guide to login, as the first
		// test shows.
		Activity login = next(next(host.launch()));
		click(login, R.id.Regist_tv);
		Activity reg = next(login);
		assertTrue(reg instanceof UserRegisterActivity);
		type(reg, R.id.Register_edt_name, "13900000009");
		click(reg, R.id.tv_yanzhengma);
		assertTrue(AppHost.runUntil(() -> host.backend.db.getAsJsonObject("codes").has("13900000009")));
		AppHost.settle();
		type(reg, R.id.Register_edt_pwdSure, "secret1");
		// The code typed here is always wrong: "1111" if the sent code is "0000", otherwise
		// "0000". On this screen the code goes into Register_edt_pwd and the password into
		// Register_edt_pwdSure.
		type(reg, R.id.Register_edt_pwd, "0000".equals(sentCode("13900000009")) ? "1111" : "0000");
		click(reg, R.id.register_bt);
		assertEquals("验证码错误", AppHost.toast());
		type(reg, R.id.Register_edt_pwd, sentCode("13900000009"));
		click(reg, R.id.register_bt);
		// With the right code, the first click only reveals third_lv; the next click submits.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.third_lv).getVisibility());
		click(reg, R.id.register_bt);
		// Registration is confirmed by finding the chosen password in the backend db.
		assertTrue(AppHost.runUntil(() -> host.backend.db.toString().contains("secret1")));
		// This waits for a dialog without asserting; bt2 is clicked after it.
		AppHost.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		click(reg, R.id.bt2);
		assertTrue(next(reg) instanceof Navigation_Activity);
		// The new user's phone number is stored as userName in the userInfo preferences.
		assertEquals("13900000009", reg.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userName", null));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		Activity login = next(next(host.launch()));
		type(login, R.id.UserName_edt, "13800000001");
		type(login, R.id.UserPwd_edt, "wrong");
		click(login, R.id.Login_bt);
		assertTrue(AppHost.toastShows("密码错误"));
		// A refused login must not start any activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void autoLoginOpensTheMainTabsOfTheChosenModeOnTheNextLaunch() throws Exception {
		// Logging in with the flag true, unlike the other tests, makes the next launch skip the
		// login screen.
		Activity main = host.login("13800000001", "123456", true);
		assertTrue(main instanceof Navigation_Activity);
		assertTrue(next(host.launch()) instanceof Navigation_Activity);
		// Setting moshi to "work" in choose_moshi changes which activity the following launch
		// opens.
		main.getSharedPreferences("choose_moshi", Context.MODE_PRIVATE).edit().putString("moshi", "work").commit();
		assertTrue(next(host.launch()) instanceof Work_Moshi_Activity);
	}

	@Test
	public void aPasswordLoginOpensTheChosenMode() throws Exception {
		Activity login = next(next(host.launch()));
		// The mode is set before logging in, so the login itself opens Work_Moshi_Activity.
		login.getSharedPreferences("choose_moshi", Context.MODE_PRIVATE).edit().putString("moshi", "work").commit();
		type(login, R.id.UserName_edt, "13800000001");
		type(login, R.id.UserPwd_edt, "123456");
		click(login, R.id.Login_bt);
		assertTrue(next(login) instanceof Work_Moshi_Activity);
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSentCode() throws Exception {
		Activity login = next(next(host.launch()));
		click(login, R.id.forget_mima);
		Activity find = next(login);
		assertTrue(find instanceof Find_mimaActivity);
		type(find, R.id.find_edt_name, "13800000001");
		click(find, R.id.tv_yanzhengma);
		assertTrue(AppHost.runUntil(() -> host.backend.db.getAsJsonObject("codes").has("13800000001")));
		AppHost.settle();
		type(find, R.id.find_edt_yzm, sentCode("13800000001"));
		// find_bt is pressed twice: first to submit the code, then, once the new password is typed
		// in both fields, to save it.
		click(find, R.id.find_bt);
		type(find, R.id.into_mima, "newpass");
		type(find, R.id.into_mima2, "newpass");
		click(find, R.id.find_bt);
		assertTrue(next(find) instanceof Navigation_Activity);
		// The new password must work for a fresh login.
		assertTrue(host.login("13800000001", "newpass", false) instanceof Navigation_Activity);
	}

	@Test
	public void theMainTabsOpenAfterLogin() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		int[] tabs = { R.id.Navigation_class_rel, R.id.Navigation_find_rel, R.id.Navigation_my_rel, R.id.Navigation_exam_rel };
		// The expected texts follow the order of tabs; the "my" tab shows the logged-in phone
		// number.
		String[] shows = { "课程讲义", "资讯", "13800000001", "历年真题" };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			AppHost.settle();
			// The expected text doubles as the assertion message, so a failure names the text that
			// was missing.
			assertTrue(shows[i], AppHost.texts(main).contains(shows[i]));
		}
	}
}
