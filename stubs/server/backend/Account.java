// Stand-in backend, startup and account servlets (see Backend.java): version check, banners,
// registration and login with verification codes, password recovery and change, profile, avatar,
// level, roles, third-party login and binding, and the live platform's user bridge.
package backend;

import static backend.Backend.err;
import static backend.Backend.find;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.str;

import java.util.Base64;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Account {

	static void register(Backend b) {
		JsonArray users = b.db.getAsJsonArray("users");
		JsonObject codes = new JsonObject();
		b.db.add("codes", codes);
		Random random = new Random();

		b.on("APP_edition", r -> {
			JsonObject v = b.db.getAsJsonObject("version");
			if (newer(str(v, "version_number"), r.get("edition"))) {
				return ok(v);
			}
			return err("已是最新版本");
		});
		b.on("Picture", r -> ok(obj("Imgs", b.db.get("banners"))));

		b.on("Regi_judgment", r -> {
			String phone = r.get("username");
			if (find(users, "username", phone) != null) {
				return err("该手机号已注册");
			}
			return sendCode(codes, random, phone);
		});
		b.on("Retrieve", r -> {
			String phone = r.get("username");
			if (find(users, "username", phone) == null) {
				return err("该手机号未注册");
			}
			return sendCode(codes, random, phone);
		});
		b.on("QQRetrieve", r -> sendCode(codes, random, r.get("phone")));
		b.on("Registered", r -> {
			String name = r.get("username");
			if (name.isEmpty() || r.get("pwd").isEmpty()) {
				return err("用户名和密码不能为空");
			}
			if (find(users, "username", name) != null) {
				return err("该手机号已注册");
			}
			JsonObject u = obj("user_id", b.newId(), "username", name, "pwd", r.get("pwd"),
					"portrait", b.base + "/UpLoad/head.png", "role", "学员", "The_title", r.get("The_title"),
					"schoolid", "1", "Stu_cnname", r.get("Stu_cnname"), "stusex", "", "Stu_mobile", name,
					"Stuaddress", "", "Professional", r.get("Professional"), "Binding", "0", "QQ_userid", "");
			users.add(u);
			return ok(login(u));
		});
		b.on("login", r -> {
			JsonObject u = find(users, "username", r.get("username"));
			if (u == null) {
				return err("用户不存在");
			}
			if (!str(u, "pwd").equals(r.get("pwd"))) {
				return err("密码错误");
			}
			return ok(login(u));
		});
		b.on("Change_pwd", r -> {
			JsonObject u = find(users, "username", r.get("username"));
			if (u == null) {
				return err("该手机号未注册");
			}
			if (r.get("pwd").isEmpty()) {
				return err("密码不能为空");
			}
			u.addProperty("pwd", r.get("pwd"));
			return ok(login(u));
		});
		b.on("ChangePwd", r -> {
			JsonObject u = user(users, r);
			if (u == null || !str(u, "pwd").equals(r.get("password"))) {
				return err("原密码错误");
			}
			u.addProperty("pwd", r.get("newpassword"));
			return ok("");
		});
		b.on("Panduan_user", r -> user(users, r) == null ? err("用户不存在") : ok(""));

		b.on("Data", r -> {
			JsonObject u = user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			return ok(obj("Stu_cnname", str(u, "Stu_cnname"), "stusex", str(u, "stusex"),
					"Stu_mobile", str(u, "Stu_mobile"), "Stuaddress", str(u, "Stuaddress"),
					"Professional", str(u, "Professional")));
		});
		b.on("Modify", r -> {
			JsonObject u = user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			for (String f : new String[] { "Stu_cnname", "stusex", "Stu_mobile", "Stuaddress", "Professional" }) {
				u.addProperty(f, r.get(f));
			}
			return ok("");
		});
		b.on("Head", r -> {
			JsonObject u = user(users, r);
			return u == null ? err("用户不存在") : ok(obj("img", str(u, "portrait")));
		});
		b.on("portrait", r -> {
			JsonObject u = user(users, r);
			if (u == null || r.get("First_img").isEmpty()) {
				return err("上传失败");
			}
			String path = "/UpLoad/head_" + str(u, "user_id") + "_" + b.newId() + ".jpg";
			b.files.put(path, Base64.getMimeDecoder().decode(r.get("First_img")));
			u.addProperty("portrait", b.base + path);
			return ok("");
		});
		b.on("Level_set", r -> {
			JsonObject u = user(users, r);
			if (u == null) {
				return err("用户不存在");
			}
			u.addProperty("The_title", r.get("The_title"));
			return ok("");
		});
		b.on("Role_tch", r -> ok(b.db.get("roles")));

		b.on("QQ_logions", r -> {
			String openId = r.get("QQ_userid");
			if (openId.isEmpty()) {
				return err("授权失败");
			}
			JsonObject u = find(users, "QQ_userid", openId);
			if (u == null) {
				u = obj("user_id", b.newId(), "username", openId, "pwd", "", "portrait", r.get("Stu_img_temp"),
						"role", "学员", "The_title", "", "schoolid", "1", "Stu_cnname", "", "stusex", "",
						"Stu_mobile", "", "Stuaddress", "", "Professional", "", "Binding", "1",
						"QQ_userid", openId, "Oauth_type", r.get("Oauth_type"));
				users.add(u);
			}
			return ok(obj("user_id", str(u, "user_id"), "portrait", str(u, "portrait"), "username",
					str(u, "username"), "schoolid", str(u, "schoolid"), "Binding", str(u, "Binding")));
		});
		b.on("QQBinding", r -> {
			JsonObject u = find(users, "QQ_userid", r.get("QQ_USERID"));
			if (u == null || r.get("phone").isEmpty() || taken(users, r.get("phone"), u)) {
				return err("绑定失败");
			}
			bind(u, r);
			return ok(obj("user_id", str(u, "user_id"), "portrait", str(u, "portrait"), "username",
					str(u, "username")));
		});
		b.on("Binding", r -> {
			JsonObject u = user(users, r);
			if (u == null || r.get("phone").isEmpty() || taken(users, r.get("phone"), u)) {
				return err("绑定失败");
			}
			bind(u, r);
			return ok("");
		});

		// The live platform's user bridge (live family).
		b.on("getUnionId", r -> {
			JsonObject u = r.get("unionName").isEmpty() ? null : find(users, "username", r.get("unionName"));
			if (u == null) {
				return Backend.live("1", "用户不存在", null);
			}
			return Backend.live("0", "成功", obj("schoolid", str(u, "schoolid"), "userid", "wx" + str(u, "user_id")));
		});
	}

	/** The user named by the request's userid (any spelling), or null. */
	static JsonObject user(JsonArray users, Backend.Req r) {
		return find(users, "user_id", r.get("userid", "userId", "User_id", "user_id"));
	}

	private static JsonObject login(JsonObject u) {
		return obj("user_id", str(u, "user_id"), "portrait", str(u, "portrait"), "role", str(u, "role"),
				"The_title", str(u, "The_title"), "schoolid", str(u, "schoolid"));
	}

	/** Whether another account than u already has this phone as its user name or bound phone. */
	private static boolean taken(JsonArray users, String phone, JsonObject u) {
		JsonObject other = find(users, "username", phone), bound = find(users, "Stu_mobile", phone);
		return other != null && other != u || bound != null && bound != u;
	}

	private static void bind(JsonObject u, Backend.Req r) {
		u.addProperty("Stu_mobile", r.get("phone"));
		if (!r.get("The_title").isEmpty()) {
			u.addProperty("The_title", r.get("The_title"));
		}
		u.addProperty("Binding", "0");
	}

	/** "Sends" an SMS code: the app's protocol hands the code back, and the app checks it. */
	private static String sendCode(JsonObject codes, Random random, String phone) {
		if (!phone.matches("1\\d{10}")) {
			return err("手机号格式不正确");
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.addProperty(phone, code);
		JsonObject o = obj("code", "0", "msg", "验证码已发送", "Verification", code);
		return o.toString();
	}

	/** Whether version a is newer than version b, comparing dotted numbers. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}
}
