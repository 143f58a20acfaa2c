// Stand-in backend, question bank and practice (API.md group B) (see Backend.java): the knowledge
// tree, questions of each type, practice progress, scoring, the wrong-question book, favourites,
// notes, comments, high-frequency points and practice records. Seed data in seed-questions.json;
// what the calls store lives under the "questions_" keys of db. (The teacher's question library,
// The_Knowledge, The_zhangjie, List_zsd, … belongs to Teaching.)
package backend;

import static backend.Backend.err;
import static backend.Backend.find;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Questions {

	/** What the knowledge-point videos and the high-frequency lists unlock: Pay_Money_WK_Activity's course. */
	static final String WEIKE = "知识点微课";

	static void register(Backend b) {
		b.prices.put("weike:" + WEIKE, "100");
		JsonArray points = b.db.getAsJsonArray("questions_points");
		JsonArray items = b.db.getAsJsonArray("questions_items");
		for (String k : new String[] { "questions_collected", "questions_wrong", "questions_notes", "questions_comments",
				"questions_progress", "questions_answered", "questions_exams", "questions_reports", "questions_records" }) {
			if (!b.db.has(k)) {
				b.db.add(k, new JsonArray());
			}
		}

		// ---- trees
		b.on("List", r -> ok(tree(points, r.get("subjects"), null)));
		b.on("List_s1", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("code", "0");
			o.addProperty("msg", "成功");
			o.addProperty("Collection", String.valueOf(b.bought(r.get("userid"), "weike", WEIKE)));
			o.add("data", tree(points, r.get("subjects"), null));
			return o.toString();
		});
		b.on("List_url", r -> {
			JsonArray out = new JsonArray();
			JsonObject v = find(b.db.getAsJsonArray("questions_videos"), "ktypeid", r.get("ktypeid"));
			if (v != null) {
				out.add(obj("url", str(v, "url"), "tim", str(v, "tim")));
			}
			return ok(out);
		});
		b.on("List_High", r -> {
			String user = r.get("userid");
			List<JsonObject> high = new ArrayList<>();
			for (JsonElement e : points) {
				JsonObject p = e.getAsJsonObject();
				if (str(p, "subjectid").equals(r.get("subjects")) && str(p, "frequency").equals(r.get("frequencyType"))) {
					high.add(p);
				}
			}
			int size = num(r.get("pageSize"), 10), page = num(r.get("pageNum"), 1);
			JsonObject o = new JsonObject();
			if (size <= 0 || page <= 0) {
				o.addProperty("code", "1");
				o.addProperty("errDesc", "分页参数错误");
				return o.toString();
			}
			JsonArray data = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(high.size(), page * size); i++) {
				JsonObject p = high.get(i);
				int[] score = score(b, user, str(p, "type_id"));
				data.add(obj("type_id", str(p, "type_id"), "type_pid", str(p, "type_pid"), "type_name", str(p, "type_name"),
						"school_id", "1", "introduce", str(p, "introduce"),
						"through", score[1] == 0 ? "0%" : (score[0] * 100 / score[1]) + "%"));
			}
			o.addProperty("code", "0");
			o.addProperty("msg", "成功");
			o.addProperty("totalPages", String.valueOf((high.size() + size - 1) / size));
			o.addProperty("Collection", String.valueOf(b.bought(user, "weike", WEIKE)));
			o.add("data", data);
			return o.toString();
		});

		// ---- practice: questions, progress, scoring
		b.on("The_title", r -> {
			String k = r.get("ktypeid");
			if (find(points, "type_id", k) == null) {
				return err("没有该知识点");
			}
			return paper(b, r.get("userid"), k, under(points, items, k, null));
		});
		b.on("Judge", r -> {
			JsonObject p = progress(b, r, false);
			if (p == null) {
				return err("没有练习记录");
			}
			JsonObject o = obj("code", "0", "msg", "成功", "currentIndex", str(p, "currentIndex"));
			o.add("data", p.get("answers"));
			return o.toString();
		});
		b.on("Record", r -> {
			JsonArray answers = paperInfo(r.get("PaperInfo"));
			if (answers == null || answers.size() == 0 || num(r.get("currentIndex"), 0) < 1) {
				return err("保存失败");
			}
			JsonObject p = progress(b, r, true);
			JsonArray kept = new JsonArray();
			for (JsonElement e : answers) {
				kept.add(obj("Qid", str(e.getAsJsonObject(), "Qid"), "Answer", str(e.getAsJsonObject(), "Answer")));
			}
			p.add("answers", kept);
			p.addProperty("currentIndex", r.get("currentIndex"));
			return ok("");
		});
		b.on("Results1", r -> {
			String user = r.get("userid");
			if (find(b.db.getAsJsonArray("users"), "user_id", user) == null) {
				return err("用户不存在");
			}
			JsonObject res = mark(b, user, r.get("PaperInfo"), r.get("report_type_id"), r.get("examkey"));
			return res == null ? err("答题卡为空") : ok(res);
		});
		b.on("Test_records", r -> {
			if (!"Practice".equals(r.get("type"))) {
				return err("不支持的记录类型");
			}
			JsonArray answers = paperInfo(r.get("PaperInfo"));
			if (answers == null || answers.size() == 0) {
				return err("答题卡为空");
			}
			String user = r.get("userid"), k = r.get("Ktypeid");
			int right = 0, wrong = 0, blank = 0;
			List<String> given = new ArrayList<>();
			for (JsonElement e : answers) {
				JsonObject a = e.getAsJsonObject();
				JsonObject q = find(items, "Qid", str(a, "Qid"));
				String ans = str(a, "Answer").trim();
				given.add(ans);
				if (ans.isEmpty()) {
					blank++;
				} else if (q != null && right(q, ans)) {
					right++;
				} else {
					wrong++;
				}
			}
			JsonObject node = find(points, "type_id", k);
			String url = "";
			for (JsonElement e : b.db.getAsJsonArray("questions_reports")) {
				JsonObject rep = e.getAsJsonObject();
				if (str(rep, "userid").equals(user) && str(rep, "ktypeid").equals(k)) {
					url = str(rep, "exam");
				}
			}
			b.db.getAsJsonArray("questions_records").add(obj("userid", user, "subjects", r.get("subjects"),
					"correct", String.valueOf(right), "error", String.valueOf(wrong), "make", String.valueOf(blank),
					"time_s", now(), "time", r.get("Time"), "Answer", String.join(",", given),
					"name", node == null ? "" : str(node, "type_name"), "url", url, "Ktypeid", k));
			return ok("");
		});
		b.on("Record_list", r -> {
			if (!"Practice".equals(r.get("type"))) {
				return err("不支持的记录类型");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : b.db.getAsJsonArray("questions_records")) {
				JsonObject rec = e.getAsJsonObject();
				if (str(rec, "userid").equals(r.get("userid")) && str(rec, "subjects").equals(r.get("subjects"))) {
					out.add(rec);
				}
			}
			return ok(out);
		});

		// ---- wrong-question book and favourites
		b.on("Wrong", r -> ok(tree(points, r.get("subjectid"), mine(b, "questions_wrong", r.get("userid"), items))));
		b.on("Collection", r -> ok(tree(points, r.get("subjectid"), mine(b, "questions_collected", r.get("userid"), items))));
		b.on("Wrong_title", r -> paper(b, r.get("userid"), r.get("ktypeid"),
				under(points, items, r.get("ktypeid"), has(b, "questions_wrong", r.get("userid")))));
		b.on("Collection_title", r -> paper(b, r.get("userid"), r.get("ktypeid"),
				under(points, items, r.get("ktypeid"), has(b, "questions_collected", r.get("userid")))));
		b.on("Recommended", r -> {
			// Today's practice: the questions answered wrongly first, then those never answered.
			String user = r.get("userid");
			List<String> wrong = has(b, "questions_wrong", user), seen = has(b, "questions_answered", user);
			List<JsonObject> out = new ArrayList<>();
			for (JsonElement e : items) {
				if (wrong.contains(str(e.getAsJsonObject(), "Qid"))) {
					out.add(e.getAsJsonObject());
				}
			}
			for (JsonElement e : items) {
				if (out.size() < 5 && !seen.contains(str(e.getAsJsonObject(), "Qid"))) {
					out.add(e.getAsJsonObject());
				}
			}
			return paper(b, user, "", out);
		});
		b.on("Delete_wrong", r -> unmark(b, "questions_wrong", r.get("userid"), r.get("Qid")) ? ok("") : err("该题不在错题本中"));
		b.on("Paper_collection", r -> toggle(b, r.get("userid"), r.get("Qid"), items));

		// ---- notes and comments
		b.on("Note", r -> {
			if (find(items, "Qid", r.get("Qid")) == null) {
				return err("题目不存在");
			}
			if (r.get("contents").trim().isEmpty()) {
				return err("笔记内容不能为空");
			}
			JsonObject n = entry(b, "questions_notes", r.get("userid"), r.get("Qid"));
			if (n == null) {
				n = obj("userid", r.get("userid"), "Qid", r.get("Qid"));
				b.db.getAsJsonArray("questions_notes").add(n);
			}
			n.addProperty("contents", r.get("contents"));
			return ok("");
		});
		b.on("Delete_Note", r -> unmark(b, "questions_notes", r.get("userid"), r.get("Qid")) ? ok("") : err("没有笔记"));
		b.on("Review", r -> {
			JsonObject u = find(b.db.getAsJsonArray("users"), "user_id", r.get("userid"));
			if (u == null) {
				return err("用户不存在");
			}
			if (find(items, "Qid", r.get("Qid")) == null) {
				return err("题目不存在");
			}
			// Kept as sent (\\u escapes, which the comment list decodes); checked as text.
			if (unescape(r.get("contents")).trim().isEmpty()) {
				return err("评论内容不能为空");
			}
			b.db.getAsJsonArray("questions_comments").add(obj("Qid", r.get("Qid"), "userid", r.get("userid"),
					"contents", r.get("contents"), "user_name", str(u, "Stu_cnname").isEmpty() ? str(u, "username") : str(u, "Stu_cnname"),
					"time", now(), "stu_img_temp", str(u, "portrait")));
			return ok("");
		});
		b.on("Review_live_tm", r -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonElement e : b.db.getAsJsonArray("questions_comments")) {
				if (str(e.getAsJsonObject(), "Qid").equals(r.get("Qid"))) {
					all.add(0, e.getAsJsonObject());
				}
			}
			int size = num(r.get("pageSize"), 10), page = num(r.get("pageNum"), 1);
			JsonArray data = new JsonArray();
			for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
				JsonObject c = all.get(i);
				data.add(obj("contents", str(c, "contents"), "user_name", str(c, "user_name"), "time", str(c, "time"),
						"stu_img_temp", str(c, "stu_img_temp")));
			}
			JsonObject o = obj("code", "0", "msg", "成功", "total", String.valueOf(all.size()), "subtotal", String.valueOf(data.size()));
			o.add("data", data);
			return o.toString();
		});

	}

	// ---- trees

	/**
	 * The three-level tree of the subject's nodes (type_pid "0" at the top); with keep, only the
	 * nodes above the knowledge points in keep.
	 */
	static JsonArray tree(JsonArray nodes, String subject, List<String> keep) {
		return children(nodes, "0", subject, keep);
	}

	private static JsonArray children(JsonArray nodes, String pid, String subject, List<String> keep) {
		JsonArray out = new JsonArray();
		for (JsonElement e : nodes) {
			JsonObject n = e.getAsJsonObject();
			if (!str(n, "type_pid").equals(pid) || !str(n, "subjectid").equals(subject)) {
				continue;
			}
			JsonArray level = children(nodes, str(n, "type_id"), subject, keep);
			if (keep != null && level.size() == 0 && !keep.contains(str(n, "type_id"))) {
				continue;
			}
			JsonObject o = obj("type_id", str(n, "type_id"), "type_pid", str(n, "type_pid"), "school_id", "1",
					"type_name", str(n, "type_name"), "subjectid", subject, "introduce", str(n, "introduce"));
			o.add("Level", level);
			out.add(o);
		}
		return out;
	}

	/** The ids of the nodes in the subtree of k (k included). */
	private static List<String> subtree(JsonArray nodes, String k) {
		List<String> ids = new ArrayList<>(Arrays.asList(k));
		for (int i = 0; i < ids.size(); i++) {
			for (JsonElement e : nodes) {
				if (str(e.getAsJsonObject(), "type_pid").equals(ids.get(i))) {
					ids.add(str(e.getAsJsonObject(), "type_id"));
				}
			}
		}
		return ids;
	}

	/** The questions under knowledge point k; with only, just those whose Qid is in it. */
	private static List<JsonObject> under(JsonArray points, JsonArray items, String k, List<String> only) {
		return pick(items, "Ktypeid", subtree(points, k), only);
	}

	private static List<JsonObject> pick(JsonArray items, String field, List<String> ids, List<String> only) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : items) {
			JsonObject q = e.getAsJsonObject();
			if (ids.contains(str(q, field)) && (only == null || only.contains(str(q, "Qid")))) {
				out.add(q);
			}
		}
		return out;
	}

	// ---- questions as the app reads them

	/** A question list for practice, with a new exam key that Results1 takes back. */
	private static String paper(Backend b, String user, String k, List<JsonObject> qs) {
		String key = b.newId();
		b.db.getAsJsonArray("questions_exams").add(obj("examkey", key, "userid", user, "ktypeid", k));
		JsonObject o = obj("code", "0", "msg", "成功", "examkey", key);
		o.add("data", items(b, user, qs));
		return o.toString();
	}

	private static JsonArray items(Backend b, String user, List<JsonObject> qs) {
		List<String> collected = has(b, "questions_collected", user);
		JsonArray data = new JsonArray();
		for (JsonObject q : qs) {
			JsonObject o = q.deepCopy();
			JsonObject node = find(b.db.getAsJsonArray("questions_points"), "type_id", str(q, "Ktypeid"));
			o.addProperty("Ktype_id", str(q, "Ktypeid"));
			o.addProperty("K_type_name", node == null ? "" : str(node, "type_name"));
			o.addProperty("Collection", String.valueOf(collected.contains(str(q, "Qid"))));
			JsonObject note = entry(b, "questions_notes", user, str(q, "Qid"));
			o.addProperty("contents", note == null ? "" : str(note, "contents"));
			int n = 0;
			for (JsonElement e : b.db.getAsJsonArray("questions_comments")) {
				if (str(e.getAsJsonObject(), "Qid").equals(str(q, "Qid"))) {
					n++;
				}
			}
			o.addProperty("Review_number", String.valueOf(n));
			data.add(o);
		}
		return data;
	}

	// ---- scoring

	/** Whether the answer given is the question's answer (choices in any order, blanks by ^). */
	static boolean right(JsonObject q, String given) {
		String want = str(q, "Qanswer").trim();
		if (str(q, "module_url").equals("Question_M_Choice.ascx")) {
			return sorted(want).equals(sorted(given.trim()));
		}
		String[] w = want.split("\\^"), g = given.split("\\^", -1);
		if (w.length != g.length) {
			return false;
		}
		for (int i = 0; i < w.length; i++) {
			if (!w[i].trim().equals(g[i].trim())) {
				return false;
			}
		}
		return true;
	}

	private static String sorted(String s) {
		char[] c = s.toUpperCase().toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	/**
	 * Scores an answer sheet: counts, accuracy and a new report key; records the report, the
	 * answered questions and puts each wrongly answered one in the wrong-question book.
	 */
	private static JsonObject mark(Backend b, String user, String paperInfo, String reportType, String examkey) {
		JsonArray answers = paperInfo(paperInfo);
		if (answers == null || answers.size() == 0) {
			return null;
		}
		JsonArray items = b.db.getAsJsonArray("questions_items");
		int right = 0, wrong = 0, blank = 0;
		String k = "";
		for (JsonElement e : answers) {
			JsonObject a = e.getAsJsonObject();
			JsonObject q = find(items, "Qid", str(a, "Qid"));
			String given = str(a, "Answer").trim();
			if (q == null) {
				continue;
			}
			k = str(q, "Ktypeid");
			if (given.isEmpty() || given.replace("^", "").trim().isEmpty()) {
				blank++;
				continue;
			}
			add(b, "questions_answered", user, str(q, "Qid"));
			if (right(q, given)) {
				right++;
			} else {
				wrong++;
				add(b, "questions_wrong", user, str(q, "Qid"));
			}
		}
		int total = right + wrong + blank;
		String exam = b.newId();
		JsonObject ex = find(b.db.getAsJsonArray("questions_exams"), "examkey", examkey);
		b.db.getAsJsonArray("questions_reports").add(obj("exam", exam, "userid", user, "report_type_id", reportType, "time", now(),
				"ktypeid", ex == null ? k : str(ex, "ktypeid"), "corrects", String.valueOf(right), "number", String.valueOf(total)));
		return obj("corrects", String.valueOf(right), "error", String.valueOf(wrong), "make", String.valueOf(blank),
				"correct", (total == 0 ? 0 : right * 100 / total) + "%", "number", String.valueOf(total), "exam", exam);
	}

	/** The user's right and answered counts on the questions of knowledge point k, from the reports. */
	private static int[] score(Backend b, String user, String k) {
		int[] s = new int[2];
		for (JsonElement e : b.db.getAsJsonArray("questions_reports")) {
			JsonObject rep = e.getAsJsonObject();
			if (str(rep, "userid").equals(user) && str(rep, "ktypeid").equals(k)) {
				s[0] += Integer.parseInt(str(rep, "corrects"));
				s[1] += Integer.parseInt(str(rep, "number"));
			}
		}
		return s;
	}

	static JsonArray paperInfo(String s) {
		try {
			return JsonParser.parseString(s).getAsJsonArray();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static JsonObject progress(Backend b, Backend.Req r, boolean create) {
		for (JsonElement e : b.db.getAsJsonArray("questions_progress")) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "userid").equals(r.get("userid")) && str(p, "ktypeid").equals(r.get("ktypeid"))
					&& str(p, "subjects").equals(r.get("subjects"))) {
				return p;
			}
		}
		if (!create) {
			return null;
		}
		JsonObject p = obj("userid", r.get("userid"), "ktypeid", r.get("ktypeid"), "subjects", r.get("subjects"));
		b.db.getAsJsonArray("questions_progress").add(p);
		return p;
	}

	// ---- per-user lists of questions (wrong, collected, answered) and notes

	private static JsonObject entry(Backend b, String key, String user, String qid) {
		for (JsonElement e : b.db.getAsJsonArray(key)) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userid").equals(user) && str(o, "Qid").equals(qid)) {
				return o;
			}
		}
		return null;
	}

	private static List<String> has(Backend b, String key, String user) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : b.db.getAsJsonArray(key)) {
			if (str(e.getAsJsonObject(), "userid").equals(user)) {
				out.add(str(e.getAsJsonObject(), "Qid"));
			}
		}
		return out;
	}

	/** The knowledge points of the user's questions in this list. */
	private static List<String> mine(Backend b, String key, String user, JsonArray items) {
		List<String> out = new ArrayList<>();
		for (String qid : has(b, key, user)) {
			JsonObject q = find(items, "Qid", qid);
			if (q != null) {
				out.add(str(q, "Ktypeid"));
			}
		}
		return out;
	}

	private static void add(Backend b, String key, String user, String qid) {
		if (entry(b, key, user, qid) == null) {
			b.db.getAsJsonArray(key).add(obj("userid", user, "Qid", qid));
		}
	}

	private static boolean unmark(Backend b, String key, String user, String qid) {
		JsonObject o = entry(b, key, user, qid);
		return o != null && b.db.getAsJsonArray(key).remove(o);
	}

	/** Collects the question, or uncollects it when it was collected. */
	private static String toggle(Backend b, String user, String qid, JsonArray items) {
		if (find(items, "Qid", qid) == null) {
			return err("题目不存在");
		}
		if (find(b.db.getAsJsonArray("users"), "user_id", user) == null) {
			return err("用户不存在");
		}
		if (!unmark(b, "questions_collected", user, qid)) {
			add(b, "questions_collected", user, qid);
			return ok("true");
		}
		return ok("false");
	}

	// ---- small things

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Text sent as literal \\u escapes, one per character with as many hex digits as it needs
	 * (BaseTools.stringToUnicode), back to characters; other text as it came.
	 */
	static String unescape(String s) {
		if (!s.matches("(\\\\u[0-9a-fA-F]{1,4})+")) {
			return s;
		}
		StringBuilder out = new StringBuilder();
		for (String hex : s.substring(2).split("\\\\u")) {
			out.append((char) Integer.parseInt(hex, 16));
		}
		return out.toString();
	}
}
