/*
 * Saves and reads single values in one private preferences file, choosing the typed call from the
 * runtime type of the value or of the default. Writes go through EditorCompat, which applies in
 * the background when the apply method is found and otherwise commits on the calling thread.
 */
package com.zendavan.beas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendavan.beas.base.BaseApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 描述：封装SharedPreferences，用于保存简单的数据
 */
public class SpUtils {

    /**
     * 保存数据
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences("ZendaVanIM_data", Context.MODE_PRIVATE)
                .edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        } else {
            editor.putString(key, "");
        }

        EditorCompat.applyEditor(editor);
    }

    /**
     * 获取数据
     */
    public static Object getValue(String key, Object defaultObject) {
        SharedPreferences sp = BaseApp.getContext().getSharedPreferences("ZendaVanIM_data", Context.MODE_PRIVATE);
        // The default's type picks the getter; a key saved under another type makes that getter
        // throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of another type such as Double, returns null without reading the
        // key.
        return null;
    }

    /**
     * 兼容类（处理版本兼容）
     */
    private static class EditorCompat {
        /**
         * Looked up once when the class first loads, so the reflective lookup is not repeated for
         * every write.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {

            }
            return null;
        }

        public static void applyEditor(android.content.SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {

            } catch (IllegalAccessException unused) {

            } catch (InvocationTargetException unused) {

            }
            // Reached when apply was not found or invoking it threw; commit writes synchronously.
            editor.commit();
        }
    }

    /**
     * 清除数据
     */
    public static void clear() {
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences("ZendaVanIM_data", Context.MODE_PRIVATE)
                .edit();
        editor.clear();
        EditorCompat.applyEditor(editor);
    }
}
