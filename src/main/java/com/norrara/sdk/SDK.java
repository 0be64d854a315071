package com.norrara.sdk;

import com.norrara.sdk.log.LogF;

/**
 * The SDK singleton; its LogF instance holds the AnalyticsManager.
 */
public class SDK {
    /**
     * Built once at class load, so every caller shares the same LogF.
     */
    private static final SDK instance = new SDK();

    private final LogF logF = new LogF();

    public static SDK getInstance() {
        return instance;
    }

    public LogF getLogF() {
        return logF;
    }
}
