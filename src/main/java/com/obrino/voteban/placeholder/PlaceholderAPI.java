/*
 * Swaps one placeholder for a value and turns every & into §.
 */
package com.obrino.voteban.placeholder;

public class PlaceholderAPI {
	public static String replacePlaceholder(String string, String replaceWith, String placeholder, String regex){
		return string.replace(placeholder, replaceWith).replaceAll("&", "§");
	}
}
