/*
 * Holds three public strings; toString joins them with labels and prints null for unset fields.
 */
package com.torlato.emoji.keyboard.style.promotion.entry;

public class ThemeTypeInformation {

	public String keyboard;

	public String message;

	public String type;

	public String toString() {
		return "keyboard_pkg:" + keyboard + " message_pkg:" + message
				+ " type:" + type;
	}
}
