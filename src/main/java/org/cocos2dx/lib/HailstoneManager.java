/*
 * A lazily created singleton that sends SDK setup and custom events to the UI thread through
 * runOnUiThread. Requests made from any one thread therefore run there in the order they were
 * made.
 */
package org.cocos2dx.lib;

public class HailstoneManager {
    private static HailstoneManager instance = null;
    String hailstoneKey = "YOUR_HAILSTONE_APP_KEY";

    private HailstoneManager() {
        initSdk();
    }

    public static HailstoneManager getInstance() {
        if (instance == null) {
            instance = new HailstoneManager();
        }
        return instance;
    }

    /**
     * If there is no activity at first access, no init task is posted. Because the instance stays
     * cached, initialization is not tried again later.
     */
    private void initSdk() {
        if (Wrapper.getActivity() != null) {
            Wrapper.getActivity().runOnUiThread(new HailstoneInitTask(this));
        }
    }

    public void logCustomEvent(String eventName, String eventKey, String eventValue, String extra1, String extra2) {
        // Events requested while no activity exists are dropped.
        if (Wrapper.getActivity() != null) {
            Wrapper.getActivity().runOnUiThread(new HailstoneEventTask(this, eventName, eventKey, eventValue, extra1, extra2));
        }
    }
}
