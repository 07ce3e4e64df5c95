/*
 * Declares an empty MissionController class with no members or behavior.
 */
package org.cocos2dx.lib;

public class MissionController {
}
