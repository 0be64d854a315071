/*
 * Checks LSGSettings on its own. It covers the waterfall defaults (off, 4 ads) and shows that null
 * setters keep the earlier value. It also shows that copyFrom takes every data field from the
 * source, unset ones included, while the target keeps its own flags, and that shouldCache and
 * isReady follow the loaded-from-cache flag.
 */
package com.norrara.sdk.firebase.models;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LSGSettingsTest {

    @Test
    public void waterfallGettersHaveDefaultsAndNullSettersKeepTheEarlierValue() {
        LSGSettings settings = new LSGSettings();
        assertFalse(settings.getWaterfallEnabled());
        // With nothing set, the ad count defaults to 4.
        assertEquals(4, (int) settings.getWaterfallNumberAds());

        settings.setWaterfallEnabled(true);
        settings.setWaterfallNumberAds(2);
        // Null setters are ignored, so a setting that is missing from a source never clears one
        // already set.
        settings.setWaterfallEnabled(null);
        settings.setWaterfallNumberAds(null);

        assertTrue(settings.getWaterfallEnabled());
        assertEquals(2, (int) settings.getWaterfallNumberAds());
    }

    @Test
    public void copyFromCopiesTheDataWithDefaultsAndLeavesTheFlags() {
        LSGSettings source = new LSGSettings();
        source.setEndpoint("e");
        source.setRandomAllRules(5);
        source.setLoadedFromCache(true);
        LSGSettings target = new LSGSettings();
        target.setJsonpath("old");
        target.setWaterfallEnabled(true);
        target.setWaterfallNumberAds(2);
        target.setLoaded(true);

        // copyFrom takes the source's data wholesale. The jsonpath the source never set becomes
        // absent, and the waterfall values go back to their defaults. The target keeps its loaded
        // flag and does not take the source's loaded-from-cache flag.
        target.copyFrom(source);

        assertEquals("e", target.getEndpoint().get());
        assertFalse(target.getJsonpath().isPresent());
        assertEquals(5, (int) target.getRandomAllRules().get());
        assertFalse(target.getWaterfallEnabled());
        assertEquals(4, (int) target.getWaterfallNumberAds());
        assertFalse(target.isLoadedFromCache());
        // Ready comes from the target's own setLoaded(true), not from the source.
        assertTrue(target.isReady());
    }

    @Test
    public void shouldCacheAndIsReadyFollowTheFlags() {
        LSGSettings settings = new LSGSettings();
        assertTrue(settings.shouldCache());
        assertFalse(settings.isReady());

        // A value loaded from the cache is not written back, and it counts as ready.
        settings.setLoadedFromCache(true);

        assertFalse(settings.shouldCache());
        assertTrue(settings.isReady());
    }
}
