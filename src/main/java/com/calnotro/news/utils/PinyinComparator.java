/*
 * Orders items first by their index letter, with a missing letter treated as # and # always last.
 * Items with the same letter are then ordered by the lowercased full pinyin of their names, which
 * each comparator instance caches.
 */
package com.calnotro.news.utils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 收藏列表排序：按首字母 A-Z，"#" 排在最后；首字母相同按名字拼音排序
 */
public class PinyinComparator implements Comparator<SortModel> {

    //名字拼音缓存
    private Map<String, String> pinyinCache = new HashMap<>();

    public PinyinComparator() {
    }

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String letters1 = o1.getLetters() == null ? "#" : o1.getLetters();
        String letters2 = o2.getLetters() == null ? "#" : o2.getLetters();
        if (!letters1.equals(letters2)) {
            // Example: Z against # returns -1, so Z sorts first; other letters compare by
            // character code.
            if (letters1.equals("#")) {
                return 1;
            } else if (letters2.equals("#")) {
                return -1;
            }
            return letters1.compareTo(letters2);
        }
        return pinyin(o1.getName()).compareTo(pinyin(o2.getName()));
    }

    private String pinyin(String name) {
        if (name == null) {
            return "";
        }
        // The map is not synchronized and never cleared; it keeps one entry per distinct name.
        String pinyin = pinyinCache.get(name);
        if (pinyin == null) {
            pinyin = PinyinUtils.getPingYin(name).toLowerCase(Locale.ROOT);
            pinyinCache.put(name, pinyin);
        }
        return pinyin;
    }
}
