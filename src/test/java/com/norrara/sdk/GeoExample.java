/*
 * Runs the SDK end to end as an app would. It prints analytics events, fetches a country code from
 * the URL in the geo.url property and waits by pumping the main looper. It then writes the
 * settings and the geo result through CacheUtil, reads them back and prints the device type.
 */
package com.norrara.sdk;

import android.content.Context;
import android.os.Looper;

import com.google.common.util.concurrent.ListenableFuture;
import com.jayway.jsonpath.JsonPath;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.CacheUtil;
import com.norrara.sdk.utils.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What an app does with the SDK, on Robolectric's stand-in for the phone:
 * mvn -B test -Dtest=GeoExample -Dgeo.url=http://127.0.0.1:8089/json/203.0.113.5
 */
@RunWith(RobolectricTestRunner.class)
public class GeoExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // Every warning and error that LogF hands to analytics is printed, so a failed fetch shows
        // up in the output.
        SDK.getInstance().getLogF().setAnalyticsManager((category, action, nonInteraction) ->
                System.out.println("analytics event: " + category + " " + action));

        LSGSettings settings = new LSGSettings();
        settings.setEndpoint(System.getProperty("geo.url", "http://127.0.0.1:8089/json/"));
        // The path picks the countryCode field out of the JSON answer; for example,
        // {"countryCode":"DE"} gives DE.
        settings.setJsonpath("$.countryCode");

        GeoApi geo = new GeoApi(new ApiClient(context));
        geo.addGeoLocationChangeListener(() ->
                System.out.println("location changed: " + geo.getCountryCode()));
        ListenableFuture<GeoApi> future = geo.fetchCountryCode(settings.getEndpoint().get(),
                JsonPath.compile(settings.getJsonpath().get()));
        // Volley answers on the main looper, which this thread runs.
        while (!future.isDone()) {
            // Volley's delivery runs only while the main looper is idled, so without this the
            // future would stay pending. This loop has no time limit and waits as long as the
            // request takes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("country code: " + future.get().getCountryCode());

        CacheUtil cache = new CacheUtil(context);
        // Each object is written only when it says it should be; GeoApiTest shows that a geo
        // result after an error status returns false here.
        if (settings.shouldCache()) {
            cache.put("settings", settings);
            System.out.println("cached settings' endpoint: "
                    + cache.get("settings", LSGSettings.class).getEndpoint().get());
        }
        if (geo.shouldCache()) {
            cache.put("geo", geo);
            System.out.println("cached country code: " + cache.get("geo", GeoApi.class).getCountryCode());
        }
        System.out.println("device type: " + new DeviceInfo(context).getDeviceType());
    }
}
