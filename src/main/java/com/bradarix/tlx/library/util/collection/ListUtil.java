/*
 * Null-tolerant list helpers: a null list counts as empty and as out of range for any index.
 */
package com.bradarix.tlx.library.util.collection;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * 避免对null进行size()操作
     *
     * @return null也返回0
     */
    public static int size(List<?> l) {
        return l == null ? 0 : l.size();
    }

    public static boolean isEmpty(List<?> l) {
        return size(l) == 0;
    }

    public static boolean isOutOfRange(List<?> l, int pos){
        return l == null || pos < 0 || pos >= l.size();
    }

    /**
     * Works from a size, not a list: size 3 with pos 2 gives true, while size 0 or a negative pos
     * gives false.
     */
    public static boolean isLastIndex(int size, int pos){
        return !(size == 0 || pos < 0) && pos + 1 == size;
    }

    /**
     * 获取List的某个pos上的值，如果l == null，或者 越界，返回null
     */
    public static <T> T getOrNull(List<T> l, int pos) {
        return isOutOfRange(l, pos) ? null : l.get(pos);
    }

    public static <T> T getFirstOrNull(List<T> l) {
        return isEmpty(l) ? null : l.get(0);
    }

    /**
     * Returns the input list itself when either list is null or empty. Otherwise it builds a new
     * list that keeps order and duplicates of elements absent from listForSubtraction, compared by
     * equals via contains.
     */
    public static <T> List<T> subtract(List<T> list, List<T> listForSubtraction) {
        if (isEmpty(listForSubtraction) || isEmpty(list)) {
            return list;
        }

        List<T> result = new ArrayList<T>();
        for (int i = 0; i < list.size(); i++) {
            T e = list.get(i);
            if (!listForSubtraction.contains(e)) {
                result.add(e);
            }
        }
        return result;
    }
}
