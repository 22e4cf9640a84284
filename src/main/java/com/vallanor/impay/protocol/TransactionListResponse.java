/*
 * Holds one parsed page of transactions and reads its fields on demand; before parseResponse the
 * object is empty.
 */
package com.vallanor.impay.protocol;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * GetJFPalDetail3's JSON: one page, {"isLast":"1","transactionCount":"3","transactionList":[...]};
 * isLast is "1" on the last page.
 */
public class TransactionListResponse {
	private JSONObject response = new JSONObject();

	public void parseResponse(String json) throws ParseException {
		response = (JSONObject) new JSONParser().parse(json);
	}

	public String getIsLast() {
		return (String) response.get("isLast");
	}

	public int getTransactionCount() {
		// The count arrives as a string, "3" giving 3; when absent it throws
		// NumberFormatException, and a JSON number fails the cast.
		return Integer.parseInt((String) response.get("transactionCount"));
	}

	@SuppressWarnings("unchecked")
	public ArrayList<JSONObject> getTransactionInfoList() {
		return (ArrayList<JSONObject>) response.get("transactionList");
	}
}
