/*
 * Declares five notification hooks: completion, a flag, a message, a coded result and a keyed
 * numeric value.
 */
package org.cocos2dx.lib;

public interface StatCallback {
    void notifyDone();

    void notifyFlag(boolean flag);

    void notifyMessage(String message);

    void notifyResult(int code, String message);

    void notifyValue(String key, double value);
}
