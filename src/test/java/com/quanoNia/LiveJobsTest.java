/*
 * Drives the online-course, video, live-session and teacher live-management jobs through the real
 * screens under Robolectric, each test on a fresh AppHost made in setUp and stopped in tearDown.
 * Rows are flattened into the texts of their visible views joined by "|", so whole rows are
 * compared as strings. Purchases run through payFromBalance after a test has raised the user's
 * balance in the backend's db, and the tests then check both the screen and the db. Live entry is
 * checked through the values that the screens leave in GenseeLive.param and GenseeLive.config.
 */
package com.quanoNia;

import static com.quanoNia.AppHost.click;
import static com.quanoNia.AppHost.next;
import static com.quanoNia.AppHost.runUntil;
import static com.quanoNia.AppHost.toastShows;
import static com.quanoNia.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Areapicker.WheelView;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.SyriFen.DaYi_guanli_Activity;
import com.SyriFen.FuDaoZhiBo_XqActivity;
import com.SyriFen.Internet_List_Activity;
import com.SyriFen.OneToOne_live_Activity;
import com.SyriFen.Pay_Zhibo_MoneyActivity;
import com.SyriFen.Work_Moshi_Activity;
import com.SyriFen.ZhiBo_XqActivity;
import com.ValvoLin.KeChengFaBiao_pl_Activity;
import com.gensee.fastsdk.GenseeLive;
import com.google.gson.JsonObject;
import com.solralio.ALiYun_BoFang_Activity2;
import com.solralio.AlIyunHuanCun;
import com.solralio.AliyunVodPlayerView;
import com.torveLia.Internet_Class_Activity;

import backend.Backend;

/** The live class, course and video jobs, through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

	/**
	 * Made again for each test.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// Starts the backend and points BaseTools' server addresses at it, before any screen
		// opens.
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// Closes the screens opened through AppHost.open, then the backend.
		host.stop();
	}

	/** Logs the student in and waits until the live platform's user id is known; the main screen. */
	private Activity student() throws Exception {
		// Auto-login is off, so the login screen is walked through.
		Activity main = host.login("13800000001", "123456", false);
		// The live platform's user id is stored only after a reply; the later play auth
		// "auth-vid103b-wx1" carries it.
		assertTrue(runUntil(() -> wxUserId(main) != null));
		return main;
	}

	/**
	 * Null until it is stored.
	 */
	private static String wxUserId(Activity a) {
		return a.getSharedPreferences("sid_wxuserid_perfence", Context.MODE_PRIVATE).getString("wxuserid", null);
	}

	/** From the main screen's class tab, the screen that this row opens. */
	private static Activity fromClassTab(Activity main, int row) throws Exception {
		click(main, R.id.Navigation_class_rel);
		// The tab's content loads with no sign to wait for, so the looper runs for about a second
		// before the row is clicked.
		AppHost.settle();
		click(main, row);
		return next(main);
	}

	/** The user as the stand-in keeps it. */
	private JsonObject user(String userId) {
		// Looked up by user_id in the db's users array; tests set the balance on it before paying.
		return Backend.find(host.backend.db.getAsJsonArray("users"), "user_id", userId);
	}

	/** The rows of the list as they show, each as its texts joined by "|", once it has any. */
	private static List<String> rows(ListView list) throws InterruptedException {
		// The wait's result is ignored: a list that stays empty gives an empty result after 10 s
		// instead of failing.
		runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> out = new ArrayList<>();
		// The adapter is checked on each pass, since a reply can replace it.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			// Each row is built fresh with getView, not read from the rows on screen.
			collect(row(list, i), row);
			out.add(row.toString());
		}
		return out;
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static void collect(View v, StringBuilder out) {
		// An invisible view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Every visible TextView adds its text and a '|', empty texts too, so a one-text row
			// reads "第一讲 职业理念|".
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The list on the given page of a two-page list screen. */
	private static ListView page(ViewPager pager, int page) {
		// The pager is the list screen's static Order_viewpager; the fragment at that position
		// must already have its view.
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.Old_Exam_lv);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Pays for what the payment screen shows from the balance; returns once it is paid. */
	private static void payFromBalance(Activity pay) throws Exception {
		assertTrue(pay instanceof Pay_Zhibo_MoneyActivity);
		click(pay, R.id.yu_e_rel);
		// The balance label reads "余额(" only once the balance has loaded, so paying waits for it.
		assertTrue(runUntil(() -> text(pay, R.id.tv_yue).startsWith("余额(")));
		click(pay, R.id.pay_money);
		click(pay, R.id.selfdialog_yes);
		// Success shows a toast and closes the payment screen.
		assertTrue(toastShows("支付成功"));
		assertTrue(pay.isFinishing());
	}

	// ---- online courses

	@Test
	public void coursesListMineAndTheCatalogueOfABoughtCourse() throws Exception {
		// The course list is row KC_zhangjie of the class tab.
		Activity courses = fromClassTab(student(), R.id.KC_zhangjie);
		assertTrue(courses instanceof Internet_List_Activity);
		List<String> all = rows(page(Internet_List_Activity.Order_viewpager, 0));
		// Four courses for sale; a paid one shows its price and a free one "免费".
		assertEquals(4, all.size());
		assertTrue(all.get(0), all.get(0).startsWith("教育学精讲|") && all.get(0).contains("|￥99|"));
		assertTrue(all.get(1), all.get(1).startsWith("心理学入门|") && all.get(1).contains("|免费|"));

		// The second page lists the student's bought courses.
		click(courses, R.id.Completed_order);
		ListView mine = page(Internet_List_Activity.Order_viewpager, 1);
		List<String> bought = rows(mine);
		assertEquals(2, bought.size());
		assertTrue(bought.get(0).startsWith("综合素质冲刺|") && bought.get(1).startsWith("面试技巧|"));

		mine.performItemClick(null, 0, 0);
		Activity detail = next(courses);
		assertTrue(detail instanceof Internet_Class_Activity);
		// A bought course hides its buy area once its details load.
		assertTrue(runUntil(() -> detail.findViewById(R.id.goumai_rel).getVisibility() == View.GONE));
		assertFalse(AppHost.texts(detail).contains("立即购买"));
		click(detail, R.id.Completed_order);
		List<String> parts = rows((ListView) detail.findViewById(R.id.exlist));
		// The catalogue rows each hold one text: the part's title.
		assertEquals(List.of("第一讲 职业理念|", "第二讲 教育法律法规|"), parts);
	}

	@Test
	public void aCourseNotBoughtStaysClosedUntilItIsPaidFor() throws Exception {
		// Set before login, so 100 − 99 leaves the "1.00" checked after the purchase.
		user("1").addProperty("balance", "100");
		Activity courses = fromClassTab(student(), R.id.KC_zhangjie);
		ListView all = page(Internet_List_Activity.Order_viewpager, 0);
		rows(all);
		all.performItemClick(null, 0, 0);
		Activity detail = next(courses);
		assertTrue(runUntil(() -> "￥99".equals(text(detail, R.id.price_TV_buy))));
		assertEquals("立即购买", text(detail, R.id.tv_mai0rno));
		// Its parts don't play, and it can't be evaluated.
		click(detail, R.id.Completed_order);
		ListView parts = (ListView) detail.findViewById(R.id.exlist);
		rows(parts);
		row(parts, 0).findViewById(R.id.zixuebofang).performClick();
		// An unbought part's play button starts nothing.
		assertNull(shadowOf(detail).getNextStartedActivity());
		click(detail, R.id.Pjia);
		// The evaluation button stays hidden for an unbought course.
		assertEquals(View.GONE, detail.findViewById(R.id.pl_jia).getVisibility());

		click(detail, R.id.buy_rel);
		// The buy area opens the payment screen.
		payFromBalance(next(detail));
		assertTrue(runUntil(() -> detail.findViewById(R.id.goumai_rel).getVisibility() == View.GONE));
		// The purchase of course 101 is recorded under the "zhibo" kind.
		assertTrue(host.backend.bought("1", "zhibo", "101"));
		assertEquals("1.00", Backend.str(user("1"), "balance"));
		click(detail, R.id.Completed_order);
		// The click is repeated on each pass, since the screen may learn of the purchase only
		// after a reply; the part then starts a screen.
		assertTrue(runUntil(() -> {
			row(parts, 0).findViewById(R.id.zixuebofang).performClick();
			return shadowOf(detail).getNextStartedActivity() != null;
		}));
	}

	@Test
	public void courseEvaluationsAreListedAndPosted() throws Exception {
		Activity courses = fromClassTab(student(), R.id.KC_zhangjie);
		click(courses, R.id.Completed_order);
		ListView mine = page(Internet_List_Activity.Order_viewpager, 1);
		rows(mine);
		mine.performItemClick(null, 0, 0);
		Activity detail = next(courses);
		assertTrue(runUntil(() -> detail.findViewById(R.id.goumai_rel).getVisibility() == View.GONE));
		click(detail, R.id.Pjia);
		// The evaluation list on the detail screen.
		ListView evaluations = (ListView) detail.findViewById(R.id.Old_Exam_lv);
		List<String> shown = rows(evaluations);
		assertEquals(2, shown.size());
		// Two seeded evaluations, newest first.
		assertTrue(shown.get(0), shown.get(0).contains("例题很实用") && shown.get(1).contains("讲得很清楚"));

		click(detail, R.id.pl_jia);
		Activity post = next(detail);
		assertTrue(post instanceof KeChengFaBiao_pl_Activity);
		click(post, R.id.fabiao_pl);
		// An empty evaluation is refused.
		assertTrue(toastShows("评价内容不能为空"));
		type(post, R.id.et_comment, "很好，推荐");
		click(post, R.id.fabiao_pl);
		assertTrue(toastShows("发表成功"));
		// The detail's list reloads after posting and gains one row.
		assertTrue(runUntil(() -> evaluations.getAdapter().getCount() == 3));
		String posted = rows(evaluations).get(0);
		// The new evaluation comes first, with the poster's name and its text.
		assertTrue(posted, posted.startsWith("张三|") && posted.endsWith("|很好，推荐|"));
	}

	// ---- video

	@Test
	public void aPartOfABoughtCourseIsPlayedAndCachedForOfflineViewing() throws Exception {
		Activity main = student();
		click(main, R.id.Navigation_my_rel);
		AppHost.settle();
		click(main, R.id.mine_huancun);
		Activity cache = next(main);
		assertTrue(cache instanceof AlIyunHuanCun);
		// No cached videos yet.
		assertEquals(View.VISIBLE, cache.findViewById(R.id.nodata).getVisibility());
		// Closed before going on from the main screen.
		cache.finish();

		Activity courses = fromClassTab(main, R.id.KC_zhangjie);
		click(courses, R.id.Completed_order);
		ListView mine = page(Internet_List_Activity.Order_viewpager, 1);
		rows(mine);
		mine.performItemClick(null, 0, 0);
		Activity detail = next(courses);
		click(detail, R.id.Completed_order);
		ListView parts = (ListView) detail.findViewById(R.id.exlist);
		rows(parts);
		// Row 1 of the bought course's catalogue.
		row(parts, 1).findViewById(R.id.zixuebofang).performClick();
		Activity player = next(detail);
		assertTrue(player instanceof ALiYun_BoFang_Activity2);
		AliyunVodPlayerView view = (AliyunVodPlayerView) player.findViewById(R.id.video_view);
		// Passes once the player view's playing flag is set.
		assertTrue(runUntil(() -> view.playing));
		// The player got the part's video id and a play auth tied to this user.
		assertEquals("vid103b", view.authInfo.getVid());
		assertEquals("auth-vid103b-wx1", view.authInfo.getPlayAuth());

		click(player, R.id.lly_xiazai);
		// The download button opens a dialog with one check box for each quality.
		assertTrue(runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.quality_list) != null));
		ViewGroup qualities = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.quality_list);
		assertEquals(3, qualities.getChildCount());
		// The download manager keeps the credentials it was prepared with; the latest one carries
		// a token.
		List<AliyunVidSts> asked = AliyunDownloadManager.getInstance(player).preparedSts;
		assertTrue(asked.get(asked.size() - 1).getSecurityToken().startsWith("token"));
		((CheckBox) qualities.getChildAt(1)).setChecked(true);
		// Confirms the download with the second quality ticked.
		click(player, R.id.queren_bt);
		// The progress label reaches 100%.
		assertTrue(runUntil(() -> "100%".equals(text(player, R.id.tv_persent))));

		click(main, R.id.Navigation_my_rel);
		click(main, R.id.mine_huancun);
		Activity cached = next(main);
		// One cached row: video id, quality 高清, progress and done state.
		assertEquals(List.of("vid103b|高清|100%|已完成|"), rows((ListView) cached.findViewById(R.id.download_list)));
	}

	// ---- live sessions

	@Test
	public void liveSessionsListMineAndEnterABoughtOne() throws Exception {
		// The live list is row KC_1DUI1 of the class tab.
		Activity lives = fromClassTab(student(), R.id.KC_1DUI1);
		assertTrue(lives instanceof OneToOne_live_Activity);
		List<String> all = rows(page(OneToOne_live_Activity.Order_viewpager, 0));
		assertEquals(4, all.size());
		assertTrue(all.get(0), all.get(0).startsWith("教育心理学直播课|") && all.get(0).contains("|￥50|"));
		assertTrue(all.get(1), all.get(1).startsWith("备考公开课|") && all.get(1).contains("|免费|"));
		click(lives, R.id.Completed_order);
		ListView mine = page(OneToOne_live_Activity.Order_viewpager, 1);
		List<String> bought = rows(mine);
		assertEquals(2, bought.size());
		assertTrue(bought.get(0).startsWith("教学设计直播课|") && bought.get(1).startsWith("往期真题讲解|"));

		mine.performItemClick(null, 0, 0);
		Activity detail = next(lives);
		assertTrue(detail instanceof ZhiBo_XqActivity);
		// A bought session offers entry, and its price row is hidden.
		assertTrue(runUntil(() -> "进入直播".equals(text(detail, R.id.tv_tozhibo))));
		assertEquals(View.GONE, detail.findViewById(R.id.jiage_rel).getVisibility());
		assertFalse(AppHost.texts(detail).contains("立即购买"));
		click(detail, R.id.buy_rel);
		// Entering fills GenseeLive.param with the session's live id and join password and the
		// phone number as nickname.
		assertEquals("gs203", GenseeLive.param.getLiveId());
		assertEquals("xy203", GenseeLive.param.getJoinPwd());
		assertEquals("13800000001", GenseeLive.param.getNickName());
		// A student joins without publishing.
		assertFalse(GenseeLive.config.isPublish());
	}

	@Test
	public void aLiveSessionIsBoughtThenEntered() throws Exception {
		// Balance 60 covers the ￥50 session.
		user("1").addProperty("balance", "60");
		Activity lives = fromClassTab(student(), R.id.KC_1DUI1);
		ListView all = page(OneToOne_live_Activity.Order_viewpager, 0);
		rows(all);
		all.performItemClick(null, 0, 0);
		Activity detail = next(lives);
		// Not bought yet, so the button reads "立即购买".
		assertTrue(runUntil(() -> "立即购买".equals(text(detail, R.id.tv_tozhibo))));
		assertEquals("￥50", text(detail, R.id.price_TV_buy));
		click(detail, R.id.buy_rel);
		payFromBalance(next(detail));
		assertTrue(runUntil(() -> "进入直播".equals(text(detail, R.id.tv_tozhibo))));
		// The purchase of session 201 is recorded.
		assertTrue(host.backend.bought("1", "zhibo", "201"));
		// The same button now enters the session.
		click(detail, R.id.buy_rel);
		assertEquals("gs201", GenseeLive.param.getLiveId());
		assertEquals("xy201", GenseeLive.param.getJoinPwd());
	}

	@Test
	public void aFreeSessionIsSignedUpForAndAnEndedOneCannotBeEntered() throws Exception {
		Activity lives = fromClassTab(student(), R.id.KC_1DUI1);
		ListView all = page(OneToOne_live_Activity.Order_viewpager, 0);
		rows(all);
		// Row 1 is the free session.
		all.performItemClick(null, 1, 1);
		Activity free = next(lives);
		assertTrue(runUntil(() -> "立即报名".equals(text(free, R.id.tv_tozhibo))));
		assertEquals("免费", text(free, R.id.price_TV_buy));
		// Signing up goes through a confirm dialog, with no payment screen.
		click(free, R.id.buy_rel);
		click(free, R.id.selfdialog_yes);
		assertTrue(runUntil(() -> "进入直播".equals(text(free, R.id.tv_tozhibo))));
		assertTrue(host.backend.bought("1", "zhibo", "202"));
		// Closed before another row of the same list is opened.
		free.finish();

		// Row 3 has ended.
		all.performItemClick(null, 3, 3);
		Activity ended = next(lives);
		assertTrue(runUntil(() -> "已结束".equals(text(ended, R.id.tv_tozhibo))));
		// An ended session's button no longer takes clicks.
		assertFalse(ended.findViewById(R.id.buy_rel).isClickable());
	}

	// ---- a teacher's live sessions

	/** Logs the teacher in, in work mode, and opens the list of the teacher's live sessions. */
	private Activity teacherLives() throws Exception {
		// Auto-login is ticked so the next launch needs no login.
		Activity main = host.login("13800000002", "654321", true);
		// With the mode saved as work, the second launch goes from the splash straight to the work
		// screen, as the assert below checks.
		main.getSharedPreferences("choose_moshi", Context.MODE_PRIVATE).edit().putString("moshi", "work").commit();
		Activity work = next(host.launch());
		assertTrue(work instanceof Work_Moshi_Activity);
		// The teacher's live platform id is stored as "wx2".
		assertTrue(runUntil(() -> "wx2".equals(wxUserId(work))));
		// The work screen's replies show no sign, so the looper runs for about a second first.
		AppHost.settle();
		click(work, R.id.dayi_rel);
		Activity dayi = next(work);
		assertTrue(dayi instanceof DaYi_guanli_Activity);
		// Switches to the second page, which lists the teacher's sessions.
		click(dayi, R.id.Completed_order);
		return dayi;
	}

	/** The list of the teacher's live sessions, on the second page of the screen. */
	private static ListView teacherList(Activity dayi) {
		ViewPager pager = (ViewPager) dayi.findViewById(R.id.Order_viewpager);
		// The fragment at position 1 must already have its view.
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.listview);
	}

	@Test
	public void aTeacherListsTheirLiveSessionsAndStartsOne() throws Exception {
		Activity dayi = teacherLives();
		ListView list = teacherList(dayi);
		List<String> mine = rows(list);
		assertEquals(3, mine.size());
		// A row shows the title, the kind and the start and end times joined by "至".
		assertTrue(mine.get(0), mine.get(0).startsWith("教育心理学直播课|直播|2017-01-01 00:00:00至2099-12-31 00:00:00|"));
		assertTrue(mine.get(2).startsWith("教学设计直播课|"));
		list.performItemClick(null, 0, 0);
		Activity detail = next(dayi);
		assertTrue(detail instanceof FuDaoZhiBo_XqActivity);
		// Waits until the detail page has loaded a URL into its web view.
		assertTrue(runUntil(() -> shadowOf((android.webkit.WebView) detail.findViewById(R.id.load_webView)).getLastLoadedUrl() != null));
		click(detail, R.id.bt_zhibo);
		// The teacher joins with the host password and publishes.
		assertEquals("gs201", GenseeLive.param.getLiveId());
		assertEquals("zj201", GenseeLive.param.getJoinPwd());
		assertTrue(GenseeLive.config.isPublish());
	}

	/** Picks a date in the window that the field opens: the year by its place (0 = this year) and the month. */
	private static void pickDate(Activity a, int field, int yearIndex, int month) {
		click(a, field);
		// The popup that the field opened, as the application shadow last saw it.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) pop.getContentView().findViewById(R.id.date_pop_year)).setCurrentItem(yearIndex);
		((WheelView) pop.getContentView().findViewById(R.id.date_pop_month)).setCurrentItem(month - 1);
		// Confirming writes the date into the field.
		pop.getContentView().findViewById(R.id.date_pop_confirm).performClick();
	}

	@Test
	public void aTeacherCreatesALiveSessionWithADateAndDeletesIt() throws Exception {
		Activity dayi = teacherLives();
		ListView list = teacherList(dayi);
		// Waits for the three seeded rows before adding one.
		rows(list);
		click(dayi, R.id.icon_jia);
		Activity create = next(dayi);
		click(create, R.id.btn);
		// Each missing field is refused in order: the name first, then the start time.
		assertTrue(toastShows("请输入直播名称"));
		type(create, R.id.title_edt, "答疑直播");
		click(create, R.id.btn);
		assertTrue(toastShows("请选择开始时间"));
		// Year place 1 is next year; the session runs from March to May.
		pickDate(create, R.id.begin_tv, 1, 3);
		pickDate(create, R.id.end_tv, 1, 5);
		pickDate(create, R.id.juti_tv, 1, 1);
		click(create, R.id.btn);
		// A January start lies outside March–May and is refused.
		assertTrue(toastShows("具体开始时间要在有效开始时间之内"));
		// April lies inside the range.
		pickDate(create, R.id.juti_tv, 1, 4);
		// Refused by the server (the live platform's session is gone): the form stays for another try.
		SharedPreferences session = create.getSharedPreferences("sid_wxuserid_perfence", Context.MODE_PRIVATE);
		// Kept so it can be put back after the refusal.
		String me = session.getString("wxuserid", null);
		// Blanking the stored id makes the server refuse the creation.
		session.edit().putString("wxuserid", "").commit();
		click(create, R.id.btn);
		assertTrue(toastShows("添加接口用户不存在"));
		// The form stays open for another try.
		assertFalse(create.isFinishing());
		session.edit().putString("wxuserid", me).commit();
		click(create, R.id.btn);
		// Success closes the form.
		assertTrue(runUntil(create::isFinishing));
		// The teacher's list reloads with the new session as row 4.
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 4));
		// Year place 1 gives this year + 1; the row shows day 1 of months 3 and 5.
		String created = rows(list).get(3), year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
		assertTrue(created, created.startsWith("答疑直播|互动直播|" + year + "-03-01 00:00:00至" + year + "-05-01 00:00:00|"));

		// The row's delete icon, on a row built through the adapter.
		row(list, 3).findViewById(R.id.iv_shanchu).performClick();
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 3));
		// The session is gone from the backend's db too.
		assertFalse(host.backend.db.getAsJsonArray("live_sessions").toString().contains("答疑直播"));
	}
}
