/*
 * Stub server: user accounts (gxjjuser/*) and the app-wide calls of CommonWS (common/*).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

class UserApi {
	private static final Random RANDOM = new Random();

	static void register(final StubServer s) {
		s.apis.put("gxjjuser/userLogin", p -> {
			JsonObject u = s.find("users", "username", p.get("username"));
			if (u == null || !u.get("password").getAsString().equalsIgnoreCase(p.get("password")))
				return StubServer.error("用户名或密码错误");
			return StubServer.ok(publicUser(u));
		});
		s.apis.put("gxjjuser/usernameValidate", p -> taken(s, "username", p.get("username"), "该用户名已被注册"));
		s.apis.put("gxjjuser/phoneValidate", p -> taken(s, "phone", p.get("phone"), "该手机号码已被注册"));
		s.apis.put("gxjjuser/emailValidate", p -> taken(s, "email", p.get("email"), "该邮箱已被注册"));
		s.apis.put("gxjjuser/registerUser", p -> {
			String name = p.get("username"), phone = p.get("phone"), pw = p.get("password");
			if (name == null || name.isEmpty() || pw == null || pw.isEmpty() || phone == null || phone.isEmpty())
				return StubServer.error("注册信息不完整");
			for (String key : new String[] { "username", "phone", "email" }) {
				JsonObject t = taken(s, key, p.get(key), "该" + key + "已被注册");
				if (!t.get("status").getAsString().equals("ok"))
					return t;
			}
			JsonObject u = new JsonObject();
			u.addProperty("userid", s.nextId("users", "userid"));
			u.addProperty("username", name);
			u.addProperty("password", pw);
			u.addProperty("nickname", name);
			u.addProperty("phone", phone);
			u.addProperty("email", p.containsKey("email") ? p.get("email") : "");
			u.addProperty("address", "");
			u.addProperty("iconpath", "");
			s.list("users").add(u);
			return StubServer.ok(publicUser(u));
		});
		s.apis.put("gxjjuser/modifyUserPasswordByPhone", p -> {
			JsonObject u = s.find("users", "phone", p.get("phone"));
			if (u == null)
				return StubServer.error("该手机号码未注册");
			u.addProperty("password", p.get("newpassword"));
			return StubServer.ok("修改成功");
		});

		s.apis.put("common/sengMsgCheckMobile", p -> {
			String phone = p.get("phone");
			if (phone == null || !phone.matches("1\\d{10}"))
				return StubServer.error("手机号码格式不正确");
			JsonObject data = new JsonObject();
			data.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			return StubServer.ok(data);
		});
		s.apis.put("common/fetchAndroidAppVersion", p -> StubServer.ok(s.db.get("appversion")));
		s.apis.put("common/uploadSuggestion", p -> {
			String text = p.get("suggestion"), email = p.get("email");
			if (text == null || text.trim().isEmpty() || email == null || !email.contains("@"))
				return StubServer.error("请填写意见和正确的邮箱");
			JsonObject f = new JsonObject();
			f.addProperty("suggestion", text);
			f.addProperty("email", email);
			f.addProperty("totaldeviceid", p.get("totaldeviceid"));
			s.list("suggestions").add(f);
			return StubServer.ok("提交成功");
		});
		s.apis.put("common/androidRegister", p -> {
			String deviceid = p.get("deviceid");
			if (deviceid == null || deviceid.isEmpty())
				return StubServer.error("缺少设备号");
			JsonObject d = s.find("devices", "deviceid", deviceid);
			if (d == null) {
				d = new JsonObject();
				d.addProperty("deviceid", deviceid);
				d.addProperty("totaldeviceid", s.nextId("devices", "totaldeviceid"));
				s.list("devices").add(d);
			}
			return StubServer.ok(d);
		});
	}

	private static JsonObject taken(StubServer s, String key, String value, String msg) {
		if (value != null && !value.isEmpty() && s.find("users", key, value) != null)
			return StubServer.error(msg);
		return StubServer.ok("可以使用");
	}

	static JsonObject publicUser(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("password");
		return o;
	}
}
