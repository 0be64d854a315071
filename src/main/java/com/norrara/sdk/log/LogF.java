/*
 * Static logging helpers that write to the Android log under one global tag. Each message is
 * prefixed with the current thread id and the caller's tag. Warnings and errors are also sent as
 * analytics events through the AnalyticsManager held by the LogF instance that the SDK singleton
 * returns. That forwarding is skipped while no manager is set, and info messages are never
 * forwarded.
 */
package com.norrara.sdk.log;

import android.util.Log;

import com.norrara.sdk.SDK;
import com.norrara.sdk.analytics.AnalyticsManager;

/**
 * Simple Log Wrapper Class.
 *
 */
public class LogF {

    private static final String GLOBAL_TAG = "FA.SDK";

    /**
     * Null until setAnalyticsManager is called; until then, warnings and errors go only to the
     * Android log.
     */
    private AnalyticsManager analyticsManager;


    private AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public void setAnalyticsManager(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    public static void logInfo(String tag, String message) {
        Log.i(GLOBAL_TAG, formatMessage(tag, message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(GLOBAL_TAG, formatMessage(tag, message));
        sendToAnalytics(tag, message);
    }

    public static void logWarning(String tag, String message, Throwable ex) {
        Log.w(GLOBAL_TAG, formatMessage(tag, message), ex);
        sendErrorToAnalytics(tag, message, ex);
    }

    public static void logError(String tag, String message) {
        Log.e(GLOBAL_TAG, formatMessage(tag, message));
        sendToAnalytics(tag, message);
    }

    public static void logError(String tag, String message, Throwable ex) {
        Log.e(GLOBAL_TAG, formatMessage(tag, message), ex);
        sendErrorToAnalytics(tag, message, ex);
    }

    private static String formatMessage(String tag, String message) {
        // For example, thread 12 with tag "GeoApi" and message "ok" gives "(12)[GeoApi] ok".
        return "(" + Thread.currentThread().getId() + ")[" + tag + "] " + message;
    }

    private static void sendErrorToAnalytics(String tag, String message, Throwable ex) {
        // The SDK singleton is looked up on each call, so a manager set later takes effect for
        // later messages; the exception's localized message is appended after a colon.
        AnalyticsManager analyticsManager = getInstance().getAnalyticsManager();

        if (analyticsManager != null) {
            analyticsManager.trackEvent(
                    AnalyticsManager.LOG_CATEGORY,
                    formatMessage(tag, message) + ": " + ex.getLocalizedMessage(),
                    false
            );
        }
    }

    private static void sendToAnalytics(String tag, String message) {
        AnalyticsManager analyticsManager = getInstance().getAnalyticsManager();

        if (analyticsManager != null) {
            analyticsManager.trackEvent(AnalyticsManager.LOG_CATEGORY, formatMessage(tag, message), false);
        }
    }

    private static LogF getInstance() {
        return SDK.getInstance().getLogF();
    }

}
