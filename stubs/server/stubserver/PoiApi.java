/*
 * Stub server: road cameras, guidance boards and traffic sketch maps (poi/*, simpleimage/*), with
 * the likes of each device and snapshots that a refresh renews.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class PoiApi {

	static void register(final StubServer s) {
		kind(s, "camera", "cameras", "cameraareas", "poiid");
		kind(s, "board", "boards", "boardareas", "poiid");
		kind(s, "simple", "simpleimages", null, "imageid");

		s.apis.put("poi/fetchCameraarea", p -> StubServer.ok(areas(s, "cameraareas", "cameras")));
		s.apis.put("poi/fetchBoardarea", p -> StubServer.ok(areas(s, "boardareas", "boards")));
		s.apis.put("poi/fetchCameraRoadsByarea", p -> StubServer.ok(roads(s.where("cameras", "areaid", p.get("areaid")))));
		s.apis.put("poi/fetchBoardRoadsByarea", p -> StubServer.ok(roads(s.where("boards", "areaid", p.get("areaid")))));
		s.apis.put("poi/fetchCameraRoads", p -> StubServer.ok(roads(s.list("cameras"))));
		s.apis.put("poi/fetchBoardRoads", p -> StubServer.ok(roads(s.list("boards"))));
		s.apis.put("poi/fetchCameraByRoadNameWithLike", p -> StubServer.ok(shown(s, "camera", s.where("cameras", "roadname", p.get("roadname")), p)));
		s.apis.put("poi/fetchBoardByRoadWithLike", p -> StubServer.ok(shown(s, "board", s.where("boards", "roadname", p.get("roadname")), p)));
		s.apis.put("poi/fetchCameraByName", p -> StubServer.ok(shown(s, "camera", s.where("cameras", "roadname", p.get("roadname")), p)));
		s.apis.put("poi/fetchBoardByRoad", p -> StubServer.ok(shown(s, "board", matching(s.list("boards"), p.get("roadname")), p)));
		s.apis.put("poi/searchPoiBykey", p -> StubServer.ok(shown(s, "camera", matching(s.list("cameras"), p.get("keyword")), p)));
		s.apis.put("poi/fetchAllCamera", p -> StubServer.ok(shown(s, "camera", s.list("cameras"), p)));
		s.apis.put("poi/fetchAllBoard", p -> StubServer.ok(shown(s, "board", s.list("boards"), p)));
		s.apis.put("simpleimage/fetchAllSJGTSimpleImage", p -> StubServer.ok(shown(s, "simple", s.list("simpleimages"), p)));
		s.apis.put("poi/fetchCameraByNameList", p -> {
			JsonArray out = new JsonArray();
			for (String road : p.containsKey("roadnamelist") ? p.get("roadnamelist").split(",") : new String[0])
				out.addAll(s.where("cameras", "roadname", road.trim()));
			return StubServer.ok(shown(s, "camera", out, p));
		});
		// 便民点：401 易堵点 402 易涝点 403 快处快赔点 404 违法抓拍点 405 违法处理点
		s.apis.put("poi/fetchBianmin", p -> "405".equals(p.get("poitype")) ? StubServer.ok(s.list("policeterms"))
				: StubServer.ok(s.where("bianmin", "poitype", p.get("poitype"))));
		// 大队、中队和各类服务点
		s.apis.put("poi/fetchDadui", p -> StubServer.ok(s.list("brigades")));
		s.apis.put("poi/fetchZhongduiByDadui", p -> StubServer.ok(s.where("detachments", "dadui", p.get("dadui"))));
		s.apis.put("poi/fetchALLZhongdui", p -> StubServer.ok(s.list("detachments")));
		s.apis.put("poi/fetchDaduiListForZhongdui", p -> StubServer.ok(s.where("brigades", "region", p.get("region"))));
		for (final String[] kind : new String[][] { { "fetchStop", "stop" }, { "fetchHospital", "hospital" }, { "fetchCgs", "cgs" }, { "fetchJkkc", "jkkc" } })
			s.apis.put("poi/" + kind[0], p -> StubServer.ok(s.where("servicepoints", "kind", kind[1])));
		s.apis.put("poi/fetchUserReport", p -> StubServer.ok(s.list("reports")));
		s.apis.put("poi/fetchVideoByName", p -> StubServer.ok(videos(s, s.where("videos", "roadname", p.get("roadname")))));
		s.apis.put("poi/searchVideoByName", p -> StubServer.ok(videos(s, matching(s.list("videos"), p.get("keyword")))));
		s.apis.put("poi/fetchAroundCameraTwelveNew", p -> {
			final double lat, lng;
			try {
				lat = Double.parseDouble(p.get("lat"));
				lng = Double.parseDouble(p.get("lng"));
			} catch (RuntimeException e) {
				return StubServer.error("位置不正确");
			}
			if (Math.abs(lat) > 90 || Math.abs(lng) > 180)
				return StubServer.error("位置不正确");
			List<JsonElement> all = new ArrayList<JsonElement>();
			for (JsonElement e : s.list("cameras"))
				all.add(e);
			all.sort((a, b) -> Double.compare(dist(a, lat, lng), dist(b, lat, lng)));
			JsonArray near = new JsonArray();
			for (JsonElement e : all.subList(0, Math.min(12, all.size())))
				near.add(e);
			return StubServer.ok(shown(s, "camera", near, p));
		});
	}

	/** The liked list, like, dislike and latest-snapshot calls of one kind. */
	private static void kind(final StubServer s, final String kind, final String list, String areas, final String idKey) {
		String module = kind.equals("simple") ? "simpleimage/" : "poi/";
		String noun = kind.equals("camera") ? "Camera" : kind.equals("board") ? "Board" : "SimpleImage";
		s.apis.put(module + "fetch" + noun + "Liked", p -> {
			JsonArray liked = new JsonArray();
			for (JsonElement e : s.list(list))
				if (liked(s, kind, StubServer.str(e.getAsJsonObject(), idKey), p.get("totaldeviceid")))
					liked.add(e);
			return StubServer.ok(shown(s, kind, liked, p));
		});
		s.apis.put(module + "like" + noun, p -> {
			String id = p.get(idKey), device = p.get("totaldeviceid");
			if (s.find(list, idKey, id) == null || device == null || device.isEmpty())
				return StubServer.error("收藏失败");
			if (!liked(s, kind, id, device)) {
				JsonObject like = new JsonObject();
				like.addProperty("kind", kind);
				like.addProperty("id", id);
				like.addProperty("totaldeviceid", device);
				s.list("likes").add(like);
			}
			return StubServer.ok("收藏成功");
		});
		s.apis.put(module + "dislike" + noun, p -> {
			for (JsonElement e : s.list("likes")) {
				JsonObject l = e.getAsJsonObject();
				if (kind.equals(StubServer.str(l, "kind")) && l.get("id").getAsString().equals(p.get(idKey))
						&& l.get("totaldeviceid").getAsString().equals(p.get("totaldeviceid"))) {
					s.list("likes").remove(l);
					return StubServer.ok("取消收藏成功");
				}
			}
			return StubServer.error("尚未收藏");
		});
		String latest = kind.equals("camera") ? "poi/fetchLatestURLByID" : kind.equals("board") ? "poi/fetchLatestBoardByID"
				: "simpleimage/fetchSJGTLatestURLByID";
		s.apis.put(latest, p -> {
			JsonObject o = s.find(list, idKey, p.get(idKey));
			if (o == null)
				return StubServer.error("没有该图像");
			o.addProperty("snap", o.has("snap") ? o.get("snap").getAsInt() + 1 : 1);
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			o.addProperty("modified", now);
			o.addProperty("vmodified", now);
			JsonArray one = new JsonArray();
			one.add(o);
			return StubServer.ok(shown(s, kind, one, p));
		});
	}

	private static boolean liked(StubServer s, String kind, String id, String device) {
		for (JsonElement e : s.list("likes")) {
			JsonObject l = e.getAsJsonObject();
			if (kind.equals(StubServer.str(l, "kind")) && l.get("id").getAsString().equals(id)
					&& l.get("totaldeviceid").getAsString().equals(device))
				return true;
		}
		return false;
	}

	/** Copies of the items with their snapshot URL and the device's like flag ("0" when not liked). */
	static JsonArray shown(StubServer s, String kind, JsonArray items, Map<String, String> p) {
		String idKey = kind.equals("simple") ? "imageid" : "poiid";
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			String id = o.get(idKey).getAsString();
			String url = s.root + "img/" + kind + id + "_" + (o.has("snap") ? o.get("snap").getAsInt() : 0) + ".png";
			o.addProperty("imagepathfull", url);
			o.addProperty("imagepath", url);
			o.addProperty("islike", liked(s, kind, id, p.get("totaldeviceid")) ? "1" : "0");
			out.add(o);
		}
		return out;
	}

	/** Copies of the videos with the address of each video and of its small picture. */
	private static JsonArray videos(StubServer s, JsonArray items) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("imagepathfull", s.root + "files/video" + o.get("poiid").getAsString() + ".mp4");
			o.addProperty("imagepathsimple", s.root + "img/video" + o.get("poiid").getAsString() + ".png");
			out.add(o);
		}
		return out;
	}

	private static JsonArray areas(StubServer s, String areas, String list) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.list(areas)) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			a.addProperty("cameranum", String.valueOf(s.where(list, "areaid", a.get("areaid").getAsString()).size()));
			out.add(a);
		}
		return out;
	}

	/** The distinct road names of the items, each with its number of items. */
	private static JsonArray roads(JsonArray items) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			String road = e.getAsJsonObject().get("roadname").getAsString();
			JsonObject r = null;
			for (JsonElement o : out)
				if (o.getAsJsonObject().get("roadname").getAsString().equals(road))
					r = o.getAsJsonObject();
			if (r == null) {
				r = new JsonObject();
				r.addProperty("roadname", road);
				r.addProperty("cameranum", "0");
				out.add(r);
			}
			r.addProperty("cameranum", String.valueOf(r.get("cameranum").getAsInt() + 1));
		}
		return out;
	}

	private static JsonArray matching(JsonArray items, String key) {
		JsonArray out = new JsonArray();
		if (key == null || key.trim().isEmpty())
			return out;
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("poiname").getAsString().contains(key.trim()) || o.get("roadname").getAsString().contains(key.trim()))
				out.add(e);
		}
		return out;
	}

	private static double dist(JsonElement e, double lat, double lng) {
		JsonObject o = e.getAsJsonObject();
		return StubServer.distance(lat, lng, o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble());
	}
}
