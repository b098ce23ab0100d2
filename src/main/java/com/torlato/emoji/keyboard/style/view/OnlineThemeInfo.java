package com.torlato.emoji.keyboard.style.view;

import java.io.Serializable;

/**
 * One theme of OnlineThemeFromServer. Serializable, so the holder serializes whole.
 */
public class OnlineThemeInfo implements Serializable {
}
