/*
 * Stub server: user accounts (gxjjuser/*) and the app-wide calls of CommonWS (common/*).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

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
		s.apis.put("gxjjuser/modifyUserInfo", p -> {
			JsonObject u = s.find("users", "userid", p.get("userid"));
			if (u == null)
				return StubServer.error("用户不存在");
			if (p.containsKey("newpassword")) {
				if (!u.get("password").getAsString().equalsIgnoreCase(p.get("oldpassword")))
					return StubServer.error("原密码错误");
				u.addProperty("password", p.get("newpassword"));
			}
			for (String key : new String[] { "username", "phone", "email" }) {
				if (!p.containsKey(key))
					continue;
				JsonObject other = s.find("users", key, p.get(key));
				if (other != null && other != u)
					return StubServer.error("该" + key + "已被使用");
				u.addProperty(key, p.get(key));
			}
			return StubServer.ok(publicUser(u));
		});
		s.apis.put("gxjjuser/uploadicon", p -> {
			JsonObject u = s.find("users", "userid", p.get("userid"));
			if (u == null || p.get("icon") == null || p.get("icon").isEmpty())
				return StubServer.error("上传失败");
			byte[] img = Base64.getMimeDecoder().decode(p.get("icon"));
			u.addProperty("iconpath", s.store("icon_" + u.get("userid").getAsString() + "_" + System.nanoTime() + ".png", img));
			JsonObject data = new JsonObject();
			data.add("iconpath", u.get("iconpath"));
			return StubServer.ok(data);
		});
		s.apis.put("useraddress/getMyAddress", p -> StubServer.ok(s.where("addresses", "userid", p.get("userid"))));
		s.apis.put("useraddress/addAddress", p -> {
			if (s.find("users", "userid", p.get("userid")) == null || isEmpty(p.get("address")) || isEmpty(p.get("name")))
				return StubServer.error("地址信息不完整");
			JsonObject a = new JsonObject();
			a.addProperty("id", s.nextId("addresses", "id"));
			a.addProperty("userid", p.get("userid"));
			a.addProperty("isdefault", "0");
			fillAddress(a, p);
			s.list("addresses").add(a);
			return StubServer.ok(a);
		});
		s.apis.put("useraddress/editAddress", p -> {
			JsonObject a = s.find("addresses", "id", p.get("id"));
			if (a == null || !a.get("userid").getAsString().equals(p.get("userid")))
				return StubServer.error("地址不存在");
			fillAddress(a, p);
			if ("1".equals(StubServer.str(a, "isdefault")))
				s.find("users", "userid", p.get("userid")).add("address", a.get("fulladdress"));
			return StubServer.ok(a);
		});
		s.apis.put("useraddress/setDefaultAddress", p -> {
			JsonObject a = s.find("addresses", "id", p.get("id"));
			if (a == null || !a.get("userid").getAsString().equals(p.get("userid")))
				return StubServer.error("地址不存在");
			for (JsonElement e : s.where("addresses", "userid", p.get("userid")))
				e.getAsJsonObject().addProperty("isdefault", e == a ? "1" : "0");
			s.find("users", "userid", p.get("userid")).add("address", a.get("fulladdress"));
			return StubServer.ok("设置成功");
		});
		s.apis.put("useraddress/delAddress", p -> {
			JsonObject a = s.find("addresses", "id", p.get("id"));
			if (a == null || !a.get("userid").getAsString().equals(p.get("userid")))
				return StubServer.error("地址不存在");
			s.list("addresses").remove(a);
			return StubServer.ok("删除成功");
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
		s.apis.put("common/launchscreenandroid", p -> StubServer.ok(s.root + "img/" + StubServer.str(s.db, "launchscreen") + ".png"));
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

	private static boolean isEmpty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static void fillAddress(JsonObject a, Map<String, String> p) {
		for (String key : new String[] { "province", "city", "area", "address", "name", "phone", "postno" })
			a.addProperty(key, p.containsKey(key) ? p.get(key) : "");
		a.addProperty("fulladdress", (a.get("province").getAsString() + a.get("city").getAsString()
				+ a.get("area").getAsString() + a.get("address").getAsString()).replace(" ", ""));
	}

	static JsonObject publicUser(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("password");
		return o;
	}
}
