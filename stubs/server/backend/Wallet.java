// Stand-in backend, wallet, payment, orders and sign-in (API.md group G) (see Backend.java): the
// balance (users' "balance"), orders and their payment by balance or by Alipay/WeChat (confirmed
// with the billing stand-in), top-up and spending records, the live platform's paid orders,
// invitation rewards as coupons redeemed into the balance, and the daily sign-in worth ¥1.
package backend;

import static backend.Backend.err;
import static backend.Backend.find;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.str;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.thirdpay.standin.ThirdPay;

class Wallet {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The order_type of Create_order → the request parameter that names the item. */
	static final Map<String, String> ITEM = Map.of("kecheng", "k_type_id", "ceping", "examkey", "weike", "title",
			"yati", "P_id", "zhibo", "liveid");
	static final Map<String, String> KIND_NAME = Map.of("kecheng", "课程", "ceping", "测评", "weike", "知识点微课",
			"yati", "押题密卷", "zhibo", "直播课");

	static void register(Backend b) {
		JsonArray users = b.db.getAsJsonArray("users");
		JsonArray orders = b.db.getAsJsonArray("wallet_orders");
		JsonArray coupons = b.db.getAsJsonArray("wallet_coupons");
		JsonArray signs = b.db.getAsJsonArray("wallet_signs");
		JsonObject balances = b.db.getAsJsonObject("wallet_balances");
		for (String id : balances.keySet()) {
			find(users, "user_id", id).addProperty("balance", balances.get(id).getAsString());
		}
		// Seeded sign-ins are dated relative to the start of the stand-in.
		for (JsonElement e : signs) {
			JsonObject s = e.getAsJsonObject();
			if (s.has("days_ago")) {
				s.addProperty("time", LocalDate.now().minusDays(Long.parseLong(str(s, "days_ago"))).toString());
				s.remove("days_ago");
			}
		}

		b.on("Account_amount", r -> {
			JsonObject u = Account.user(users, r);
			return u == null ? err("用户不存在") : ok(balance(u).toPlainString());
		});

		// ---- orders and payment

		b.on("Create_order", r -> {
			JsonObject u = Account.user(users, r);
			String kind = r.get("order_type"), way = r.get("way");
			if (u == null) {
				return err("用户不存在");
			}
			if (!way.matches("[123]")) {
				return err("请选择支付方式");
			}
			String item = "", title, amount;
			if (kind.equals("chongzhi")) {
				if (way.equals("3")) {
					return err("余额不能用于充值");
				}
				BigDecimal money = money(r.get("money"));
				if (money == null || money.signum() <= 0) {
					return err("充值金额不能小于或等于0");
				}
				title = "充值";
				amount = money.toPlainString();
			} else if (ITEM.containsKey(kind)) {
				item = r.get(ITEM.get(kind));
				BigDecimal price = money(b.prices.getOrDefault(kind + ":" + item, ""));
				if (item.isEmpty() || price == null) {
					return err("商品不存在");
				}
				if (b.bought(str(u, "user_id"), kind, item)) {
					return err("您已购买过该商品");
				}
				title = r.get("title").isEmpty() ? KIND_NAME.get(kind) : r.get("title");
				amount = price.toPlainString();
			} else {
				return err("订单类型错误");
			}
			String no = "DD" + System.currentTimeMillis() + b.newId();
			orders.add(obj("order_no", no, "userid", str(u, "user_id"), "way", way, "kind", kind, "item", item,
					"title", title, "amount", amount, "status", "unpaid", "date", LocalDateTime.now().format(TIME)));
			return ok(obj("order_no", no, "amount", amount));
		});
		b.on("Balance_pay", r -> {
			JsonObject u = Account.user(users, r);
			JsonObject o = find(orders, "order_no", r.get("order_no"));
			if (u == null || o == null || !str(o, "userid").equals(str(u, "user_id"))) {
				return err("订单不存在");
			}
			if (!str(o, "status").equals("unpaid") || !str(o, "way").equals("3")) {
				return err("订单不能用余额支付");
			}
			BigDecimal left = balance(u).subtract(money(str(o, "amount")));
			if (left.signum() < 0) {
				return err("余额不足,请充值");
			}
			u.addProperty("balance", left.toPlainString());
			return paid(b, u, o);
		});
		b.on("Pay_confirm", r -> {
			JsonObject u = Account.user(users, r);
			JsonObject o = find(orders, "order_no", r.get("order_no"));
			if (u == null || o == null || !str(o, "userid").equals(str(u, "user_id"))) {
				return err("订单不存在");
			}
			if (!str(o, "status").equals("unpaid") || !str(o, "way").equals(r.get("way")) || str(o, "way").equals("3")) {
				return err("订单状态错误");
			}
			// As a real server asks the payment provider.
			if (!ThirdPay.isPaid(str(o, "order_no"))) {
				return err("订单未支付");
			}
			if (str(o, "kind").equals("chongzhi")) {
				u.addProperty("balance", balance(u).add(money(str(o, "amount"))).toPlainString());
			}
			return paid(b, u, o);
		});

		// ---- records: top-ups, spending by balance, and the live platform's orders paid by Alipay/WeChat

		b.on("Recharge_list", r -> {
			List<JsonObject> fills = new ArrayList<>();
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			for (JsonObject o : paidOrders(orders, str(u, "user_id"))) {
				if (str(o, "kind").equals("chongzhi")) {
					String how = str(o, "way").equals("1") ? "支付宝充值" : str(o, "way").equals("2") ? "微信充值" : "优惠券充值";
					fills.add(obj("DATE", str(o, "date"), "FILL_AMOUNT", str(o, "amount"), "FILL_EXPLAIN", how,
							"CONSUME_AMOUNT", "", "CONSUME_EXPLAIN", "", "EVALUATION_TYPE", "充值"));
				}
			}
			int size = Math.max(1, parse(r.get("pageSize"), 10)), page = Math.max(1, parse(r.get("pageNum"), 1));
			JsonArray data = new JsonArray();
			fills.stream().skip((long) (page - 1) * size).limit(size).forEach(data::add);
			JsonObject o = obj("code", "0", "msg", "成功", "totalpage", String.valueOf((fills.size() + size - 1) / size));
			o.add("data", data);
			return o.toString();
		});
		b.on("Payment", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			JsonArray data = new JsonArray();
			for (JsonObject o : paidOrders(orders, str(u, "user_id"))) {
				if (!str(o, "kind").equals("chongzhi") && str(o, "way").equals("3")) {
					data.add(obj("DATE", str(o, "date"), "CONSUME_AMOUNT", str(o, "amount"), "CONSUME_EXPLAIN", "余额支付",
							"EVALUATION_TYPE", str(o, "title")));
				}
			}
			JsonObject o = obj("code", "0", "msg", "成功");
			o.add("data", data);
			return o.toString();
		});
		b.on("myOrder-paid", r -> {
			JsonObject u = null;
			for (JsonElement e : users) {
				if (("wx" + str(e.getAsJsonObject(), "user_id")).equals(r.get("userid"))) {
					u = e.getAsJsonObject();
				}
			}
			if (u == null) {
				return Backend.live("1", "用户不存在", null);
			}
			JsonArray list = new JsonArray();
			for (JsonObject o : paidOrders(orders, str(u, "user_id"))) {
				if (!str(o, "kind").equals("chongzhi") && !str(o, "way").equals("3")) {
					JsonArray goods = new JsonArray();
					goods.add(obj("courseName", str(o, "title"), "coursePrice", str(o, "amount")));
					list.add(obj("orderNo", str(o, "order_no"), "orderDate", str(o, "date").replace(' ', 'T'), "goodsList", goods));
				}
			}
			return Backend.live("0", "成功", obj("orderList", list));
		});

		// ---- invitation rewards: each invited sign-up gives the inviter a coupon, redeemed into the balance

		b.on("Share_volume", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			JsonArray data = new JsonArray();
			for (JsonElement e : coupons) {
				JsonObject c = e.getAsJsonObject();
				if (str(c, "userid").equals(str(u, "user_id")) && !str(c, "used").equals("1")) {
					data.add(obj("phone", str(c, "phone"), "money", str(c, "money"), "sh_id", str(c, "sh_id")));
				}
			}
			return ok(data);
		});
		b.on("Share_recharge", r -> {
			JsonObject c = find(coupons, "sh_id", r.get("sh_id"));
			if (c == null || !md5(str(c, "sh_id") + "优惠充值").equals(r.get("encryption"))) {
				return err("优惠券不存在");
			}
			if (str(c, "used").equals("1")) {
				return err("优惠券已使用");
			}
			JsonObject u = find(users, "user_id", str(c, "userid"));
			c.addProperty("used", "1");
			u.addProperty("balance", balance(u).add(money(str(c, "money"))).toPlainString());
			orders.add(obj("order_no", "YH" + str(c, "sh_id"), "userid", str(u, "user_id"), "way", "coupon", "kind", "chongzhi",
					"item", str(c, "sh_id"), "title", "充值", "amount", money(str(c, "money")).toPlainString(), "status", "paid",
					"date", LocalDateTime.now().format(TIME)));
			return ok("");
		});
		b.on("Profit", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			JsonArray data = new JsonArray();
			BigDecimal sum = BigDecimal.ZERO.setScale(2);
			for (JsonElement e : coupons) {
				JsonObject c = e.getAsJsonObject();
				if (str(c, "userid").equals(str(u, "user_id"))) {
					data.add(obj("PHONE", str(c, "phone"), "MONEY", str(c, "money"), "TIME", str(c, "time")));
					sum = sum.add(money(str(c, "money")));
				}
			}
			JsonObject o = obj("code", "0", "msg", "成功", "mobey_number", sum.toPlainString(), "number", String.valueOf(data.size()));
			o.add("data", data);
			return o.toString();
		});

		// ---- daily sign-in: once a day, ¥1 into the balance

		b.on("Sign", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			String today = LocalDate.now().toString();
			for (JsonObject s : signs(signs, str(u, "user_id"))) {
				if (str(s, "time").equals(today)) {
					return err("今天已经签到过了");
				}
			}
			signs.add(obj("userid", str(u, "user_id"), "time", today));
			u.addProperty("balance", balance(u).add(BigDecimal.ONE).toPlainString());
			JsonObject o = obj("code", "0", "msg", "签到成功,余额+1元");
			o.add("data", obj("sign_money", String.valueOf(signs(signs, str(u, "user_id")).size())));
			return o.toString();
		});
		b.on("List_Sign", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			List<JsonObject> mine = signs(signs, str(u, "user_id"));
			mine.sort((x, y) -> str(y, "time").compareTo(str(x, "time")));
			int size = Math.max(1, parse(r.get("pageSize"), 10)), page = Math.max(1, parse(r.get("pageNum"), 1));
			JsonArray days = new JsonArray();
			mine.stream().skip((long) (page - 1) * size).limit(size).forEach(s -> days.add(obj("time", str(s, "time"))));
			JsonObject data = obj("sign_money", String.valueOf(mine.size()), "signdata", days);
			JsonObject o = obj("code", "0", "msg", "成功", "totalpage", String.valueOf((mine.size() + size - 1) / size),
					"total", String.valueOf(mine.size()));
			o.add("data", data);
			return o.toString();
		});
	}

	/** Marks the order paid; a purchase opens the item to the user. */
	private static String paid(Backend b, JsonObject u, JsonObject o) {
		o.addProperty("status", "paid");
		o.addProperty("date", LocalDateTime.now().format(TIME));
		if (!str(o, "kind").equals("chongzhi")) {
			b.grant(str(u, "user_id"), str(o, "kind"), str(o, "item"));
		}
		return obj("code", "0", "msg", "支付成功", "data", obj("order_no", str(o, "order_no"), "balance", str(u, "balance"))).toString();
	}

	/** The user's paid orders, newest first. */
	private static List<JsonObject> paidOrders(JsonArray orders, String userid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : orders) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userid").equals(userid) && str(o, "status").equals("paid")) {
				out.add(o);
			}
		}
		out.sort((x, y) -> str(y, "date").compareTo(str(x, "date")));
		return out;
	}

	private static List<JsonObject> signs(JsonArray signs, String userid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : signs) {
			if (str(e.getAsJsonObject(), "userid").equals(userid)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The user's balance; a user with none yet has 0. */
	private static BigDecimal balance(JsonObject u) {
		BigDecimal m = money(str(u, "balance"));
		return m == null ? BigDecimal.ZERO.setScale(2) : m;
	}

	/** Lowercase hex MD5 of the UTF-8 text, as the app signs with. */
	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", x));
		}
		return hex.toString();
	}

	/** An amount in yuan with two decimals, or null if the text is no number. */
	static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
