/*
 * Pairs an emoji string with a drawable resource id. The two factories build filled entries, while
 * the public constructor leaves both fields at their defaults.
 */
package com.zendavan.common.entity;

/**
 * One emoji of the picker: its text and the drawable that shows it. An empty one (no text) is the
 * delete key.
 */
public class Emojicon {

    private int icon;
    private String emoji;

    public Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint, int icon) {
        Emojicon emojicon = new Emojicon();
        // Character.toChars returns two chars for code points above 0xFFFF, so 0x1F600 gives a
        // surrogate pair and emoji.length() is 2.
        emojicon.emoji = new String(Character.toChars(codePoint));
        emojicon.icon = icon;
        return emojicon;
    }

    public static Emojicon fromChar(char ch, int icon) {
        Emojicon emojicon = new Emojicon();
        // Takes a single char, so only code points up to 0xFFFF fit here.
        emojicon.emoji = Character.toString(ch);
        emojicon.icon = icon;
        return emojicon;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }
}
