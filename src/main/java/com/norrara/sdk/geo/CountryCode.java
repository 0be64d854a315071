package com.norrara.sdk.geo;

/**
 * The country code read from the geo service's answer.
 */
public class CountryCode {
    /**
     * Null until set. Nothing here checks the code's length or case.
     */
    public String cc;
}
