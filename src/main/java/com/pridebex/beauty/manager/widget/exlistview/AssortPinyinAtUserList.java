/*
 * Groups users into index buckets keyed by the uppercase first letter of the pinyin of the first
 * character of their name, with "#" for anything else. HashList.add gets each key from the outer
 * getFirstChar and appends the user under it, recording new keys in first-seen order. After
 * sortKeyComparator reorders the keys, group indexes, getValueListIndex, getValueIndex and
 * indexOfKey all follow the sorted order.
 */
package com.pridebex.beauty.manager.widget.exlistview;

import android.text.TextUtils;

import com.pridebex.beauty.manager.model.AtUserVO;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按姓名拼音首字母 ("A".."Z", 其余 "#") 分组的用户
 */
public class AssortPinyinAtUserList {

    private final HashList hashList = new HashList();

    public HashList getHashList() {
        return hashList;
    }

    /**
     * 姓名首字的拼音首字母, 大写; 非字母为 "#"
     */
    public String getFirstChar(String name) {
        if (TextUtils.isEmpty(name)) return "#";
        char c = name.charAt(0);
        // pinyin4j returns null for a non-Chinese character, so c stays the raw character and
        // Latin letters pass through, e.g. "bob" gives 'b' and then "B".
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        // Digits, symbols and letters from other scripts all fall into "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * 分组: 键的顺序 + 每个键下的用户
     */
    public class HashList {
        private final List<String> keys = new ArrayList<>();
        private final Map<String, List<AtUserVO>> values = new HashMap<>();

        public void add(AtUserVO user) {
            String key = getFirstChar(user.name);
            List<AtUserVO> list = values.get(key);
            if (list == null) {
                list = new ArrayList<>();
                values.put(key, list);
                // keys holds one entry per distinct key, in insertion order until
                // sortKeyComparator is called.
                keys.add(key);
            }
            list.add(user);
        }

        public void sortKeyComparator(Comparator<String> comparator) {
            Collections.sort(keys, comparator);
        }

        public int size() {
            return keys.size();
        }

        public List<AtUserVO> getValueListIndex(int group) {
            // group indexes into keys, so an out-of-range group throws IndexOutOfBoundsException.
            return values.get(keys.get(group));
        }

        public AtUserVO getValueIndex(int group, int child) {
            return getValueListIndex(group).get(child);
        }

        public int indexOfKey(String key) {
            // Returns -1 when no user produced this key, e.g. a letter that no name starts with.
            return keys.indexOf(key);
        }
    }
}
