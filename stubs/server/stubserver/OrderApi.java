/*
 * Stub server: a user's orders (order/*), unfinished (status 1 未付款 or 2 已付款正在处理) or
 * finished (status 3), newest first and paged; and one order's detail.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OrderApi {

	static void register(final StubServer s) {
		s.apis.put("order/getMyOrder", p -> {
			boolean finished = "1".equals(p.get("finished"));
			List<JsonElement> mine = new ArrayList<JsonElement>();
			for (JsonElement e : s.where("orders", "userid", p.get("userid")))
				if ("3".equals(StubServer.str(e.getAsJsonObject(), "status")) == finished)
					mine.add(e);
			mine.sort((a, b) -> StubServer.str(b.getAsJsonObject(), "ordertime").compareTo(StubServer.str(a.getAsJsonObject(), "ordertime")));
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.page(mine, p, "pagesize", 10)) {
				JsonObject o = new JsonObject();
				for (String key : new String[] { "id", "orderno", "type", "price", "status", "ordertime" })
					o.add(key, e.getAsJsonObject().get(key));
				out.add(o);
			}
			return StubServer.ok(out);
		});
		s.apis.put("order/myorderinfo", p -> {
			JsonObject o = s.find("orders", "id", p.get("orderid"));
			return o == null ? StubServer.error("订单不存在") : StubServer.ok(o);
		});
	}
}
