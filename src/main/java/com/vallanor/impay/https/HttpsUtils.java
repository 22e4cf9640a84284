/*
 * Lazily created single instance that posts a form to the payment server and parses its XML reply;
 * exceptionMsg holds the last failure text, emptied again by each success, for callers that got no
 * reply.
 */
package com.vallanor.impay.https;

import com.vallanor.impay.data.PayInfo;
import com.vallanor.impay.utils.LogUtil;
import com.vallanor.impay.xml.EpaymentXMLData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpsUtils {
	/** The payment server's address; the setting points it at this machine. */
	public static final String SERVER_URL_KEY = "impay.server";
	private static HttpsUtils instance;
	private String exceptionMsg = "";

	public static synchronized HttpsUtils getInstance() {
		if (instance == null) {
			instance = new HttpsUtils();
		}
		return instance;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	/** Posts the action and payInfo's parameters as a form and returns the server's XML reply. */
	public EpaymentXMLData HttpsPost(boolean log, String action, PayInfo payInfo) throws Exception {
		// The body is application=<action>, then &key=value for each param in map order, all UTF-8
		// URL-encoded: action "A" with {n: "1 2"} gives "application=A&n=1+2".
		StringBuilder body = new StringBuilder("application=" + URLEncoder.encode(action, "UTF-8"));
		for (Map.Entry<String, String> e : payInfo.getParam().entrySet()) {
			body.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					System.getProperty(SERVER_URL_KEY, "http://localhost:8090/")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Enabling output turns the request into a POST.
			conn.setDoOutput(true);
			conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
			// A status of 400 or above makes getInputStream throw, which lands in the catch below.
			EpaymentXMLData data = new EpaymentXMLData(conn.getInputStream());
			if (log) {
				LogUtil.printInfo(action + " -> " + data.getResultValue());
			}
			exceptionMsg = "";
			return data;
		} catch (Exception e) {
			exceptionMsg = "网络连接失败，请检查网络后重试";
			throw e;
		}
	}
}
