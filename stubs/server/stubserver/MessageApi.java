/*
 * Stub server: the message module (message/*): system messages of a user.
 */
package stubserver;

import com.google.gson.JsonObject;

class MessageApi {

	static void register(final StubServer s) {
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
}
