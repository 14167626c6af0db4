/*
 * Removes every character except ASCII letters and digits, so "AB 12-3" becomes "AB123".
 */
package com.jalbenex.smsparkingmanager;

public abstract class StringHelper {

	public static String ReplaceSpecialChars(String input)
	{
		return input.replaceAll("[^a-zA-Z0-9]", "");
	}
}
