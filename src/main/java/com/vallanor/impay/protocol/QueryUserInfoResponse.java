/*
 * Parses the user-info reply into a UserInfo that reads authFlag and remark straight from the
 * parsed object; getUserInfo is null until parseResponse runs.
 */
package com.vallanor.impay.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/** UserInfoQuery's JSON: {"authFlag":"3","remark":"..."}. */
public class QueryUserInfoResponse {
	private UserInfo userInfo;

	public void parseResponse(String json) throws ParseException {
		userInfo = new UserInfo((JSONObject) new JSONParser().parse(json));
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public static class UserInfo {
		private final JSONObject json;

		UserInfo(JSONObject json) {
			this.json = json;
		}

		public String getAuthFlag() {
			// Null when the key is absent; a non-string value throws ClassCastException.
			return (String) json.get("authFlag");
		}

		public String getRemark() {
			return (String) json.get("remark");
		}
	}
}
