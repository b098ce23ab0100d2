/*
 * Holds one public url string, also readable through getUrl; null until set.
 */
package com.torlato.emoji.keyboard.style.promotion.entry;

public class MenuImageUrlInfo {

	public String url;

	public String getUrl() {
		return url;
	}

}
