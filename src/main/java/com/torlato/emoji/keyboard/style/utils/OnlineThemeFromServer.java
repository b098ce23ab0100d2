/*
 * Serializable holder for an array of OnlineThemeInfo entries; the array stays null until set.
 */
package com.torlato.emoji.keyboard.style.utils;

import com.torlato.emoji.keyboard.style.view.OnlineThemeInfo;

import java.io.Serializable;

public class OnlineThemeFromServer implements Serializable {
    public OnlineThemeInfo[] themes;
}
