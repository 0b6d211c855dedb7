/*
 * Stub server: captchas, violation queries (violation/*, illeaglcheck/*), towing records
 * (trailer/send, tuoche/query), nearby violation offices (soonpay/fetchePoliceTerm) and the user's
 * bound cars (car/*).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ViolationApi {
	private static final Random RANDOM = new Random();

	static void register(final StubServer s) {
		s.apis.put("tuoche/fetchCaptchaImage", p -> {
			String code = "";
			for (int i = 0; i < 4; i++)
				code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32));
			s.captchas.add(code);
			JsonObject data = new JsonObject();
			data.addProperty("code", code);
			data.addProperty("image", Base64.getEncoder().encodeToString(Images.captcha(code)));
			return StubServer.ok(data);
		});
		s.apis.put("violation/queryVioSurveil", p -> {
			JsonObject v = vehicle(s, p);
			if (v == null || !p.get("hphm").equals(v.get("hphm").getAsString()))
				return StubServer.error("车辆信息有误，请核对车牌号码和车辆类型");
			if (!v.get("cjh").getAsString().endsWith(nz(p.get("cjh"))) || !v.get("fdjh").getAsString().endsWith(nz(p.get("fdjh")))
					|| nz(p.get("cjh")).isEmpty() || nz(p.get("fdjh")).isEmpty())
				return StubServer.error("车架号或发动机号不正确");
			return StubServer.ok(s.where("violations", "hphm", v.get("hphm").getAsString()));
		});
		s.apis.put("violation/queryVioSurveilByPhone", p -> {
			JsonObject v = vehicle(s, p);
			if (v == null)
				return StubServer.error("车辆信息有误，请核对车牌号码和车辆类型");
			if (!v.get("phone").getAsString().equals(p.get("phone")))
				return StubServer.error("手机号码与车管部门登记的号码不符");
			return StubServer.ok(s.where("violations", "hphm", v.get("hphm").getAsString()));
		});
		s.apis.put("illeaglcheck/getilleaglinfo", p -> {
			JsonObject w = s.find("violations", "id", p.get("id"));
			return w == null ? StubServer.error("没有该违法记录") : StubServer.ok(w);
		});
		s.apis.put("trailer/send", p -> {
			if (nz(p.get("carnum")).length() < 2)
				return StubServer.error("请输入车牌号");
			return StubServer.ok(s.where("towings", "carnum", p.get("carnum")));
		});
		s.apis.put("tuoche/query", p -> {
			boolean known = false;
			for (String code : s.captchas)
				known |= md5(code).equalsIgnoreCase(nz(p.get("captcha")));
			if (!known)
				return StubServer.error("验证码错误");
			JsonArray found = new JsonArray();
			for (JsonElement e : s.where("towings", "carnum", p.get("hphm"))) {
				JsonObject t = e.getAsJsonObject(), r = new JsonObject();
				r.add("hphm", t.get("carnum"));
				r.addProperty("hpzl", p.get("hpzl"));
				r.add("wfdz", t.get("place"));
				r.add("wfsj", t.get("lawdate"));
				r.add("voilation", t.get("unlawact"));
				r.add("stopaddress", t.get("parkadd"));
				r.add("zfdw", t.get("depname"));
				r.add("zfsj", t.get("logdate"));
				r.addProperty("pic", "");
				found.add(r);
			}
			return StubServer.ok(found.toString());
		});
		s.apis.put("soonpay/fetchePoliceTerm", p -> nearby(s.list("policeterms"), p));

		s.apis.put("car/getMyCar", p -> {
			JsonArray cars = new JsonArray();
			for (JsonElement e : s.where("cars", "userid", p.get("userid"))) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				int open = 0;
				for (JsonElement w : s.where("violations", "hphm", c.get("plate").getAsString()))
					if (!"1".equals(StubServer.str(w.getAsJsonObject(), "clbj")))
						open++;
				c.addProperty("illegal", String.valueOf(open));
				cars.add(c);
			}
			return StubServer.ok(cars);
		});
		s.apis.put("car/bindCar", p -> {
			if (s.find("users", "userid", p.get("userid")) == null || nz(p.get("plate")).length() < 2
					|| nz(p.get("frame")).length() != 6 || nz(p.get("engine")).length() != 4)
				return StubServer.error("车辆信息不完整");
			for (JsonElement e : s.where("cars", "userid", p.get("userid")))
				if (e.getAsJsonObject().get("plate").getAsString().equals(p.get("plate")))
					return StubServer.error("该车辆已绑定");
			JsonObject c = new JsonObject();
			for (String key : new String[] { "userid", "plate", "cartype", "frame", "engine" })
				c.addProperty(key, p.get(key));
			s.list("cars").add(c);
			return StubServer.ok("绑定成功");
		});
		s.apis.put("car/delCar", p -> {
			List<JsonElement> gone = new ArrayList<JsonElement>();
			for (String plate : nz(p.get("plate")).split(","))
				for (JsonElement e : s.where("cars", "userid", p.get("userid")))
					if (e.getAsJsonObject().get("plate").getAsString().equals(plate))
						gone.add(e);
			if (gone.isEmpty())
				return StubServer.error("没有要解绑的车辆");
			for (JsonElement e : gone)
				s.list("cars").remove(e);
			return StubServer.ok("解绑成功");
		});
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String nz(String v) {
		return v == null ? "" : v.trim();
	}

	private static JsonObject vehicle(StubServer s, Map<String, String> p) {
		JsonObject v = s.find("vehicles", "hphm", p.get("hphm"));
		return v != null && v.get("hpzl").getAsString().equals(p.get("hpzl")) ? v : null;
	}

	/** The points nearest to longitude/latitude first, paged by page and pagesize. */
	static JsonObject nearby(JsonArray points, Map<String, String> p) {
		final double lat, lng;
		try {
			lat = Double.parseDouble(p.get("latitude"));
			lng = Double.parseDouble(p.get("longitude"));
		} catch (RuntimeException e) {
			return StubServer.error("位置不正确");
		}
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : points)
			all.add(e);
		all.sort((a, b) -> Double.compare(dist(a, lat, lng), dist(b, lat, lng)));
		return StubServer.ok(StubServer.page(all, p, "pagesize", 10));
	}

	private static double dist(JsonElement e, double lat, double lng) {
		JsonObject o = e.getAsJsonObject();
		if (o.get("latitude").getAsString().isEmpty() || o.get("longitude").getAsString().isEmpty())
			return Double.MAX_VALUE; // no position: last
		return StubServer.distance(lat, lng, o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble());
	}
}
