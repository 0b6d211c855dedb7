/*
 * Stub server: online study (study/*) and the knowledge test (fullmark/*): courses page by page,
 * the questions of a licence class, and each user's submitted scores.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class StudyApi {

	static void register(final StubServer s) {
		s.apis.put("study/queryStudyInfo", p -> StubServer.ok(StubServer.page(s.list("courses"), p, "pagesize", 10)));
		s.apis.put("fullmark/fetchTKByPage", p -> {
			String category = p.get("categeory");
			JsonArray questions = new JsonArray();
			for (JsonElement e : s.list("questions"))
				if (category != null && Arrays.asList(e.getAsJsonObject().get("tklx").getAsString().split(",")).contains(category))
					questions.add(e);
			Map<String, String> paging = new HashMap<String, String>(p);
			paging.put("page", p.containsKey("pageindex") ? p.get("pageindex") : "1");
			return StubServer.ok(StubServer.page(questions, paging, "pagesize", 10));
		});
		s.apis.put("fullmark/commitResult", p -> {
			if (s.find("users", "userid", p.get("userid")) == null)
				return StubServer.error("用户不存在");
			int count;
			try {
				count = Integer.parseInt(p.get("count"));
			} catch (RuntimeException e) {
				return StubServer.error("成绩不正确");
			}
			JsonObject score = new JsonObject();
			score.addProperty("userid", p.get("userid"));
			score.addProperty("count", count);
			score.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.list("scores").add(score);
			return StubServer.ok("提交成功");
		});
	}
}
