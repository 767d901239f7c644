/*
 * Carries string and object values under string keys, plus an open-mode flag and index that
 * startPage reads. Values share one map, so putString and putObject overwrite each other's keys,
 * and getString returns null for a non-String value. Flags default to 0, which opens a page
 * normally.
 */
package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

//页面间传递的数据
public class PageBundle {

    private final Map<String, Object> mValues = new HashMap<>();
    private int mFlags;
    private int mIndex;

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    /**
     * @param flags 4 为返回：不打开新页面，而回到从栈顶算起第 index 个页面
     */
    public void setFlags(int flags, int index) {
        mFlags = flags;
        mIndex = index;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getIndex() {
        return mIndex;
    }
}
