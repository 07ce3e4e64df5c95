/*
 * Builds a geolocation request URL from the base address, the zero-padded channel ID and, when
 * present, the device's line number, then starts a LocationFetchThread with this instance; the
 * result stays in the package-visible static geoUrl.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

public class LocationWrapper {
    private static LocationWrapper instance = null;
    private static String phoneNumber = null;
    private static final String GEO_URL = "https://geo.gameservice.example/json/appid=APP_ID&channal=";
    static String geoUrl = GEO_URL;

    public static LocationWrapper getInstance() {
        if (instance == null)
            instance = new LocationWrapper();
        return instance;
    }

    public void init(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumber = telManager.getLine1Number();
        requestLocation();
    }

    public void requestLocation() {
        // A null number becomes "1"; only an empty string leaves out the mobile parameter.
        if (phoneNumber == null)
            phoneNumber = "1";
        geoUrl = GEO_URL + NativeWrapper.getChannalIDString();
        if (phoneNumber.length() <= 0) {
            geoUrl += "";
        } else {
            geoUrl += ("&mobile=" + phoneNumber);
        }
        LocationFetchThread thread = new LocationFetchThread(this);
        thread.start();
    }
}
