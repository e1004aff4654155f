/*
 * Static helpers that read a field, write a field or call a method by name on the given class
 * through reflection, after making the member accessible. Every failure is logged as a warning
 * with its stack trace and swallowed, so the getter and invoker return null instead of throwing.
 */
package com.ixvefen.application.mpos.views;

import android.util.Log;

import com.ixvefen.application.mpos.error.ErrorHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

    private static final String TAG = "com.ixvefen.application.mpos.views.i";

    public static Object getFieldValue(Class<?> cls, String FIELD_NAME, Object src)  {
        try {
            // getDeclaredField sees only members declared by cls itself, not inherited ones. A
            // null result cannot be told apart from a field that holds null.
            Field field = cls.getDeclaredField(FIELD_NAME);
            field.setAccessible(true);
            return field.get(src);

        } catch (Exception ex) {
            ErrorHelper.LogW(TAG, Log.getStackTraceString(ex));
        }
        return null;
    }

    public static void setFieldValue(Class<?> cls, String FIELD_NAME, Object src, Object value)  {
        try {
            Field field = cls.getDeclaredField(FIELD_NAME);
            field.setAccessible(true);
            field.set(src, value);

        } catch (Exception ex) {
            ErrorHelper.LogW(TAG, Log.getStackTraceString(ex));
        }
    }

    public static Object invokeMethod(Class<?> cls, String METHOD_NAME, Class<?>[] parameterTypes, Object src, Object... args)  {
        try {
            Method method = cls.getDeclaredMethod(METHOD_NAME, parameterTypes);
            method.setAccessible(true);
            return method.invoke(src, args);
        } catch(Exception ex) {
            ErrorHelper.LogW(TAG, Log.getStackTraceString(ex));
        }
        return null;
    }
}
