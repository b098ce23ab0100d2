/*
 * Round-trips OnlineThemeFromServer through Java serialization and parses a ThemeTypeInformation
 * from JSON with Gson, checking what reaches the other side.
 */
package com.torlato.emoji.keyboard.style.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.torlato.emoji.keyboard.style.promotion.entry.ThemeTypeInformation;
import com.torlato.emoji.keyboard.style.view.OnlineThemeInfo;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The server data entries. */
public class OnlineThemeFromServerTest {

    @Test
    public void themesSerializeWhole() throws Exception {
        OnlineThemeFromServer fromServer = new OnlineThemeFromServer();
        // Both themes must survive; a theme class that is not Serializable would make writeObject
        // throw NotSerializableException.
        fromServer.themes = new OnlineThemeInfo[] {new OnlineThemeInfo(), new OnlineThemeInfo()};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(fromServer);
        }
        try (ObjectInputStream in =
                new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(2, ((OnlineThemeFromServer) in.readObject()).themes.length);
        }
    }

    @Test
    public void themeTypeFromJsonPrintsItsPackages() {
        // The message key is absent, so that field stays null and toString prints null for it.
        ThemeTypeInformation type = new Gson().fromJson(
                "{\"keyboard\":\"kb.pkg\",\"type\":\"emoji\"}", ThemeTypeInformation.class);
        assertEquals("keyboard_pkg:kb.pkg message_pkg:null type:emoji", type.toString());
    }
}
