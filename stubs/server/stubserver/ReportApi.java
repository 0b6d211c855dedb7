/*
 * Stub server: citizen reports (userupload/*): congestion reports, suggestions and facility faults
 * are stored with their photos (which it then serves) and show in everyone's reports and on the
 * road map's report layer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

class ReportApi {

	static void register(final StubServer s) {
		s.apis.put("userupload/uploadCongestionReport", p -> store(s, p, null));
		s.apis.put("userupload/newUploadDeviceError", p -> store(s, p, p.get("deviceno")));
		s.apis.put("userupload/uploadcheck", p -> {
			String key = p.get("key"), type = p.get("eventsubtype");
			java.util.List<JsonElement> newest = new java.util.ArrayList<JsonElement>();
			for (JsonElement e : s.list("reports"))
				newest.add(e);
			newest.sort((a, b) -> b.getAsJsonObject().get("created").getAsString().compareTo(a.getAsJsonObject().get("created").getAsString()));
			JsonArray found = new JsonArray();
			for (JsonElement e : newest) {
				JsonObject r = e.getAsJsonObject();
				if (type != null && !type.isEmpty() && !type.equals(StubServer.str(r, "eventsubtype")))
					continue;
				if (key != null && !key.isEmpty() && !(r.get("remark").getAsString() + r.get("occplace").getAsString()).contains(key))
					continue;
				JsonObject shown = r.deepCopy();
				JsonObject u = s.find("users", "userid", StubServer.str(r, "userid"));
				shown.addProperty("username", u == null ? "游客" : u.get("username").getAsString());
				shown.addProperty("icon", u == null ? "" : u.get("iconpath").getAsString().replace(s.root, ""));
				found.add(shown);
			}
			return StubServer.ok(StubServer.page(found, p, "size", 10));
		});
	}

	private static JsonObject store(StubServer s, Map<String, String> p, String deviceno) {
		String remark = p.get("remark"), type = p.get("eventsubtype");
		if (type == null || type.isEmpty() || remark == null)
			return StubServer.error("报料信息不完整");
		// the app sends "<category>   <description>": a report needs its description
		if ((remark.contains("   ") ? remark.substring(remark.indexOf("   ")) : remark).trim().isEmpty())
			return StubServer.error("请填写报料内容");
		String id = s.nextId("reports", "reportid");
		JsonObject r = new JsonObject();
		r.addProperty("reportid", id);
		r.addProperty("eventsubtype", type);
		r.addProperty("occplace", p.containsKey("occplace") ? p.get("occplace") : "");
		r.addProperty("latitude", p.get("latitude"));
		r.addProperty("longitude", p.get("longitude"));
		r.addProperty("remark", remark.trim());
		r.addProperty("userid", p.containsKey("userid") ? p.get("userid") : "");
		r.addProperty("totaldeviceid", p.containsKey("totaldeviceid") ? p.get("totaldeviceid") : p.get("devicecode"));
		if (deviceno != null)
			r.addProperty("deviceno", deviceno);
		r.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		StringBuilder paths = new StringBuilder();
		String[] images = p.containsKey("imagedata") ? p.get("imagedata").split(";") : new String[0];
		for (int i = 0; i < images.length; i++) {
			if (images[i].trim().isEmpty())
				continue;
			s.store("report" + id + "_" + i + ".jpg", Base64.getMimeDecoder().decode(images[i]));
			paths.append(paths.length() == 0 ? "" : ",").append("files/report").append(id).append("_").append(i).append(".jpg");
		}
		r.addProperty("imagepath", paths.toString());
		s.list("reports").add(r);
		return StubServer.ok("报料成功");
	}
}
