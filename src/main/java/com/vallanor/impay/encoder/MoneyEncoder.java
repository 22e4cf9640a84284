package com.vallanor.impay.encoder;

import java.math.BigDecimal;

public class MoneyEncoder {
	/** An amount in fen shown in yuan: "12345" is "￥123.45". */
	public static String decodeFormat(String fen) {
		return "￥" + new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
	}
}
