package com.vallanor.impay.utils;

public class TranscationRecordTool {
	/** A record field comes as "code|text": part 0 is the code, part 1 the text. */
	public String getSplit(String value, int i) {
		return value.split("\\|")[i];
	}
}
