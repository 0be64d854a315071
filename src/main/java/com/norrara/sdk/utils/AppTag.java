/*
 * Builds a short log tag from the name of the class that calls getCallerClassName, by scanning the
 * current thread's stack trace. The static TAG fields elsewhere call it during class
 * initialization, so each class gets its own name.
 */
package com.norrara.sdk.utils;

public class AppTag {
    public static final String GLOBALTAG = "FA.SDK.";

    public static String getCallerClassName() {
        // Returned when no AppTag frame is found in the stack trace.
        String className = "[UNDEFINED]";
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        int index = 1;

        // find current class in stack trace
        while (index < ste.length) {
            // The first AppTag frame is this method; the frame right after it belongs to the
            // caller.
            if (AppTag.class.getName().equals(ste[index].getClassName())) {
                index++;
                break;
            }
            index++;
        }

        if (index < ste.length) {
            // get next element in stack
            className = ste[index].getClassName();

            className = className.substring(className.lastIndexOf('.') + 1);
            if (className.length() > 23) {
                // Android log tags are limited to 23 characters, so a 30-character name becomes
                // its first 21 characters plus "..".
                className = className.substring(0, 21) + "..";
            }
        }

        return className;
    }

}
