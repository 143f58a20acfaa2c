// Stand-in backend, news, forum, sharing, memos (API.md groups F and H) (see Backend.java): news
// types and lists, the sharing forum (posts of a type, my posts, posting with pictures, deleting,
// replies) and the teacher's memo diary. Forum calls answer in the forum family {errCode, errDesc,
// data}; bodies of posts and replies go out as \\uXXXX text, the wire form the app's lists decode
// (BaseTools.unicodeToString).
package backend;

import static backend.Backend.err;
import static backend.Backend.find;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.str;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Forum {

	static void register(Backend b) {
		JsonArray users = b.db.getAsJsonArray("users");
		JsonArray types = b.db.getAsJsonArray("forum_news_types");
		JsonArray news = b.db.getAsJsonArray("forum_news");
		JsonArray shares = b.db.getAsJsonArray("forum_shares");
		JsonArray replies = b.db.getAsJsonArray("forum_replies");
		JsonArray memos = b.db.getAsJsonArray("forum_memos");

		// ---- news (main family)
		b.on("News_type", r -> ok(types));
		b.on("News_list", r -> {
			JsonObject type = find(types, "TYPE_ID", r.get("TYPE_ID"));
			if (type == null) {
				return err("没有该资讯分类");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : news) {
				JsonObject n = e.getAsJsonObject();
				if (str(n, "TYPE_ID").equals(str(type, "TYPE_ID"))) {
					out.add(obj("TYPE_NAME", str(type, "TYPE_NAME"), "NEW_TITLE", str(n, "NEW_TITLE"), "url",
							str(n, "url"), "NEW_SEND_DATE", str(n, "NEW_SEND_DATE")));
				}
			}
			return ok(out);
		});
		b.on("News_list_New", r -> {
			JsonObject type = find(types, "TYPE_ID", r.get("type_id"));
			if (type == null) {
				return err("没有该资讯分类");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : news) {
				JsonObject n = e.getAsJsonObject();
				if (str(n, "TYPE_ID").equals(str(type, "TYPE_ID")) && str(n, "schoolid").equals(r.get("schoolid"))) {
					out.add(obj("TYPE_NAME", str(type, "TYPE_NAME"), "NEW_TITLE", str(n, "NEW_TITLE"), "url",
							str(n, "url"), "NEW_SEND_DATE", str(n, "NEW_SEND_DATE"), "NEW_ISUN_COMMEND",
							str(n, "NEW_ISUN_COMMEND"), "NEW_ISUN_HOT", str(n, "NEW_ISUN_HOT")));
				}
			}
			return ok(out);
		});

		// ---- the sharing forum (forum family)
		b.on("FenXiangLeYuan", r -> posts(b, users, shares, replies, r, false));
		b.on("List_FenXiangLeYuan", r -> posts(b, users, shares, replies, r, false));
		b.on("MyFenXiangLeYuan", r -> posts(b, users, shares, replies, r, true));
		b.on("OperateFenXiangLeYuan", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return forum("1", "请先登录", null);
			}
			if (r.get("Type_id").isEmpty()) {
				return forum("1", "帖子分类不能为空", null);
			}
			String body = r.get("SHARE_BODY");
			if (body.trim().isEmpty()) {
				return forum("1", "内容不能为空", null);
			}
			String id = b.newId();
			JsonArray imgs = new JsonArray();
			String sent = r.get("SHARE_IMGS");
			if (!sent.isEmpty()) {
				List<byte[]> decoded = new ArrayList<>();
				for (String img : sent.split("#")) {
					try {
						decoded.add(Base64.getMimeDecoder().decode(img));
					} catch (IllegalArgumentException e) {
						return forum("1", "图片格式错误", null);
					}
				}
				for (int i = 0; i < decoded.size(); i++) {
					String path = "/UpLoad/FenXiang/" + id + "_" + (i + 1) + ".jpg";
					b.files.put(path, decoded.get(i));
					imgs.add(b.base + path);
				}
			}
			JsonObject post = obj("SHARE_ID", id, "Type_id", r.get("Type_id"), "User_id", str(u, "user_id"),
					"SHARE_BODY", body, "SHARE_SEND_DATE", now(), "SHARE_IMGS", imgs);
			shares.add(post);
			return forum("0", "发表成功", obj("SHARE_ID", id));
		});
		b.on("DeleteMyFenXiangLeYuan", r -> {
			JsonObject post = find(shares, "SHARE_ID", r.get("SHARE_ID"));
			if (post == null) {
				return forum("1", "帖子不存在", null);
			}
			shares.remove(post);
			for (JsonElement img : post.getAsJsonArray("SHARE_IMGS")) {
				b.files.remove(img.getAsString().substring(b.base.length()));
			}
			for (JsonObject reply : replies(replies, str(post, "SHARE_ID"))) {
				replies.remove(reply);
			}
			return forum("0", "删除成功", null);
		});
		b.on("List_FenXiangPingLun", r -> {
			JsonObject post = find(shares, "SHARE_ID", r.get("SHARE_ID"));
			if (post == null) {
				return forum("1", "帖子不存在", null);
			}
			List<JsonObject> all = replies(replies, str(post, "SHARE_ID"));
			JsonArray page = new JsonArray();
			for (JsonObject reply : page(all, r)) {
				JsonObject u = find(users, "user_id", str(reply, "User_id"));
				page.add(obj("SREPLAY_BODY", escape(str(reply, "SREPLAY_BODY")), "SREPLAY_USER_NAME", name(u),
						"SREPLAY_SEND_DATE", str(reply, "SREPLAY_SEND_DATE"), "ACCOUNT_IMAGE", str(u, "portrait"),
						"SHARE_IMGS", reply.get("SHARE_IMGS")));
			}
			JsonObject o = obj("errCode", "0", "errDesc", "", "total", String.valueOf(all.size()), "subtotal",
					String.valueOf(page.size()));
			o.add("data", page);
			return o.toString();
		});
		b.on("OperateFenXiangLeYuanPinglun", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return forum("1", "请先登录", null);
			}
			JsonObject post = find(shares, "SHARE_ID", r.get("SHARE_ID"));
			if (post == null) {
				return forum("1", "帖子不存在", null);
			}
			// The app URL-encodes the reply once more before the form encoding.
			String body = URLDecoder.decode(r.get("Replaybody"), StandardCharsets.UTF_8);
			if (body.trim().isEmpty()) {
				return forum("1", "回复内容不能为空", null);
			}
			replies.add(obj("SREPLAY_ID", b.newId(), "SHARE_ID", str(post, "SHARE_ID"), "User_id", str(u, "user_id"),
					"SREPLAY_BODY", body, "SREPLAY_SEND_DATE", now(), "SHARE_IMGS", new JsonArray()));
			return forum("0", "发表成功", null);
		});

		// ---- the memo diary (main family)
		b.on("List_Memorandum", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : memos) {
				JsonObject m = e.getAsJsonObject();
				if (str(m, "userId").equals(str(u, "user_id"))) {
					out.add(obj("today_record", str(m, "today_record"), "tomorrow_record", str(m, "tomorrow_record"),
							"remarks", str(m, "remarks"), "proposal", str(m, "proposal"), "times", str(m, "times")));
				}
			}
			return ok(out);
		});
		b.on("Memorandum", r -> {
			JsonObject u = Account.user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			String time = r.get("time");
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			day.setLenient(false);
			try {
				if (!day.format(day.parse(time)).equals(time)) {
					return err("日期格式不正确");
				}
			} catch (ParseException e) {
				return err("日期格式不正确");
			}
			if ((r.get("today_record") + r.get("tomorrow_record") + r.get("remarks")).trim().isEmpty()) {
				return err("备忘内容不能为空");
			}
			JsonObject memo = null;
			for (JsonElement e : memos) {
				JsonObject m = e.getAsJsonObject();
				if (str(m, "userId").equals(str(u, "user_id")) && str(m, "times").equals(time)) {
					memo = m;
				}
			}
			boolean added = memo == null;
			if (added) {
				memo = obj("userId", str(u, "user_id"), "times", time);
				memos.add(memo);
			}
			for (String f : new String[] { "today_record", "tomorrow_record", "proposal", "remarks" }) {
				memo.addProperty(f, r.get(f));
			}
			return obj("code", "0", "msg", added ? "添加成功" : "修改成功").toString();
		});
	}

	/** One page of posts of the request's Type_id, newest first; only the user's own when mine. */
	private static String posts(Backend b, JsonArray users, JsonArray shares, JsonArray replies, Backend.Req r, boolean mine) {
		String userid = r.get("User_id");
		if (mine && find(users, "user_id", userid) == null) {
			return forum("1", "请先登录", null);
		}
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : shares) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "Type_id").equals(r.get("Type_id")) && (!mine || str(p, "User_id").equals(userid))) {
				all.add(0, p);
			}
		}
		JsonArray page = new JsonArray();
		for (JsonObject p : page(all, r)) {
			JsonObject u = find(users, "user_id", str(p, "User_id"));
			page.add(obj("USER_NAME", name(u), "User_Pic", str(u, "portrait"), "SHARE_BODY", escape(str(p, "SHARE_BODY")),
					"SHARE_SEND_DATE", str(p, "SHARE_SEND_DATE"), "Num",
					String.valueOf(replies(replies, str(p, "SHARE_ID")).size()), "SHARE_ID", str(p, "SHARE_ID"),
					"SHARE_IMGS", p.get("SHARE_IMGS")));
		}
		JsonObject o = obj("errCode", "0", "errDesc", "", "total", String.valueOf(all.size()));
		o.add("data", page);
		return o.toString();
	}

	/** The replies to a post, oldest first. */
	private static List<JsonObject> replies(JsonArray replies, String shareId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : replies) {
			if (str(e.getAsJsonObject(), "SHARE_ID").equals(shareId)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The request's page (pageNum from 1, pageSize) of the list. */
	private static List<JsonObject> page(List<JsonObject> all, Backend.Req r) {
		int num = number(r.get("pageNum"), 1), size = number(r.get("pageSize"), 10);
		int from = Math.min(all.size(), (num - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private static int number(String s, int otherwise) {
		try {
			return Math.max(1, Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String name(JsonObject u) {
		if (u == null) {
			return "";
		}
		return str(u, "Stu_cnname").isEmpty() ? str(u, "username") : str(u, "Stu_cnname");
	}

	/** Text as the forum sends bodies: every UTF-16 unit as \\uXXXX. */
	static String escape(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			out.append(String.format("\\u%04x", (int) c));
		}
		return out.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The forum family: {errCode, errDesc, data}. */
	private static String forum(String code, String desc, JsonObject data) {
		JsonObject o = obj("errCode", code, "errDesc", desc);
		o.add("data", data == null ? new JsonObject() : data);
		return o.toString();
	}
}
