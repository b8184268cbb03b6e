/*
 * Converts Chinese text to toneless lowercase pinyin with one lazily created ICU transliterator
 * that all calls share. Full conversion works on runs of Han characters, while initials are taken
 * from single characters through a per-character cache. If the transliterator cannot be created,
 * Han text is returned unchanged and initials keep the original character.
 */
package com.calnotro.news.utils;

import android.icu.text.Transliterator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 汉字转拼音（使用系统自带的 ICU 转换，API 24 以上）
 */
public class PinyinUtils {

    private static Transliterator transliterator;
    /**
     * Set after a failed creation, so creation is not tried again.
     */
    private static boolean unavailable = false;
    //单个汉字的拼音缓存
    private static final Map<Integer, String> CHAR_CACHE = new HashMap<>();

    /**
     * 全拼：汉字转为小写拼音（音节之间不加空格），其他字符原样保留
     * 例："张三abc" -> "zhangsanabc"
     */
    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int length = inputString.length();
        int i = 0;
        while (i < length) {
            // codePointAt and charCount keep a character outside the basic plane together as one
            // unit.
            int cp = inputString.codePointAt(i);
            if (isHan(cp)) {
                //连续的汉字一起转换
                int start = i;
                // The whole run is passed at once, so the transliterator sees the neighbouring
                // characters; any whitespace in its output is then removed.
                while (i < length && isHan(inputString.codePointAt(i))) {
                    i += Character.charCount(inputString.codePointAt(i));
                }
                sb.append(toLatin(inputString.substring(start, i)).replaceAll("\\s+", ""));
            } else {
                sb.appendCodePoint(cp);
                i += Character.charCount(cp);
            }
        }
        return sb.toString();
    }

    /**
     * 首字母：每个汉字取拼音的第一个字母（小写），其他字符原样保留
     * 例："张三abc" -> "zsabc"
     */
    public static String getFirstSpell(String chinese) {
        if (chinese == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int length = chinese.length();
        int i = 0;
        while (i < length) {
            int cp = chinese.codePointAt(i);
            if (isHan(cp)) {
                String pinyin = charPinyin(cp);
                // An empty result means no pinyin was found, so the character itself is kept.
                if (pinyin.length() > 0) {
                    sb.append(pinyin.charAt(0));
                } else {
                    sb.appendCodePoint(cp);
                }
            } else {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    private static String charPinyin(int codePoint) {
        // The cache lock is held while toLatin takes the class lock, and no path takes these two
        // locks in the other order.
        synchronized (CHAR_CACHE) {
            String pinyin = CHAR_CACHE.get(codePoint);
            if (pinyin == null) {
                String s = new String(Character.toChars(codePoint));
                pinyin = toLatin(s).replaceAll("\\s+", "");
                //转换失败时原样返回，不是拼音
                if (pinyin.equals(s)) {
                    pinyin = "";
                }
                CHAR_CACHE.put(codePoint, pinyin);
            }
            return pinyin;
        }
    }

    /**
     * 汉字转不带声调的拼音；系统不支持时原样返回
     */
    private static synchronized String toLatin(String han) {
        if (transliterator == null && !unavailable) {
            try {
                // The Latin-ASCII step after Han-Latin turns accented letters into plain ASCII,
                // which removes the tone marks.
                transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
            } catch (RuntimeException e) {
                unavailable = true;
            }
        }
        if (transliterator == null) {
            return han;
        }
        return transliterator.transliterate(han).toLowerCase(Locale.ROOT);
    }
}
