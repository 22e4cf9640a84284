package com.vallanor.impay.cswiper;

import java.util.HashMap;

public class DeviceTool {
	/** Card reader type prefixes, in the order of the setting's rows. */
	public static String[] types = { "ca", "cz", "ea", "iz", "iy", "mz", "ia" };
	/** Device type id to name; 8193 is the first type. */
	public static HashMap<Integer, String> deviceTypeMap = new HashMap<Integer, String>();
	/** Prefix to device type id. */
	public static HashMap<String, Integer> hashDeviceTypes = new HashMap<String, Integer>();

	static {
		for (int i = 0; i < types.length; i++) {
			deviceTypeMap.put(8193 + i, types[i].toUpperCase());
			hashDeviceTypes.put(types[i], 8193 + i);
		}
	}
}
