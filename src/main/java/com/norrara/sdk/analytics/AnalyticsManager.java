package com.norrara.sdk.analytics;

/**
 * Receives the SDK's warnings and errors; the library's caller hands one in through
 * SDK.getInstance().getLogF().setAnalyticsManager(...).
 */
public interface AnalyticsManager {
    /**
     * Category of the events LogF sends for warnings and errors, as LogFTest expects.
     */
    String LOG_CATEGORY = "log";

    void trackEvent(String category, String action, boolean nonInteraction);
}
