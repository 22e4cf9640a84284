/*
 * Parses the card-list reply and counts its cards; the count is 0 until parseResponse succeeds.
 */
package com.vallanor.impay.protocol;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/** GetBankCardList2's JSON: {"bankList":[card, ...]}. */
public class BankQueryResponseMessage {
	private JSONArray bankList = new JSONArray();

	public void parseResponse(String json) throws ParseException {
		// A reply without bankList leaves the field null rather than empty.
		bankList = (JSONArray) ((JSONObject) new JSONParser().parse(json)).get("bankList");
	}

	public int getBankCount() {
		return bankList.size();
	}
}
