// Stand-in backend, live classes, courses and video (API.md group E) (see Backend.java): online
// courses with their catalogue, open to those who bought them; course evaluations; live sessions,
// bought or signed up for, and the teacher's own sessions created and deleted; the credentials of
// the video service. The live platform's userid is "wx" + the main user_id; items on sale are
// priced in b.prices under "zhibo:" + id and bought through the wallet's orders.
package backend;

import static backend.Backend.err;
import static backend.Backend.find;
import static backend.Backend.live;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.str;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Live {

	/** The form of the dates that createLive is sent, and the form of the live API's dates. */
	private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	static void register(Backend b) {
		JsonArray users = b.db.getAsJsonArray("users");
		JsonArray courses = b.db.getAsJsonArray("live_courses");
		JsonArray evaluations = b.db.getAsJsonArray("live_evaluations");
		JsonArray sessions = b.db.getAsJsonArray("live_sessions");
		for (JsonArray items : new JsonArray[] { courses, sessions }) {
			for (JsonElement e : items) {
				b.prices.put("zhibo:" + str(e.getAsJsonObject(), "courseId"), str(e.getAsJsonObject(), "classPrice"));
			}
		}
		for (JsonElement e : b.db.getAsJsonArray("live_bought")) {
			b.grant(str(e.getAsJsonObject(), "userid"), "zhibo", str(e.getAsJsonObject(), "item"));
		}

		// ---- online courses

		b.on("courseList", r -> live("0", "成功", list(courses, r, c -> str(c, "sid").equals(r.get("sid"))
				&& str(c, "courseName").contains(r.get("kword")), "sid", "courseId", "courseName", "oldPrice",
				"classPrice", "courseImg", "beginDate", "endDate", "typeName")));
		b.on("myCourse", r -> live("0", "成功", list(courses, r, c -> bought(b, r, c), "courseId", "courseName",
				"courseImg", "endDate", "typeName")));
		b.on("courseDetail", r -> {
			JsonObject c = find(courses, "courseId", r.get("courseid"));
			if (c == null) {
				return live("1", "课程不存在", null);
			}
			return live("0", "成功", obj("courseImg", str(c, "courseImg"), "allowStudy", String.valueOf(bought(b, r, c)),
					"allowEvaluate", str(c, "allowEvaluate"), "descUrl", b.base + "/Live/course.aspx?id=" + str(c, "courseId"),
					"classPrice", str(c, "classPrice"), "courseName", str(c, "courseName")));
		});
		// Each part of a course bought plays with its play auth; allowPlay is "" then, as the catalogue reads it.
		b.on("courseware", r -> {
			JsonObject c = find(courses, "courseId", r.get("courseid"));
			if (c == null) {
				return live("1", "课程不存在", null);
			}
			boolean open = bought(b, r, c);
			JsonArray out = new JsonArray();
			for (JsonElement e : c.getAsJsonArray("courseware")) {
				JsonObject w = e.getAsJsonObject();
				out.add(obj("cwId", str(w, "cwId"), "cwName", str(w, "cwName"), "cwKey", str(w, "cwKey"), "allowPlay",
						open ? "" : "false", "playauth", open ? "auth-" + str(w, "cwKey") + "-" + r.get("userid") : ""));
			}
			return live("0", "成功", out);
		});

		// ---- course evaluations

		b.on("courseEvaluateList", r -> {
			List<JsonObject> mine = new ArrayList<>();
			for (JsonElement e : evaluations) {
				if (str(e.getAsJsonObject(), "courseId").equals(r.get("courseid"))) {
					mine.add(0, e.getAsJsonObject());
				}
			}
			JsonArray out = new JsonArray();
			for (JsonObject v : page(mine, r)) {
				JsonObject u = find(users, "user_id", str(v, "userid"));
				out.add(obj("body", escape(str(v, "body")), "userName", u == null ? "" : str(u, "Stu_cnname"), "sendDate",
						str(v, "sendDate"), "userPic", u == null ? "" : str(u, "portrait")));
			}
			JsonObject reply = JsonParser.parseString(live("0", "成功", out)).getAsJsonObject();
			reply.addProperty("BaseData", String.valueOf(mine.size()));
			return reply.toString();
		});
		b.on("courseEvaluate", r -> {
			JsonObject c = find(courses, "courseId", r.get("courseid"));
			String body = unescape(r.get("body")).trim();
			if (c == null || !bought(b, r, c) || !str(c, "allowEvaluate").equals("true")) {
				return live("1", "购买课程后才能评价", null);
			}
			if (body.isEmpty()) {
				return live("1", "评价内容不能为空", null);
			}
			evaluations.add(obj("courseId", str(c, "courseId"), "userid", user(r), "body", body, "sendDate", now(),
					"score", r.get("score")));
			return live("0", "发表成功", null);
		});

		// ---- live sessions

		b.on("liveList", r -> live("0", "成功", list(sessions, r, s -> str(s, "sid").equals(r.get("sid"))
				&& str(s, "courseName").contains(r.get("kword")), "sid", "courseId", "courseName", "oldPrice",
				"classPrice", "courseImg", "beginDate", "endDate", "typeName", "openDate")));
		b.on("myLive", r -> live("0", "成功", list(sessions, r, s -> bought(b, r, s), "courseId", "courseName",
				"courseImg", "beginDate", "endDate", "typeName", "openDate")));
		// allowStudy says whether the user may enter; the room comes with it, as the detail screen
		// enters right after a purchase without asking again.
		b.on("liveDetail", r -> {
			JsonObject s = find(sessions, "courseId", r.get("liveid"));
			if (s == null) {
				return live("1", "直播不存在", null);
			}
			return live("0", "成功", obj("courseImg", str(s, "courseImg"), "allowStudy", String.valueOf(bought(b, r, s)),
					"descUrl", b.base + "/Live/live.aspx?id=" + str(s, "courseId"), "openDate",
					str(s, "openDate"), "tokenXY", str(s, "tokenXY"), "courseKey", str(s, "courseKey")));
		});

		// ---- a teacher's own sessions

		b.on("teacherLive", r -> live("0", "成功", list(sessions, r, s -> !user(r).isEmpty() && str(s, "teacher").equals(user(r)),
				"courseId", "courseImg", "courseName", "beginDate", "endDate", "typeName", "recommend", "courseKey")));
		b.on("teacherLiveDetail", r -> {
			JsonObject s = find(sessions, "courseId", r.get("liveid"));
			if (s == null || user(r).isEmpty() || !str(s, "teacher").equals(user(r))) {
				return live("1", "直播不存在", null);
			}
			return live("0", "成功", obj("courseImg", str(s, "courseImg"), "descUrl", b.base + "/Live/live.aspx?id="
					+ str(s, "courseId"), "tokenZJ", str(s, "tokenZJ"), "courseKey", str(s, "courseKey")));
		});
		b.on("createLive", r -> {
			if (find(users, "user_id", user(r)) == null) {
				return live("1", "用户不存在", null);
			}
			if (r.get("title").trim().isEmpty()) {
				return live("1", "直播名称不能为空", null);
			}
			LocalDateTime begin, end, open;
			try {
				begin = LocalDateTime.parse(r.get("beginDate").trim(), SENT);
				end = LocalDateTime.parse(r.get("endDate").trim(), SENT);
				open = LocalDateTime.parse(r.get("openTime").trim(), SENT);
			} catch (DateTimeParseException e) {
				return live("1", "时间格式不正确", null);
			}
			if (open.isBefore(begin) || open.isAfter(end)) {
				return live("1", "开始时间要在有效期之内", null);
			}
			String id = b.newId();
			sessions.add(obj("courseId", id, "sid", r.get("sid"), "teacher", user(r), "courseName", r.get("title").trim(),
					"descript", r.get("descript"), "oldPrice", "0", "classPrice", "0", "courseImg", b.base + "/UpLoad/live.png",
					"beginDate", begin.format(ISO), "endDate", end.format(ISO), "openDate", open.format(ISO), "typeName", "互动直播",
					"recommend", "0", "courseKey", "gs" + id, "tokenXY", "xy" + id, "tokenZJ", "zj" + id));
			b.prices.put("zhibo:" + id, "0");
			return live("0", "创建成功", null);
		});
		b.on("deleteLive", r -> {
			JsonObject s = find(sessions, "courseKey", r.get("webcastId"));
			if (s == null || user(r).isEmpty() || !str(s, "teacher").equals(user(r))) {
				return live("1", "直播不存在", null);
			}
			sessions.remove(s);
			return live("0", "删除成功", null);
		});

		// A session's sign-up page (main family).
		b.on("Zbs_list", r -> {
			JsonObject s = find(sessions, "courseId", r.get("live_id"));
			if (s == null) {
				return err("直播不存在");
			}
			int count = 0;
			for (JsonElement e : users) {
				count += b.bought(str(e.getAsJsonObject(), "user_id"), "zhibo", str(s, "courseId")) ? 1 : 0;
			}
			JsonArray data = new JsonArray();
			data.add(obj("LIVE_INTRODUCE", str(s, "courseName"), "LIVE_DESCRIPT", "开课时间:" + str(s, "openDate").replace('T', ' '),
					"WEB_URL", b.base + "/Live/live.aspx?id=" + str(s, "courseId"), "COUNT", String.valueOf(count)));
			return ok(data);
		});

		// ---- the video service's temporary credentials

		b.on("getCredentials", r -> {
			String n = b.newId();
			return live("0", "成功", obj("AccessKeyId", "STS.key" + n, "AccessKeySecret", "secret" + n, "SecurityToken",
					"token" + n, "Expiration", LocalDateTime.now().plusHours(1).format(ISO)));
		});
	}

	/** The main user_id behind the live platform's userid ("wx" + user_id), or "". */
	private static String user(Backend.Req r) {
		String wx = r.get("userid");
		return wx.startsWith("wx") ? wx.substring(2) : "";
	}

	private static boolean bought(Backend b, Backend.Req r, JsonObject item) {
		return !user(r).isEmpty() && b.bought(user(r), "zhibo", str(item, "courseId"));
	}

	/** {totalCount, courseList}: the page asked for of the items that pass, with these fields. */
	private static JsonObject list(JsonArray items, Backend.Req r, Predicate<JsonObject> pass, String... fields) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : items) {
			if (pass.test(e.getAsJsonObject())) {
				all.add(e.getAsJsonObject());
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject o : page(all, r)) {
			JsonObject row = new JsonObject();
			for (String f : fields) {
				row.addProperty(f, str(o, f));
			}
			out.add(row);
		}
		return obj("totalCount", String.valueOf(all.size()), "courseList", out);
	}

	private static List<JsonObject> page(List<JsonObject> all, Backend.Req r) {
		int size = Math.max(1, number(r.get("pagesize"), 10)), index = Math.max(1, number(r.get("pageindex"), 1));
		return all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size));
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The text as \\uXXXX escapes, the form in which evaluations travel both ways. */
	private static String escape(String s) {
		StringBuilder out = new StringBuilder();
		for (char c : s.toCharArray()) {
			out.append("\\u").append(Integer.toHexString(c));
		}
		return out.toString();
	}

	/** Text sent as \\uXXXX escapes (BaseTools.stringToUnicode), decoded; other text as it is. */
	private static String unescape(String s) {
		if (!s.startsWith("\\u")) {
			return s;
		}
		StringBuilder out = new StringBuilder();
		for (String hex : s.substring(2).split("\\\\u")) {
			out.append((char) Integer.parseInt(hex, 16));
		}
		return out.toString();
	}

	private static String now() {
		return LocalDateTime.now().format(ISO);
	}
}
