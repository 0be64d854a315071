/*
 * Runs GeoApi against a LocalServer. A 200 answer with a readable code sets that code, notifies
 * the listener once and asks to be cached. An error status falls back to the static default from
 * setDefaultCountryCode and is not cached. A 200 body the path cannot read falls back to the
 * per-call default and is still cached.
 */
package com.norrara.sdk.geo;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;
import com.jayway.jsonpath.JsonPath;
import com.norrara.sdk.LocalServer;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GeoApiTest {
    /**
     * The one path every test reads the answer with; it matches the countryCode field in the
     * server's JSON.
     */
    private static final JsonPath COUNTRY_CODE = JsonPath.compile("$.countryCode");
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private GeoApi geo;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        geo = new GeoApi(new ApiClient(context));
    }

    @After
    public void stop() {
        server.stop();
        // The default country code is static, so it is reset to RoW after each test; otherwise a
        // changed value would carry into later tests.
        GeoApi.setDefaultCountryCode("RoW");
    }

    private static GeoApi await(ListenableFuture<GeoApi> future) throws Exception {
        // The future completes only while the main looper is idled. The zero timeout then makes
        // get fail at once, instead of hanging, if the future never completed.
        LocalServer.idleUntil(future::isDone);
        return future.get(0, TimeUnit.SECONDS);
    }

    @Test
    public void fetchReadsTheCountryCodeTellsTheListenerOnceAndIsCached() throws Exception {
        server.answer(200, "{\"countryCode\":\"DE\"}");
        AtomicInteger calls = new AtomicInteger();
        geo.addGeoLocationChangeListener(calls::incrementAndGet);

        // The third argument is the fallback used when the answer has no readable code.
        GeoApi fetched = await(geo.fetchCountryCode(server.url("/json/"), COUNTRY_CODE, "XX"));

        assertEquals("DE", fetched.getCountryCode());
        assertTrue(fetched.shouldCache());
        assertEquals(1, calls.get());
        CacheUtil cache = new CacheUtil(context);
        cache.put("geo", fetched);
        // The stored result is read back through a new CacheUtil, which shows that the country
        // code survives the round trip.
        assertEquals("DE", cache.get("geo", GeoApi.class).getCountryCode());
    }

    @Test
    public void anErrorStatusGivesTheDefaultThatTheTwoArgumentFetchWasGiven() throws Exception {
        server.answer(500, "");
        GeoApi.setDefaultCountryCode("ZZ");

        GeoApi fetched = await(geo.fetchCountryCode(server.url("/json/"), COUNTRY_CODE));

        assertEquals("ZZ", fetched.getCountryCode());
        // A failed request leaves shouldCache false, so the fallback code is not stored.
        assertFalse(fetched.shouldCache());
    }

    @Test
    public void aBodyThePathCannotReadGivesTheDefaultButCountsAsAnAnswer() throws Exception {
        server.answer(200, "{\"status\":\"fail\"}");

        GeoApi fetched = await(geo.fetchCountryCode(server.url("/json/"), COUNTRY_CODE, "XX"));

        assertEquals("XX", fetched.getCountryCode());
        // A 200 answer counts as an answer even when the path finds nothing, so this fallback is
        // cached.
        assertTrue(fetched.shouldCache());
    }
}
