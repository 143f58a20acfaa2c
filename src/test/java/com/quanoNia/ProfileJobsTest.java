/*
 * Each test logs a seeded user in through a fresh AppHost, reaches a profile or settings screen by
 * clicking ids, and checks both what the screens show and what the backend's users, codes, version
 * and files hold afterwards. For screens started for a result, the test opens the started screen,
 * acts on it, and passes its result back to the caller with answer. Views are found with shown,
 * because hidden tabs carry views with the same ids as the visible one. tearDown clears the
 * third-party identity before stopping the host, so an identity set by one test does not reach the
 * next.
 */
package com.quanoNia;

import static com.quanoNia.AppHost.click;
import static com.quanoNia.AppHost.next;
import static com.quanoNia.AppHost.runUntil;
import static com.quanoNia.AppHost.texts;
import static com.quanoNia.AppHost.toastShows;
import static com.quanoNia.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.Areapicker.WheelView;
import com.Evvafen.King.UserLoginActivity;
import com.Fenlavel.AboutActivity;
import com.Fenlavel.ModifyAvatarActivity;
import com.Fenlavel.ResetPassWordActivity;
import com.Fenlavel.SettingActivity;
import com.Fenlavel.SwitchActivity;
import com.Fenlavel.UserInforActivity;
import com.SyriFen.Navigation_Activity;
import com.SyriFen.Work_Moshi_Activity;
import com.google.gson.JsonObject;
import com.torveLia.Binding_Phone_Activity;
import com.valdevo.SelfDialog2;

import backend.Backend;

/** The profile and settings jobs, through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// Platform.setIdentity is static, so it is cleared before the next test;
		// thirdPartyLoginFailsWithoutAnIdentityAndLogsInWithOne must start with none set.
		Platform.setIdentity(null, null, null);
		host.stop();
	}

	// ---- helpers of this class

	private JsonObject user(String field, String value) {
		// Returns user rows of the backend itself; tests read them and change them in place.
		return Backend.find(host.backend.db.getAsJsonArray("users"), field, value);
	}

	/** The shown view with this id: a screen's hidden tabs hold views with the same ids. */
	private static View shown(Activity a, int id) {
		return shown(a.getWindow().getDecorView(), id);
	}

	private static View shown(View v, int id) {
		// isShown also requires every ancestor to be visible, so this returns the first matching
		// view in tree order that is actually on screen.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void tap(Activity a, int id) {
		// Throws a NullPointerException when no shown view has the id.
		shown(a, id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Hands the result that the finished screen set to the screen that started it for a result. */
	private static void answer(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		// The finished screen's own intent is the one its caller started it with, so passing it
		// lets the caller match the result to its request.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** The width of the bitmap that the image view with this id shows, or -1. */
	private static int shownWidth(Activity a, int id) {
		View v = shown(a, id);
		Drawable d = v == null ? null : ((ImageView) v).getDrawable();
		// -1 covers a missing view, a drawable that is not a bitmap, and a null bitmap. Tests wait
		// for a known width, such as 3 for a 3×2 PNG, to tell that the picture has loaded.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
				? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/** What the system does with a finished screen: pauses, stops and destroys it. */
	private static void destroy(Activity finished) {
		assertTrue(finished.isFinishing());
		// Calls the instrumentation directly, because the app finished the screen itself.
		// AppHost.stop later skips it, since it skips screens that are already destroyed.
		android.app.Instrumentation i = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(finished);
		i.callActivityOnStop(finished);
		i.callActivityOnDestroy(finished);
	}

	/** The update offer among the dialogs shown, or null. */
	private static Dialog offer() {
		// Only a SelfDialog2 counts as the offer; any other dialog on screen is ignored.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof SelfDialog2) {
				return d;
			}
		}
		return null;
	}

	private static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The PNG is encoded on the JVM with ImageIO, without Android's bitmap code.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static String pref(Context c, String file, String key) {
		// Returns null when the preference file lacks the key.
		return c.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	private Activity mineTab(String user, String pwd, boolean autoLogin) throws Exception {
		Activity main = host.login(user, pwd, autoLogin);
		click(main, R.id.Navigation_my_rel);
		return main;
	}

	/** Logs user 1 in and opens the password change from the settings of the mine tab. */
	private Activity passwordChange(boolean autoLogin) throws Exception {
		// User 1's password is 123456; autoLogin sets the login checkbox before the settings are
		// reached.
		Activity main = mineTab("13800000001", "123456", autoLogin);
		tap(main, R.id.setting);
		Activity settings = next(main);
		click(settings, R.id.Setting_ModifyPwd);
		return next(settings);
	}

	private String sentCode(String phone) {
		// Returns the code the backend recorded for the phone. There is none before a code is
		// sent, and getAsString then throws, so callers wait for the code first.
		return host.backend.db.getAsJsonObject("codes").get(phone).getAsString();
	}

	// ---- the jobs

	@Test
	public void theMineTabShowsTheUserAndItsEntriesInExamAndWorkMode() throws Exception {
		// The backend serves a 3×2 PNG at this path, so a shown width of 3 means this picture has
		// loaded.
		host.backend.files.put("/UpLoad/head1.png", png(3, 2));
		Activity main = mineTab("13800000001", "123456", false);
		assertTrue(runUntil(() -> shownWidth(main, R.id.mine_img_user) == 3));
		assertTrue(texts(main).containsAll(Arrays.asList("13800000001", "学员", "我的资料", "我的错题", "设置", "绑定老师")));
		// Uses tap rather than click: meun exists on several tabs, and only the shown one opens
		// the menu.
		tap(main, R.id.meun);
		click(main, R.id.switch_moshi);
		Activity work = next(main);
		assertTrue(work instanceof Work_Moshi_Activity);
		click(work, R.id.Navigation_my_rel);
		assertTrue(runUntil(() -> shownWidth(work, R.id.mine_img_user) == 3));
		assertTrue(texts(work).containsAll(Arrays.asList("13800000001", "学员", "我的资料", "签到", "设置")));
		tap(work, R.id.meun);
		// In work mode, mine_qiandao starts Navigation_Activity.
		click(work, R.id.mine_qiandao);
		assertTrue(next(work) instanceof Navigation_Activity);
	}

	@Test
	public void personalDataIsShownEditedThroughTheWheelsAndStored() throws Exception {
		Activity main = mineTab("13800000001", "123456", false);
		tap(main, R.id.wode_ziliao);
		Activity info = next(main);
		assertTrue(runUntil(() -> texts(info).containsAll(Arrays.asList("张三", "男", "北京市", "数学"))));

		click(info, R.id.UserInfor_relname_rel);
		Activity edit = next(info);
		type(edit, R.id.Modify_email, "王五");
		click(edit, R.id.Modify_Save);
		// Each edit screen finishes on save, and its result is passed back to info here.
		answer(info, edit);

		click(info, R.id.UserInfor_sex_rel);
		edit = next(info);
		click(edit, R.id.rel_nv);
		click(edit, R.id.Modify_Save);
		answer(info, edit);

		click(info, R.id.UserInfor_phone_rel);
		edit = next(info);
		type(edit, R.id.Modify_phone, "13911112222");
		click(edit, R.id.Modify_Save);
		answer(info, edit);

		click(info, R.id.UserInfor_address_rel);
		edit = next(info);
		((WheelView) edit.findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) edit.findViewById(R.id.id_city)).setCurrentItem(1);
		// Province index 2 and city index 1 are set on the wheels directly. btn_confirm takes
		// them, and the stored address is expected to be '广东省-深圳市'.
		click(edit, R.id.btn_confirm);
		click(edit, R.id.Modify_Save);
		answer(info, edit);

		// Leaves info and destroys it. The address is awaited in the backend only after this, and
		// the other fields are checked once the address has arrived.
		click(info, R.id.Modify_back);
		destroy(info);
		JsonObject u = user("user_id", "1");
		assertTrue(runUntil(() -> "广东省-深圳市".equals(Backend.str(u, "Stuaddress"))));
		assertEquals("王五", Backend.str(u, "Stu_cnname"));
		assertEquals("女", Backend.str(u, "stusex"));
		assertEquals("13911112222", Backend.str(u, "Stu_mobile"));

		// A fresh profile screen loads the stored values back from the backend.
		tap(main, R.id.wode_ziliao);
		Activity again = next(main);
		assertTrue(runUntil(() -> texts(again).containsAll(Arrays.asList("王五", "女", "13911112222", "广东省-深圳市"))));
	}

	@Test
	public void anAvatarIsPickedCroppedUploadedAndThenServedByTheStandIn() throws Exception {
		Activity main = mineTab("13800000001", "123456", false);
		tap(main, R.id.wode_ziliao);
		Activity info = next(main);
		click(info, R.id.Uset_infor_TX_rel);
		Activity avatar = next(info);
		assertTrue(avatar instanceof ModifyAvatarActivity);
		click(avatar, R.id.modify_bt_touxiang);
		click(avatar, R.id.choosePhoto);
		// The avatar screen first asks for a gallery pick, then for a crop of the picked URI.
		Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// An 8×6 PNG is served for the picked URI.
		shadowOf(avatar.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(8, 6)));
		shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
		// The crop returns a 5×4 bitmap in the 'data' extra.
		shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		JsonObject u = user("user_id", "1");
		// For user 1 the upload is kept under a path containing '/UpLoad/head_1_'.
		assertTrue(runUntil(() -> Backend.str(u, "portrait").contains("/UpLoad/head_1_")));
		String path = Backend.str(u, "portrait").substring(host.backend.base.length());
		BufferedImage stored = ImageIO.read(new ByteArrayInputStream(host.backend.files.get(path)));
		// The stored avatar is 4×4: the 5×4 crop comes out as a square of its shorter side.
		assertEquals(4, stored.getWidth());
		assertEquals(4, stored.getHeight());

		// Back on the profile the square avatar shows; opened again, the avatar screen shows the
		// one the stand-in now serves.
		click(avatar, R.id.ModifyAvater_back);
		answer(info, avatar);
		assertTrue(runUntil(() -> shownWidth(info, R.id.Userinfor_touxiang_img) == 4));
		click(info, R.id.Uset_infor_TX_rel);
		Activity again = next(info);
		// Opened again, the avatar screen shows the 4-pixel-wide picture that the backend now
		// serves.
		assertTrue(runUntil(() -> shownWidth(again, R.id.modify_bg_img) == 4));
	}

	@Test
	public void aThirdPartyUserBindsAPhoneWithTheSentCode() throws Exception {
		// The identity that the third-party platform reports for this login: open id, nickname and
		// picture URL.
		Platform.setIdentity("wx-open-7", "小七", host.backend.base + "/UpLoad/wx7.png");
		// Two hops from the splash reach the login screen.
		Activity login = next(next(host.launch()));
		click(login, R.id.Login_By_Weixin);
		Activity bind = next(login);
		assertTrue(bind instanceof Binding_Phone_Activity);
		type(bind, R.id.find_edt_name, "13900000007");
		click(bind, R.id.tv_yanzhengma);
		// The code request runs in the background, and the backend records the code under the
		// phone number.
		assertTrue(runUntil(() -> host.backend.db.getAsJsonObject("codes").has("13900000007")));
		AppHost.settle();
		click(bind, R.id.RadioButton2);
		type(bind, R.id.find_edt_yzm, sentCode("13900000007"));
		click(bind, R.id.find_bt);
		Activity main = next(bind);
		assertTrue(main instanceof Navigation_Activity);
		JsonObject u = user("QQ_userid", "wx-open-7");
		assertEquals("13900000007", Backend.str(u, "Stu_mobile"));
		// A newly bound user gets The_title '初中教师资格考试'.
		assertEquals("初中教师资格考试", Backend.str(u, "The_title"));
		assertEquals(Backend.str(u, "user_id"), pref(main, "userInfo", "UserId"));
		// The name that the login kept still names the account: the home tab bridges it to the live platform.
		assertTrue(runUntil(() -> ("wx" + Backend.str(u, "user_id")).equals(pref(main, "sid_wxuserid_perfence", "wxuserid"))));
	}

	@Test
	public void bindingRefusesAWrongCodeAnEmptyPhoneAndAPhoneOfAnotherAccount() throws Exception {
		Platform.setIdentity("qq-open-8", "小八", host.backend.base + "/UpLoad/qq8.png");
		Activity login = next(next(host.launch()));
		click(login, R.id.Login_By_QQ);
		Activity bind = next(login);
		// A bind with an empty phone field is refused by a toast.
		click(bind, R.id.find_bt);
		assertEquals("请输入手机号", AppHost.toast());
		type(bind, R.id.find_edt_name, "13800000002");
		click(bind, R.id.tv_yanzhengma);
		assertTrue(runUntil(() -> host.backend.db.getAsJsonObject("codes").has("13800000002")));
		AppHost.settle();
		// Types a code that is sure to differ from the sent one: '1111' when the sent one is
		// '0000', otherwise '0000'.
		type(bind, R.id.find_edt_yzm, "0000".equals(sentCode("13800000002")) ? "1111" : "0000");
		click(bind, R.id.find_bt);
		assertEquals("验证码不正确", AppHost.toast());
		// QQ binds through QQBinding; the phone is the teacher's account.
		type(bind, R.id.find_edt_yzm, sentCode("13800000002"));
		click(bind, R.id.find_bt);
		assertTrue(toastShows("绑定失败"));
		// The third-party user's phone stays empty, and no screen is started.
		assertEquals("", Backend.str(user("QQ_userid", "qq-open-8"), "Stu_mobile"));
		assertNull(shadowOf(bind).getNextStartedActivity());
	}

	@Test
	public void thirdPartyLoginFailsWithoutAnIdentityAndLogsInWithOne() throws Exception {
		// The user count before the attempts; neither attempt may add a user.
		int users = host.backend.db.getAsJsonArray("users").size();
		Activity login = next(next(host.launch()));
		click(login, R.id.Login_By_QQ);
		click(login, R.id.Login_By_Weixin);
		AppHost.settle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(users, host.backend.db.getAsJsonArray("users").size());

		// Linking user 1 to this QQ open id makes the next QQ login resolve to that account.
		user("user_id", "1").addProperty("QQ_userid", "qq-open-1");
		Platform.setIdentity("qq-open-1", "小一", host.backend.base + "/UpLoad/qq1.png");
		click(login, R.id.Login_By_QQ);
		Activity main = next(login);
		assertTrue(main instanceof Navigation_Activity);
		// The stored user name is the account's phone, 13800000001.
		assertEquals("13800000001", pref(main, "userInfo", "userName"));
		// The home screen bridges the user to the live platform by getUnionId.
		assertTrue(runUntil(() -> "wx1".equals(pref(main, "sid_wxuserid_perfence", "wxuserid"))));
		click(main, R.id.Navigation_my_rel);
		// The mine tab shows the platform nickname.
		assertTrue(texts(main).contains("小一"));
	}

	@Test
	public void thePasswordIsChangedWhenTheOldOneIsRight() throws Exception {
		// Auto-login also remembers the password, which the screen checks the old one against.
		Activity reset = passwordChange(true);
		assertTrue(reset instanceof ResetPassWordActivity);
		// A wrong old password is refused on the device with '原密码不正确!'.
		type(reset, R.id.Reset_edt_Yuan, "000000");
		type(reset, R.id.Reset_edt_Xin, "abc123");
		type(reset, R.id.Reset_edt_Again, "abc123");
		click(reset, R.id.Reset_bt);
		assertEquals("原密码不正确!", AppHost.toast());
		type(reset, R.id.Reset_edt_Yuan, "123456");
		click(reset, R.id.Reset_bt);
		assertTrue(toastShows("修改成功"));
		assertEquals("abc123", Backend.str(user("user_id", "1"), "pwd"));
		// After the change the app returns to the login screen, where only the password is typed.
		Activity login = next(reset);
		assertTrue(login instanceof UserLoginActivity);
		type(login, R.id.UserPwd_edt, "abc123");
		click(login, R.id.Login_bt);
		assertTrue(next(login) instanceof Navigation_Activity);
	}

	@Test
	public void withoutARememberedPasswordTheStandInAloneChecksTheOldOne() throws Exception {
		// With auto-login off, the typed old password goes to the backend for checking.
		Activity reset = passwordChange(false);
		type(reset, R.id.Reset_edt_Yuan, "123456");
		type(reset, R.id.Reset_edt_Xin, "abc123");
		type(reset, R.id.Reset_edt_Again, "abc123");
		click(reset, R.id.Reset_bt);
		assertTrue(toastShows("修改成功"));
		assertEquals("abc123", Backend.str(user("user_id", "1"), "pwd"));
	}

	@Test
	public void aPasswordChangeRefusesEmptyOrUnequalFieldsAndAStaleOldPassword() throws Exception {
		Activity reset = passwordChange(true);
		// Empty fields are refused before anything else.
		click(reset, R.id.Reset_bt);
		assertEquals("请输入密码!", AppHost.toast());
		type(reset, R.id.Reset_edt_Yuan, "123456");
		type(reset, R.id.Reset_edt_Xin, "abc123");
		type(reset, R.id.Reset_edt_Again, "abc124");
		click(reset, R.id.Reset_bt);
		assertEquals("请确认两次密码一致!", AppHost.toast());
		// Changed elsewhere since this login: the stand-in checks the old password itself.
		user("user_id", "1").addProperty("pwd", "changed");
		type(reset, R.id.Reset_edt_Again, "abc123");
		click(reset, R.id.Reset_bt);
		assertTrue(toastShows("原密码错误"));
		// The refused change leaves the backend's password as the test set it.
		assertEquals("changed", Backend.str(user("user_id", "1"), "pwd"));
	}

	@Test
	public void theLevelIsSwitchedOnTheStandInAndTheSubjectFollowsIt() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		// User 1 starts with zhishi_state '5'.
		assertTrue(runUntil(() -> "5".equals(pref(main, "zhishidian_state", "zhishi_state"))));
		tap(main, R.id.meun);
		click(main, R.id.switch_ks);
		Activity level = next(main);
		assertTrue(level instanceof SwitchActivity);
		// Marks the level at position 2 before confirming.
		shadowOf((ListView) level.findViewById(R.id.Switch_lv)).performItemClick(2);
		click(level, R.id.Switch_bt);
		assertTrue(runUntil(() -> "初中教师资格考试".equals(Backend.str(user("user_id", "1"), "The_title"))));
		assertTrue(runUntil(() -> "3".equals(pref(main, "zhishidian_state", "zhishi_state"))));
		((Spinner) shown(main, R.id.mySpinnerA)).setSelection(1);
		// Choosing item 1 of the shown spinner moves zhishi_state to '4'.
		assertTrue(runUntil(() -> "4".equals(pref(main, "zhishidian_state", "zhishi_state"))));
	}

	@Test
	public void confirmingTheLevelWithoutATapKeepsTheMarkedOne() throws Exception {
		Activity main = mineTab("13800000001", "123456", false);
		tap(main, R.id.setting);
		Activity settings = next(main);
		click(settings, R.id.Setting_Switch);
		Activity level = next(settings);
		// Confirmed without a tap, the marked level is kept: the title stays '高中教师资格考试' and
		// jibie_type becomes '3'.
		click(level, R.id.Switch_bt);
		assertTrue(AppHost.toastShows("切换成功"));
		assertEquals("高中教师资格考试", Backend.str(user("user_id", "1"), "The_title"));
		assertEquals("3", pref(main, "jibie", "jibie_type"));
	}

	@Test
	public void aTeachersRoleIsChosenFromTheStandInsRoles() throws Exception {
		Activity main = mineTab("13800000002", "654321", false);
		tap(main, R.id.mine_bangding);
		Activity band = next(main);
		click(band, R.id.chose_jiaose);
		Activity roles = next(band);
		assertTrue(runUntil(() -> texts(roles).containsAll(Arrays.asList("班主任", "任课老师"))));
		// Position 1 of the roles list is '任课老师'.
		shadowOf((ListView) roles.findViewById(R.id.Switch_lv)).performItemClick(1);
		click(roles, R.id.Switch_bt);
		answer(band, roles);
		assertEquals("任课老师", ((TextView) band.findViewById(R.id.jiaose_tv)).getText().toString());
	}

	@Test
	public void settingsShowAndClearTheCacheShowTheVersionAndLogOut() throws Exception {
		Activity main = mineTab("13800000001", "123456", false);
		// 2 MiB in Glide's disk cache folder plus 1 MiB at the cache root add up to the '3M' that
		// the settings show.
		File glide = new File(main.getCacheDir(), "image_manager_disk_cache");
		glide.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(glide, "a.0"))) {
			out.write(new byte[2 * 1024 * 1024]);
		}
		try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "b"))) {
			out.write(new byte[1024 * 1024]);
		}
		tap(main, R.id.setting);
		Activity settings = next(main);
		assertTrue(settings instanceof SettingActivity);
		assertEquals("3M", ((TextView) settings.findViewById(R.id.tv_hc)).getText().toString());
		click(settings, R.id.Setting_ClearHC);
		// Confirms the clearing in the dialog.
		click(settings, R.id.selfdialog_yes);
		assertEquals("清除成功", AppHost.toast());
		assertEquals("0M", ((TextView) settings.findViewById(R.id.tv_hc)).getText().toString());
		assertFalse(new File(glide, "a.0").exists());

		click(settings, R.id.Setting_About);
		Activity about = next(settings);
		assertTrue(about instanceof AboutActivity);
		assertTrue(texts(about).contains("教师资格考试宝典1.0"));

		click(settings, R.id.Setting_Exit);
		assertTrue(next(settings) instanceof UserLoginActivity);
	}

	@Test
	public void anUpdateIsOfferedForANewerVersionOnly() throws Exception {
		Activity main = mineTab("13800000001", "123456", false);
		tap(main, R.id.setting);
		Activity settings = next(main);
		click(settings, R.id.Setting_About);
		Activity about = next(settings);
		// With the seeded version, About shows no 'New' mark, and a manual check offers no update.
		assertFalse(texts(about).contains("New"));
		click(about, R.id.About_updata);
		assertNull(offer());

		// Raising the backend's version_number to 1.1 makes the update check of the next login
		// offer an update.
		host.backend.db.getAsJsonObject("version").addProperty("version_number", "1.1");
		host.login("13800000001", "123456", false);
		assertTrue(runUntil(() -> offer() != null));
		Dialog offer = offer();
		assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.selfdialog2_message)).getText().toString());
		assertEquals("立即更新", ((TextView) offer.findViewById(R.id.selfdialog2_yes)).getText().toString());
	}
}
