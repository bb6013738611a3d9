package com.valvitix.app.sortlistview;

import com.valvitix.app.utils.PinyinUtils;

/**
 * Turns Chinese text into pinyin for the car list's sort letters and filter.
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * The text with each Chinese character spelled in lower-case pinyin and the rest kept:
     * "京A12345" gives "jingA12345", so its sort letter is "J".
     */
    public String getSelling(String chs) {
        return PinyinUtils.getPingYin(chs);
    }
}
