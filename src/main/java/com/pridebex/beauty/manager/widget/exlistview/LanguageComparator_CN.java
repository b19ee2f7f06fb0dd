/*
 * Compares strings by their pinyin spelling and places keys that begin with a lowercase a–z letter
 * before all others.
 */
package com.pridebex.beauty.manager.widget.exlistview;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

/**
 * 按拼音排序; 不以字母开头的 (如 "#") 排在最后
 */
public class LanguageComparator_CN implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        String k1 = pinyinKey(o1);
        String k2 = pinyinKey(o2);
        boolean letter1 = startsWithLetter(k1);
        boolean letter2 = startsWithLetter(k2);
        // Letter-led keys come first, so "#" sorts after "Z"; within each side plain string order
        // decides.
        if (letter1 != letter2) {
            return letter1 ? -1 : 1;
        }
        return k1.compareTo(k2);
    }

    private static boolean startsWithLetter(String key) {
        return key.length() > 0 && key.charAt(0) >= 'a' && key.charAt(0) <= 'z';
    }

    private static String pinyinKey(String s) {
        StringBuilder sb = new StringBuilder();
        if (s == null) return "";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // Chinese characters take their first listed reading; any other character is
            // lowercased, so "B" becomes "b" while "#" stays "#" and fails startsWithLetter.
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return sb.toString();
    }
}
