/*
 * Finds the device's country code through a JSON HTTP endpoint, without blocking the caller.
 * fetchCountryCode runs a task on the shared future pool that first sets the default code, then
 * calls requestCountryCode, which waits at most 5 seconds. On success the Volley listener reads
 * the code with the JsonPath, marks the API ONLINE and notifies registered listeners. If the
 * status is still OFFLINE after that attempt, a second pool task retries once a minute until some
 * response succeeds. countryCode and apiStatus are written both by pool threads and by Volley
 * callbacks.
 */
package com.norrara.sdk.geo;

import com.jayway.jsonpath.JsonPath;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.Cachable;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.AppTag;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class GeoApi implements Cachable {

    public enum Status {ONLINE, OFFLINE};

    private static final String TAG = AppTag.getCallerClassName();
    /**
     * Static, so it is shared by every instance; the two-argument fetchCountryCode reads it at
     * call time.
     */
    private static String _defaultCountryCode = "RoW";
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    private boolean loadedFromCache = false;

    private Status apiStatus = Status.OFFLINE;


    private ApiClient apiClient;

    private ArrayList<GeoLocationChangeListener> geoLocationChangeListeners;

    public GeoApi(ApiClient apiClient) {
        geoLocationChangeListeners=new ArrayList<>();

        LogF.logInfo(TAG,"CONSTRUTOR");
        this.apiClient = apiClient;
    }

    public static void setDefaultCountryCode(String _defaultCountryCode) {
        GeoApi._defaultCountryCode = _defaultCountryCode;
    }

    public ListenableFuture<GeoApi> fetchCountryCode(final String url, final JsonPath parser) {
        return fetchCountryCode(url,parser,_defaultCountryCode);
    }


    public ListenableFuture<GeoApi> fetchCountryCode(final String url, final JsonPath parser,
                                      final String defaultCode) {


        return ListenableFuturePool.getInstance().submit(new Callable<GeoApi>() {
            @Override
            public GeoApi call() throws Exception {
                // Set before the request so that readers get the default while the request is
                // still in flight.
                countryCode =defaultCode;

                try {
                    requestCountryCode(url, parser, defaultCode);
                } catch (InterruptedException e) {
                    LogF.logError(TAG, "Requesting Country Code From Api was interrupted", e);
                }

                // Checked only after requestCountryCode returns, so a success that arrives within
                // the 5 second wait skips the retry loop.
                if (apiStatus == Status.OFFLINE){
                    LogF.logInfo(TAG, "Couldn't Access GeoApi, CountryCode was set to 'RoW'");
                    countryCode = defaultCode;

                    // keep retrying in the background until the api is reachable
                    ListenableFuturePool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Only the success listener sets ONLINE; an error callback or a
                            // timeout keeps the loop running.
                            while (apiStatus == Status.OFFLINE){
                                LogF.logInfo(TAG, "Retrying to access GeoApi in 1 minute");
                                try {
                                    // An interrupt during the sleep is swallowed and the loop goes
                                    // straight on to the next request.
                                    TimeUnit.MINUTES.sleep(1);
                                } catch (InterruptedException e) {
                                }
                                try {
                                    requestCountryCode(url, parser, defaultCode);
                                } catch (InterruptedException e) {
                                    LogF.logError(TAG, "Requesting Country Code From Api was interrupted", e);
                                }
                            }
                        }
                    });
                }

                // The future resolves to this same instance after the first attempt, whether that
                // attempt succeeded or not.
                return GeoApi.this;
            }
        });
    }

    private void requestCountryCode(String url, final JsonPath parser,
                                    final String defaultCode) throws InterruptedException {
        LogF.logInfo(TAG,String.format("Requesting Country Code GeoApi.. %s %s",url, parser.getPath()));
        ApiClient.Resolver resolver = apiClient.request(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        CountryCode cc = new CountryCode();
                        try {
                            // A parse failure of any kind falls back to the default code and still
                            // counts as ONLINE.
                            cc.cc = parser.read(response);
                        } catch (Exception e) {
                            cc.cc = defaultCode;
                        }

                        LogF.logInfo(TAG,"CountryCode from Api: "+cc.cc);
                        countryCode=cc.cc;
                        apiStatus = Status.ONLINE;
                        shouldCache();
                        notifyListeners();
                    }
                },
                new Response.ErrorListener()  {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogF.logWarning(TAG, "Failed to access GeoAPI.", error);
                        apiStatus = Status.OFFLINE;

                    }
                });
        // A timeout does not cancel the request, so a late success callback can still set the code
        // and the ONLINE status afterwards.
        boolean success = resolver.awaitWithTimeout(5, TimeUnit.SECONDS);
        if (!success){
            apiStatus = Status.OFFLINE;
            LogF.logWarning(TAG,"GEOApi took too long, didn't wait for it");
        }
    }

    public void addGeoLocationChangeListener(GeoLocationChangeListener geoLocationChangeListener) {
        if (geoLocationChangeListeners!=null) {
            geoLocationChangeListeners.add(geoLocationChangeListener);
        }
    }

    private void notifyListeners() {
        // Runs on every successful response, so listeners fire once per successful fetch or retry.
        for (GeoLocationChangeListener gl:geoLocationChangeListeners) {
            gl.onLocationChanged();
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean shouldCache() {
        // True only after a successful response, and again false after any later error or timeout.
        return apiStatus==Status.ONLINE;
    }

    @Override
    public boolean isLoadedFromCache() {
        return loadedFromCache;
    }

    @Override
    public void setLoadedFromCache(boolean fromCache) {
        this.loadedFromCache = fromCache;
    }
}
