/*
 * Checks CacheUtil with LSGSettings. A put then get keeps the data fields and drops the load
 * flags, and a missing key returns the given default itself. A new CacheUtil moves the entries of
 * the old preferences file into the current one, keeping their types, and leaves the old file
 * empty.
 */
package com.norrara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrara.sdk.firebase.models.LSGSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsComeBackWithTheirExposedFieldsAndWithoutTheLoadFlags() {
        LSGSettings settings = new LSGSettings();
        settings.setEndpoint("http://127.0.0.1/json/");
        settings.setWaterfallNumberAds(2);
        settings.setLoaded(true);
        // Both flags are set here, yet the value read back has neither, so it is neither ready nor
        // marked as loaded from the cache.
        settings.setLoadedFromCache(true);
        CacheUtil cache = new CacheUtil(context);

        cache.put("settings", settings);
        LSGSettings back = cache.get("settings", LSGSettings.class);

        assertEquals("http://127.0.0.1/json/", back.getEndpoint().get());
        assertEquals(2, (int) back.getWaterfallNumberAds());
        assertFalse(back.isLoadedFromCache());
        assertFalse(back.isReady());
    }

    @Test
    public void aMissingKeyGivesTheDefault() {
        LSGSettings def = new LSGSettings();

        // assertSame shows that the default object itself is returned, not a copy.
        assertSame(def, new CacheUtil(context).get("absent", LSGSettings.class, def));
    }

    @Test
    public void entriesOfTheOldCacheMoveIntoTheCurrentOne() {
        SharedPreferences old = context.getSharedPreferences("com.famob.sdk.cache", 0);
        // A string and an int show that moved entries keep their types. apply updates the
        // in-memory preferences at once, so the entries are present when the constructor runs.
        old.edit().putString("settings", "{\"endpoint\":\"e\"}").putInt("count", 3).apply();

        CacheUtil cache = new CacheUtil(context);

        assertEquals("e", cache.get("settings", LSGSettings.class).getEndpoint().get());
        assertEquals(3, context.getSharedPreferences("com.norrara.sdk.cache", 0).getInt("count", 0));
        // After the move, the old file holds nothing at all.
        assertTrue(old.getAll().isEmpty());
    }
}
