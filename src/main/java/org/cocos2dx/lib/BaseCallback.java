/*
 * Declares no methods, so implementing it only gives a class this shared type.
 */
package org.cocos2dx.lib;

public interface BaseCallback {
}
