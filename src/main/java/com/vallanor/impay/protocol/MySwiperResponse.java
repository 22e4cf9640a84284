/*
 * Parses the swiper-list reply and returns its entries as the parser produced them.
 */
package com.vallanor.impay.protocol;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/** QueryBindTerminalAndCard's JSON: {"swiperList":[swiper, ...]}. */
public class MySwiperResponse {
	private ArrayList<JSONObject> mySwiperList = new ArrayList<JSONObject>();

	@SuppressWarnings("unchecked")
	public void parseResponse(String json) throws ParseException {
		// json-simple's JSONArray is an ArrayList, so the cast holds; element types are not
		// checked until an element is read.
		mySwiperList = (ArrayList<JSONObject>) ((JSONObject) new JSONParser().parse(json)).get("swiperList");
	}

	public ArrayList<JSONObject> getMySwiperList() {
		return mySwiperList;
	}
}
