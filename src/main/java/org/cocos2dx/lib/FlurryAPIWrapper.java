/*
 * Static gateway to the FlurryAgent analytics SDK. Each call logs first, then forwards only when
 * the native side reports Flurry as enabled. setLogEnabled skips that check and always forwards.
 * Events with parameters are not sent directly; they are posted to the UI handler as a
 * FlurryLogEventTask, and dropped when no handler exists.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;

import com.flurry.android.FlurryAgent;

import java.util.Hashtable;

public class FlurryAPIWrapper {
    public static void endSession(Context context) {
        log("onEndSession");
        if (isNativeEnabled()) {
            FlurryAgent.onEndSession(context);
        }
    }

    public static void startSession(Context context, String apiKey) {
        log("onStartSession");
        if (isNativeEnabled()) {
            FlurryAgent.onStartSession(context, apiKey);
            // Ties the session to the device id supplied by Wrapper.
            FlurryAgent.setUserId(Wrapper.getDeviceId());
        }
    }

    public static void logEvent(String eventId) {
        log("logEvent(" + eventId + ")");
        if (isNativeEnabled()) {
            FlurryAgent.logEvent(eventId, null);
        }
    }
    
    public static void logEventWithParams(String eventId, Hashtable<String, String> parameters) {
        // parameters must be non-null, because toString runs before the enabled check.
        log("logEvent(" + eventId + "," + parameters.toString() + ")");
        if (isNativeEnabled()) {
            Handler handler = Wrapper.getUIHandler();
            if (handler != null) {
                handler.post(new FlurryLogEventTask(parameters, eventId));
            }
        }
    }

    public static void setLogEnabled(boolean enabled) {
        FlurryAgent.setLogEnabled(enabled);
    }
    
    /**
     * Queries the native flag on every call rather than caching it, and logs each false answer.
     */
    public static boolean isNativeEnabled() {
        boolean enabled = NativeWrapper.nativeFlurryEnabled();
        if (!enabled) 
            log("nativeEnabled return false!");
        return enabled;
    }
    
    private static void log(String content) {
        Wrapper.logWithTag("FlurryAPIWrapper", content);
    }
}
