/*
 * Request holder for one screen's calls: HttpsUtils posts doAction as the application field
 * followed by every param entry, and BaseActivity.initNetwork fills phoneNum from the stored bound
 * number.
 */
package com.vallanor.impay.data;

import java.util.HashMap;

public class PayInfo {
	private String doAction;
	private HashMap<String, String> param = new HashMap<String, String>();
	private String phoneNum;
	private String cardType;
	private String cardIdx;
	private String cardNum;

	public String getDoAction() {
		return doAction;
	}

	public void setDoAction(String doAction) {
		this.doAction = doAction;
	}

	public HashMap<String, String> getParam() {
		return param;
	}

	/**
	 * Stores the map given rather than a copy; BaseActivity hands in a fresh one for each request.
	 */
	public void setParam(HashMap<String, String> param) {
		this.param = param;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCardIdx(String cardIdx) {
		this.cardIdx = cardIdx;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
}
