package com.norrara.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Helper Class for extracting device specific Information.
 *
 */
public class DeviceInfo {

    private static final String TAG = AppTag.getCallerClassName();

    private Context context;

    public DeviceInfo(Context context){
        this.context = context;
    }


    /**
     * Returns a String dependent on whether the running device is a mobile or a tablet.
     * @return String describing the type. Possible values : mobile, tablet
     */
    public String getDeviceType(){
        // The size bits are compared as ordered constants, so LARGE and XLARGE both count as a
        // tablet.
        int layoutSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "mobile";
    }

}
