/*
 * Null-tolerant emptiness checks, where null counts as empty, and a helper that indexes beans by
 * uuid.
 */
package com.mironor.tools;

import com.mironor.beans.IBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Keys each bean by its uuid; a null list gives an empty map. */
    public static <T extends IBean> Map<String, T> listToMap(List<T> list) {
        Map<String, T> map = new HashMap<>();
        if (list != null) {
            for (T bean : list) {
                // When uuids repeat, the later bean in list order replaces the earlier one.
                map.put(bean.getUuid(), bean);
            }
        }
        return map;
    }
}
