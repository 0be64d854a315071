/*
 * Turns a throwable into its full printed stack trace as one string, using Guava.
 */
package com.norrara.sdk.utils;

import com.google.common.base.Throwables;

public class ExceptionUtil {
    public static String getStackTrace(Throwable throwable) {
        return Throwables.getStackTraceAsString(throwable);
    }
}
