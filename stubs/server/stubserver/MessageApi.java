/*
 * Stub server: traffic broadcasts, events and plans, news (message/*, nnjjnewslist/*) and the
 * system messages of a user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class MessageApi {

	static void register(final StubServer s) {
		s.apis.put("message/fetchRealTraff", p -> StubServer.ok(pageOrAll(s.list("broadcasts"), p)));
		s.apis.put("message/fetchEvents", p -> StubServer.ok(pageOrAll(s.list("events"), p)));
		s.apis.put("message/fetchTraffPlan", p -> StubServer.ok(pageOrAll(s.list("plans"), p)));
		// without a page: the featured news of the carousel; with one: that page of all news
		s.apis.put("message/fetchNews", p -> StubServer.ok(p.containsKey("page") ? StubServer.page(s.list("news"), p, "pagesize", 10)
				: s.where("news", "featured", "1")));
		s.apis.put("nnjjnewslist/fetchNewslist", p -> StubServer.ok(StubServer.page(s.list("news"), p, "pagesize", 10)));
		s.apis.put("message/searchNewsByKey", p -> {
			String key = p.get("keyword");
			if (key == null || key.trim().isEmpty())
				return StubServer.error("请输入关键字");
			JsonArray found = new JsonArray();
			for (JsonElement e : s.list("news"))
				if (e.getAsJsonObject().get("newstitle").getAsString().contains(key.trim()))
					found.add(e);
			return StubServer.ok(found);
		});
		s.apis.put("message/fetchNewsContentByID", p -> {
			JsonObject n = s.find("news", "newsid", p.get("newsid"));
			if (n == null)
				return StubServer.error("新闻不存在");
			n.addProperty("viewcount", String.valueOf(Integer.parseInt(n.get("viewcount").getAsString()) + 1));
			JsonArray data = new JsonArray();
			data.add(n);
			return StubServer.ok(data);
		});
		s.apis.put("message/getinformationlist", p -> {
			if (s.find("users", "userid", p.get("userid")) == null)
				return StubServer.error("用户不存在");
			return StubServer.ok(StubServer.page(s.where("informations", "userid", p.get("userid")), p, "size", 10));
		});
		s.apis.put("message/delinformation", p -> {
			JsonObject m = s.find("informations", "id", p.get("id"));
			if (m == null)
				return StubServer.error("消息不存在");
			s.list("informations").remove(m);
			return StubServer.ok("删除成功");
		});
	}

	/** The page asked for (10 a page), or every item when no page is given. */
	private static JsonArray pageOrAll(JsonArray all, Map<String, String> p) {
		return p.containsKey("page") ? StubServer.page(all, p, "pagesize", 10) : all;
	}
}
