/*
 * Holds a shared key string whose value is its own name.
 */
package com.vallanor.impay.base;

public class Constants {
	public static final String bankHeadListString = "bankHeadListString";
}
