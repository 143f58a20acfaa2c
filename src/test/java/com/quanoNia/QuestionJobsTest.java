package com.quanoNia;

import static com.quanoNia.AppHost.click;
import static com.quanoNia.AppHost.next;
import static com.quanoNia.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import com.Evvafen.King.UserLoginActivity;
import com.FenneRio.ShowTMActivity_Base2;
import com.FenroFen.SimpleExpandableListViewAdapter_error_2;
import com.FenneRio.ShowTMActivity_Error;
import com.FenneRio.ShowTMActivity_For_ZiXue;
import com.FenneRio.ShowTMActivity_For_jiexi;
import com.FenneRio.ShowTMActivity_Goonpratice;
import com.SyriFen.Pay_Money_WK_Activity;
import com.ValvoLin.AdaptivePracticeActivity;
import com.ValvoLin.Collection_Activity;
import com.ValvoLin.Error_Activity;
import com.ValvoLin.GaopinKnowledge_Activity;
import com.ValvoLin.Kao_DS_ji_Activity;
import com.ValvoLin.Knowledge_Activity;
import com.ValvoLin.Result_ExamActivity;
import com.ValvoLin.TiMuFaBiao_pl_Activity;
import com.torveLia.Practice_Record_Activity;

import backend.Backend;

/**
 * The question bank and practice jobs, through the real screens against the backend stand-in, on a
 * common phone screen (the home tab's tree has no room on Robolectric's default 470dp height).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QuestionJobsTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// A new host is built for every test, so each test starts from its own AppHost.
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// Runs after every test, failing ones included, as JUnit calls @After regardless.
		host.stop();
	}

	/**
	 * The shown row of the list whose texts include this text, or null; when the list has such a
	 * row out of sight, it scrolls there, so that a later call finds it.
	 */
	private static View row(View list, String text) {
		AbsListView l = (AbsListView) list;
		// Only rows the list has already laid out can be returned, because callers tap or search
		// inside the returned view.
		for (int i = 0; i < l.getChildCount(); i++) {
			if (has(l.getChildAt(i), text)) {
				return l.getChildAt(i);
			}
		}
		// Otherwise each adapter row is built afresh just to test its text; setSelection scrolls
		// there, but the row is laid out later, so this call still returns null and callers poll
		// row through runUntil until it appears.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			if (has(l.getAdapter().getView(i, null, l), text)) {
				l.setSelection(i);
				// Stops at the first match, so with duplicate texts the earliest adapter position
				// wins.
				break;
			}
		}
		return null;
	}

	private static boolean has(View v, String text) {
		// A TextView matches only when its whole trimmed text equals the argument, so a row
		// reading a longer text that merely contains it does not count.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return true;
		}
		// Depth-first through every descendant, so the text may sit anywhere inside a row's
		// layout.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (has(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Clicks the list's row that shows this text, as a tap on the row would. */
	private static void tap(View list, String text) {
		AbsListView l = (AbsListView) list;
		// Callers first wait until row finds this text, so the row is on screen here.
		View r = row(l, text);
		// Maps the shown row back to its adapter position and id, so the list's item listener gets
		// the same arguments a real tap would give.
		int pos = l.getPositionForView(r);
		l.performItemClick(r, pos, l.getItemIdAtPosition(pos));
	}

	/** The page of the practice screen's pager that shows question index i. */
	private static View page(Activity a, int i) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
		for (int c = 0; c < pager.getChildCount(); c++) {
			// Pages are matched by view id, so this relies on each page view carrying its question
			// index as its id; it returns null while that page is not attached.
			if (pager.getChildAt(c).getId() == i) {
				return pager.getChildAt(c);
			}
		}
		return null;
	}

	/** Swipes the practice screen's pager page by page to question index i. */
	private static boolean at(Activity a, int i) throws InterruptedException {
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
		while (pager.getCurrentItem() != i) {
			// Moves one page at a time toward i, for example 2 to 3 to 4, so every page on the way
			// is created and selected in turn.
			int to = pager.getCurrentItem() + (i > pager.getCurrentItem() ? 1 : -1);
			pager.setCurrentItem(to);
			// Waits for the pager to settle and the new page to be attached; on a timeout it gives
			// up with false, leaving the pager where it stopped. If i is already current, the loop
			// never runs and the result is true.
			if (!runUntil(() -> pager.getCurrentItem() == to && page(a, to) != null)) {
				return false;
			}
		}
		return true;
	}

	/** From the home tab, opens the knowledge point under 职业理念 › 教育观 and starts practising it. */
	private Activity practise(Activity main, String point) throws Exception {
		View tree = main.findViewById(R.id.xlist);
		// The tree loads asynchronously, so each level is awaited before it is tapped, and the
		// next level is awaited after the tap expands it.
		assertTrue(runUntil(() -> row(tree, "职业理念") != null));
		tap(tree, "职业理念");
		assertTrue(runUntil(() -> row(tree, "教育观") != null));
		tap(tree, "教育观");
		assertTrue(runUntil(() -> row(tree, point) != null));
		// The point's bt_write button, not the row itself, starts practice.
		row(tree, point).findViewById(R.id.bt_write).performClick();
		Activity practice = next(main);
		assertTrue(practice instanceof ShowTMActivity_Base2);
		// The first question page must exist before callers click inside it.
		assertTrue(runUntil(() -> page(practice, 0) != null));
		return practice;
	}

	/** Answers the five questions of 素质教育: two right, two wrong, the short answer left blank; submits. */
	private Activity answerAndSubmit(Activity practice) throws Exception {
		// Picking a single-choice option moves the pager on by itself, which the next wait checks
		// for.
		page(practice, 0).findViewById(R.id.RadioButton2).performClick();
		ViewPager pager = (ViewPager) practice.findViewById(R.id.main_viewpager);
		assertTrue(runUntil(() -> pager.getCurrentItem() == 1 && page(practice, 1) != null));
		page(practice, 1).findViewById(R.id.CheckButton1).performClick();
		page(practice, 1).findViewById(R.id.CheckButton2).performClick();
		// The multiple-choice page does not advance on its own, so the test swipes on from it.
		assertTrue(at(practice, 2));
		page(practice, 2).findViewById(R.id.RadioButton9).performClick();
		// The single-choice answer on page 2 again moves the pager to the fill-in page by itself.
		assertTrue(runUntil(() -> pager.getCurrentItem() == 3 && page(practice, 3) != null));
		// The second blank first: the answer is still kept blank by blank.
		((TextView) page(practice, 3).findViewById(R.id.edittext2)).setText("体");
		((TextView) page(practice, 3).findViewById(R.id.edittext1)).setText("智");
		// Swiping to the short answer at index 4 without typing anything leaves it unanswered.
		assertTrue(at(practice, 4));
		// Submitting asks for confirmation; the result screen opens only after the dialog's yes.
		click(practice, R.id.commit_Answer);
		click(practice, R.id.selfdialog_yes);
		return next(practice);
	}


	@Test
	public void theHomeTabShowsTheBannersAndTheKnowledgeTreeOfTheChosenSubject() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		// The banner pager holds exactly two pages.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
		View tree = main.findViewById(R.id.xlist);
		assertTrue(runUntil(() -> row(tree, "职业理念") != null && row(tree, "教育法律法规") != null));
		tap(tree, "职业理念");
		assertTrue(runUntil(() -> row(tree, "教育观") != null && row(tree, "学生观") != null));
		tap(tree, "教育观");
		assertTrue(runUntil(() -> row(tree, "素质教育") != null && row(tree, "以人为本") != null));
		// The second subject of the level has its own tree.
		((Spinner) main.findViewById(R.id.mySpinnerA)).setSelection(1);
		// The old subject's top node must be gone as well, proving the tree was replaced rather
		// than added to.
		assertTrue(runUntil(() -> row(tree, "教育基础") != null && row(tree, "职业理念") == null));
		// The subject switch is also written to shared preferences; the test pins the stored value
		// as it stands.
		assertEquals("6", main.getSharedPreferences("zhishidian_state", 0).getString("zhishi_state", null));
	}

	@Test
	public void theKnowledgePointCoursesOfTheClassTabOpenOnceBought() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		click(main, R.id.Navigation_class_rel);
		click(main, R.id.KC_zhishidian);
		Activity course = next(main);
		assertTrue(course instanceof Knowledge_Activity);
		View list = course.findViewById(R.id.examfragment_center_exlist);
		assertTrue(runUntil(() -> row(list, "职业理念") != null && row(list, "教育法律法规") != null));
		// Before purchase, a course's button leads to the payment screen.
		row(list, "职业理念").findViewById(R.id.frag_GWC).performClick();
		assertTrue(next(course) instanceof Pay_Money_WK_Activity);
		host.backend.grant("1", "weike", "知识点微课");
		click(main, R.id.KC_zhishidian);
		Activity bought = next(main);
		View list2 = bought.findViewById(R.id.examfragment_center_exlist);
		assertTrue(runUntil(() -> row(list2, "教育法律法规") != null));
		row(list2, "教育法律法规").findViewById(R.id.frag_GWC).performClick();
		assertTrue(next(bought) instanceof ShowTMActivity_For_ZiXue);
	}

	@Test
	public void practisingAKnowledgePointScoresEachTypeOfQuestion() throws Exception {
		Activity result = answerAndSubmit(practise(host.login("13800000001", "123456", false), "素质教育"));
		assertTrue(result instanceof Result_ExamActivity);
		List<String> shown = AppHost.texts(result);
		// Passing the shown texts as the message prints them all on failure. For example, 2 right
		// of 5 questions gives the 40% shown.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("共5道题", "40%", "正确:2题", "错误:2题", "未做:1题")));
		// The two wrong answers went into the wrong-question book.
		assertEquals("[{\"userid\":\"1\",\"Qid\":\"102\"},{\"userid\":\"1\",\"Qid\":\"103\"}]",
				host.backend.db.get("questions_wrong").toString());
	}

	@Test
	public void theExplanationsOfAnAnsweredSetShowAnswersAndAnalyses() throws Exception {
		Activity result = answerAndSubmit(practise(host.login("13800000001", "123456", false), "素质教育"));
		click(result, R.id.Ck_jiexi);
		Activity jx = next(result);
		assertTrue(jx instanceof ShowTMActivity_For_jiexi);
		assertTrue(runUntil(() -> page(jx, 0) != null && AppHost.texts(jx).contains("【答案】  B")));
		assertTrue(AppHost.texts(jx).contains("【解析】  素质教育以培养创新精神和实践能力为重点。"));
		// The short answer's analysis holds an image, fetched from the stand-in.
		File image = new File("/mnt/sdcard/downimg/" + (host.backend.base + "/UpLoad/jx105.png").hashCode());
		image.delete();
		assertTrue(at(jx, 4));
		// The short answer's page is reached by swiping, which is when its answer and image load.
		assertTrue(runUntil(() -> AppHost.texts(jx).contains("【答案】  全体性、全面性、主体性、发展性") && image.exists()));
	}

	/** Puts these questions in the student's wrong-question book, as wrong answers would. */
	private void wrong(String... qids) {
		for (String q : qids) {
			// Writes rows of the same shape the app's wrong answers produce; tests call this
			// before login so the screens load them.
			host.backend.db.getAsJsonArray("questions_wrong").add(Backend.obj("userid", "1", "Qid", q));
		}
	}

	@Test
	public void theWrongQuestionBookIsPractisedAgainAndAQuestionDeleted() throws Exception {
		wrong("102", "108", "110");
		Activity main = host.login("13800000001", "123456", false);
		click(main, R.id.Navigation_my_rel);
		click(main, R.id.mine_error);
		Activity book = next(main);
		assertTrue(book instanceof Error_Activity);
		View list = book.findViewById(R.id.examfragment_Error_exlist);
		// The book groups the questions under their top knowledge nodes.
		assertTrue(runUntil(() -> row(list, "职业理念") != null && row(list, "教育法律法规") != null));
		row(list, "职业理念").findViewById(R.id.frag_GWC).performClick();
		Activity again = next(book);
		assertTrue(again instanceof ShowTMActivity_Error);
		// Progress 1/2 shows that two of the seeded questions fall under 职业理念.
		assertTrue(runUntil(() -> page(again, 0) != null
				&& "1/2".equals(((TextView) again.findViewById(R.id.Examprogress)).getText().toString())));
		page(again, 0).findViewById(R.id.lly_ct).performClick();
		assertTrue(runUntil(() -> !host.backend.db.get("questions_wrong").toString().contains("\"102\"")));
		// Ticking all three boxes of the multiple-choice question answers it.
		for (int id : new int[] { R.id.CheckButton1, R.id.CheckButton2, R.id.CheckButton3 }) {
			page(again, 0).findViewById(id).performClick();
		}
		assertTrue(at(again, 1));
		page(again, 1).findViewById(R.id.RadioButton1).performClick();
		click(again, R.id.commit_Answer);
		click(again, R.id.selfdialog_yes);
		Activity result = next(again);
		assertTrue(result instanceof Result_ExamActivity);
		// Both questions answered right gives no wrong ones.
		assertTrue(AppHost.texts(result).containsAll(Arrays.asList("共2道题", "正确:2题", "错误:0题")));
	}

	@Test
	public void aCollectedQuestionIsListedAmongTheCollections() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		Activity practice = practise(main, "素质教育");
		page(practice, 0).findViewById(R.id.lly_sc).performClick();
		assertTrue(at(practice, 1));
		page(practice, 1).findViewById(R.id.lly_sc).performClick();
		assertTrue(runUntil(() -> host.backend.db.get("questions_collected").toString().contains("\"102\"")));
		page(practice, 1).findViewById(R.id.lly_sc).performClick();
		assertTrue(runUntil(() -> !host.backend.db.get("questions_collected").toString().contains("\"102\"")));
		// Leaving practice asks for confirmation before the screen closes.
		click(practice, R.id.Examback);
		click(practice, R.id.selfdialog_yes);
		click(main, R.id.Navigation_my_rel);
		click(main, R.id.wodeshoucang);
		Activity collections = next(main);
		assertTrue(collections instanceof Collection_Activity);
		View list = collections.findViewById(R.id.examfragment_Error_exlist);
		assertTrue(runUntil(() -> row(list, "职业理念") != null));
		// Once 职业理念 has loaded, the other node is absent, so only the first page's collected
		// question is listed.
		assertEquals(null, row(list, "教育法律法规"));
		row(list, "职业理念").findViewById(R.id.frag_GWC).performClick();
		Activity shown = next(collections);
		assertTrue(runUntil(() -> page(shown, 0) != null && AppHost.texts(shown).contains("素质教育的核心是（　）")));
		// The collection shows one question, the one still collected.
		assertEquals("1/1", ((TextView) shown.findViewById(R.id.Examprogress)).getText().toString());
	}

	/** From the home tab: 自适应练习 › 智能练习, the knowledge points in the smart mode. */
	private Activity adaptive(Activity main) throws Exception {
		click(main, R.id.examFrag_lianxi);
		Activity adaptive = next(main);
		assertTrue(adaptive instanceof AdaptivePracticeActivity);
		// Zhi_SDL_xi opens the knowledge-point list in smart mode; the mode is switched later on
		// that same screen.
		click(adaptive, R.id.Zhi_SDL_xi);
		Activity points = next(adaptive);
		assertTrue(points instanceof Kao_DS_ji_Activity);
		return points;
	}

	@Test
	public void adaptivePracticeOpensAPointInTheSmartAndTheSelfStudyMode() throws Exception {
		Activity points = adaptive(host.login("13800000001", "123456", false));
		View list = points.findViewById(R.id.examfragment_center_exlist);
		assertTrue(runUntil(() -> row(list, "职业理念") != null && row(list, "教育法律法规") != null));
		row(list, "职业理念").findViewById(R.id.frag_GWC).performClick();
		Activity smart = next(points);
		assertTrue(smart instanceof ShowTMActivity_Base2);
		// Smart mode practises all nine questions under 职业理念 in one set.
		assertTrue(runUntil(() -> "1/9".equals(((TextView) smart.findViewById(R.id.Examprogress)).getText().toString())));
		// The points screen stays open behind the smart practice, so its mode can still be
		// switched.
		selfStudyMode(points);
		row(list, "教育法律法规").findViewById(R.id.frag_GWC).performClick();
		Activity study = next(points);
		assertTrue(study instanceof ShowTMActivity_For_ZiXue);
		// Self-study shows each question with its answer and analysis.
		assertTrue(runUntil(() -> page(study, 0) != null));
		// look_jx_tvt reveals the question's analysis text.
		page(study, 0).findViewById(R.id.look_jx_tvt).performClick();
		assertTrue(AppHost.texts(study).contains("教育教学权是教师的基本权利。"));
	}

	/** Switches the knowledge points to the self-study mode and waits for its list. */
	private static void selfStudyMode(Activity points) throws InterruptedException {
		click(points, R.id.moshi_choose);
		click(points, R.id.choosePhoto);
		ExpandableListView list = (ExpandableListView) points.findViewById(R.id.examfragment_center_exlist);
		// The switch is detected by the list's adapter changing class, and the rows are awaited
		// again because the list is reloaded.
		assertTrue(runUntil(() -> list.getExpandableListAdapter() instanceof SimpleExpandableListViewAdapter_error_2
				&& row(list, "职业理念") != null && row(list, "教育法律法规") != null));
	}

	/** The self-study screen for 职业理念, reached through adaptive practice's self-study mode. */
	private Activity selfStudy() throws Exception {
		Activity points = adaptive(host.login("13800000001", "123456", false));
		View list = points.findViewById(R.id.examfragment_center_exlist);
		assertTrue(runUntil(() -> row(list, "职业理念") != null));
		selfStudyMode(points);
		row(list, "职业理念").findViewById(R.id.frag_GWC).performClick();
		Activity study = next(points);
		assertTrue(runUntil(() -> page(study, 0) != null));
		return study;
	}

	@Test
	public void aNoteOnAQuestionIsWrittenShownAndDeletedAndCommentsAreListedAndPosted() throws Exception {
		Activity study = selfStudy();
		TextView note = (TextView) page(study, 0).findViewById(R.id.biji_tv);
		click(study, R.id.biji_bt);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edt)).setText("核心是创新精神");
		click(study, R.id.dialog_sure);
		assertTrue(runUntil(() -> "核心是创新精神".equals(note.getText().toString())));
		assertTrue(host.backend.db.get("questions_notes").toString().contains("核心是创新精神"));
		click(study, R.id.biji_bt);
		// Opening the dialog again and deleting empties both the page's note and the table.
		click(study, R.id.dialog_del);
		assertTrue(runUntil(() -> note.getText().toString().isEmpty()));
		assertEquals("[]", host.backend.db.get("questions_notes").toString());

		// The question starts with one comment, the one the list is then checked for.
		assertEquals("1条评论", ((TextView) page(study, 0).findViewById(R.id.pl_tv)).getText().toString());
		click(study, R.id.pl_tv);
		Activity comments = next(study);
		assertTrue(comments instanceof TiMu_pl_Activity);
		View list = comments.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> row(list, "创新精神和实践能力是重点，要记牢。") != null));
		click(comments, R.id.tv_comment_add);
		Activity post = next(comments);
		assertTrue(post instanceof TiMuFaBiao_pl_Activity);
		AppHost.type(post, R.id.et_comment, "Good 题目");
		click(post, R.id.fabiao_pl);
		// The post screen reports success with a toast.
		assertTrue(AppHost.toastShows("发表成功"));
		// The comments list refreshes to show the new comment next to the old one, and its header
		// counts two.
		assertTrue(runUntil(() -> row(list, "Good 题目") != null && row(list, "创新精神和实践能力是重点，要记牢。") != null));
		assertTrue(AppHost.texts(comments).contains("评论2"));
	}

	@Test
	public void anEmptyNoteOrCommentIsRefusedWithTheServersMessage() throws Exception {
		Activity study = selfStudy();
		click(study, R.id.biji_bt);
		click(study, R.id.dialog_sure);
		assertTrue(AppHost.toastShows("笔记内容不能为空"));
		click(study, R.id.pl_tv);
		Activity comments = next(study);
		click(comments, R.id.tv_comment_add);
		Activity post = next(comments);
		click(post, R.id.fabiao_pl);
		assertTrue(AppHost.toastShows("评论内容不能为空"));
		// After the refusal the post screen stays open for another try.
		assertTrue(!post.isFinishing());
	}

	@Test
	public void practiceContinuesWhereItStopped() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		Activity practice = practise(main, "素质教育");
		page(practice, 0).findViewById(R.id.RadioButton2).performClick();
		ViewPager pager = (ViewPager) practice.findViewById(R.id.main_viewpager);
		// Answering the first question moves the pager to index 1.
		assertTrue(runUntil(() -> pager.getCurrentItem() == 1));
		click(practice, R.id.Examback);
		click(practice, R.id.selfdialog_yes);
		// Leaving saves progress with currentIndex "2", the question shown as 2/5.
		assertTrue(runUntil(() -> host.backend.db.get("questions_progress").toString().contains("\"currentIndex\":\"2\"")));
		click(main, R.id.goon_pratice);
		Activity goon = next(main);
		assertTrue(goon instanceof ShowTMActivity_Goonpratice);
		assertTrue(runUntil(() -> "2/5".equals(((TextView) goon.findViewById(R.id.Examprogress)).getText().toString())));
		// The practice screen itself also starts again at the saved page.
		row(main.findViewById(R.id.xlist), "素质教育").findViewById(R.id.bt_write).performClick();
		Activity back = next(main);
		assertTrue(runUntil(() -> "2/5".equals(((TextView) back.findViewById(R.id.Examprogress)).getText().toString())));
	}

	@Test
	public void todaysPracticeRecommendsTheWrongQuestionsFirst() throws Exception {
		wrong("110");
		Activity main = host.login("13800000001", "123456", false);
		click(main, R.id.today_rel);
		click(main, R.id.shance_dailog_kaishi);
		Activity today = next(main);
		assertTrue(today instanceof ShowTMActivity_Error);
		// The question seeded as wrong is shown first among the day's five.
		assertTrue(runUntil(() -> page(today, 0) != null && AppHost.texts(today).contains("《教师法》规定教师享有的权利是（　）")));
		assertEquals("1/5", ((TextView) today.findViewById(R.id.Examprogress)).getText().toString());
	}

	@Test
	public void theHighFrequencyPointsArePractisedOnceTheCourseIsBought() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		click(main, R.id.examFrag_fenxi);
		Activity analysis = next(main);
		click(analysis, R.id.GPZSDFX);
		Activity high = next(analysis);
		assertTrue(high instanceof GaopinKnowledge_Activity);
		View list = high.findViewById(R.id.listview);
		assertTrue(runUntil(() -> row(list, "素质教育") != null && row(list, "以人为本") != null));
		row(list, "素质教育").findViewById(R.id.frag_GWC).performClick();
		// Before purchase the high-frequency point leads to payment; after the grant the reopened
		// list starts practice instead.
		assertTrue(next(high) instanceof Pay_Money_WK_Activity);
		host.backend.grant("1", "weike", "知识点微课");
		click(analysis, R.id.GPZSDFX);
		Activity bought = next(analysis);
		View list2 = bought.findViewById(R.id.listview);
		assertTrue(runUntil(() -> row(list2, "以人为本") != null));
		row(list2, "以人为本").findViewById(R.id.frag_GWC).performClick();
		Activity practice = next(bought);
		assertTrue(practice instanceof ShowTMActivity_Base2);
		assertTrue(runUntil(() -> "1/2".equals(((TextView) practice.findViewById(R.id.Examprogress)).getText().toString())));
	}

	@Test
	public void thePracticeRecordsListEachSubmittedPractice() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		answerAndSubmit(practise(main, "素质教育"));
		assertTrue(runUntil(() -> host.backend.db.getAsJsonArray("questions_records").size() == 2));
		click(main, R.id.Navigation_my_rel);
		click(main, R.id.mine_pratice_record);
		Activity records = next(main);
		assertTrue(records instanceof Practice_Record_Activity);
		View list = records.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> row(list, "素质教育") != null && row(list, "学生的发展") != null));
		// Tapping a record opens the explanations of that practice.
		tap(list, "素质教育");
		Activity jx = next(records);
		assertTrue(jx instanceof ShowTMActivity_For_jiexi);
		assertTrue(runUntil(() -> page(jx, 0) != null && AppHost.texts(jx).contains("【答案】  B")));
	}
}
