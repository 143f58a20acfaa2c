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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Fenlavel.My_Order_Page_Activity;
import com.Fenlavel.Qianbao_Activity;
import com.Fenlavel.RechargeActivity;
import com.SyriFen.CepingBaoGaoWebView_Activity;
import com.brinerex.view.PullToRefreshLayout;
import com.SyriFen.Pay_CePing_MoneyActivity;
import com.SyriFen.Pay_Money_WK_Activity;
import com.SyriFen.Pay_YaTi_MoneyActivity;
import com.SyriFen.Pay_Zhibo_MoneyActivity;
import com.SyriFen.Qiandao_Activity;
import com.thirdpay.standin.ThirdPay;
import com.torveLia.BaseTools;

import backend.Backend;

/** The wallet, payment, orders and sign-in jobs, through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	/**
	 * A fresh host per test, so backend edits made in one test do not reach another.
	 */
	private AppHost host;
	/**
	 * The screen returned by login; fromMine and signIn open their screens from it.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		main = host.login("13800000001", "123456", false);
	}

	/**
	 * ThirdPay's paid flag is set through a static call and so outlives the host; it is cleared
	 * here so that a test which set it leaves no paid state for the next one.
	 */
	@After
	public void tearDown() {
		ThirdPay.setPaid(false);
		host.stop();
	}

	/**
	 * Reads user 1's balance straight from the backend's users table as text, for example "57.00",
	 * so assertions check what was stored, not what a screen shows.
	 */
	private String balance() {
		return Backend.find(host.backend.db.getAsJsonArray("users"), "user_id", "1").get("balance").getAsString();
	}

	/**
	 * Switches main to the mine tab before clicking the row, since the row is clicked on main;
	 * returns the screen that click opened.
	 */
	private Activity fromMine(int row) throws Exception {
		click(main, R.id.Navigation_my_rel);
		click(main, row);
		return next(main);
	}

	/** A page (fragment view) of the screen's ViewPager. */
	private static View page(Activity a, int i) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.Order_viewpager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	/**
	 * A list without an adapter counts as 0 rows instead of throwing, so runUntil conditions can
	 * be checked before the list has loaded.
	 */
	private static int rows(View list) {
		return ((ListView) list).getAdapter() == null ? 0 : ((ListView) list).getAdapter().getCount();
	}

	/** A checkout screen opened with the extras that the screen which opens it puts. */
	private static Activity open(Class<?> screen, String... extras) throws Exception {
		Bundle b = new Bundle();
		for (int i = 0; i < extras.length; i += 2) {
			b.putString(extras[i], extras[i + 1]);
		}
		return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(b));
	}

	/**
	 * Opens the report screen as a paid-report link would, then clicks the last view added to its
	 * content frame and expects that click to open the evaluation checkout.
	 */
	private static Activity ceping(String examkey, String price) throws Exception {
		Activity report = open(CepingBaoGaoWebView_Activity.class, "title", "查看报告", "url",
				BaseTools.client_url2 + "servletName=download&examkey=" + examkey, "flag", "1",
				"examkey", examkey, "ceping_name", "学科测评", "price", price, "into", "2");
		ViewGroup content = (ViewGroup) report.findViewById(android.R.id.content);
		content.getChildAt(content.getChildCount() - 1).performClick();
		Activity pay = next(report);
		assertTrue(pay instanceof Pay_CePing_MoneyActivity);
		return pay;
	}

	/**
	 * Waits until the balance label has been filled in before choosing the way, so the pay click
	 * does not run ahead of the balance load; way is the view id of a payment row.
	 */
	private static void payWith(Activity pay, int way) throws Exception {
		assertTrue(runUntil(() -> ((TextView) pay.findViewById(R.id.tv_yue)).getText().toString().startsWith("余额(")));
		click(pay, way);
		click(pay, R.id.pay_money);
	}

	@Test
	public void theWalletShowsTheBalanceTheSpendingAndTheTopUps() throws Exception {
		// The wallet's pager has three pages: 0 holds the balance, 1 the spending list and 2 the
		// top-up list.
		Activity wallet = fromMine(R.id.mine_pay_package);
		assertTrue(wallet instanceof Qianbao_Activity);
		TextView balance = (TextView) page(wallet, 0).findViewById(R.id.balance_TV);
		assertTrue(runUntil(() -> balance.getText().toString().equals("57.00")));
		// Spending: two by balance (Payment) and two paid by Alipay/WeChat on the live platform.
		click(wallet, R.id.spend_recode);
		View spent = page(wallet, 1).findViewById(R.id.listview);
		assertTrue(runUntil(() -> rows(spent) == 4));
		assertTrue(runUntil(() -> texts(wallet).containsAll(List.of("学科知识测评", "余额支付", "说课技巧直播课", "移动支付"))));
		click(wallet, R.id.fill_recode);
		View filled = page(wallet, 2).findViewById(R.id.listview);
		assertTrue(runUntil(() -> rows(filled) == 3));
		assertTrue(runUntil(() -> texts(wallet).containsAll(List.of("+100.00", "支付宝充值", "微信充值", "优惠券充值"))));
	}

	/**
	 * Adds ten one-yuan top-ups to the three seeded ones. The first page shows 10 rows, load-more
	 * brings it to 13 (10 + 3), and after leaving the tab and coming back a new page view shows 10
	 * again, still 10 once the looper has settled, so the first page is not loaded twice.
	 */
	@Test
	public void moreTopUpsLoadBelowTheFirstPageWhichShowsOnceWhenTheTabComesBack() throws Exception {
		for (int day = 10; day < 20; day++) {
			host.backend.db.getAsJsonArray("wallet_orders").add(Backend.obj("userid", "1", "way", "1", "kind", "chongzhi",
					"amount", "1.00", "status", "paid", "date", "2023-01-" + day + " 08:00:00"));
		}
		Activity wallet = fromMine(R.id.mine_pay_package);
		click(wallet, R.id.fill_recode);
		View filled = page(wallet, 2);
		assertTrue(runUntil(() -> rows(filled.findViewById(R.id.listview)) == 10));
		ViewPager pager = (ViewPager) wallet.findViewById(R.id.Order_viewpager);
		((PullToRefreshLayout.OnRefreshListener) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2))
				.onLoadMore((PullToRefreshLayout) filled.findViewById(R.id.refresh_view));
		assertTrue(runUntil(() -> rows(filled.findViewById(R.id.listview)) == 13));
		click(wallet, R.id.my_zhanghu);
		click(wallet, R.id.fill_recode);
		assertTrue(runUntil(() -> page(wallet, 2) != filled && rows(page(wallet, 2).findViewById(R.id.listview)) == 10));
		AppHost.settle();
		assertEquals(10, rows(page(wallet, 2).findViewById(R.id.listview)));
	}

	@Test
	public void aTopUpStaysUnpaidUntilTheBillingServicePaysItThenTheBalanceGrows() throws Exception {
		Activity wallet = fromMine(R.id.mine_pay_package);
		click(wallet, R.id.chongzhi_bt);
		Activity recharge = next(wallet);
		assertTrue(recharge instanceof RechargeActivity);
		// An empty amount is refused on the screen before any payment starts.
		type(recharge, R.id.ed_money, "");
		click(recharge, R.id.pay_money);
		assertEquals("充值金额不能小于或等于0", AppHost.toast());
		// With the paid flag still false, the 20-yuan top-up stays unpaid: a toast, an unchanged
		// balance and the screen left open.
		type(recharge, R.id.ed_money, "20");
		click(recharge, R.id.pay_money);
		assertTrue(toastShows("支付未完成"));
		assertEquals("57.00", balance());
		assertFalse(recharge.isFinishing());

		// Once paid, the same top-up goes through by WeChat: 57.00 + 20 = 77.00 in the table and
		// on the wallet page, and the stored order records way "2" for the weixin row picked here.
		ThirdPay.setPaid(true);
		click(recharge, R.id.weixin_rel);
		click(recharge, R.id.pay_money);
		assertTrue(runUntil(recharge::isFinishing));
		assertEquals("77.00", balance());
		TextView shown = (TextView) page(wallet, 0).findViewById(R.id.balance_TV);
		assertTrue(runUntil(() -> shown.getText().toString().equals("77.00")));
		assertTrue(host.backend.db.getAsJsonArray("wallet_orders").toString().contains("\"way\":\"2\",\"kind\":\"chongzhi\""));
	}

	/**
	 * Raises the balance to 200.00 and prices four items so that each checkout's balance payment
	 * succeeds in turn.
	 */
	@Test
	public void checkoutByBalanceDebitsEachPriceAndOpensTheItems() throws Exception {
		Backend.find(host.backend.db.getAsJsonArray("users"), "user_id", "1").addProperty("balance", "200.00");
		host.backend.prices.put("ceping:WE1", "10");
		host.backend.prices.put("yati:WP1", "15");
		host.backend.prices.put("zhibo:WL1", "12.5");
		host.backend.prices.put("weike:知识点微课", "100");
		// Each screen is built lazily so it opens only after the previous checkout has finished.
		List<Callable<Activity>> screens = List.of(
				() -> ceping("WE1", "10"),
				() -> open(Pay_YaTi_MoneyActivity.class, "zhibotime", "sss", "title", "押题卷一", "price", "15", "P_id", "WP1"),
				() -> open(Pay_Zhibo_MoneyActivity.class, "price", "12.5", "zhibotime", "SSS", "sid", "1", "liveid", "WL1",
						"title", "直播一", "k_type_id", "WL1", "course_live", "live"),
				() -> open(Pay_Money_WK_Activity.class));
		for (Callable<Activity> screen : screens) {
			Activity pay = screen.call();
			payWith(pay, R.id.yu_e_rel);
			click(pay, R.id.selfdialog_yes);
			assertTrue(runUntil(pay::isFinishing));
		}
		// 200.00 - 10 - 15 - 12.5 - 100 = 62.50, so each price was debited exactly once.
		assertEquals("62.50", balance());
		assertTrue(host.backend.bought("1", "ceping", "WE1"));
		assertTrue(host.backend.bought("1", "yati", "WP1"));
		assertTrue(host.backend.bought("1", "zhibo", "WL1"));
		assertTrue(host.backend.bought("1", "weike", "知识点微课"));
	}

	/**
	 * The 100-yuan item costs more than the 57.00 balance, so choosing balance brings up the
	 * top-up dialog instead of a purchase.
	 */
	@Test
	public void withTooLittleBalanceTheCheckoutOffersTheWalletAndATopUpThereReturnsToIt() throws Exception {
		host.backend.prices.put("weike:知识点微课", "100");
		Activity pay = open(Pay_Money_WK_Activity.class);
		payWith(pay, R.id.yu_e_rel);
		assertEquals("您的余额已不足,请充值", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.selfdialog_message)).getText().toString());
		click(pay, R.id.selfdialog_yes);
		Activity wallet = next(pay);
		assertTrue(wallet instanceof Qianbao_Activity);
		assertFalse(host.backend.bought("1", "weike", "知识点微课"));
		assertEquals("57.00", balance());

		// Opening the top-up finishes the wallet, so finishing the top-up goes back to the
		// still-open checkout.
		click(wallet, R.id.chongzhi_bt);
		Activity recharge = next(wallet);
		assertTrue(wallet.isFinishing());
		ThirdPay.setPaid(true);
		type(recharge, R.id.ed_money, "50");
		click(recharge, R.id.pay_money);
		assertTrue(runUntil(recharge::isFinishing));
		// The checkout shows the new balance, 57.00 + 50 = 107.00, without being reopened.
		TextView shown = (TextView) pay.findViewById(R.id.tv_yue);
		assertTrue(runUntil(() -> shown.getText().toString().equals("余额(107.00)")));
		assertFalse(pay.isFinishing());
	}

	/**
	 * Both Alipay and WeChat stay unpaid while the paid flag is false; nothing is bought and the
	 * checkout stays open.
	 */
	@Test
	public void checkoutByAlipayOrWechatStaysUnpaidUnlessTheBillingServicePays() throws Exception {
		host.backend.prices.put("ceping:WE2", "8");
		Activity pay = ceping("WE2", "8");
		payWith(pay, R.id.zhifubao_rel);
		assertTrue(toastShows("支付未完成"));
		click(pay, R.id.weixin_rel);
		// Clears recorded toasts so the next toastShows sees the WeChat attempt's toast, not the
		// one left by Alipay.
		ShadowToast.reset();
		click(pay, R.id.pay_money);
		assertTrue(toastShows("支付未完成"));
		assertFalse(host.backend.bought("1", "ceping", "WE2"));
		assertFalse(pay.isFinishing());

		// When paid, the item is bought yet the balance stays at 57.00, because the money came
		// from outside the wallet.
		ThirdPay.setPaid(true);
		click(pay, R.id.pay_money);
		assertTrue(runUntil(pay::isFinishing));
		assertTrue(host.backend.bought("1", "ceping", "WE2"));
		assertEquals("57.00", balance());
	}

	/**
	 * WP2 has no price at first, so the backend refuses it as unknown. Once priced at 5 it sells,
	 * and a second checkout for it is refused as already bought. 57.00 - 5 = 52.00 shows it was
	 * charged once.
	 */
	@Test
	public void theCheckoutRefusesAnItemNotOnSaleOrAlreadyBought() throws Exception {
		Activity pay = open(Pay_YaTi_MoneyActivity.class, "zhibotime", "sss", "title", "押题卷二", "price", "5", "P_id", "WP2");
		payWith(pay, R.id.yu_e_rel);
		click(pay, R.id.selfdialog_yes);
		assertTrue(toastShows("商品不存在"));
		assertFalse(pay.isFinishing());

		host.backend.prices.put("yati:WP2", "5");
		click(pay, R.id.pay_money);
		click(pay, R.id.selfdialog_yes);
		assertTrue(runUntil(pay::isFinishing));
		Activity again = open(Pay_YaTi_MoneyActivity.class, "zhibotime", "sss", "title", "押题卷二", "price", "5", "P_id", "WP2");
		payWith(again, R.id.yu_e_rel);
		click(again, R.id.selfdialog_yes);
		assertTrue(toastShows("您已购买过该商品"));
		assertEquals("52.00", balance());
	}

	/**
	 * Idles the main looper 19 minutes; the checkout is still open with its countdown label
	 * starting "00:5", and one more minute closes it.
	 */
	@Test
	public void theCheckoutClosesWhenItsTwentyMinutesRunOut() throws Exception {
		Activity pay = open(Pay_YaTi_MoneyActivity.class, "zhibotime", "sss", "title", "押题卷三", "price", "5", "P_id", "WP3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
		assertTrue(((TextView) pay.findViewById(R.id.time)).getText().toString().startsWith("00:5"));
		assertFalse(pay.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(pay.isFinishing());
	}

	/**
	 * Both order lists hold 5 rows; only a pending row shows its buy button.
	 */
	@Test
	public void theOrdersShowPendingOnesWithBuyNowAndFinishedOnes() throws Exception {
		Activity orders = fromMine(R.id.mine_ti_order);
		assertTrue(orders instanceof My_Order_Page_Activity);
		ListView pending = (ListView) page(orders, 0).findViewById(R.id.order_lv);
		ListView finished = (ListView) page(orders, 1).findViewById(R.id.order_lv);
		assertEquals(5, rows(pending));
		assertEquals(5, rows(finished));
		View row = pending.getAdapter().getView(0, null, pending);
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_buy_rel).getVisibility());
		assertEquals(View.GONE, finished.getAdapter().getView(0, null, finished).findViewById(R.id.order_buy_rel).getVisibility());
		click(orders, R.id.Completed_order);
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.Order_viewpager)).getCurrentItem());
		click(orders, R.id.Order_back);
		assertTrue(orders.isFinishing());
	}

	/**
	 * Redeeming the first of two coupons leaves one and moves the balance from 57.00 to 62.00. The
	 * invitation screen then lists three rewards totalling 20.00.
	 */
	@Test
	public void aCouponIsRedeemedIntoTheBalanceAndTheInvitationRewardsAreListed() throws Exception {
		Activity coupons = fromMine(R.id.mine_youhuijuan);
		ListView list = (ListView) coupons.findViewById(R.id.Old_Exam_lv);
		assertTrue(runUntil(() -> rows(list) == 2));
		list.performItemClick(null, 0, 0);
		click(coupons, R.id.selfdialog_yes);
		assertTrue(toastShows("使用成功"));
		assertEquals(1, rows(list));
		assertEquals("62.00", balance());

		Activity invite = fromMine(R.id.mine_yaoqing);
		ListView rewards = (ListView) invite.findViewById(R.id.xlist);
		assertTrue(runUntil(() -> rows(rewards) == 3));
		assertEquals("20.00元", ((TextView) invite.findViewById(R.id.count_shouyi)).getText().toString());
		assertEquals("3人", ((TextView) invite.findViewById(R.id.count_preson)).getText().toString());
		assertTrue(runUntil(() -> texts(invite).contains("邀请13900000012注册奖金")));
	}

	/**
	 * Waits until both the day count and the money label are filled, so callers read loaded
	 * values.
	 */
	private Activity signIn() throws Exception {
		click(main, R.id.meun);
		click(main, R.id.mine_qiandao);
		Activity q = next(main);
		assertTrue(q instanceof Qiandao_Activity);
		TextView days = (TextView) q.findViewById(R.id.lianxu_tianshu);
		assertTrue(runUntil(() -> days.getText().length() > 0 && ((TextView) q.findViewById(R.id.money_tv)).getText().length() > 0));
		return q;
	}

	@Test
	public void theDailySignInAddsOneYuanAndTheCalendarMarksTheSignedDays() throws Exception {
		Activity q = signIn();
		assertEquals("您已累计签到2天，签到一次一元，保持不间断哦~", ((TextView) q.findViewById(R.id.lianxu_tianshu)).getText().toString());
		assertEquals("57.00元", ((TextView) q.findViewById(R.id.money_tv)).getText().toString());
		// The calendar's day cells are found by tags holding the ISO date, the form
		// LocalDate.toString gives.
		String today = LocalDate.now().toString();
		click(q, R.id.btn_sign);
		assertTrue(toastShows("签到成功,余额+1元"));
		assertEquals("已签到", ((TextView) q.findViewById(R.id.btn_sign)).getText().toString());
		assertEquals("58.00", balance());
		// The list's count less one gives 3 signed days: the 2 counted before plus today.
		assertEquals(3, rows(q.findViewById(R.id.Old_Exam_lv)) - 1);
		View calendar = q.findViewById(R.id.sc_main);
		assertNotNull(calendar.findViewWithTag(today).getBackground());
		String before = LocalDate.now().minusDays(2).toString();
		// Two days ago may fall in the previous month, which the calendar shows only after
		// stepping back.
		if (calendar.findViewWithTag(before) == null) {
			click(q, R.id.last_month);
		}
		assertNotNull(calendar.findViewWithTag(before).getBackground());
	}

	/**
	 * Opens two sign-in screens before signing in. The first was loaded before the second signed
	 * in, yet its click is refused, and the balance grows by one yuan only: 57.00 to 58.00.
	 */
	@Test
	public void aSecondSignInTheSameDayIsRefused() throws Exception {
		Activity first = signIn();
		Activity second = signIn();
		click(second, R.id.btn_sign);
		assertTrue(toastShows("签到成功,余额+1元"));
		click(first, R.id.btn_sign);
		assertTrue(toastShows("今天已经签到过了"));
		assertEquals("58.00", balance());
	}
}
