// Stand-in backend, exams, records, reports and assessments (API.md group C) (see Backend.java):
// past, mock and predicted papers with scoring against the stored answers, attempts, test records,
// rankings by period, report lists, and the paid assessments (plans, questions, submit, reports).
package backend;

import static backend.Backend.err;
import static backend.Backend.find;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.str;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Exams {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(Backend b) {
		JsonArray users = b.db.getAsJsonArray("users");
		JsonArray questions = b.db.getAsJsonArray("exams_questions");
		JsonArray papers = b.db.getAsJsonArray("exams_papers");
		JsonArray attempts = b.db.getAsJsonArray("exams_attempts");
		JsonArray reports = b.db.getAsJsonArray("exams_reports");
		// Seeded attempts are dated relative to the start of the stand-in.
		for (JsonElement e : attempts) {
			JsonObject a = e.getAsJsonObject();
			if (a.has("days_ago")) {
				a.addProperty("time_s", LocalDateTime.now().minusDays(Long.parseLong(str(a, "days_ago"))).format(TIME));
				a.remove("days_ago");
			}
		}
		for (JsonElement e : reports) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("days_ago")) {
				o.addProperty("TIME", LocalDateTime.now().minusDays(Long.parseLong(str(o, "days_ago"))).format(TIME));
				o.remove("days_ago");
			}
		}
		for (JsonElement e : papers) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "kind").equals("yati")) {
				b.prices.put("yati:" + str(p, "p_id"), str(p, "Price"));
			}
		}

		// ---- past papers, mock exams and predicted papers

		b.on("Er_interface", r -> ok(papers(papers, attempts, "zhenti", r.get("subjects"))));
		b.on("Online_exam", r -> ok(papers(papers, attempts, "mokao", r.get("subjects"))));
		b.on("predict", r -> ok(papers(papers, attempts, "yati", r.get("subjects"))));
		b.on("predictBypurchased", r -> predicted(b, papers, attempts, r, true));
		b.on("predictByNopurchased", r -> predicted(b, papers, attempts, r, false));
		b.on("Bo_topic", r -> {
			JsonObject p = find(papers, "p_id", r.get("P_id"));
			if (p == null) {
				return err("试卷不存在");
			}
			if (str(p, "kind").equals("yati") && !b.bought(r.get("userid"), "yati", str(p, "p_id"))) {
				return err("请先购买该试卷");
			}
			JsonArray out = new JsonArray();
			int n = 0;
			for (JsonElement q : p.getAsJsonArray("qids")) {
				JsonObject item = find(questions, "Qid", q.getAsString()).deepCopy();
				item.addProperty("Q_num", String.valueOf(++n));
				item.addProperty("Collection", String.valueOf(collected(b, r.get("userid"), str(item, "Qid"))));
				out.add(item);
			}
			return ok(out);
		});
		b.on("Er_answer", r -> {
			JsonObject p = find(papers, "p_id", r.get("P_id"));
			JsonObject u = Account.user(users, r);
			if (p == null || u == null) {
				return err("试卷或用户不存在");
			}
			if (str(p, "kind").equals("yati") && !b.bought(str(u, "user_id"), "yati", str(p, "p_id"))) {
				return err("请先购买该试卷");
			}
			JsonObject a = grade(questions, p, JsonParser.parseString(r.get("PaperInfo")).getAsJsonArray());
			String now = LocalDateTime.now().format(TIME);
			a.addProperty("userid", str(u, "user_id"));
			a.addProperty("user_name", str(u, "Stu_cnname").isEmpty() ? str(u, "username") : str(u, "Stu_cnname"));
			a.addProperty("stu_img_temp", str(u, "portrait"));
			a.addProperty("P_id", str(p, "p_id"));
			a.addProperty("Time", r.get("Time"));
			a.addProperty("time_s", now);
			a.addProperty("exam", "EX" + b.newId());
			a.addProperty("recorded", "false");
			attempts.add(a);
			reports.add(obj("userid", str(u, "user_id"), "report_type_id", r.get("report_type_id"),
					"REPORT_NAME", str(p, "p_name"), "TIME", now, "EXAM", str(a, "exam")));
			JsonObject data = obj("corrects", str(a, "corrects"), "error", str(a, "error"), "make", str(a, "make"),
					"score", str(a, "score"), "number", str(a, "number"), "exam", str(a, "exam"),
					"Ranking", String.valueOf(rank(attempts, a)));
			return ok(data);
		});
		// Practice records belong to the question bank (Questions registers them first): pass them on.
		Backend.Servlet practiceRecords = b.servlet("Test_records"), practiceList = b.servlet("Record_list");
		b.on("Test_records", r -> {
			if (!r.get("type").equals("The_test")) {
				return practiceRecords == null ? err("不支持的记录类型") : practiceRecords.handle(r);
			}
			JsonObject p = find(papers, "p_id", r.get("P_id"));
			if (p == null) {
				return err("试卷不存在");
			}
			JsonArray sheet = JsonParser.parseString(r.get("PaperInfo")).getAsJsonArray();
			// The record completes the user's latest graded attempt at this paper.
			JsonObject a = null;
			for (JsonElement e : attempts) {
				JsonObject o = e.getAsJsonObject();
				if (str(o, "userid").equals(r.get("userid")) && str(o, "P_id").equals(str(p, "p_id"))
						&& str(o, "recorded").equals("false")) {
					a = o;
				}
			}
			if (a == null) {
				return err("没有对应的考试成绩");
			}
			List<String> answers = new ArrayList<>();
			for (JsonElement e : sheet) {
				answers.add(str(e.getAsJsonObject(), "Answer"));
			}
			a.addProperty("Answer", String.join(",", answers));
			a.addProperty("recorded", "true");
			return ok("");
		});
		b.on("Record_list", r -> {
			if (!r.get("type").equals("The_test")) {
				return practiceList == null ? err("不支持的记录类型") : practiceList.handle(r);
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : papers) {
				JsonObject p = e.getAsJsonObject();
				if (!str(p, "subjects").equals(r.get("subjects"))) {
					continue;
				}
				JsonArray conus = new JsonArray();
				int max = 0;
				for (JsonElement ae : attempts) {
					JsonObject a = ae.getAsJsonObject();
					if (str(a, "userid").equals(r.get("userid")) && str(a, "P_id").equals(str(p, "p_id"))
							&& str(a, "recorded").equals("true")) {
						max = Math.max(max, Integer.parseInt(str(a, "score")));
						conus.add(obj("correct", str(a, "corrects"), "error", str(a, "error"), "time_s", str(a, "time_s"),
								"make", str(a, "make"), "Answer", str(a, "Answer"), "time", str(a, "Time"),
								"ranking", String.valueOf(rank(attempts, a)), "url", str(a, "exam"), "score", str(a, "score")));
					}
				}
				if (conus.size() > 0) {
					out.add(obj("name", str(p, "p_name"), "max", String.valueOf(max), "P_id", str(p, "p_id"), "conus", conus));
				}
			}
			return ok(out);
		});

		// ---- the diagnostic (flash) test and its retest, on the question bank's questions.

		JsonArray flashes = new JsonArray();
		b.db.add("exams_flashes", flashes);
		b.on("GetTest_TitleCountByKeyId", r -> {
			JsonArray out = new JsonArray();
			for (String k : r.get("ktypeid").split(",")) {
				out.add(obj("ktypeid", k, "count", String.valueOf(flashItems(b, k, "").size())));
			}
			return ok(out);
		});
		b.on("Test_title", r -> {
			if (r.get("ktypeid").isEmpty()) {
				return err("请选择知识点");
			}
			List<JsonObject> all = flashItems(b, r.get("ktypeid"), r.get("userid"));
			int n = r.get("number").isEmpty() ? all.size() : Integer.parseInt(r.get("number"));
			JsonArray out = new JsonArray();
			all.stream().limit(n).forEach(out::add);
			return ok(out);
		});
		b.on("Flash_results", r -> {
			JsonObject u = Account.user(users, r);
			JsonArray sheet = JsonParser.parseString(r.get("PaperInfo")).getAsJsonArray();
			if (u == null || sheet.size() == 0) {
				return err("答题卡为空");
			}
			String now = LocalDateTime.now().format(TIME), exam = "FL" + b.newId();
			JsonObject data = obj("exam", exam);
			if (r.get("report_type_id").equals("2")) {
				// The retest answers the questions of a flash test of the same user.
				JsonObject first = find(flashes, "exam", r.get("Judge"));
				if (first == null || !str(first, "userid").equals(str(u, "user_id"))) {
					return err("没有对应的闪测记录");
				}
				int right = 0;
				for (JsonElement e : sheet) {
					JsonObject a = e.getAsJsonObject();
					JsonObject q = find(b.db.getAsJsonArray("questions_items"), "Qid", str(a, "Qid"));
					if (q != null && !str(a, "Answer").trim().isEmpty() && same(str(a, "Answer").trim(), str(q, "Qanswer"))) {
						right++;
					}
				}
				data.addProperty("for", String.valueOf(right));
				data.addProperty("total", String.valueOf(sheet.size()));
				reports.add(obj("userid", str(u, "user_id"), "report_type_id", "1", "REPORT_NAME", "复测报告",
						"TIME", now, "EXAM", exam));
			} else {
				reports.add(obj("userid", str(u, "user_id"), "report_type_id", "1", "REPORT_NAME", "闪测报告",
						"TIME", now, "EXAM", exam));
			}
			JsonObject kept = obj("exam", exam, "userid", str(u, "user_id"), "report_type_id", r.get("report_type_id"));
			kept.add("sheet", sheet);
			flashes.add(kept);
			return ok(data);
		});

		// ---- assessments: plans by category, instructions, questions, submit, reports (paid ones
		// stay closed until the user has bought the report of that attempt)

		JsonArray plans = b.db.getAsJsonArray("exams_plans");
		JsonArray cpQuestions = b.db.getAsJsonArray("exams_cp_questions");
		JsonArray cpRecords = new JsonArray();
		b.db.add("exams_cp_records", cpRecords);
		b.on("List_2cp", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : plans) {
				JsonObject p = e.getAsJsonObject();
				if (!str(p, "fl").equals(r.get("fl"))) {
					continue;
				}
				JsonObject group = find(out, "type_name", str(p, "type_name"));
				if (group == null) {
					group = obj("type_name", str(p, "type_name"), "plan", new JsonArray());
					out.add(group);
				}
				group.getAsJsonArray("plan").add(obj("plan_id", str(p, "plan_id"), "plan_name", str(p, "plan_name"),
						"p_id", str(p, "p_id"), "plan_time", str(p, "plan_time")));
			}
			return ok(out);
		});
		b.on("Shuoming", r -> {
			JsonObject p = find(plans, "plan_id", r.get("plan_id"));
			return p == null ? err("测评不存在") : ok(obj("shuoming", str(p, "shuoming"), "p_id", str(p, "p_id")));
		});
		b.on("cp_timu", r -> {
			JsonObject p = find(plans, "plan_id", r.get("plan_id"));
			if (p == null || !str(p, "p_id").equals(r.get("p_id"))) {
				return err("测评不存在");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : cpQuestions) {
				JsonObject q = e.getAsJsonObject();
				if (str(q, "p_id").equals(str(p, "p_id"))) {
					JsonObject o = q.deepCopy();
					o.addProperty("Collection", String.valueOf(collected(b, r.get("userid"), str(q, "Qid"))));
					out.add(o);
				}
			}
			JsonObject o = obj("code", "0", "msg", "成功", "plan_time", str(p, "plan_time"));
			o.add("data", out);
			return o.toString();
		});
		b.on("Submit", r -> {
			JsonObject p = find(plans, "plan_id", r.get("plan_id"));
			JsonObject u = Account.user(users, r);
			if (p == null || u == null || !str(p, "p_id").equals(r.get("p_id"))) {
				return err("测评或用户不存在");
			}
			JsonArray sheet = JsonParser.parseString(r.get("PaperInfo")).getAsJsonArray();
			if (sheet.size() == 0) {
				return err("请先作答再交卷");
			}
			// The score adds up the positions of the chosen options.
			int score = 0;
			for (JsonElement e : sheet) {
				for (String n : str(e.getAsJsonObject(), "Position").split(",")) {
					score += n.isEmpty() ? 0 : Integer.parseInt(n);
				}
			}
			String key = "CP" + b.newId();
			JsonObject rec = obj("EXAM_KEY", key, "userid", str(u, "user_id"), "plan_id", str(p, "plan_id"),
					"PLAN_NAME", str(p, "plan_name"), "EXAM_END_TIME", LocalDateTime.now().format(TIME),
					"price", str(p, "price"), "score", String.valueOf(score));
			cpRecords.add(rec);
			if (!free(rec)) {
				b.prices.put("ceping:" + key, str(p, "price"));
			}
			return ok(obj("examkey", key, "IS_PAY", paid(b, rec), "pay_account", str(p, "price")));
		});
		b.on("cp_report", r -> {
			List<JsonObject> mine = cpRecords(cpRecords, r.get("userid"), null);
			int size = Integer.parseInt(r.get("pageSize")), page = Integer.parseInt(r.get("pageNum"));
			JsonArray data = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
				data.add(cpRow(b, mine.get(i)));
			}
			JsonObject o = obj("code", "0", "msg", "成功", "totalpage", String.valueOf((mine.size() + size - 1) / size));
			o.add("data", data);
			return o.toString();
		});
		b.on("cp_report2", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject rec : cpRecords(cpRecords, r.get("userid"), plans)) {
				data.add(cpRow(b, rec));
			}
			return ok(data);
		});
		b.on("download", r -> {
			JsonObject rec = find(cpRecords, "EXAM_KEY", r.get("examkey"));
			if (rec == null || !str(rec, "userid").equals(r.get("userid"))) {
				return page("报告不存在");
			}
			if (paid(b, rec).equals(UNPAID)) {
				return page(str(rec, "PLAN_NAME") + "：报告尚未支付，支付 ￥" + str(rec, "price") + " 后查看");
			}
			return page(str(rec, "PLAN_NAME") + "测评报告：得分 " + str(rec, "score"));
		});

		// ---- rankings and reports

		b.on("Ranking", r -> {
			JsonArray list = new JsonArray();
			List<JsonObject> in = new ArrayList<>();
			for (JsonElement e : attempts) {
				JsonObject a = e.getAsJsonObject();
				if ((r.get("p_id").isEmpty() || str(a, "P_id").equals(r.get("p_id")))
						&& inPeriod(LocalDateTime.parse(str(a, "time_s"), TIME).toLocalDate(), r.get("Out_date"))) {
					in.add(a);
				}
			}
			in.sort((x, y) -> Integer.parseInt(str(y, "score")) - Integer.parseInt(str(x, "score")));
			int sum = 0;
			for (JsonObject a : in) {
				sum += Integer.parseInt(str(a, "score"));
				list.add(obj("user_name", str(a, "user_name"), "score", str(a, "score"), "correct", str(a, "corrects"),
						"test_time", str(a, "Time"), "stu_img_temp", str(a, "stu_img_temp")));
			}
			JsonObject data = obj("The_highest", in.isEmpty() ? "0" : str(in.get(0), "score"),
					"The_minimum", in.isEmpty() ? "0" : str(in.get(in.size() - 1), "score"),
					"average", in.isEmpty() ? "0" : String.valueOf(sum / in.size()), "list", list);
			return ok(data);
		});
		b.on("Report_documents", r -> {
			List<JsonObject> mine = new ArrayList<>();
			for (int i = reports.size() - 1; i >= 0; i--) {
				JsonObject o = reports.get(i).getAsJsonObject();
				if (str(o, "userid").equals(r.get("userid")) && str(o, "report_type_id").equals(r.get("report_type_id"))) {
					mine.add(obj("REPORT_NAME", str(o, "REPORT_NAME"), "TIME", str(o, "TIME"), "EXAM", str(o, "EXAM")));
				}
			}
			// Practice reports (special practice, wrong questions) are kept by the question bank.
			if (b.db.has("questions_reports")) {
				for (JsonElement e : b.db.getAsJsonArray("questions_reports")) {
					JsonObject o = e.getAsJsonObject();
					if (str(o, "userid").equals(r.get("userid")) && str(o, "report_type_id").equals(r.get("report_type_id"))) {
						JsonObject point = b.db.has("questions_points") ? find(b.db.getAsJsonArray("questions_points"), "type_id", str(o, "ktypeid")) : null;
						mine.add(obj("REPORT_NAME", point == null ? "练习报告" : str(point, "type_name"), "TIME", str(o, "time"),
								"EXAM", str(o, "exam")));
					}
				}
			}
			// Newest first; reports of the same second keep the newest first too.
			mine.sort((x, y) -> str(y, "TIME").compareTo(str(x, "TIME")));
			JsonArray out = new JsonArray();
			mine.forEach(out::add);
			return ok(out);
		});
	}

	/** The question bank's questions under the knowledge points, as the flash test reads them. */
	static List<JsonObject> flashItems(Backend b, String ktypeids, String userid) {
		List<String> points = Arrays.asList(ktypeids.split(","));
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : b.db.getAsJsonArray("questions_items")) {
			JsonObject q = e.getAsJsonObject();
			if (points.contains(str(q, "Ktypeid"))) {
				JsonObject o = q.deepCopy();
				JsonObject point = find(b.db.getAsJsonArray("questions_points"), "type_id", str(q, "Ktypeid"));
				o.addProperty("Ktype_id", str(q, "Ktypeid"));
				o.addProperty("K_type_name", point == null ? "" : str(point, "type_name"));
				o.addProperty("Collection", String.valueOf(collected(b, userid, str(q, "Qid"))));
				out.add(o);
			}
		}
		return out;
	}

	/** Whether the user keeps the question among the favourites of the question bank. */
	static boolean collected(Backend b, String userid, String qid) {
		if (b.db.has("questions_collected")) {
			for (JsonElement e : b.db.getAsJsonArray("questions_collected")) {
				if (str(e.getAsJsonObject(), "userid").equals(userid) && str(e.getAsJsonObject(), "Qid").equals(qid)) {
					return true;
				}
			}
		}
		return false;
	}

	static final String UNPAID = "未支付";

	static boolean free(JsonObject rec) {
		return Double.parseDouble(str(rec, "price")) == 0;
	}

	/** The payment state of an assessment attempt: free, unpaid, or paid through the checkout. */
	static String paid(Backend b, JsonObject rec) {
		if (free(rec)) {
			return "无需支付";
		}
		return b.bought(str(rec, "userid"), "ceping", str(rec, "EXAM_KEY")) ? "已支付" : UNPAID;
	}

	/** The user's assessment attempts, newest first; with plans, only those of the 志愿 (fl 1) plans. */
	static List<JsonObject> cpRecords(JsonArray records, String userid, JsonArray plans) {
		List<JsonObject> out = new ArrayList<>();
		for (int i = records.size() - 1; i >= 0; i--) {
			JsonObject rec = records.get(i).getAsJsonObject();
			if (str(rec, "userid").equals(userid)
					&& (plans == null || str(find(plans, "plan_id", str(rec, "plan_id")), "fl").equals("1"))) {
				out.add(rec);
			}
		}
		return out;
	}

	static JsonObject cpRow(Backend b, JsonObject rec) {
		return obj("EXAM_END_TIME", str(rec, "EXAM_END_TIME"), "EXAM_KEY", str(rec, "EXAM_KEY"),
				"EXPENSES", free(rec) ? "免费" : str(rec, "price"), "IS_PAY", paid(b, rec), "PLAN_NAME", str(rec, "PLAN_NAME"),
				"plan_id", str(rec, "plan_id"));
	}

	/** A small HTML page (the report pages load in WebViews). */
	static String page(String text) {
		return "<html><body>" + text + "</body></html>";
	}

	/** The papers of this kind and subject, each with the number of people who sat it. */
	static JsonArray papers(JsonArray papers, JsonArray attempts, String kind, String subjects) {
		JsonArray out = new JsonArray();
		for (JsonElement e : papers) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "kind").equals(kind) && str(p, "subjects").equals(subjects)) {
				out.add(row(p, attempts));
			}
		}
		return out;
	}

	static JsonObject row(JsonObject p, JsonArray attempts) {
		Set<String> people = new LinkedHashSet<>();
		for (JsonElement e : attempts) {
			if (str(e.getAsJsonObject(), "P_id").equals(str(p, "p_id"))) {
				people.add(str(e.getAsJsonObject(), "userid"));
			}
		}
		return obj("p_name", str(p, "p_name"), "Did_number", String.valueOf(people.size()), "p_id", str(p, "p_id"),
				"Price", str(p, "Price"));
	}

	/** The predicted papers of the subject that the user has (or has not) bought, a page at a time. */
	static String predicted(Backend b, JsonArray papers, JsonArray attempts, Backend.Req r, boolean bought) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : papers(papers, attempts, "yati", r.get("subjects"))) {
			JsonObject p = e.getAsJsonObject();
			if (b.bought(r.get("userid"), "yati", str(p, "p_id")) == bought) {
				all.add(p);
			}
		}
		int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
		int size = r.get("pagesize").isEmpty() ? 10 : Integer.parseInt(r.get("pagesize"));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			data.add(all.get(i));
		}
		JsonObject o = obj("code", "0", "msg", "成功", "count", String.valueOf(all.size()));
		o.add("data", data);
		return o.toString();
	}

	/** Scores an answer sheet [{Qid, Answer}] against the paper's stored answers. */
	static JsonObject grade(JsonArray questions, JsonObject p, JsonArray sheet) {
		int corrects = 0, error = 0, make = 0, number = p.getAsJsonArray("qids").size();
		for (JsonElement q : p.getAsJsonArray("qids")) {
			JsonObject item = find(questions, "Qid", q.getAsString());
			JsonObject answer = find(sheet, "Qid", q.getAsString());
			String given = answer == null ? "" : str(answer, "Answer").trim();
			if (given.isEmpty()) {
				make++;
			} else if (same(given, str(item, "Qanswer"))) {
				corrects++;
			} else {
				error++;
			}
		}
		return obj("corrects", String.valueOf(corrects), "error", String.valueOf(error), "make", String.valueOf(make),
				"number", String.valueOf(number), "score", String.valueOf(corrects * Integer.parseInt(str(p, "points"))));
	}

	/** Whether a given answer matches the stored one: letters in any order, blanks joined by "^". */
	static boolean same(String given, String answer) {
		if (answer.matches("[A-Z]+")) {
			char[] x = given.toUpperCase().toCharArray(), y = answer.toCharArray();
			Arrays.sort(x);
			Arrays.sort(y);
			return Arrays.equals(x, y);
		}
		return given.equals(answer);
	}

	/** The attempt's place among all attempts at the same paper, by score. */
	static int rank(JsonArray attempts, JsonObject a) {
		int place = 1;
		for (JsonElement e : attempts) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "P_id").equals(str(a, "P_id")) && Integer.parseInt(str(o, "score")) > Integer.parseInt(str(a, "score"))) {
				place++;
			}
		}
		return place;
	}

	/** Whether the day falls in the ranking period (Today, Yesterday, This_week, _month, _benji, _year). */
	static boolean inPeriod(LocalDate day, String period) {
		LocalDate today = LocalDate.now();
		switch (period) {
		case "Today":
			return day.equals(today);
		case "Yesterday":
			return day.equals(today.minusDays(1));
		case "This_week":
			return !day.isBefore(today.minusDays(today.getDayOfWeek().getValue() - 1)) && !day.isAfter(today);
		case "This_month":
			return day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
		case "This_benji":
			return day.getYear() == today.getYear() && day.get(IsoFields.QUARTER_OF_YEAR) == today.get(IsoFields.QUARTER_OF_YEAR);
		case "This_year":
			return day.getYear() == today.getYear();
		default:
			return false;
		}
	}
}
