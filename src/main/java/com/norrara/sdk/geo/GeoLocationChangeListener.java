/*
 * Callback that GeoApi calls on each successful country-code response.
 */
package com.norrara.sdk.geo;

public interface GeoLocationChangeListener {
    void onLocationChanged();
}
