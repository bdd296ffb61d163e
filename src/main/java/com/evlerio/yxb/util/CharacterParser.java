/*
 * Turns Chinese text into pinyin strings for sorting and search. Both public methods walk the
 * string one char at a time through toPinyin, which asks pinyin4j using one shared lowercase,
 * toneless output format. toPinyin returns null for ASCII chars and for chars without a reading,
 * and in that case the callers keep the char unchanged.
 */
package com.evlerio.yxb.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），用于按首字母排序和搜索。
 * 汉字取第一个读音（小写、无声调，ü写作v），其他字符原样保留：
 * getSelling("张三a") 为 "zhangsana"，getFirstLetter("张三a") 为 "zsa"。
 */
public class CharacterParser {

    private static CharacterParser instance;
    /**
     * Shared by every call and configured once in the static block; getFirstLetter is static, so
     * it relies on FORMAT without any instance.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private CharacterParser() {
    }

    /**
     * Lazily created singleton; synchronized so concurrent first calls still build only one
     * instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 全拼；null 得到空串。
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String pinyin = toPinyin(c);
            sb.append(pinyin != null ? pinyin : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * 每个字的拼音首字母；null 得到空串。
     */
    public static String getFirstLetter(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String pinyin = toPinyin(c);
            // toPinyin only returns readings of at least one char, so charAt(0) always has a
            // letter to take, e.g. 张 gives 'z'.
            sb.append(pinyin != null ? pinyin.charAt(0) : c);
        }
        return sb.toString();
    }

    /**
     * 一个汉字的第一个读音，不是汉字时为 null。
     */
    private static String toPinyin(char c) {
        // Chars below 0x80 (ASCII) skip the library lookup entirely.
        if (c < 0x80) {
            return null;
        }
        try {
            // pinyin4j returns null for a char that is not a Chinese character, and for a
            // polyphonic one it returns several readings, of which only the first is used.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format error is logged and the char is then treated as having no reading.
            Log.e(e.getMessage());
        }
        return null;
    }
}
