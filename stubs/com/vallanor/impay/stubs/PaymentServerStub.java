package com.vallanor.impay.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import com.vallanor.impay.https.HttpsUtils;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in for the payment server, which is not part of this code. It answers the form that
 * HttpsUtils posts with the XML that EpaymentXMLData reads, computing JFPalAcctEnquiry,
 * GetBankCardList2, UserInfoQuery and GetJFPalDetail3 from the accounts in stubs/accounts.json by
 * mobileNo (and offset). The card list of an account with no user info (authFlag "0") gets result
 * 00A0; an unknown number or action gets an error result with a message.
 */
public class PaymentServerStub {
	private static final int PAGE_SIZE = 10;
	private static JSONObject accounts;

	/** Starts on a free loopback port and points the app's server setting at it. */
	public static HttpServer start() throws Exception {
		accounts = (JSONObject) new JSONParser().parse(
				new InputStreamReader(new FileInputStream("stubs/accounts.json"), UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			Map<String, String> request = new HashMap<String, String>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] keyValue = pair.split("=", 2);
				request.put(URLDecoder.decode(keyValue[0], UTF_8),
						keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
			}
			byte[] reply = answer(request).getBytes(UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		System.setProperty(HttpsUtils.SERVER_URL_KEY, "http://localhost:" + server.getAddress().getPort() + "/");
		return server;
	}

	static JSONObject account(String mobileNo) {
		return (JSONObject) accounts.get(mobileNo);
	}

	@SuppressWarnings("unchecked")
	private static String answer(Map<String, String> request) {
		String action = request.get("application");
		JSONObject account = account(request.get("mobileNo"));
		if (account == null) {
			return reply(action, "0001", "该手机号未注册", "");
		}
		JSONObject json = new JSONObject();
		switch (action) {
		case "JFPalAcctEnquiry":
			return reply(action, "0000", "", "<balanceValue>" + account.get("balance") + "</balanceValue><balanceB>"
					+ account.get("balanceB") + "</balanceB>");
		case "GetBankCardList2":
			if ("0".equals(((JSONObject) account.get("userInfo")).get("authFlag"))) {
				return reply(action, "00A0", "请先完善用户信息", "");
			}
			json.put("bankList", page((JSONArray) account.get("cards"), number(request, "cardIdx"),
					number(request, "cardNum")));
			return reply(action, "0000", "", jsonData(json));
		case "UserInfoQuery":
			return reply(action, "0000", "", jsonData((JSONObject) account.get("userInfo")));
		case "GetJFPalDetail3":
			JSONArray transactions = (JSONArray) account.get("transactions");
			int offset = number(request, "offset");
			List<Object> page = page(transactions, offset, PAGE_SIZE);
			json.put("isLast", offset + PAGE_SIZE >= transactions.size() ? "1" : "0");
			json.put("transactionCount", "" + page.size());
			json.put("transactionList", page);
			return reply(action, "0000", "", jsonData(json));
		default:
			return reply(action, "0002", "不支持的交易：" + action, "");
		}
	}

	private static int number(Map<String, String> request, String key) {
		return Integer.parseInt(request.getOrDefault(key, "0"));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> page(JSONArray list, int from, int count) {
		return list.subList(Math.min(from, list.size()), Math.min(from + count, list.size()));
	}

	private static String jsonData(JSONObject json) {
		return "<JSONData><![CDATA[" + json.toJSONString() + "]]></JSONData>";
	}

	private static String reply(String action, String resultValue, String message, String fields) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><EPOSPROTOCOL><application>" + action
				+ "</application><resultValue>" + resultValue + "</resultValue><message>" + message
				+ "</message>" + fields + "</EPOSPROTOCOL>";
	}
}
