/*
 * Checks that AppTag.getCallerClassName gives the caller's class name without its package, and
 * shortens a name over 23 characters.
 */
package com.norrara.sdk.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppTagTest {

    static class ACallerWithAVeryLongName {
        static final String TAG = AppTag.getCallerClassName();
    }

    @Test
    public void givesTheCallersSimpleName() {
        assertEquals("AppTagTest", AppTag.getCallerClassName());
    }

    @Test
    public void cutsANameOverTwentyThreeCharactersTo21PlusDots() {
        // A nested class keeps its outer prefix. AppTagTest$ACallerWithAVeryLongName has 35
        // characters and becomes its first 21 plus two dots, 23 in all.
        assertEquals("AppTagTest$ACallerWit..", ACallerWithAVeryLongName.TAG);
    }
}
