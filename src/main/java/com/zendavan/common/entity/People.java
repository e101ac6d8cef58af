/*
 * Builds a fixed table of emoji entries, each pairing a code point with a drawable from the common
 * module's R class. The table is a public static final array created once when the class loads.
 * Because the array is final, the reference cannot be replaced, but its slots can still be
 * overwritten by any caller.
 */
package com.zendavan.common.entity;

import com.zendavan.common.R;

/**
 * Holds only the DATA table, and the entries appear in the order they are listed. All but one are
 * built with Emojicon.fromCodePoint from values above 0xFFFF, which cannot fit in a single Java
 * char. The one fromChar entry takes a char literal, since its value fits in one UTF-16 unit.
 */
public class People {

    /**
     * 表情数据：每项为 emoji 的码点（或字符）及对应的图片资源
     */
    public static final Emojicon[] DATA = new Emojicon[] {
            Emojicon.fromCodePoint(0x1f60a, R.drawable.emoji_1f60a),
            Emojicon.fromCodePoint(0x1f604,R.drawable.emoji_1f604),
            Emojicon.fromCodePoint(0x1f609,R.drawable.emoji_1f609),
            Emojicon.fromCodePoint(0x1f62e,R.drawable.emoji_1f62e),
            Emojicon.fromCodePoint(0x1F60B,R.drawable.emoji_1f60b),
            Emojicon.fromCodePoint(0x1F60E,R.drawable.emoji_1f60e),
            Emojicon.fromCodePoint(0x1F621,R.drawable.emoji_1f621),
            Emojicon.fromCodePoint(0x1F616,R.drawable.emoji_1f616),
            Emojicon.fromCodePoint(0x1F633,R.drawable.emoji_1f633),
            Emojicon.fromCodePoint(0x1F61E,R.drawable.emoji_1f61e),
            Emojicon.fromCodePoint(0x1F62D,R.drawable.emoji_1f62d),
            Emojicon.fromCodePoint(0x1F610,R.drawable.emoji_1f610),
            Emojicon.fromCodePoint(0x1F607,R.drawable.emoji_1f607),
            Emojicon.fromCodePoint(0x1F601,R.drawable.emoji_1f601),
            Emojicon.fromCodePoint(0x1F606,R.drawable.emoji_1f606),
            Emojicon.fromCodePoint(0x1F631,R.drawable.emoji_1f631),
            Emojicon.fromCodePoint(0x1F385,R.drawable.emoji_1f385),
            Emojicon.fromCodePoint(0x1F634,R.drawable.emoji_1f634),
            Emojicon.fromCodePoint(0x1F615,R.drawable.emoji_1f615),
            Emojicon.fromCodePoint(0x1F637,R.drawable.emoji_1f637),
            Emojicon.fromCodePoint(0x1F62F,R.drawable.emoji_1f62f),
            Emojicon.fromCodePoint(0x1F60F,R.drawable.emoji_1f60f),
            Emojicon.fromCodePoint(0x1F611,R.drawable.emoji_1f611),
            Emojicon.fromChar('\u2764', R.drawable.emoji_2764),
            Emojicon.fromCodePoint(0x1F494, R.drawable.emoji_1f494),
            Emojicon.fromCodePoint(0x1F319, R.drawable.emoji_1f319),
            Emojicon.fromCodePoint(0x1F31F, R.drawable.emoji_1f31f),
            Emojicon.fromCodePoint(0x1F31D, R.drawable.emoji_1f31d),
            Emojicon.fromCodePoint(0x1F308, R.drawable.emoji_1f308),
            Emojicon.fromCodePoint(0x1F60D, R.drawable.emoji_1f60d),
            Emojicon.fromCodePoint(0x1F61A, R.drawable.emoji_1f61a),
            Emojicon.fromCodePoint(0x1F48B, R.drawable.emoji_1f48b),
            Emojicon.fromCodePoint(0x1F339, R.drawable.emoji_1f339),
            Emojicon.fromCodePoint(0x1F342, R.drawable.emoji_1f342),
            Emojicon.fromCodePoint(0x1F44D, R.drawable.emoji_1f44d)
    };
}
