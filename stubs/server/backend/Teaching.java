// Stand-in backend, classes, homework and a teacher's resources (API.md group D) (see Backend.java):
// a teacher's classes and their students, binding as a teacher, the paper library, the question bank
// for building papers (by knowledge point and by textbook chapter, the teacher's own edited copies
// and saved questions), assembling and assigning papers as homework or exams, checking them, and
// the lesson-plan library (func=, errCode family). State: the teaching_* keys of seed-teaching.json.
package backend;

import static backend.Backend.err;
import static backend.Backend.find;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.str;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Teaching {

	static void register(Backend b) {
		JsonObject db = b.db;
		JsonArray users = db.getAsJsonArray("users");
		db.getAsJsonArray("teaching_students").forEach(users::add);
		JsonArray classes = db.getAsJsonArray("teaching_classes");
		JsonArray questions = db.getAsJsonArray("teaching_questions");
		JsonArray favourites = db.getAsJsonArray("teaching_favourites");
		JsonArray papers = db.getAsJsonArray("teaching_papers");
		JsonArray plans = db.getAsJsonArray("teaching_plans");
		JsonArray submissions = db.getAsJsonArray("teaching_submissions");
		JsonArray docs = db.getAsJsonArray("teaching_docs");

		// ---- classes (the teacher's courses) and their students

		b.on("List_class", r -> ok(db.get("teaching_grades")));
		b.on("Kecheng_list", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : mine(classes, "teacher", userid(r))) {
				out.add(obj("Class_name", str(c, "Class_name"), "CLASS_ID", str(c, "CLASS_ID"),
						"CLASS_KEY", str(c, "CLASS_KEY"), "STU_COUNT", c.getAsJsonArray("students").size()));
			}
			return ok(out);
		});
		b.on("Add_kecheng", r -> {
			String name = r.get("Class_name").trim();
			if (find(users, "user_id", userid(r)) == null) {
				return err("用户不存在");
			}
			if (name.isEmpty()) {
				return err("请输入课程名称");
			}
			String id = b.newId();
			classes.add(obj("CLASS_ID", id, "Class_name", name, "CLASS_KEY", "K" + id, "teacher", userid(r),
					"GRADE_ID", r.get("GRADE_ID"), "students", new JsonArray()));
			return ok("");
		});
		b.on("Modify_Kecheng", r -> {
			JsonObject c = ownClass(classes, r, r.get("CLASS_ID"));
			if (c == null) {
				return err("课程不存在");
			}
			if (r.get("Class_name").trim().isEmpty()) {
				return err("请输入课程名称");
			}
			c.addProperty("Class_name", r.get("Class_name").trim());
			return ok("");
		});
		b.on("Delete_Kecheng", r -> {
			JsonObject c = ownClass(classes, r, r.get("CLASS_ID"));
			if (c == null) {
				return err("课程不存在");
			}
			classes.remove(c);
			return ok("");
		});

		b.on("List_Student", r -> {
			List<JsonObject> chosen = new ArrayList<>();
			if (r.get("CLASS_ID").isEmpty()) {
				chosen = mine(classes, "teacher", userid(r));
			} else {
				JsonObject c = ownClass(classes, r, r.get("CLASS_ID"));
				if (c == null) {
					return err("课程不存在");
				}
				chosen.add(c);
			}
			JsonArray out = new JsonArray();
			Set<String> seen = new LinkedHashSet<>();
			for (JsonObject c : chosen) {
				for (JsonElement s : c.getAsJsonArray("students")) {
					JsonObject u = find(users, "user_id", s.getAsString());
					if (u != null && seen.add(s.getAsString())) {
						out.add(obj("STU_NAME", str(u, "Stu_cnname"), "User_name", str(u, "username"),
								"STU_SEX", str(u, "stusex"), "Class_Name", str(c, "Class_name"), "stu_userid", str(u, "user_id")));
					}
				}
			}
			return ok(out);
		});
		b.on("stu_yanzheng", r -> find(users, "username", r.get("username").trim()) != null
				? err("该用户名已存在") : ok(""));
		b.on("Add_Student", r -> {
			JsonObject c = ownClass(classes, r, r.get("CLASS_ID"));
			if (c == null) {
				return err("课程不存在");
			}
			String name = r.get("USER_NAME").trim();
			if (name.isEmpty() || r.get("STU_CNNAME").trim().isEmpty() || r.get("USER_PASSWORD").isEmpty()) {
				return err("用户名、姓名和密码不能为空");
			}
			if (find(users, "username", name) != null) {
				return err("该用户名已存在");
			}
			String id = b.newId();
			users.add(obj("user_id", id, "username", name, "pwd", r.get("USER_PASSWORD"), "portrait",
					b.base + "/UpLoad/head.png", "role", "学员", "The_title", "", "schoolid", "1",
					"Stu_cnname", r.get("STU_CNNAME").trim(), "stusex", r.get("STU_SEX"), "Stu_mobile", "",
					"Stuaddress", "", "Professional", "", "Binding", "0", "QQ_userid", ""));
			c.getAsJsonArray("students").add(id);
			return ok("");
		});
		b.on("Modify_Student", r -> {
			JsonObject u = find(users, "user_id", r.get("stu_userid"));
			if (u == null) {
				return err("学生不存在");
			}
			if (r.get("STU_CNNAME").trim().isEmpty()) {
				return err("请输入姓名");
			}
			u.addProperty("Stu_cnname", r.get("STU_CNNAME").trim());
			u.addProperty("stusex", r.get("STU_SEX"));
			if (!r.get("USWE_PWD").isEmpty()) {
				if (r.get("USWE_PWD").length() < 6) {
					return err("学生密码最少为6位数");
				}
				u.addProperty("pwd", r.get("USWE_PWD"));
			}
			return ok("");
		});
		b.on("Delete_Student", r -> {
			JsonObject c = find(classes, "CLASS_ID", r.get("CLASS_ID"));
			if (c == null || !c.getAsJsonArray("students").remove(Backend.tree(r.get("stu_userid")))) {
				return err("该学生不在此课程中");
			}
			return ok("");
		});

		// ---- binding as a teacher of school classes and subjects, in a role

		b.on("banji_list", r -> ok(db.get("teaching_school_classes")));
		b.on("kemu_list", r -> ok(db.get("teaching_subject_types")));
		b.on("Bangding_tch", r -> {
			if (find(users, "user_id", userid(r)) == null) {
				return err("用户不存在");
			}
			String[] ids = { r.get("Class_ID"), r.get("Subject_Type_Info_ID"), r.get("SUB_ROLE_ID") };
			String[] what = { "班级", "科目", "角色" };
			for (int i = 0; i < 3; i++) {
				if (ids[i].isEmpty()) {
					return err("请选择" + what[i]);
				}
			}
			for (String id : ids[0].split(",")) {
				if (!nested(db.getAsJsonArray("teaching_school_classes"), "Class_ID", id)) {
					return err("班级不存在");
				}
			}
			for (String id : ids[1].split(",")) {
				if (!nested(db.getAsJsonArray("teaching_subject_types"), "Subject_Type_Info_ID", id)) {
					return err("科目不存在");
				}
			}
			if (find(db.getAsJsonArray("roles"), "SUB_ROLE_ID", ids[2]) == null) {
				return err("角色不存在");
			}
			db.getAsJsonArray("teaching_bindings").add(obj("userid", userid(r), "Class_ID", ids[0],
					"Subject_Type_Info_ID", ids[1], "SUB_ROLE_ID", ids[2]));
			return ok("");
		});

		// ---- the paper library

		b.on("List_shijuanfl", r -> ok(db.get("teaching_paper_types")));
		b.on("List_shijuan", r -> {
			List<JsonObject> hits = new ArrayList<>();
			for (JsonElement e : papers) {
				JsonObject p = e.getAsJsonObject();
				if (str(p, "owner").equals("1".equals(r.get("judge")) ? userid(r) : "")
						&& str(p, "subject").equals(r.get("subjects"))
						&& matches(p, "P_TYPE_ID", r.get("P_TYPE_ID")) && matches(p, "Version_ID", r.get("Version_ID"))
						&& matches(p, "volume", r.get("id"))) {
					hits.add(p);
				}
			}
			JsonArray out = new JsonArray();
			for (JsonObject p : page(hits, r)) {
				out.add(obj("p_id", str(p, "p_id"), "p_name", str(p, "p_name"),
						"xiazai_url", b.base + "/UpLoad/shijuan/" + str(p, "p_id") + ".doc"));
			}
			return paged(out, hits.size(), r);
		});
		b.on("Delete_shijuanfl", r -> {
			JsonObject p = find(papers, "p_id", r.get("p_id"));
			if (!r.get("sign").equals(md5("删除" + r.get("p_id") + userid(r)))) {
				return err("签名错误");
			}
			if (p == null || !str(p, "owner").equals(userid(r))) {
				return err("只能删除自己的试卷");
			}
			papers.remove(p);
			return ok("");
		});

		// ---- the question bank: stages, levels and types, textbooks, chapters, knowledge points

		b.on("List_Xueduan", r -> ok(db.get("teaching_stages")));
		b.on("List_nandu", r -> ok(db.get("teaching_nandu")));
		b.on("List_banben", r -> ok(editions(db, r.get("subjects"))));
		b.on("List_zhangjie", r -> {
			JsonObject edition = null, volume = null;
			for (JsonElement e : editions(db, r.get("subjects"))) {
				JsonObject v = e.getAsJsonObject();
				if (edition == null || str(v, "Version_ID").equals(r.get("Version_ID"))) {
					edition = v;
				}
			}
			if (edition != null) {
				for (JsonElement e : edition.getAsJsonArray("Level")) {
					if (volume == null || str(e.getAsJsonObject(), "id").equals(r.get("id"))) {
						volume = e.getAsJsonObject();
					}
				}
			}
			JsonObject chapters = db.getAsJsonObject("teaching_chapters");
			JsonObject o = obj("code", "0", "msg", "成功", "banben", edition == null ? "" : str(edition, "banben"),
					"keben_name", volume == null ? "" : str(volume, "keben_name"));
			o.add("data", volume != null && chapters.has(str(volume, "id")) ? chapters.get(str(volume, "id")) : new JsonArray());
			return o.toString();
		});
		b.on("List_zsd", r -> {
			JsonObject points = db.getAsJsonObject("teaching_points");
			return ok(points.has(r.get("subjects")) ? points.get(r.get("subjects")) : new JsonArray());
		});

		// Questions of a knowledge point (The_Knowledge) or of a chapter (The_zhangjie); Distinguish
		// "1" = the teacher's own edited questions, else the shared bank.
		b.on("The_Knowledge", r -> questionPage(questions, favourites, r, "points", false, false));
		b.on("The_zhangjie", r -> questionPage(questions, favourites, r, "chapters", true, false));
		b.on("Zs_Collection", r -> questionPage(questions, favourites, r, "points", false, true));
		b.on("Zj_Collection", r -> questionPage(questions, favourites, r, "chapters", true, true));
		b.on("Collection_zsd", r -> {
			if (find(questions, "Qid", r.get("Qid")) == null) {
				return err("试题不存在");
			}
			JsonObject f = favourite(favourites, userid(r), r.get("Qid"));
			if (f != null) {
				favourites.remove(f);
			} else {
				favourites.add(obj("userid", userid(r), "Qid", r.get("Qid")));
			}
			return ok("");
		});
		// A teacher's edit of a question is kept as the teacher's own copy ("我的题目").
		Backend.Servlet edit = r -> {
			JsonObject source = find(questions, "Qid", r.get("Qid"));
			if (source == null) {
				return err("试题不存在");
			}
			if (r.get("Qtitle").trim().isEmpty()) {
				return err("题目不能为空");
			}
			JsonObject q = str(source, "owner").equals(userid(r)) ? source : source.deepCopy();
			if (q != source) {
				q.addProperty("Qid", b.newId());
				q.addProperty("owner", userid(r));
				questions.add(q);
			}
			for (String[] f : new String[][] { { "Qtitle", "Qtitle" }, { "Qbody", "Qbody" }, { "Qanswercount", "Qanswercount" },
					{ "Qanswer", "Q_answer" }, { "Qmark", "Qmark" }, { "Qlevel", "Qlevel" }, { "module_url", "module_url" } }) {
				q.addProperty(f[0], r.get(f[1]));
			}
			return ok("");
		};
		b.on("Edit_Topic", edit);
		b.on("Edit_Topic_zj", edit);

		// ---- building a paper from chosen questions and assigning it

		b.on("Test_assembly", r -> {
			JsonArray chosen;
			try {
				chosen = JsonParser.parseString(r.get("PaperInfo")).getAsJsonArray();
			} catch (Exception e) {
				return err("试题格式错误");
			}
			if (chosen.size() == 0) {
				return err("请选择试题");
			}
			JsonArray list = new JsonArray();
			String subject = "";
			for (JsonElement e : chosen) {
				JsonObject q = find(questions, "Qid", str(e.getAsJsonObject(), "Qid"));
				if (q == null) {
					return err("试题不存在");
				}
				subject = str(q, "subject");
				list.add(obj("Qid", str(q, "Qid"), "ktypeid", str(q, "Ktypeid")));
			}
			String id = b.newId();
			papers.add(obj("p_id", id, "p_name", "组卷" + id, "owner", userid(r), "subject", subject, "P_TYPE_ID", "",
					"Version_ID", "", "volume", "", "questions", list));
			return ok(obj("point", String.valueOf(POINT * list.size()), "p_id", id));
		});
		b.on("Arrange_assembly", r -> {
			JsonObject p = find(papers, "p_id", r.get("p_id"));
			if (p == null || !str(p, "owner").equals(userid(r)) && !str(p, "owner").isEmpty()) {
				return err("试卷不存在");
			}
			JsonObject plan = obj("PLAN_ID", b.newId(), "teacher", userid(r), "P_ID", str(p, "p_id"),
					"Plan_type", r.get("Plan_type"));
			plan.addProperty("W_KEY", "W" + str(plan, "PLAN_ID"));
			String wrong = plan(plan, r, classes, users);
			if (wrong != null) {
				return err(wrong);
			}
			if (!r.get("Plan_name").trim().isEmpty()) {
				p.addProperty("p_name", r.get("Plan_name").trim());
			}
			plans.add(plan);
			return ok(obj("url", b.base + "/King/Zuoye.aspx?planid=" + str(plan, "PLAN_ID")));
		});
		b.on("Modify_assembly", r -> {
			JsonObject plan = find(plans, "PLAN_ID", r.get("PLAN_ID"));
			if (plan == null || !str(plan, "teacher").equals(userid(r))) {
				return err("作业不存在");
			}
			JsonObject copy = plan.deepCopy();
			String wrong = plan(copy, r, classes, users);
			if (wrong != null) {
				return err(wrong);
			}
			copy.entrySet().forEach(e -> plan.add(e.getKey(), e.getValue()));
			return ok("");
		});

		// ---- checking homework and exams

		b.on("Inspect_task", r -> {
			List<JsonObject> hits = new ArrayList<>();
			for (int i = plans.size() - 1; i >= 0; i--) {
				JsonObject p = plans.get(i).getAsJsonObject();
				if (str(p, "teacher").equals(userid(r)) && str(p, "Plan_type").equals(r.get("Plan_type"))) {
					hits.add(p);
				}
			}
			JsonArray out = new JsonArray();
			for (JsonObject p : page(hits, r)) {
				JsonObject paper = find(papers, "p_id", str(p, "P_ID"));
				out.add(obj("PLAN_NAME", str(p, "PLAN_NAME"),
						"PLAN_POINT", paper == null ? "0" : String.valueOf(POINT * paper.getAsJsonArray("questions").size()),
						"PLAN_TIME", "", "PLAN_DATE_END", str(p, "PLAN_DATE_END"), "W_KEY", str(p, "W_KEY"),
						"PLAN_ID", str(p, "PLAN_ID"), "PLAN_PASS_POINT", "", "PLAN_MODULE", str(p, "Plan_type"),
						"P_ID", str(p, "P_ID"), "login_url", b.base + "/King/Zuoye.aspx?planid=" + str(p, "PLAN_ID")));
			}
			return paged(out, hits.size(), r);
		});
		b.on("Task_details", r -> {
			JsonObject plan = ownPlan(plans, r);
			if (plan == null) {
				return obj("code", "1", "msg", "作业不存在", "totalpage", "0", "Average", "0", "cont_ywc", "0",
						"cont_wwc", "0", "count", "0").toString();
			}
			List<JsonObject> done = new ArrayList<>();
			double sum = 0;
			for (JsonElement e : submissions) {
				JsonObject s = e.getAsJsonObject();
				if (str(s, "PLAN_ID").equals(str(plan, "PLAN_ID"))) {
					done.add(s);
					sum += Double.parseDouble(str(s, "EXAM_POINT"));
				}
			}
			JsonArray out = new JsonArray();
			for (JsonObject s : page(done, r)) {
				out.add(obj("USER_NAME", name(users, str(s, "stu_userid")), "use_time", str(s, "use_time"),
						"EXAM_POINT", str(s, "EXAM_POINT"), "url", answerUrl(b, plan, str(s, "stu_userid"))));
			}
			int count = plan.getAsJsonArray("students").size();
			JsonObject o = JsonParser.parseString(paged(out, done.size(), r)).getAsJsonObject();
			o.addProperty("Average", done.isEmpty() ? "0" : String.format("%.1f", sum / done.size()));
			o.addProperty("cont_ywc", String.valueOf(done.size()));
			o.addProperty("cont_wwc", String.valueOf(count - done.size()));
			o.addProperty("count", String.valueOf(count));
			return o.toString();
		});
		b.on("Task_wwc", r -> {
			JsonObject plan = ownPlan(plans, r);
			if (plan == null) {
				return obj("code", "1", "msg", "作业不存在", "totalpage", "0").toString();
			}
			List<String> missing = new ArrayList<>();
			for (JsonElement e : plan.getAsJsonArray("students")) {
				if (submission(submissions, str(plan, "PLAN_ID"), e.getAsString()) == null) {
					missing.add(e.getAsString());
				}
			}
			JsonArray out = new JsonArray();
			for (String s : page(missing, r)) {
				out.add(obj("USER_NAME", name(users, s), "EXAM_POINT", "0", "url", answerUrl(b, plan, s)));
			}
			return paged(out, missing.size(), r);
		});
		b.on("Delete_task", r -> {
			JsonObject plan = ownPlan(plans, r);
			if (plan == null) {
				return err("作业不存在");
			}
			plans.remove(plan);
			return ok("");
		});

		// ---- my documents and lesson plans (func=, errCode family; List_Wenku's caller reads msg on failure)

		b.on("List_Wenku", r -> {
			if (find(users, "user_id", userid(r)) == null) {
				return jiaoan("1", "用户不存在", null);
			}
			JsonArray out = new JsonArray();
			for (JsonObject d : mine(docs, "userid", userid(r))) {
				if (r.get("type_id").isEmpty() || str(d, "FILE_TYPE").equals(r.get("type_id"))) {
					JsonObject row = d.deepCopy();
					row.remove("userid");
					out.add(row);
				}
			}
			return jiaoan("0", "成功", obj("dtwenku", out));
		});
		b.on("Delete_Jiaoan", r -> {
			JsonObject d = find(docs, "T_ID", r.get("tid"));
			if (d == null || !str(d, "userid").equals(userid(r))) {
				return jiaoan("1", "文档不存在", null);
			}
			docs.remove(d);
			return jiaoan("0", "成功", null);
		});
		b.on("add_jiaoanimg", r -> {
			if (find(users, "user_id", userid(r)) == null) {
				return jiaoan("1", "用户不存在", null);
			}
			if (r.get("Doc_name").trim().isEmpty()) {
				return jiaoan("1", "请填写名称", null);
			}
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(r.get("First_img"));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) {
				return jiaoan("1", "图片上传失败", null);
			}
			String id = b.newId();
			String path = "/UpLoad/jiaoan/" + id + ".jpg";
			b.files.put(path, img);
			docs.add(obj("T_ID", id, "userid", userid(r), "T_NAME", r.get("Doc_name").trim(), "T_BODY", r.get("Doc_body"),
					"T_URL", b.base + path, "UPLOAD_DATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
					"FILE_TYPE", "图片", "TYPE_NAME", "png"));
			return jiaoan("0", "成功", null);
		});
	}

	/** Points that each question of an assembled paper is worth. */
	private static final int POINT = 10;

	private static String userid(Backend.Req r) {
		return r.get("userid", "userId", "User_id", "user_id");
	}

	/** The items of the array whose field equals the value, in order. */
	private static List<JsonObject> mine(JsonArray array, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : array) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private static JsonObject ownClass(JsonArray classes, Backend.Req r, String classId) {
		JsonObject c = find(classes, "CLASS_ID", classId);
		return c != null && str(c, "teacher").equals(userid(r)) ? c : null;
	}

	private static JsonObject ownPlan(JsonArray plans, Backend.Req r) {
		JsonObject p = find(plans, "PLAN_ID", r.get("PLAN_ID"));
		return p != null && str(p, "teacher").equals(userid(r)) ? p : null;
	}

	/** Whether a group's "data" array holds an item whose field equals the id. */
	private static boolean nested(JsonArray groups, String field, String id) {
		for (JsonElement g : groups) {
			if (find(g.getAsJsonObject().getAsJsonArray("data"), field, id) != null) {
				return true;
			}
		}
		return false;
	}

	/** An empty filter matches everything. */
	private static boolean matches(JsonObject o, String field, String filter) {
		return filter.isEmpty() || str(o, field).equals(filter);
	}

	private static JsonArray editions(JsonObject db, String subject) {
		JsonObject all = db.getAsJsonObject("teaching_editions");
		return all.has(subject) ? all.getAsJsonArray(subject) : new JsonArray();
	}

	private static int number(Backend.Req r, String name, int fallback) {
		try {
			return Math.max(1, Integer.parseInt(r.get(name)));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The page that pageNum and pageSize ask for. */
	private static <T> List<T> page(List<T> all, Backend.Req r) {
		int size = number(r, "pageSize", 10), from = (number(r, "pageNum", 1) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	/** {code, msg, totalpage, data}; totalpage is read before code. */
	private static String paged(JsonArray data, int total, Backend.Req r) {
		int size = number(r, "pageSize", 10);
		JsonObject o = obj("code", "0", "msg", "成功", "totalpage", String.valueOf((total + size - 1) / size));
		o.add("data", data);
		return o.toString();
	}

	private static JsonObject favourite(JsonArray favourites, String userid, String qid) {
		for (JsonElement e : favourites) {
			JsonObject f = e.getAsJsonObject();
			if (str(f, "userid").equals(userid) && str(f, "Qid").equals(qid)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * A page of questions of the subject under the knowledge point or chapter ktypeid (tree: the
	 * question's "points" or "chapters" path), filtered by level and type, and by textbook for chapters.
	 */
	private static String questionPage(JsonArray questions, JsonArray favourites, Backend.Req r, String tree,
			boolean textbook, boolean saved) {
		String userid = userid(r);
		List<JsonObject> hits = new ArrayList<>();
		for (JsonElement e : questions) {
			JsonObject q = e.getAsJsonObject();
			boolean whose = saved ? favourite(favourites, userid, str(q, "Qid")) != null
					: str(q, "owner").equals("1".equals(r.get("Distinguish")) ? userid : "");
			if (whose && str(q, "subject").equals(r.get("subjects"))
					&& q.getAsJsonArray(tree).contains(Backend.tree(r.get("ktypeid")))
					&& matches(q, "Qlevel", r.get("q_level")) && matches(q, "type_id", r.get("type_id"))
					&& (!textbook || matches(q, "Version_ID", r.get("Version_ID")) && matches(q, "volume", r.get("id")))) {
				hits.add(q);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject q : page(hits, r)) {
			JsonObject item = obj("Collection", String.valueOf(favourite(favourites, userid, str(q, "Qid")) != null),
					"contents", "");
			for (String f : new String[] { "Ktypeid", "Qid", "Qtitle", "Qbody", "Qanswercount", "Qanswer", "Qmark", "Qlevel",
					"K_type_name", "module_url", "type_name", "Review_number" }) {
				item.addProperty(f, str(q, f));
			}
			out.add(item);
		}
		return paged(out, hits.size(), r);
	}

	/**
	 * Fills a plan from an Arrange_assembly / Modify_assembly request: its classes (the teacher's
	 * own), its students (of those classes and the ones chosen), deadline and name. Returns what is
	 * wrong, or null.
	 */
	private static String plan(JsonObject plan, Backend.Req r, JsonArray classes, JsonArray users) {
		String classIds = r.get("CLASS_ID"), studentIds = r.get("stu_userid");
		if (classIds.isEmpty() && studentIds.isEmpty()) {
			return "请选择班级或者学生";
		}
		Set<String> students = new LinkedHashSet<>();
		for (String id : classIds.isEmpty() ? new String[0] : classIds.split(",")) {
			JsonObject c = ownClass(classes, r, id);
			if (c == null) {
				return "课程不存在";
			}
			c.getAsJsonArray("students").forEach(s -> students.add(s.getAsString()));
		}
		for (String id : studentIds.isEmpty() ? new String[0] : studentIds.split(",")) {
			if (find(users, "user_id", id) == null) {
				return "学生不存在";
			}
			students.add(id);
		}
		String end = r.get("Plan_date_end");
		if (end.isEmpty()) {
			return "请选择截止日期";
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			f.setLenient(false);
			f.parse(end);
		} catch (java.text.ParseException e) {
			return "截止日期格式错误";
		}
		JsonArray list = new JsonArray();
		students.forEach(list::add);
		plan.addProperty("CLASS_ID", classIds);
		plan.addProperty("stu_userid", studentIds);
		plan.add("students", list);
		plan.addProperty("PLAN_DATE_END", end);
		plan.addProperty("Plan_result_date", r.get("Plan_result_date"));
		if (!r.get("Plan_name").trim().isEmpty() || !plan.has("PLAN_NAME")) {
			plan.addProperty("PLAN_NAME", r.get("Plan_name").trim());
		}
		return null;
	}

	private static JsonObject submission(JsonArray submissions, String planId, String student) {
		for (JsonElement e : submissions) {
			JsonObject s = e.getAsJsonObject();
			if (str(s, "PLAN_ID").equals(planId) && str(s, "stu_userid").equals(student)) {
				return s;
			}
		}
		return null;
	}

	private static String name(JsonArray users, String userid) {
		JsonObject u = find(users, "user_id", userid);
		return u == null ? "" : str(u, "Stu_cnname").isEmpty() ? str(u, "username") : str(u, "Stu_cnname");
	}

	private static String answerUrl(Backend b, JsonObject plan, String student) {
		return b.base + "/King/ZuoyeDaan.aspx?planid=" + str(plan, "PLAN_ID") + "&userid=" + student;
	}

	/** The lesson-plan family: {errCode, errDesc, msg, data}. */
	private static String jiaoan(String code, String desc, JsonObject data) {
		JsonObject o = obj("errCode", code, "errDesc", desc, "msg", desc);
		o.add("data", data == null ? new JsonObject() : data);
		return o.toString();
	}

	/** Lowercase hex MD5, of the bytes the app hashes (BaseTools.md5 uses the default charset). */
	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes());
		return String.format("%032x", new BigInteger(1, d));
	}
}
