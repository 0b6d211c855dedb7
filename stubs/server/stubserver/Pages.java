/*
 * Stub server: the web pages it serves: the payment page that ccbpay/generatepaymentlink links to
 * (the fines due, unpaid) and the violation page (/nnyxy/...) whose pay buttons call the app's
 * nnjj.pay bridge with the fields of a WeChat payment.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.UUID;

class Pages {

	static void register(final StubServer s) {
		s.apis.put("ccbpay/generatepaymentlink", p -> StubServer.ok(s.root + "pay/" + UUID.randomUUID() + ".html"));
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	/** The fines not yet paid, with the amount due. */
	static String payPage(StubServer s) {
		StringBuilder rows = new StringBuilder();
		double due = 0;
		for (JsonElement e : s.list("violations")) {
			JsonObject v = e.getAsJsonObject();
			if ("1".equals(StubServer.str(v, "paid")))
				continue;
			double amount = Double.parseDouble(v.get("fkje").getAsString()) + Double.parseDouble(v.get("znj").getAsString());
			due += amount;
			rows.append("<p>决定书编号：").append(StubServer.str(v, "jdsbh")).append("，应缴：").append(amount)
					.append("元，状态：未支付</p>");
		}
		return page("违法缴纳", rows + "<p id=\"due\">应缴合计：" + due + "元</p>");
	}

	/** The violations of the user's cars, each unpaid one with its WeChat pay button. */
	static String violationPage(StubServer s, String userid) {
		if (userid == null || s.find("users", "userid", userid) == null)
			return page("违法查询", "<p>请先登录，查看您名下车辆的交通违法。</p>");
		StringBuilder rows = new StringBuilder();
		for (JsonElement c : s.where("cars", "userid", userid))
			for (JsonElement e : s.where("violations", "hphm", c.getAsJsonObject().get("plate").getAsString())) {
				JsonObject v = e.getAsJsonObject();
				rows.append("<p>").append(StubServer.str(v, "hphm")).append(" ").append(StubServer.str(v, "wfsj")).append(" ")
						.append(StubServer.str(v, "wfnr")).append(" 罚款").append(StubServer.str(v, "fkje")).append("元");
				if (!"1".equals(StubServer.str(v, "paid")))
					rows.append(" <button onclick='nnjj.pay(").append(payFields(s, v).toString().replace("'", ""))
							.append(")'>微信支付</button>");
				rows.append("</p>");
			}
		return page("违法查询", rows.length() == 0 ? "<p>暂无交通违法信息</p>" : rows.toString());
	}

	/** The fields of a WeChat payment of the violation, signed with MD5 as WeChat asks. */
	static JsonObject payFields(StubServer s, JsonObject v) {
		JsonObject f = new JsonObject();
		f.addProperty("appid", s.db.get("wx_appid").getAsString());
		f.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
		f.addProperty("package", "Sign=WXPay");
		f.addProperty("partnerid", s.db.get("wx_partnerid").getAsString());
		f.addProperty("prepayid", "wx" + v.get("id").getAsString() + System.currentTimeMillis());
		f.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		String plain = "appid=" + f.get("appid").getAsString() + "&noncestr=" + f.get("noncestr").getAsString() + "&package="
				+ f.get("package").getAsString() + "&partnerid=" + f.get("partnerid").getAsString() + "&prepayid="
				+ f.get("prepayid").getAsString() + "&timestamp=" + f.get("timestamp").getAsString();
		try {
			StringBuilder sign = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8")))
				sign.append(String.format("%02X", b & 0xff));
			f.addProperty("sign", sign.toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return f;
	}
}
