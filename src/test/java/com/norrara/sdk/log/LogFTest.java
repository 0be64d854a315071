/*
 * Checks that LogF forwards warnings and errors, but not info, to the AnalyticsManager held by the
 * SDK singleton, as actions ending in "[Tag] message", plus ": cause" for an exception. It also
 * checks that logging with no manager set still writes to the Android log under the FA.SDK tag.
 */
package com.norrara.sdk.log;

import com.norrara.sdk.SDK;
import com.norrara.sdk.analytics.AnalyticsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogFTest {

    @After
    public void removeAnalytics() {
        // The manager lives on the process-wide SDK instance, so it is cleared after each test to
        // keep one test's listener out of the next.
        SDK.getInstance().getLogF().setAnalyticsManager(null);
    }

    @Test
    public void warningsAndErrorsReachAnalyticsAndInfoDoesNot() {
        List<String> events = new ArrayList<>();
        SDK.getInstance().getLogF().setAnalyticsManager(
                (category, action, nonInteraction) -> events.add(category + " " + action));

        LogF.logInfo("Tag", "info");
        LogF.logWarning("Tag", "careful");
        LogF.logError("Tag", "broken", new IllegalStateException("cause"));

        assertEquals(2, events.size());
        // The category is LOG_CATEGORY, and the action begins with a part in parentheses before
        // the tag; only its start and end are checked.
        assertTrue(events.get(0).startsWith(AnalyticsManager.LOG_CATEGORY + " ("));
        assertTrue(events.get(0).endsWith("[Tag] careful"));
        // The exception's message follows the text after a colon.
        assertTrue(events.get(1).endsWith("[Tag] broken: cause"));
    }

    @Test
    public void withoutAnalyticsLoggingStillWorks() {
        LogF.logWarning("Tag", "careful", new RuntimeException("cause"));
        LogF.logError("Tag", "broken");

        // Both calls reach the Android log even though no manager is set.
        assertEquals(2, ShadowLog.getLogsForTag("FA.SDK").size());
    }
}
