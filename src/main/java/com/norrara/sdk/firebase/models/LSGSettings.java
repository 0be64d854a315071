/*
 * Holds one settings record that Gson fills from the JSON keys named in the annotations, with
 * getters that wrap nullable fields in Guava Optional or substitute defaults. Two flags, isLoaded
 * and loadedFromCache, sit beside the data for the Cachable contract and for isReady. Because they
 * carry no @Expose, a Gson built to skip unannotated fields neither writes nor reads them.
 * copyFrom lets one instance take the data of another while keeping its own flags.
 */
package com.norrara.sdk.firebase.models;

import com.norrara.sdk.config.Cachable;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LSGSettings implements Cachable{
    /**
     * Resolved once, when the class loads, to the short name of this class, "LSGSettings".
     */
    private static final String TAG = AppTag.getCallerClassName();

    @SerializedName("endpoint")
    @Expose
    private String endpoint;
    @SerializedName("jsonpath")
    @Expose
    private String jsonpath;
    @SerializedName("random_all_rules")
    @Expose
    private Integer random_all_rules;

    @SerializedName("waterfall_enabled")
    @Expose
    private Boolean waterfall_enabled;

    @SerializedName("waterfall_number_ads")
    @Expose
    private Integer waterfall_number_ads;

    /**
     * Set only through setLoaded; isReady treats it and loadedFromCache as alternatives.
     */
    private boolean isLoaded = false;
    private boolean loadedFromCache = false;

    /**
     * 
     * @return
     *     The endpoint
     */
    public Optional<String> getEndpoint() {
        return Optional.fromNullable(this.endpoint);
    }

    /**
     * 
     * @param endpoint
     *     The endpoint
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * 
     * @return
     *     The jsonpath
     */
    public Optional<String> getJsonpath() {
        return Optional.fromNullable(jsonpath);
    }

    /**
     * 
     * @param jsonpath
     *     The jsonpath
     */
    public void setJsonpath(String jsonpath) {
        this.jsonpath = jsonpath;
    }

    /**
     * 
     * @return The random_all_rules
     */
    public Optional<Integer> getRandomAllRules() {
        return Optional.of(random_all_rules);
    }

    /**
     *
     * @param random_all_rules
     *     The random_all_rules
     */
    public void setRandomAllRules(int random_all_rules) {
        this.random_all_rules = random_all_rules;
    }

    /**
     *
     * @return
     *     The waterfall_enabled
     */
    public Boolean getWaterfallEnabled() {
        // A missing JSON value counts as disabled.
        return waterfall_enabled==null?false:waterfall_enabled;
    }

    /**
     *
     * @param waterfall_enabled
     *     The waterfall_enabled
     */
    public void setWaterfallEnabled(Boolean waterfall_enabled) {
        // Both log lines run before the null check, so a null argument is still logged.
        LogF.logInfo(TAG,"SETTING waterfall enabled to "+waterfall_enabled);
        LogF.logInfo(TAG,toString());
        // A null argument is ignored and the earlier value is kept.
        if (waterfall_enabled!=null) {
            this.waterfall_enabled = waterfall_enabled;
        }
    }

    /**
     *
     * @return
     *     The waterfall_number_ads
     */
    public Integer getWaterfallNumberAds() {
        // With no value set, the count defaults to 4.
        return waterfall_number_ads==null?4:waterfall_number_ads;
    }

    /**
     *
     * @param waterfall_number_ads
     *     The waterfall_number_ads
     */
    public void setWaterfallNumberAds(Integer waterfall_number_ads) {
        // As with the waterfall flag, null leaves the current value untouched.
        if (waterfall_number_ads!=null) {
            this.waterfall_number_ads = waterfall_number_ads;
        }
    }

    @Override
    public boolean shouldCache() {
        // True until the object is marked as loaded from cache, false after that.
        return !loadedFromCache;
    }

    @Override
    public boolean isLoadedFromCache() {
        return loadedFromCache;
    }

    @Override
    public void setLoadedFromCache(boolean fromCache) {
        this.loadedFromCache = fromCache;
    }

    public boolean isReady() {
        // Ready once either flag is set, for example after setLoaded(true) even though
        // loadedFromCache is still false.
        return isLoadedFromCache() || isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    /**
     * Copies the data fields only; the load and cache flags of this object stay as they were. The
     * waterfall getters apply their defaults, so a null in other becomes false or 4 here.
     */
    public void copyFrom(LSGSettings other) {
        this.endpoint=other.getEndpoint().orNull();
        this.jsonpath=other.getJsonpath().orNull();
        this.random_all_rules=other.getRandomAllRules().orNull();
        this.waterfall_enabled=other.getWaterfallEnabled();
        this.waterfall_number_ads=other.getWaterfallNumberAds();
    }
}
