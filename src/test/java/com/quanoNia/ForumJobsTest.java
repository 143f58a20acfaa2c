/*
 * Each test gets a fresh AppHost before it runs and stops it afterwards, so screens, timers and
 * the backend's JSON tables never carry over from one test to the next. Tests walk the app by
 * clicking view ids and opening the intent that the click started, and they wait with runUntil
 * instead of fixed sleeps. A list is found by a text in any of its rows, because a screen can hold
 * several paged lists whose views share ids. Outcomes are checked on both sides: the texts that
 * adapters render, and the rows and files that the backend holds afterwards.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ElvoNor.TestBean;
import com.SyriFen.Add_dayi_Activity;
import com.SyriFen.Add_tiezi_Activity;
import com.SyriFen.BeiWangLu_Activity;
import com.SyriFen.DaYi_guanli_Activity;
import com.SyriFen.Luntan_Activity;
import com.SyriFen.MyShare_Activity;
import com.SyriFen.Vp_tp_Activity;
import com.ValvoLin.Shance_BG_Activity;
import com.ValvoLin.TongyongWebView_Activity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torveLia.BaseTools;
import com.torveLia.Dayi_detail_Activity;
import com.torveLia.FaBiao_pl_Activity;
import com.torveLia.Luntan_detail_Activity;
import com.torveLia.News_Lei_Activity;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The news, forum, Q&A, memo, invitation, share and web-page jobs, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

	/**
	 * Made anew for each test in setUp; its backend holds the tables and files that the assertions
	 * read and sometimes change before a screen opens.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// Built before every test, so posts, memos or deleted rows written by an earlier test
		// cannot reach this one.
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// Runs even when an assertion failed, so a failing test still releases its screens and its
		// backend.
		host.stop();
	}

	@Test
	public void newsTypesArePagesWithAListEachAndAnItemOpensItsArticle() throws Exception {
		// findTab logs user 13800000001 in and lets the news types arrive before find_news is
		// clicked; the click then opens News_Lei_Activity.
		Activity news = open(findTab(), R.id.find_news);
		assertTrue(news instanceof News_Lei_Activity);
		// Both type pages load their lists over the network. This waits until the page holding
		// '笔试成绩查询开通' has rows, because the counts below read the adapters directly.
		assertTrue(runUntil(() -> listWith(news, "笔试成绩查询开通") != null));
		assertTrue(texts(news).containsAll(List.of("通知公告", "考试动态")));
		ListView notices = listWith(news, "准考证打印时间");
		// 3 and 2 are the row counts that the backend's news data gives the two type pages.
		assertEquals(3, notices.getAdapter().getCount());
		assertEquals(2, listWith(news, "笔试成绩查询开通").getAdapter().getCount());
		clickRow(notices, "考点调整说明");
		// The row click only records the started intent. It is read here and not opened with next,
		// because only its target class and url extra are checked.
		Intent article = shadowOf(news).getNextStartedActivity();
		assertEquals(Shance_BG_Activity.class.getName(), article.getComponent().getClassName());
		// The url is built on backend.base, so the clicked row '考点调整说明' must map to the article
		// with id 2.
		assertEquals(host.backend.base + "/King/News.aspx?id=2", article.getStringExtra("url"));
	}

	@Test
	public void forumListsPostsOpensOneWithRepliesAndTakesAReply() throws Exception {
		Activity forum = open(findTab(), R.id.find_luntan);
		assertTrue(forum instanceof Luntan_Activity);
		assertTrue(runUntil(() -> listWith(forum, "求一份教育学的复习提纲") != null));
		// Rows are read through the adapter's getView, so each row is the list of its non-empty
		// visible texts in view order.
		ListView shares = listWith(forum, "分享我的笔记，第一章和第二章");
		// The first row reads: author, send time, body, the label '评论' and a reply count of '0'.
		// Later tests rely on index 2 of a row being its body.
		assertEquals(List.of("张三", "2026-11-04 21:40:00", "今天做完了一套真题，错了五道", "评论", "0"), rows(shares).get(0));
		clickRow(shares, "分享我的笔记，第一章和第二章");
		Activity detail = next(forum);
		assertTrue(detail instanceof Luntan_detail_Activity);
		// Waits for the detail's reply list to fill before counting; '第三章过几天再发' is one of its
		// rows.
		assertTrue(runUntil(() -> listWith(detail, "第三章过几天再发") != null));
		assertEquals(3, listWith(detail, "谢谢分享！").getAdapter().getCount());
		click(detail, R.id.tv_comment_add);
		Activity reply = next(detail);
		// The reply mixes &, % and +, which carry meaning in URL and form encoding. It only shows
		// back unchanged after the reload if the request carried them intact.
		type(reply, R.id.et_comment, "好的 & 100% 谢谢+1");
		click(reply, R.id.fabiao_pl);
		assertTrue(toastShows("发表成功"));
		// The reply screen finishes itself on success; the detail screen then reloads without
		// further input.
		assertTrue(reply.isFinishing());
		assertTrue(runUntil(() -> listWith(detail, "好的 & 100% 谢谢+1") != null));
		// '(3)' is the reply count that the detail shows once the new reply is in.
		assertTrue(texts(detail).contains("(3)"));
		// The post heads its replies once, also after the reload.
		assertEquals(1, listWith(detail, "分享我的笔记，第一章和第二章").getAdapter().getCount());
	}

	@Test
	public void aPostWithPicturesShowsBackAsWrittenAtTheTopOfItsList() throws Exception {
		Activity forum = open(findTab(), R.id.find_luntan);
		// Waits for both page lists, because the pages array below keeps references to the two
		// list views that must react to the new post.
		assertTrue(runUntil(() -> listWith(forum, "今天做完了一套真题，错了五道") != null && listWith(forum, "求一份教育学的复习提纲") != null));
		ListView[] pages = { listWith(forum, "今天做完了一套真题，错了五道"), listWith(forum, "求一份教育学的复习提纲") };
		// The first page is the list of Type_id 2, whose add button opens Add_tiezi_Activity.
		click(forum, R.id.fenxiang_jia);
		Activity add = next(forum);
		assertEquals(Add_tiezi_Activity.class, add.getClass());
		// Two picks with different numbers register two distinct content URIs, each serving its
		// own 8×8 PNG; the screen adds one child per picked picture.
		pickPicture(add, 1);
		pickPicture(add, 2);
		assertEquals(2, ((LinearLayout) add.findViewById(R.id.add_tiezi_imgs)).getChildCount());
		// Angle brackets, quotes and an emoji must survive the round trip to the backend; the
		// assertion below compares the decoded bean text with this exact string.
		type(add, R.id.add_tiezi_body, "第三章笔记 <重点> \"引号\" 😀");
		click(add, R.id.add_tiezi_send);
		assertTrue(toastShows("发表成功"));
		assertTrue(add.isFinishing());
		// Both pages clear their lists on the post's event; each list view must be told at once.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		for (ListView page : pages) {
			// ListView.getCount keeps the count from the last data-set-change notice. It therefore
			// equals the adapter's count only when notifyDataSetChanged followed the clearing.
			assertEquals(page.getAdapter().getCount(), page.getCount());
		}
		assertTrue(runUntil(() -> listWith(forum, "第三章笔记 <重点> \"引号\" 😀") != null));
		ListView shares = listWith(forum, "第三章笔记 <重点> \"引号\" 😀");
		// Row 0 of the reloaded list must be the post that was just sent.
		TestBean top = (TestBean) shares.getAdapter().getItem(0);
		// The bean holds the body in the form that BaseTools.unicodeToString turns back into the
		// typed text.
		assertEquals("第三章笔记 <重点> \"引号\" 😀", BaseTools.unicodeToString(top.getContent()));
		// The picture URLs are joined with '#', so two pictures give two parts.
		String[] pictures = top.getImages().split("#");
		assertEquals(2, pictures.length);
		// Cutting backend.base off a picture URL gives the path under which the backend keeps the
		// uploaded bytes; null would mean the upload never reached it.
		assertNotNull(host.backend.files.get(pictures[1].substring(host.backend.base.length())));
	}

	@Test
	public void myPostsListOnlyMineAndOneIsDeleted() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		click(main, R.id.Navigation_my_rel);
		// mine_fenxiang opens MyShare_Activity, which lists the logged-in user's posts by type.
		Activity mine = open(main, R.id.mine_fenxiang);
		assertTrue(mine instanceof MyShare_Activity);
		assertTrue(runUntil(() -> listWith(mine, "求一份教育学的复习提纲") != null));
		ListView type2 = listWith(mine, "今天做完了一套真题，错了五道");
		// User 1 has one type-2 post, and the post '分享我的笔记，第一章和第二章' must be absent from every page
		// of this screen.
		assertEquals(1, type2.getAdapter().getCount());
		assertNull(listWith(mine, "分享我的笔记，第一章和第二章"));
		// My own post opens read-only: no reply button.
		clickRow(type2, "今天做完了一套真题，错了五道");
		Activity detail = next(mine);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_comment_add).getVisibility());
		// The row is built afresh by getView and its delete button is clicked directly. The test
		// relies on the adapter wiring that button while it builds the row.
		View row = type2.getAdapter().getView(0, null, type2);
		row.findViewById(R.id.myfenxiang_delete).performClick();
		assertTrue(toastShows("删除成功"));
		// The adapter drops the row once the backend confirms, and the share with SHARE_ID 4 must
		// be gone from forum_shares.
		assertEquals(0, type2.getAdapter().getCount());
		assertNull(find("forum_shares", "SHARE_ID", "4"));
	}

	@Test
	public void qaListsQuestionsTakesANewOneAndAnswersOne() throws Exception {
		// workMode logs the teacher 13800000002 in and switches to Work_Moshi_Activity, whose
		// dayi_rel opens DaYi_guanli_Activity.
		Activity work = host.workMode("13800000002", "654321");
		Activity dayi = open(work, R.id.dayi_rel);
		assertTrue(dayi instanceof DaYi_guanli_Activity);
		assertTrue(runUntil(() -> listWith(dayi, "这道材料分析题怎么答？") != null));
		// The page holding '皮亚杰的认知发展阶段有哪几个？' starts with 2 rows, before anything is asked.
		assertEquals(2, listWith(dayi, "皮亚杰的认知发展阶段有哪几个？").getAdapter().getCount());
		click(dayi, R.id.fenxiang_jia);
		Activity ask = next(dayi);
		assertEquals(Add_dayi_Activity.class, ask.getClass());
		type(ask, R.id.add_tiezi_body, "教育心理学有推荐的书吗？");
		click(ask, R.id.add_tiezi_send);
		assertTrue(toastShows("发表成功"));
		assertTrue(runUntil(() -> listWith(dayi, "教育心理学有推荐的书吗？") != null));
		// The backend keeps the new question as a forum_shares row with Type_id '11'.
		assertEquals("11", str(find("forum_shares", "SHARE_BODY", "教育心理学有推荐的书吗？"), "Type_id"));

		clickRow(listWith(dayi, "皮亚杰的认知发展阶段有哪几个？"), "皮亚杰的认知发展阶段有哪几个？");
		Activity detail = next(dayi);
		assertTrue(detail instanceof Dayi_detail_Activity);
		assertTrue(runUntil(() -> listWith(detail, "明白了，谢谢老师") != null));
		ListView answers = listWith(detail, "感知运动、前运算、具体运算、形式运算四个阶段。");
		// The second answer carries a picture.
		assertEquals(View.VISIBLE, answers.getAdapter().getView(2, null, answers).findViewById(R.id.rl4).getVisibility());
		click(detail, R.id.tv_comment_add);
		Activity answer = next(detail);
		assertTrue(answer instanceof FaBiao_pl_Activity);
		type(answer, R.id.et_comment, "还有皮亚杰的同化与顺应");
		click(answer, R.id.fabiao_pl);
		// No toast is awaited here. The new answer appearing in the detail list is the sign that
		// both the post and the reload finished.
		assertTrue(runUntil(() -> listWith(detail, "还有皮亚杰的同化与顺应") != null));
		// After the reload, the list holding the question still has 1 row, so the reload does not
		// add a second copy of the question.
		assertEquals(1, listWith(detail, "皮亚杰的认知发展阶段有哪几个？").getAdapter().getCount());
	}

	@Test
	public void theFindTabsOpenWhatTheyList() throws Exception {
		Activity main = findTab();
		// News, forum, the official site and the exam exchange page.
		assertEquals(host.backend.db.get("forum_news_types").toString(),
				com.google.gson.JsonParser.parseString(started(main, R.id.find_news).getStringExtra("arg"))
						.getAsJsonObject().get("data").toString());
		// started clicks and reads the intent without opening the screen, so all four entries can
		// be checked one after another from the same tab.
		assertEquals(Luntan_Activity.class.getName(), started(main, R.id.find_luntan).getComponent().getClassName());
		Intent site = started(main, R.id.find_guanwang);
		assertEquals(TongyongWebView_Activity.class.getName(), site.getComponent().getClassName());
		// The host rewrote every http(s) address in BaseTools to backend.base before this read, so
		// the comparison holds whichever host the field names.
		assertEquals(BaseTools.GuanWang_url, site.getStringExtra("url"));
		assertEquals(BaseTools.jiaoliu_url, started(main, R.id.find_jiaoliu).getStringExtra("url"));

		// The work mode's teaching tab: notices, memos, Q&A.
		Activity work = host.workMode("13800000002", "654321");
		assertEquals(News_Lei_Activity.class.getName(), started(work, R.id.KC_jiangyi).getComponent().getClassName());
		assertEquals(BeiWangLu_Activity.class.getName(), started(work, R.id.zhushou_rel).getComponent().getClassName());
		assertEquals(DaYi_guanli_Activity.class.getName(), started(work, R.id.dayi_rel).getComponent().getClassName());
		// The quality-assessment tab: each tile opens the assessments of its kind.
		click(work, R.id.Navigation_find_rel);
		// rel_xl's intent carries flag '3' and the title '心理健康'; the screen it names is not
		// opened.
		Intent tile = started(work, R.id.rel_xl);
		assertEquals("3", tile.getStringExtra("flag"));
		assertEquals("心理健康", tile.getStringExtra("title"));
	}

	@Test
	public void memoCalendarMarksMemoDaysAndWritesAndRewritesOne() throws Exception {
		Activity bwl = open(host.workMode("13800000002", "654321"), R.id.zhushou_rel);
		assertTrue(bwl instanceof BeiWangLu_Activity);
		// Today's date in the calendar's tag format; each day cell is tagged with its yyyy-MM-dd
		// text.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		Activity write = openDay(bwl, today);
		// A day without a memo opens the screen titled '添加备忘录'; a day with one opens the screen
		// titled '修改备忘录'.
		assertEquals("添加备忘录", ((TextView) write.findViewById(R.id.register_title)).getText().toString());
		type(write, R.id.chengguo_edt, "讲完第五章");
		type(write, R.id.jihua_edt, "单元测验");
		click(write, R.id.tianjia);
		assertTrue(toastShows("添加成功"));
		// After saving, the calendar screen shows the day's two fields in cehgnguo and jihua.
		assertTrue(runUntil(() -> "讲完第五章".equals(((TextView) bwl.findViewById(R.id.cehgnguo)).getText().toString())));
		assertEquals("单元测验", ((TextView) bwl.findViewById(R.id.jihua)).getText().toString());
		assertTrue(marked(bwl, today));

		// The seed's memos of November 2026 are marked in that month.
		Calendar now = Calendar.getInstance();
		// Counts the months from November 2026 to now, with Calendar.MONTH counting from 0. For
		// March 2027: (2027-2026)*12 + 2 - 10 = 4, so four clicks on last_month reach November
		// 2026. A negative value, before that month, clicks next_month instead.
		int months = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.NOVEMBER;
		for (int i = 0; i < Math.abs(months); i++) {
			click(bwl, months > 0 ? R.id.last_month : R.id.next_month);
		}
		assertTrue(marked(bwl, "2026-11-02") && marked(bwl, "2026-11-09") && !marked(bwl, "2026-11-03"));
		Activity edit = openDay(bwl, "2026-11-09");
		assertEquals("修改备忘录", ((TextView) edit.findViewById(R.id.register_title)).getText().toString());
		// The edit screen comes prefilled with the day's stored remark.
		assertEquals("带上成绩单", ((TextView) edit.findViewById(R.id.beizhu_edt)).getText().toString());
		type(edit, R.id.beizhu_edt, "带上成绩单和签到表");
		click(edit, R.id.tianjia);
		assertTrue(toastShows("修改成功"));
		// Collects the remarks of every memo dated 2026-11-09 in the backend. A single, rewritten
		// remark proves that the edit replaced the memo and did not add a second one.
		List<String> remarks = new ArrayList<>();
		for (JsonElement m : host.backend.db.getAsJsonArray("forum_memos")) {
			if (str(m.getAsJsonObject(), "times").equals("2026-11-09")) {
				remarks.add(str(m.getAsJsonObject(), "remarks"));
			}
		}
		assertEquals(List.of("带上成绩单和签到表"), remarks);
	}

	@Test
	public void theInvitationShowsAQrCodeOfTheUsersLinkAndShares() throws Exception {
		Activity main = host.login("13800000001", "123456", false);
		click(main, R.id.Navigation_my_rel);
		Activity invite = open(main, R.id.mine_yaoqing);
		// The click shows a dialog whose iv_zxing view gets the code image once the image is
		// drawn.
		click(invite, R.id.yq_mdm_yq);
		ImageView qr = (ImageView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.iv_zxing);
		assertTrue(runUntil(() -> qr.getDrawable() != null));
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// Reads the bitmap's ARGB pixels row by row and decodes them with ZXing's QR reader to get
		// the encoded text.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		// The link names user 1 and the md5 of '1分享' that BaseTools.md5 computes; the host inside
		// the code differs from the host of the shared link checked below.
		assertEquals("http://www.invite-portal.example/King/Red_Envelope.aspx?userid=1&encryption="
				+ BaseTools.md5("1分享"), link);
		click(invite, R.id.yes);
		click(invite, R.id.weixin_yq);
		// OnekeyShare.getLastShown returns the share that the app showed last; its URL carries the
		// same user id and md5.
		assertEquals("https://www.app-host.example/King/Red_Envelope.aspx?userid=1&encryption=" + BaseTools.md5("1分享"),
				OnekeyShare.getLastShown().getUrl());
	}

	@Test
	public void aPaperPreviewAndAHomeworkAreSharedWithTheirLinks() throws Exception {
		Activity work = host.workMode("13800000002", "654321");
		click(work, R.id.jiaoxue_ziyuan);
		Activity library = open(work, R.id.shijuan_ziyuan);
		assertTrue(runUntil(() -> listWith(library, "2016年北京高考数学试卷") != null));
		clickRow(listWith(library, "2016年北京高考数学试卷"), "2016年北京高考数学试卷");
		Activity preview = open(library, R.id.yulan);
		click(preview, R.id.fenxiang);
		// The toast is read at once, without runUntil, so the share must complete within the
		// click.
		assertEquals("分享成功", AppHost.toast());
		OnekeyShare page = OnekeyShare.getLastShown();
		// The preview shares the paper's file URL on backend.base, with a text made of the paper's
		// name followed by '预览'.
		assertEquals(host.backend.base + "/UpLoad/shijuan/801.doc", page.getUrl());
		assertEquals("2016年北京高考数学试卷预览", page.getText());

		click(work, R.id.zuoyeguanli);
		Activity check = open(work, R.id.jianchazuoye);
		ListView tasks = (ListView) check.findViewById(R.id.Old_Exam_lv);
		// Waits until at least two tasks are listed, because row 1 is the one that gets shared.
		assertTrue(runUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 1));
		View task = tasks.getAdapter().getView(1, null, tasks);
		// The task's name is read from its row so that the share text can be checked against it.
		String name = ((TextView) task.findViewById(R.id.name)).getText().toString();
		task.findViewById(R.id.fenxiang_rel).performClick();
		assertEquals("分享成功", AppHost.toast());
		OnekeyShare homework = OnekeyShare.getLastShown();
		assertEquals("作业提醒", homework.getTitle());
		// The homework share links to a fixed page and not to backend.base.
		assertEquals("https://www.share-site.example/FX/Share3.htm", homework.getUrl());
		assertTrue(homework.getText(), homework.getText().contains("正邀请您完成" + name + "作业"));
	}

	@Test
	public void webPagesAndPicturesOpenWhatTheyAreHanded() throws Exception {
		Activity main = findTab();
		Activity site = open(main, R.id.find_guanwang);
		// The site screen loads BaseTools.GuanWang_url in its WebView and titles itself '官网'.
		assertEquals(BaseTools.GuanWang_url, shadowOf((WebView) site.findViewById(R.id.load_webView)).getLastLoadedUrl());
		assertEquals("官网", ((TextView) site.findViewById(R.id.register_title)).getText().toString());

		Activity forum = open(main, R.id.find_luntan);
		assertTrue(runUntil(() -> listWith(forum, "分享我的笔记，第一章和第二章") != null));
		ListView shares = listWith(forum, "分享我的笔记，第一章和第二章");
		// Row 1 of the share list is built through getView; its gv_images grid must hold 2
		// pictures.
		GridView pictures = (GridView) shares.getAdapter().getView(1, null, shares).findViewById(R.id.gv_images);
		assertEquals(2, pictures.getAdapter().getCount());
		// Clicking grid item 1 starts Vp_tp_Activity, which must open on page 1 of 2.
		pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
		Activity viewer = next(forum);
		assertTrue(viewer instanceof Vp_tp_Activity);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getAdapter().getCount());
		// Waits until the pager has built both pages and the iv of every page has a drawable, that
		// is, until both pictures have loaded.
		assertTrue(runUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				ImageView iv = (ImageView) pager.getChildAt(i).findViewById(R.id.iv);
				if (iv.getDrawable() == null) {
					return false;
				}
			}
			return pager.getChildCount() == 2;
		}));
	}

	@Test
	public void forumListsComeTenAtATimeUntilThereAreNoMore() throws Exception {
		// Ten type-2 posts by user 2, with ids 101 to 110, are added to the backend before the
		// forum opens, so the first page comes back full.
		com.google.gson.JsonArray shares = host.backend.db.getAsJsonArray("forum_shares");
		for (int i = 1; i <= 10; i++) {
			shares.add(backend.Backend.obj("SHARE_ID", String.valueOf(100 + i), "Type_id", "2", "User_id", "2", "SHARE_BODY",
					"第" + i + "条笔记", "SHARE_SEND_DATE", "2026-11-20 10:00:00", "SHARE_IMGS", new com.google.gson.JsonArray()));
		}
		Activity forum = open(findTab(), R.id.find_luntan);
		assertTrue(runUntil(() -> listWith(forum, "第10条笔记") != null));
		ListView lv = listWith(forum, "第10条笔记");
		// The first request returns one page of 10 rows.
		assertEquals(10, lv.getAdapter().getCount());
		pullUp(lv);
		// A pull loads the next page: the 10 added posts plus the 2 earlier type-2 posts give 12.
		assertTrue(runUntil(() -> lv.getAdapter().getCount() == 12));
		// Index 2 of each row is the body. Rows 0 to 9 run from '第10条笔记' down to '第1条笔记', followed
		// by the two earlier posts.
		assertEquals(List.of("第10条笔记", "第1条笔记", "今天做完了一套真题，错了五道", "分享我的笔记，第一章和第二章"),
				List.of(rows(lv).get(0).get(2), rows(lv).get(9).get(2), rows(lv).get(10).get(2), rows(lv).get(11).get(2)));
		// A second pull finds nothing more: the toast shows and the count stays at 12.
		pullUp(lv);
		assertTrue(toastShows("没有更多了"));
		assertEquals(12, lv.getAdapter().getCount());
	}

	@Test
	public void blankPostsRepliesAndMemosAreRefused() throws Exception {
		Activity forum = open(findTab(), R.id.find_luntan);
		click(forum, R.id.fenxiang_jia);
		Activity add = next(forum);
		// A body of spaces only counts as empty, so the screen refuses the post and stays open.
		type(add, R.id.add_tiezi_body, "   ");
		click(add, R.id.add_tiezi_send);
		assertEquals("请输入内容", AppHost.toast());
		assertFalse(add.isFinishing());

		assertTrue(runUntil(() -> listWith(forum, "分享我的笔记，第一章和第二章") != null));
		clickRow(listWith(forum, "分享我的笔记，第一章和第二章"), "分享我的笔记，第一章和第二章");
		Activity detail = next(forum);
		click(detail, R.id.tv_comment_add);
		Activity reply = next(detail);
		// Sends with nothing typed in et_comment.
		click(reply, R.id.fabiao_pl);
		assertTrue(toastShows("回复内容不能为空"));
		assertFalse(reply.isFinishing());
		// The backend's share and reply tables still have these sizes, so neither refused item was
		// stored.
		assertEquals(6, host.backend.db.getAsJsonArray("forum_shares").size());
		assertEquals(4, host.backend.db.getAsJsonArray("forum_replies").size());

		Activity bwl = open(host.workMode("13800000002", "654321"), R.id.zhushou_rel);
		Activity write = openDay(bwl, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		// Saves a memo with no text typed.
		click(write, R.id.tianjia);
		assertTrue(toastShows("备忘内容不能为空"));
		assertFalse(write.isFinishing());
		assertEquals(2, host.backend.db.getAsJsonArray("forum_memos").size());
	}

	// ---- private helpers

	/** Logs the student in and opens the find tab. */
	private Activity findTab() throws Exception {
		// Logs in user 13800000001 with auto-login off.
		Activity main = host.login("13800000001", "123456", false);
		click(main, R.id.Navigation_find_rel);
		// The tab asks for the news types as it opens; the news row hands on the reply.
		AppHost.settle();
		return main;
	}

	/** Clicks the view and opens the screen that it starts. */
	private static Activity open(Activity a, int id) throws Exception {
		click(a, id);
		return next(a);
	}

	/** Clicks the view and returns the intent of the screen that it starts, without opening it. */
	private static Intent started(Activity a, int id) {
		click(a, id);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Picks a picture in the gallery that the screen opens for it. */
	private static void pickPicture(Activity a, int n) {
		click(a, R.id.add_tiezi_pic);
		// The picker must be an ACTION_PICK intent started for a result. The same intent is handed
		// back below so that the result matches the request.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/" + n);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×8 PNG made on the spot is served for the URI through the shadow content resolver.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(a.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
	}

	/** Pulls the list up from its end, as a finger does to load more, once an earlier pull has settled. */
	private static void pullUp(ListView lv) {
		// Two seconds of app time let a pull still in progress finish before the next one starts.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// Selecting the last row puts the list at its end, where an upward pull asks for more.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The touches go to the list's parent, which gets the whole gesture.
		View layout = (View) lv.getParent();
		long t = android.os.SystemClock.uptimeMillis();
		// The gesture goes down 10 px above the parent's bottom, makes 20 moves of 30 px upward at
		// 10 ms steps, and lifts 600 px higher at 300 ms.
		float y = layout.getHeight() - 10;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 20; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y - i * 30, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, y - 600, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the day (yyyy-MM-dd) on the memo calendar and opens the memo screen. */
	private static Activity openDay(Activity bwl, String day) throws Exception {
		// sc_main holds the day cells, and findViewWithTag returns the cell tagged with the day. A
		// day not shown gives null, and the click then throws a NullPointerException.
		bwl.findViewById(R.id.sc_main).findViewWithTag(day).performClick();
		return next(bwl);
	}

	/** Whether the memo calendar marks the day. */
	private static boolean marked(Activity bwl, String day) {
		View cell = bwl.findViewById(R.id.sc_main).findViewWithTag(day);
		// A day not shown on the current month, or a cell without a background, counts as
		// unmarked.
		return cell != null && cell.getBackground() != null;
	}

	private JsonObject find(String array, String field, String value) {
		// Returns the row of the backend array whose field equals the value, through Backend.find.
		return backend.Backend.find(host.backend.db.getAsJsonArray(array), field, value);
	}

	private static String str(JsonObject o, String field) {
		return backend.Backend.str(o, field);
	}

	/** The texts of each row of the list, as its adapter makes them. */
	private static List<List<String>> rows(ListView lv) {
		// A list without an adapter gives no rows.
		List<List<String>> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			List<String> row = new ArrayList<>();
			collect(a.getView(i, null, lv), row);
			out.add(row);
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Hidden views and their children are skipped. Texts are kept untrimmed, unlike in
		// AppHost.texts.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		// A nested ListView is not entered, so a row's texts leave out those of any list inside
		// it.
		if (v instanceof ViewGroup && !(v instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The list on the screen (on any of its pages) with a row that shows the text, or null. */
	private static ListView listWith(Activity a, String text) {
		return listWith(a.getWindow().getDecorView(), text);
	}

	private static ListView listWith(View v, String text) {
		// The ListView itself need not be visible, so lists on other pages of a pager are searched
		// too; the first match in view-tree order wins.
		if (v instanceof ListView) {
			for (List<String> row : rows((ListView) v)) {
				if (row.contains(text)) {
					return (ListView) v;
				}
			}
		}
		// A ListView is also a ViewGroup, so its children are searched for nested lists after its
		// own rows.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = listWith(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the row of the list that shows the text. */
	private static void clickRow(ListView lv, String text) {
		List<List<String>> rows = rows(lv);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				// The row view comes fresh from getView, and the position doubles as the id. The
				// looper is idled so that the click's work runs before the method returns.
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Fails with the rows it saw, which shows what the list held instead.
		throw new AssertionError(text + " not in " + rows);
	}
}
