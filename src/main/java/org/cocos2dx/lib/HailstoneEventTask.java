/*
 * Posted to the UI thread by HailstoneManager.logCustomEvent. It passes the event name, key, value
 * and two extra strings unchanged to HSInstance.customEvent.
 */
package org.cocos2dx.lib;

import com.jalvatia.hailstone.HSInstance;

class HailstoneEventTask implements Runnable {
    final HailstoneManager owner;
    private final String eventName;
    private final String eventKey;
    private final String eventValue;
    private final String extra1;
    private final String extra2;

    HailstoneEventTask(HailstoneManager manager, String name, String key, String value, String e1, String e2) {
        owner = manager;
        eventName = name;
        eventKey = key;
        eventValue = value;
        extra1 = e1;
        extra2 = e2;
    }

    /**
     * When the init task and this task were posted from the same thread, both went through
     * runOnUiThread, so this one runs after initialization.
     */
    public void run() {
        HSInstance.customEvent(eventName, eventKey, eventValue, extra1, extra2);
    }
}
