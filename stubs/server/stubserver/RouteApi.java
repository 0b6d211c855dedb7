/*
 * Stub server: each device's own camera routes (userroute/*), every route a name and an ordered
 * list of cameras; and the demo routes, which any device may show.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class RouteApi {

	static void register(final StubServer s) {
		s.apis.put("userroute/fetchRouteNames", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : s.where("userroutes", "totaldeviceid", p.get("totaldeviceid"))) {
				JsonObject r = new JsonObject();
				r.add("routeid", e.getAsJsonObject().get("routeid"));
				r.add("routename", e.getAsJsonObject().get("routename"));
				out.add(r);
			}
			return StubServer.ok(out);
		});
		s.apis.put("userroute/addUserRoute", p -> {
			JsonObject r = new JsonObject();
			r.addProperty("routeid", s.nextId("userroutes", "routeid"));
			r.addProperty("totaldeviceid", p.get("totaldeviceid"));
			r.addProperty("routename", p.get("routename"));
			r.add("poiids", cameras(p.get("routedata")));
			s.list("userroutes").add(r);
			return StubServer.ok(r.get("routeid"));
		});
		s.apis.put("userroute/editUserRoute", p -> {
			JsonObject r = own(s, p);
			if (r == null)
				return StubServer.error("路线不存在");
			r.addProperty("routename", p.get("routename"));
			r.add("poiids", cameras(p.get("routedata")));
			return StubServer.ok(r.get("routeid"));
		});
		s.apis.put("userroute/deleteUserRouteByRouteID", p -> {
			JsonObject r = own(s, p);
			if (r == null)
				return StubServer.error("路线不存在");
			s.list("userroutes").remove(r);
			return StubServer.ok("");
		});
		s.apis.put("userroute/fetchRouteImageByRouteID", p -> {
			JsonObject r = own(s, p);
			return r == null ? StubServer.error("路线不存在") : StubServer.ok(snapshots(s, r, p));
		});
		s.apis.put("userroute/fetchDemoRouteImageByRouteID", p -> {
			JsonObject r = s.find("demoroutes", "routeid", p.get("routeid"));
			return r == null ? StubServer.error("路线不存在") : StubServer.ok(snapshots(s, r, p));
		});
	}

	/** The route of the request's device with the request's routeid, or null. */
	private static JsonObject own(StubServer s, Map<String, String> p) {
		for (JsonElement e : s.where("userroutes", "routeid", p.get("routeid")))
			if (e.getAsJsonObject().get("totaldeviceid").getAsString().equals(p.get("totaldeviceid")))
				return e.getAsJsonObject();
		return null;
	}

	/** The poiids of routedata ([{"poiid","seq"}]) in seq order; none when it holds no list. */
	private static JsonArray cameras(String routedata) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		if (routedata != null && routedata.trim().startsWith("["))
			for (JsonElement e : JsonParser.parseString(routedata).getAsJsonArray())
				items.add(e.getAsJsonObject());
		items.sort(Comparator.comparingInt(o -> o.get("seq").getAsInt()));
		JsonArray out = new JsonArray();
		for (JsonObject o : items)
			out.add(o.get("poiid"));
		return out;
	}

	/** The route's cameras in order, each with its latest snapshot. */
	private static JsonArray snapshots(StubServer s, JsonObject route, Map<String, String> p) {
		JsonArray found = new JsonArray();
		for (JsonElement id : route.getAsJsonArray("poiids")) {
			JsonObject c = s.find("cameras", "poiid", id.getAsString());
			if (c != null)
				found.add(c);
		}
		return PoiApi.shown(s, "camera", found, p);
	}
}
