/*
 * Serializable holder of six public string fields; each stays null until assigned, and nothing
 * here parses their values.
 */
package com.torlato.emoji.keyboard.style.promotion.entry;

import java.io.Serializable;

public class DataCollectionSwitchFeatureInfo implements Serializable {

    public String beaudience;

    public String shuffleEnable;

    public String dataget;

    public String placed;

    public String memoryboost;

    public String emojiview;

}
