/*
 * Stub server: car parks (parking/*) nearest to a position first, ten a page, each with its
 * distance from that position (none when it has no position of its own); or those whose name or
 * address holds a keyword.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ParkingApi {

	static void register(final StubServer s) {
		s.apis.put("parking/getParkingList", p -> withDistance(s.list("carparks"), p));
		s.apis.put("parking/getParkingByKeyword", p -> {
			String key = p.get("keyword");
			if (key == null || key.trim().isEmpty())
				return StubServer.error("请输入关键字");
			JsonArray found = new JsonArray();
			for (JsonElement e : s.list("carparks")) {
				JsonObject c = e.getAsJsonObject();
				if ((c.get("site").getAsString() + c.get("address").getAsString()).contains(key.trim()))
					found.add(c);
			}
			return withDistance(found, p);
		});
	}

	private static JsonObject withDistance(JsonArray parks, Map<String, String> p) {
		JsonObject page = ViolationApi.nearby(parks, p);
		if (!"ok".equals(page.get("status").getAsString()))
			return page;
		JsonArray out = new JsonArray();
		double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude"));
		for (JsonElement e : page.getAsJsonArray("data")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			out.add(c);
			if (c.get("latitude").getAsString().isEmpty() || c.get("longitude").getAsString().isEmpty())
				continue; // no position, no distance
			double d = StubServer.distance(lat, lng, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
			c.addProperty("disWithMeDesc", d < 1000 ? "约" + Math.round(d) + "米" : String.format("约%.1f公里", d / 1000));
		}
		return StubServer.ok(out);
	}
}
