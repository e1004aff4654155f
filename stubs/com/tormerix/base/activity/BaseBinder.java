// Stand-in for the tormerix terminal SDK's base.activity.BaseBinder: the base of the SDK's device binders. Holds
// the context the binder works in and the argument checks its methods start with; a failed check logs which
// argument was wrong and throws the SDK's ParamException.
package com.tormerix.base.activity;

import android.content.Context;
import android.util.Log;

import com.tormerix.utils.ParamException;

public class BaseBinder {
    protected Context binding;
    protected Context context;

    private static void fail(String message) {
        Log.e("BaseBinder", message);
        throw new ParamException();
    }

    protected static void validateNull(Object value, String name) {
        if (value == null) fail(name + " must not be null");
    }

    protected static void validateEqual(int value, String name, int expected) {
        if (value != expected) fail(name + " must be " + expected + ", was " + value);
    }

    protected static void validateInclude(int value, String name, int... allowed) {
        for (int a : allowed) if (a == value) return;
        fail(name + " must be one of " + java.util.Arrays.toString(allowed) + ", was " + value);
    }

    protected static void validateMinNumber(int value, String name, int min) {
        if (value < min) fail(name + " must be at least " + min + ", was " + value);
    }

    protected static void validateMinNumber(long value, String name, long min) {
        if (value < min) fail(name + " must be at least " + min + ", was " + value);
    }

    protected static void validateMaxNumber(int value, String name, int max) {
        if (value > max) fail(name + " must be at most " + max + ", was " + value);
    }

    /** Throws t unchanged, checked or not; declared to return so callers can write "throw rethrow(t)". */
    protected static RuntimeException rethrow(Throwable t) {
        return BaseBinder.<RuntimeException>sneaky(t);
    }

    protected static RuntimeException rethrow$(Throwable t) {
        return rethrow(t);
    }

    protected static RuntimeException sneakyRethrow(Throwable t) {
        return rethrow(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
