/*
 * Stub server: quick claims (soonpay/*): a claim with its photos is stored and gets an acceptance
 * number and password; the user's claims, one claim's detail, and the quick-claim points.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;

class ClaimApi {
	private static final String[] PHOTOS = { "jpgforward", "jpgback", "jpghit", "jpgleft", "jpgright", "jpglicense" };
	private static final Random RANDOM = new Random();

	static void register(final StubServer s) {
		s.apis.put("soonpay/uploadkclporder", p -> {
			if (empty(p.get("address")))
				return StubServer.error("未获取到事故地点");
			for (int i = 0; i < 3; i++)
				if (empty(p.get(PHOTOS[i])))
					return StubServer.error("现场照片不完整");
			String kid = s.nextId("claims", "kid");
			JsonObject c = new JsonObject();
			c.addProperty("kid", kid);
			c.addProperty("userid", p.get("userid"));
			c.addProperty("deviceno", p.get("deviceno"));
			c.addProperty("address", p.get("address"));
			c.addProperty("longitude", p.get("longitude"));
			c.addProperty("latitude", p.get("latitude"));
			c.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			c.addProperty("status", "0");
			c.addProperty("slbh", "KP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(kid)));
			c.addProperty("slmm", String.format("%06d", RANDOM.nextInt(1000000)));
			for (String photo : PHOTOS)
				c.addProperty(photo, empty(p.get(photo)) ? ""
						: s.store("claim" + kid + "_" + photo + ".jpg", Base64.getMimeDecoder().decode(p.get(photo))));
			s.list("claims").add(c);
			JsonObject data = new JsonObject();
			data.add("slbh", c.get("slbh"));
			data.add("slmm", c.get("slmm"));
			return StubServer.ok(data);
		});
		s.apis.put("soonpay/fetchkclporder", p -> {
			List<JsonElement> mine = new ArrayList<JsonElement>();
			for (JsonElement e : s.where("claims", "userid", p.get("userid")))
				mine.add(0, e);
			java.util.Map<String, String> paging = new java.util.HashMap<String, String>(p);
			paging.put("page", p.containsKey("index") ? p.get("index") : "1");
			return StubServer.ok(StubServer.page(mine, paging, "size", 10));
		});
		s.apis.put("soonpay/getkclporderinfo", p -> {
			JsonObject c = s.find("claims", "kid", p.get("kid"));
			return c == null ? StubServer.error("没有该记录") : StubServer.ok(c);
		});
		s.apis.put("soonpay/getfujinpoi", p -> ViolationApi.nearby(s.where("bianmin", "poitype", "403"), p));
		s.apis.put("poi/fetchKuaipei", p -> StubServer.ok(s.where("bianmin", "poitype", "403")));
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}
}
