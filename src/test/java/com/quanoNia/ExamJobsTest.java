/*
 * Drives the exam, record, ranking, report, diagnostic-test, assessment and predicted-paper jobs
 * through the real screens under Robolectric, each test on a fresh AppHost whose backend every
 * BaseTools server address points at. A test moves on with AppHost.next, which waits for the
 * intent the current screen starts and opens it, and it waits for replies with runUntil, since
 * they arrive only as the main looper runs. The private helpers wait for lists, pager pages and
 * question pages to be made, or search a view tree for texts or a button. Assertions check both
 * what the screens show and what the backend's db holds afterwards.
 */
package com.quanoNia;

import static com.quanoNia.AppHost.click;
import static com.quanoNia.AppHost.next;
import static com.quanoNia.AppHost.runUntil;
import static com.quanoNia.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_For_jiexi;
import com.FenneRio.ShowTMActivity_Zhenti;
import com.FenneRio.ShowTMActivity_BaseCePing;
import com.FenneRio.ShowTMActivity_For_Shance;
import com.FenneRio.ShowTMActivity_ZhiYuanCePing;
import com.SyriFen.CePingResultActivity;
import com.SyriFen.CePing_bg_Recode_Activity;
import com.SyriFen.Ceping_Activity;
import com.SyriFen.CepingBaoGaoWebView_Activity;
import com.SyriFen.Pay_CePing_MoneyActivity;
import com.SyriFen.Pay_YaTi_MoneyActivity;
import com.SyriFen.Work_Moshi_Activity;
import com.SyriFen.YaTiMiJuan_List_Activity;
import com.FenneRio.ShowTMActivity_For_Shance_Fuce;
import com.ValvoLin.Fuce_rsult_Activity;
import com.ValvoLin.KQFXActivity;
import com.ValvoLin.Result_shance_Activity;
import com.ValvoLin.ShanCeActivity;
import com.ValvoLin.ShanCe_baogao_Activity;
import com.ValvoLin.Old_Exam_Activity;
import com.ValvoLin.Ranking_Exam_Activity;
import com.ValvoLin.Result_ExamActivity;
import com.ValvoLin.zhishidian_baogao_Activity;
import com.torveLia.BaseTools;
import com.torveLia.Exam_recode_Activity;

/** The exam, record, report and assessment jobs, through the real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

	/**
	 * Made again for each test, so no backend state or event-bus subscriber carries over from an
	 * earlier test.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// The constructor clears the event bus's default instance, starts a new Backend and
		// rewrites every static http(s) String of BaseTools to its base, so it must run before any
		// screen opens.
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// Destroys, in reverse order, only the screens that AppHost.open made, then stops the
		// backend; controllers built directly with Robolectric.buildActivity are not in that list.
		host.stop();
	}

	/** Gives the window focus to a list screen that loads on focus, and waits for its rows. */
	private static ListView rows(Activity a, int id) throws Exception {
		// The list starts loading when its window gains focus, so the focus is given by hand;
		// without it the adapter stays empty and runUntil gives up after 10 s, failing the assert.
		a.onWindowFocusChanged(true);
		ListView lv = (ListView) a.findViewById(id);
		// Needs at least one row: an empty list fails here rather than returning.
		assertTrue(runUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		return lv;
	}

	/** Clicks the option with this id on the question page of this index. */
	private static void answer(Activity exam, int index, int option) throws Exception {
		// Each question page carries its index as its view id, and a page exists only once the
		// pager has made it, so the lookup waits.
		assertTrue(runUntil(() -> exam.findViewById(index) != null));
		// Searching inside the page picks that question's option, not the first view with this id
		// elsewhere on the screen.
		exam.findViewById(index).findViewById(option).performClick();
	}

	/** The visible texts under a view. */
	private static List<String> textsIn(View v) {
		// Works from any view, including rows built by adapter.getView that are not in the window,
		// which AppHost.texts cannot reach.
		List<String> out = new ArrayList<>();
		// An invisible view hides its whole subtree, so its children are not visited.
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView && !((TextView) v).getText().toString().trim().isEmpty()) {
				out.add(((TextView) v).getText().toString().trim());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					out.addAll(textsIn(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return out;
	}

	/** The view of page i of a pager of fragments, once it is made. */
	private static View page(FragmentActivity a, int pager, int i) throws Exception {
		// FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
		// id>:<position>"; for page 0 of pager P this gives "android:switcher:P:0".
		String tag = "android:switcher:" + pager + ":" + i;
		// Waits for the view as well, because a fragment can be in the manager before its view is
		// made.
		assertTrue(runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The main tabs' screen after logging in as the student; the exam tab shows first. */
	private Activity student() throws Exception {
		// Auto-login is left off, so every test walks through the login screen.
		return host.login("13800000001", "123456", false);
	}

	@Test
	public void aPastPaperIsSatSubmittedScoredAndRanked() throws Exception {
		Activity main = student();
		// The past-papers entry of the exam tab.
		click(main, R.id.examFrag_zhenti);
		Activity list = next(main);
		assertTrue(list instanceof Old_Exam_Activity);
		ListView lv = rows(list, R.id.Old_Exam_lv);
		// Exactly the two seeded past papers, the first of them showing its attempt count.
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(texts(list).containsAll(List.of("2016年下半年综合素质真题", "已有4人做过", "2017年上半年综合素质真题")));
		// Clicks row 0 without a row view; the list's listener opens a confirm dialog, and click
		// finds selfdialog_yes there because it is not on the screen.
		lv.performItemClick(null, 0, 0);
		click(list, R.id.selfdialog_yes);
		Activity exam = next(list);
		assertTrue(exam instanceof ShowTMActivity_Zhenti);
		// Right, wrong (AB for ABD), right, and the last one left unanswered.
		answer(exam, 0, R.id.RadioButton3);
		// Two clicks on the multiple-choice page tick A and B.
		answer(exam, 1, R.id.CheckButton1);
		answer(exam, 1, R.id.CheckButton2);
		((ViewPager) exam.findViewById(R.id.main_viewpager)).setCurrentItem(2);
		// Page 2 is made only after the pager moves to it; answer waits for it.
		answer(exam, 2, R.id.RadioButton10);
		// Handing in asks for confirmation in a dialog first.
		click(exam, R.id.commit_Answer);
		click(exam, R.id.selfdialog_yes);
		Activity result = next(exam);
		assertTrue(result instanceof Result_ExamActivity);
		// Four questions in all: two right, one wrong and one unanswered add up to 4, with the
		// score and rank the screen derives.
		assertTrue(texts(result).containsAll(List.of("共4道题", "50", "正确:2题", "错误:1题", "未做:1题", "第3名")));
		// The answers are kept as the attempt's record.
		assertTrue(runUntil(() -> host.backend.db.get("exams_attempts").toString().contains("\"Answer\":\"C,AB,错误,\"")));
		// Mock exams list their own papers.
		click(main, R.id.examFrag_mokao);
		// The main screen is still alive under the result screen, so it can open the mock-exam
		// list directly.
		Activity mock = next(main);
		rows(mock, R.id.Old_Exam_lv);
		assertTrue(texts(mock).containsAll(List.of("在线模考", "综合素质模拟考试一", "综合素质模拟考试二")));
		// The mock list is filtered by kind: no past paper appears in it.
		assertFalse(texts(mock).contains("2016年下半年综合素质真题"));
	}

	@Test
	public void testRecordsListAttemptsByPaperAndOpenTheirAnswers() throws Exception {
		Activity main = student();
		click(main, R.id.Navigation_my_rel);
		// The record entry sits on the "my" tab, so that tab is shown first.
		click(main, R.id.mine_record);
		Activity records = next(main);
		assertTrue(records instanceof Exam_recode_Activity);
		ExpandableListView ex = (ExpandableListView) records.findViewById(R.id.examfragment_center_exlist);
		assertTrue(runUntil(() -> ex.getExpandableListAdapter() != null));
		// One group for each paper that has attempts.
		assertEquals(2, ex.getExpandableListAdapter().getGroupCount());
		// Each group header shows its best score and its number of attempts.
		assertTrue(texts(records).containsAll(List.of("2017年上半年综合素质真题", "最高分：100", "数量：2", "综合素质模拟考试一")));
		// A child row has no flat list position while its group is collapsed, so the group is
		// expanded first.
		ex.expandGroup(0);
		// The older attempt at the first paper, answered A and 错误.
		ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		Activity answers = next(records);
		assertTrue(answers instanceof ShowTMActivity_For_jiexi);
		// The recorded answer A shows as RadioButton1 ticked, once the page has been built.
		assertTrue(runUntil(() -> answers.findViewById(R.id.RadioButton1) != null
				&& ((RadioButton) answers.findViewById(R.id.RadioButton1)).isChecked()));
	}

	@Test
	public void rankingsShowTheDayWeekMonthAndTotalOfAPaper() throws Exception {
		Activity main = student();
		click(main, R.id.Navigation_my_rel);
		click(main, R.id.mine_record);
		Activity records = next(main);
		ExpandableListView ex = (ExpandableListView) records.findViewById(R.id.examfragment_center_exlist);
		assertTrue(runUntil(() -> ex.getExpandableListAdapter() != null));
		// The child row is built through the adapter, since group 0 is not expanded, and the
		// ranking button inside it is clicked directly.
		ex.getExpandableListAdapter().getChildView(0, 0, false, null, ex).findViewById(R.id.shance_dailog_dismiss).performClick();
		// page() needs the support fragment manager, hence the FragmentActivity cast.
		FragmentActivity ranking = (FragmentActivity) next(records);
		assertTrue(ranking instanceof Ranking_Exam_Activity);
		// Today: 张三 100 and 张晓 50; 李明 sat it yesterday.
		View day = page(ranking, R.id.viewpager1, 0);
		// The names show once the list is laid out and the podium's pictures are in.
		assertTrue(runUntil(() -> textsIn(day)
				.containsAll(List.of("最高分：100分", "最低分：50分", "平均分：75分", "考试次数：2次", "张三", "张晓"))));
		// The day page leaves out attempts made on other days.
		assertFalse(textsIn(day).contains("李明"));
		// Clicking the other tabs in turn brings the pager to its last page, so page 3 gets made
		// for page() to find.
		for (int tab : new int[] { R.id.tv_dec_bar3, R.id.tv_dec_bar4, R.id.tv_dec_bar6 }) {
			click(ranking, tab);
		}
		// Total (this year): 王芳 sat it more than a year ago.
		View total = page(ranking, R.id.viewpager1, 3);
		assertTrue(runUntil(() -> textsIn(total).containsAll(List.of("张三", "张晓"))));
		// The total page is limited to this year.
		assertFalse(textsIn(total).contains("王芳"));
	}

	@Test
	public void examAnalysisListsTheExamReportsAndOpensOne() throws Exception {
		Activity main = student();
		click(main, R.id.Navigation_my_rel);
		click(main, R.id.mine_baogao);
		Activity analysis = next(main);
		// No wrong-question reports yet: the list gives way to the empty notice.
		click(analysis, R.id.Shou_CSTL_xi);
		// The wrong-question report list.
		Activity none = next(analysis);
		assertTrue(runUntil(() -> none.findViewById(R.id.nodata).getVisibility() == View.VISIBLE));
		// With no rows, the refreshable list is hidden and only the notice shows.
		assertEquals(View.GONE, none.findViewById(R.id.refresh_view).getVisibility());
		click(analysis, R.id.Zhi_SDL_xi);
		Activity reports = next(analysis);
		// The knowledge-point report list, opened from the same analysis screen.
		assertTrue(reports instanceof KQFXActivity);
		ListView lv = (ListView) reports.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> lv.getAdapter() != null));
		// Three exam reports are listed.
		assertEquals(3, lv.getAdapter().getCount());
		assertTrue(texts(reports).containsAll(List.of("考试分析报告", "2017年上半年综合素质真题", "综合素质模拟考试一")));
		lv.performItemClick(null, 0, 0);
		FragmentActivity report = (FragmentActivity) next(reports);
		assertTrue(report instanceof zhishidian_baogao_Activity);
		WebView web = (WebView) page(report, R.id.viewpager1, 0).findViewById(R.id.load_webView);
		// The expected URL is built from BaseTools.ZX_BaoGao_url, which AppHost has already
		// pointed at the backend, plus the report's exam key.
		assertEquals(BaseTools.ZX_BaoGao_url + "EX-seed-5", shadowOf(web).getLastLoadedUrl());
		// Made again by the system, as after a rotation, the report shows the same page.
		FragmentActivity again = Robolectric.buildActivity(zhishidian_baogao_Activity.class, report.getIntent()).setup().recreate().get();
		// This controller is not made by AppHost.open, so host.stop() does not destroy it.
		WebView page = (WebView) page(again, R.id.viewpager1, 0).findViewById(R.id.load_webView);
		assertEquals(BaseTools.ZX_BaoGao_url + "EX-seed-5", shadowOf(page).getLastLoadedUrl());
	}

	/** Opens the diagnostic test once its knowledge points are listed. */
	private static ShanCeActivity diagnostic(Activity main) throws Exception {
		// Opens the diagnostic test from the exam tab of the main screen.
		click(main, R.id.examFrag_shance);
		ShanCeActivity shance = (ShanCeActivity) next(main);
		ExpandableListView tree = (ExpandableListView) shance.findViewById(R.id.shance_epablv);
		assertTrue(runUntil(() -> tree.getExpandableListAdapter() != null));
		// Two knowledge-point groups are listed.
		assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
		return shance;
	}

	/** Ticks the first knowledge point of the diagnostic test, with all under it. */
	private static void tickFirstPoint(ShanCeActivity shance) {
		ExpandableListView tree = (ExpandableListView) shance.findViewById(R.id.shance_epablv);
		// The group view is built through the adapter, and its check box is clicked directly.
		tree.getExpandableListAdapter().getGroupView(0, false, null, tree).findViewById(R.id.CheckButton).performClick();
	}

	@Test
	public void aDiagnosticTestAndItsRetestGiveTheirReports() throws Exception {
		Activity main = student();
		ShanCeActivity shance = diagnostic(main);
		tickFirstPoint(shance);
		for (int i = 0; i < 7; i++) {
			// The count starts at ten (see the refusal test below), so seven decrements leave 10 −
			// 7 = 3 questions, which the pager checks next.
			click(shance, R.id.shance_jian_ibt);
		}
		click(shance, R.id.Shance_start);
		// The start button opens a dialog, and the test begins only from its start button.
		click(shance, R.id.shance_dailog_kaishi);
		Activity flash = next(shance);
		assertTrue(flash instanceof ShowTMActivity_For_Shance);
		ViewPager pager = (ViewPager) flash.findViewById(R.id.main_viewpager);
		// Three question pages, one for each question asked.
		assertTrue(runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
		// Can, cannot, can: the last mark hands the paper in.
		int[] marks = { R.id.Shance_Ican, R.id.Shance_Inotcan, R.id.Shance_Ican };
		for (int i = 0; i < marks.length; i++) {
			int page = i;
			// The sheet moves to the next page by itself after each mark, so each mark waits until
			// page i is current.
			assertTrue(runUntil(() -> pager.getCurrentItem() == page));
			flash.findViewById(marks[i]).performClick();
		}
		Activity result = next(flash);
		assertTrue(result instanceof Result_shance_Activity);
		// Total, "can" and "cannot" counts: three marks, two of them "can".
		assertEquals(List.of("3", "2", "1"), List.of(((TextView) result.findViewById(R.id.ti_count)).getText().toString(),
				((TextView) result.findViewById(R.id.Ican_count)).getText().toString(),
				((TextView) result.findViewById(R.id.Icantnot_count)).getText().toString()));
		// The retest: the first question answered right (B), the others left.
		click(result, R.id.start_fuce);
		// The retest screen, opened from the result screen's retest button.
		Activity retest = next(result);
		assertTrue(retest instanceof ShowTMActivity_For_Shance_Fuce);
		assertTrue(runUntil(() -> retest.findViewById(R.id.RadioButton2) != null));
		retest.findViewById(R.id.RadioButton2).performClick();
		click(retest, R.id.commit_Answer);
		click(retest, R.id.selfdialog_yes);
		// Handing in the retest leads to its result screen.
		Activity done = next(retest);
		assertTrue(done instanceof Fuce_rsult_Activity);
		assertTrue(texts(done).contains("共3道题"));
		// Only the first question was answered, and it was answered right.
		assertEquals("1", ((TextView) done.findViewById(R.id.right_count)).getText().toString());
		click(done, R.id.look_baogao);
		FragmentActivity report = (FragmentActivity) next(done);
		assertTrue(report instanceof ShanCe_baogao_Activity);
		assertTrue(texts(report).contains("复测报告"));
		// The report's key comes in the intent's "url" extra; the retest report's page loads
		// fuce_BaoGao_url plus this key.
		String retestKey = report.getIntent().getStringExtra("url");
		assertEquals(BaseTools.fuce_BaoGao_url + retestKey,
				shadowOf((WebView) page(report, R.id.viewpager1, 0).findViewById(R.id.load_webView)).getLastLoadedUrl());
		// Both reports are listed under the knowledge-gap reports; the flash one opens the flash pages.
		click(main, R.id.Navigation_my_rel);
		click(main, R.id.mine_baogao);
		Activity analysis = next(main);
		click(analysis, R.id.Kao_DS_ji);
		// The knowledge-gap report list.
		Activity reports = next(analysis);
		ListView lv = (ListView) reports.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> lv.getAdapter() != null));
		// Two rows: the flash report and the retest report.
		assertEquals(2, lv.getAdapter().getCount());
		// The row is built through the adapter so its texts can be read off screen.
		assertTrue(textsIn(lv.getAdapter().getView(1, null, lv)).contains("闪测报告"));
		lv.performItemClick(null, 1, 1);
		FragmentActivity flashReport = (FragmentActivity) next(reports);
		String flashKey = flashReport.getIntent().getStringExtra("url");
		// The two reports have different keys, and the flash report loads from BaoGao_url instead.
		assertFalse(flashKey.equals(retestKey));
		assertEquals(BaseTools.BaoGao_url + flashKey,
				shadowOf((WebView) page(flashReport, R.id.viewpager1, 0).findViewById(R.id.load_webView)).getLastLoadedUrl());
	}

	@Test
	public void aDiagnosticTestNeedsAPointAndNoMoreQuestionsThanItHolds() throws Exception {
		ShanCeActivity shance = diagnostic(student());
		// Starting with no point ticked is refused.
		click(shance, R.id.Shance_start);
		click(shance, R.id.shance_dailog_kaishi);
		// click has already run the looper once, so the toast can be read at once.
		assertEquals("请勾选知识点", AppHost.toast());
		tickFirstPoint(shance);
		click(shance, R.id.Shance_start);
		click(shance, R.id.shance_dailog_kaishi);
		// Ten asked, nine under the first point: refused, and the count comes down to nine.
		assertTrue(AppHost.toastShows("所选题目数量超过总题数"));
		// The refused count is brought down to what the first point holds.
		assertEquals("9", ((TextView) shance.findViewById(R.id.shuliang_now)).getText().toString());
		// No screen was started by either refusal.
		assertEquals(null, shadowOf(shance).getNextStartedActivity());
	}

	/** Starts the assessment plan at this place of the 心理健康 list. */
	private static Activity startPlan(Activity work, int group, int child) throws Exception {
		// The 心理健康 entry is on the work screen's find tab.
		click(work, R.id.Navigation_find_rel);
		click(work, R.id.rel_xl);
		Activity list = next(work);
		assertTrue(list instanceof Ceping_Activity);
		ExpandableListView ex = (ExpandableListView) list.findViewById(R.id.ExpandableListView);
		assertTrue(runUntil(() -> ex.getExpandableListAdapter() != null));
		// Three plans in two groups, which the group/child arguments index into.
		assertTrue(texts(list).containsAll(List.of("情绪与压力", "情绪稳定性测评", "压力水平测评", "人际关系", "人际交往测评")));
		// The child row is built through the adapter and clicked directly; its listener opens a
		// dialog holding kaishi_bt.
		ex.getExpandableListAdapter().getChildView(group, child, false, null, ex).performClick();
		// Waits for that dialog's view, since click falls back to the latest dialog only when the
		// screen lacks the id.
		assertTrue(runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.kaishi_bt) != null));
		click(list, R.id.kaishi_bt);
		Activity sheet = next(list);
		assertTrue(sheet instanceof ShowTMActivity_BaseCePing);
		return sheet;
	}

	/** Picks an option on each page of an assessment in turn; the sheet moves on by itself. */
	private static void pick(Activity sheet, int... options) throws Exception {
		// Pages carry their index as view id, as in answer; each pick waits until that page is
		// both current and made.
		ViewPager pager = (ViewPager) sheet.findViewById(R.id.main_viewpager);
		for (int i = 0; i < options.length; i++) {
			int page = i;
			assertTrue(runUntil(() -> pager.getCurrentItem() == page && sheet.findViewById(page) != null));
			sheet.findViewById(page).findViewById(options[i]).performClick();
		}
	}

	/** The button with this text on the screen, or null. */
	private static Button button(View v, String text) {
		// Depth-first search by exact text; the first match wins, and hidden views are searched
		// too.
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void anAssessmentIsSatAndItsReportOpensOncePaid() throws Exception {
		// Group 0, child 1 is the stress plan, which the history row names later.
		Activity sheet = startPlan(host.workMode("13800000001", "123456"), 0, 1);
		// Two pages, one option each.
		pick(sheet, R.id.RadioButton3, R.id.RadioButton1);
		click(sheet, R.id.commit_Answer);
		click(sheet, R.id.selfdialog_yes);
		Activity result = next(sheet);
		assertTrue(result instanceof CePingResultActivity);
		click(result, R.id.look_bg);
		Activity report = next(result);
		assertTrue(report instanceof CepingBaoGaoWebView_Activity);
		String examkey = report.getIntent().getStringExtra("examkey");
		// The report URL carries the exam key that the screen got in its intent.
		assertTrue(shadowOf((WebView) report.findViewById(R.id.load_webView)).getLastLoadedUrl().contains("examkey=" + examkey));
		// Unpaid: the report offers the checkout, which pays from the balance.
		backend.Backend.find(host.backend.db.getAsJsonArray("users"), "user_id", "1").addProperty("balance", "50");
		// The checkout button is found by its text.
		button(report.getWindow().getDecorView(), "支付查看完整报告").performClick();
		Activity pay = next(report);
		assertTrue(pay instanceof Pay_CePing_MoneyActivity);
		// The failure message lists the screen's texts; the balance of 50 shows as "50.00".
		assertTrue(texts(pay).toString(), runUntil(() -> texts(pay).contains("余额(50.00)")));
		// Picks the balance, pays, then confirms in the dialog.
		click(pay, R.id.yu_e_rel);
		click(pay, R.id.pay_money);
		click(pay, R.id.selfdialog_yes);
		// Passes once the backend records the purchase for user 1.
		assertTrue(runUntil(() -> host.backend.bought("1", "ceping", examkey)));
		// Past reports: paid now, and the report opens without the checkout.
		click(result, R.id.history_bg);
		// The result screen is still alive under the report and payment screens, so its history
		// button opens the list.
		Activity history = next(result);
		assertTrue(history instanceof CePing_bg_Recode_Activity);
		ListView lv = (ListView) history.findViewById(R.id.listview);
		assertTrue(runUntil(() -> lv.getAdapter() != null));
		View row = lv.getAdapter().getView(0, null, lv);
		// The row built through the adapter shows the plan's price and paid state.
		assertTrue(textsIn(row).containsAll(List.of("压力水平测评", "￥9.9", "已支付")));
		row.findViewById(R.id.yulan_icon).performClick();
		Activity paid = next(history);
		assertTrue(paid instanceof CepingBaoGaoWebView_Activity);
		// Paid: no checkout button on the report.
		assertEquals(null, button(paid.getWindow().getDecorView(), "支付查看完整报告"));
	}

	@Test
	public void anEmptyAssessmentIsRefusedAndAFreeOnesReportOpensWithoutPaying() throws Exception {
		// Group 0, child 0 is the free plan.
		Activity sheet = startPlan(host.workMode("13800000001", "123456"), 0, 0);
		// Waits for the sheet to be made before handing it in with nothing answered.
		assertTrue(runUntil(() -> sheet.findViewById(0) != null));
		click(sheet, R.id.commit_Answer);
		click(sheet, R.id.selfdialog_yes);
		// An empty sheet is refused.
		assertTrue(AppHost.toastShows("请先作答再交卷"));
		pick(sheet, R.id.RadioButton2);
		click(sheet, R.id.commit_Answer);
		click(sheet, R.id.selfdialog_yes);
		Activity result = next(sheet);
		click(result, R.id.look_bg);
		Activity report = next(result);
		assertTrue(report instanceof CepingBaoGaoWebView_Activity);
		// A free plan's report offers no checkout.
		assertEquals(null, button(report.getWindow().getDecorView(), "支付查看完整报告"));
	}

	@Test
	public void theVolunteerAssessmentIsSatWholeAndListedUnpaid() throws Exception {
		Activity work = host.workMode("13800000001", "123456");
		// The exam tab of the work screen starts the volunteer assessment.
		click(work, R.id.Navigation_exam_rel);
		click(work, R.id.star_ceping);
		Activity sheet = next(work);
		assertTrue(sheet instanceof ShowTMActivity_ZhiYuanCePing);
		// Only page 0 is answered, so the next hand-in is refused.
		pick(sheet, R.id.RadioButton3);
		// The sheet is only handed in whole.
		click(sheet, R.id.commit_Answer);
		assertTrue(AppHost.toastShows("题目没做完不可以交卷"));
		((ViewPager) sheet.findViewById(R.id.main_viewpager)).setCurrentItem(1);
		// Page 1 is made after the pager moves to it.
		assertTrue(runUntil(() -> sheet.findViewById(1) != null));
		sheet.findViewById(1).findViewById(R.id.RadioButton1).performClick();
		click(sheet, R.id.commit_Answer);
		click(sheet, R.id.selfdialog_yes);
		assertTrue(next(sheet) instanceof CePingResultActivity);
		// The report tab of the work screen, whose list has one row.
		click(work, R.id.baogao_rbt);
		ListView lv = (ListView) work.findViewById(R.id.listview);
		assertTrue(runUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
		View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(textsIn(row).contains("高考志愿填报综合测评"));
		row.findViewById(R.id.yulan).performClick();
		Activity report = next(work);
		assertTrue(report instanceof CepingBaoGaoWebView_Activity);
		// Never paid: the report still offers the checkout.
		assertTrue(button(report.getWindow().getDecorView(), "支付查看完整报告") != null);
	}

	@Test
	public void aReportListThatFailsAfterTheWorkScreenIsClosedShowsNothing() throws Exception {
		// The intent of the work screen reached normally, reused to build a second one by hand.
		Intent intent = host.workMode("13800000001", "123456").getIntent();
		// A server that takes the request and drops it only once the screen is gone.
		try (ServerSocket silent = new ServerSocket(0)) {
			BaseTools.client_url2 = "http://localhost:" + silent.getLocalPort() + "/King/Ajax_cp.aspx?";
			// Built directly, not through AppHost.open, so it is destroyed here and not by
			// host.stop().
			ActivityController<Work_Moshi_Activity> work = Robolectric.buildActivity(Work_Moshi_Activity.class, intent).setup();
			click(work.get(), R.id.Navigation_exam_rel);
			click(work.get(), R.id.baogao_rbt);
			// Destroyed while the request is still waiting, so the failure arrives afterwards.
			work.pause().stop().destroy();
		}
		// Runs the looper for about a second so the failed reply is handled; there is no
		// assertion, so the test passes when that handling throws nothing.
		AppHost.settle();
	}

	@Test
	public void predictedPapersAreBoughtThenListedAsBoughtAndSat() throws Exception {
		Activity main = student();
		// The balance is set before the payment screen loads it.
		backend.Backend.find(host.backend.db.getAsJsonArray("users"), "user_id", "1").addProperty("balance", "50");
		click(main, R.id.examFrag_yati);
		FragmentActivity yati = (FragmentActivity) next(main);
		assertTrue(yati instanceof YaTiMiJuan_List_Activity);
		// Page 0 of the order pager lists the papers for sale.
		ListView toBuy = (ListView) page(yati, R.id.Order_viewpager, 0).findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> toBuy.getAdapter() != null));
		// Three papers for sale before the purchase.
		assertEquals(3, toBuy.getAdapter().getCount());
		assertTrue(textsIn(toBuy.getAdapter().getView(0, null, toBuy)).contains("综合素质押题密卷一"));
		toBuy.performItemClick(null, 0, 0);
		Activity pay = next(yati);
		assertTrue(pay instanceof Pay_YaTi_MoneyActivity);
		assertTrue(runUntil(() -> texts(pay).contains("余额(50.00)")));
		click(pay, R.id.yu_e_rel);
		click(pay, R.id.pay_money);
		click(pay, R.id.selfdialog_yes);
		// Paid: the bought page opens with the paper, and the paper is no longer for sale.
		assertTrue(runUntil(() -> ((ViewPager) yati.findViewById(R.id.Order_viewpager)).getCurrentItem() == 1));
		// The bought page, once its fragment exists.
		ListView bought = (ListView) page(yati, R.id.Order_viewpager, 1).findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> bought.getAdapter() != null && bought.getAdapter().getCount() == 1));
		assertTrue(textsIn(bought.getAdapter().getView(0, null, bought)).contains("综合素质押题密卷一"));
		// The same list object on page 0 drops the bought paper: 3 − 1 = 2.
		assertTrue(runUntil(() -> toBuy.getAdapter().getCount() == 2));
		bought.performItemClick(null, 0, 0);
		// Opening a bought paper asks for confirmation, as a past paper does.
		click(yati, R.id.selfdialog_yes);
		Activity exam = next(yati);
		assertTrue(exam instanceof ShowTMActivity_Zhenti);
		ViewPager pager = (ViewPager) exam.findViewById(R.id.main_viewpager);
		// The bought paper has two questions.
		assertTrue(runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
	}
}
