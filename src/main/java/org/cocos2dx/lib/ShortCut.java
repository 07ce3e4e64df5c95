/*
 * Declares ShortCut with one private static Class field, initially null.
 */
package org.cocos2dx.lib;

public class ShortCut {
    private static Class<?> shortcutClass = null;
}
