/*
 * Stub server: weather (weather/*) of the city nearest to the position asked for.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class WeatherApi {

	static void register(final StubServer s) {
		s.apis.put("weather/fetchWeatherInfoThreeDay", p -> {
			JsonObject w = nearest(s, p);
			return w == null ? StubServer.error("暂无天气信息") : StubServer.ok(w);
		});
		s.apis.put("weather/fetchWeatherInfo", p -> {
			JsonObject w = nearest(s, p);
			if (w == null)
				return StubServer.error("暂无天气信息");
			JsonObject today = new JsonObject();
			today.add("weather", w.get("big_weather"));
			today.add("temp1", w.get("temp1"));
			today.add("temp2", w.get("temp2"));
			return StubServer.ok(today);
		});
	}

	private static JsonObject nearest(StubServer s, Map<String, String> p) {
		double lat, lon;
		try {
			lat = Double.parseDouble(p.get("latitude"));
			lon = Double.parseDouble(p.get("longitude"));
		} catch (RuntimeException e) {
			return null;
		}
		JsonObject best = null;
		double bestD = Double.MAX_VALUE;
		for (JsonElement e : s.list("weather")) {
			JsonObject w = e.getAsJsonObject();
			double d = StubServer.distance(lat, lon, w.get("latitude").getAsDouble(), w.get("longitude").getAsDouble());
			if (d < bestD) {
				bestD = d;
				best = w;
			}
		}
		return best;
	}
}
