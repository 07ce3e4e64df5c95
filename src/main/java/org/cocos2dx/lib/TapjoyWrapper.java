/*
 * Deprecated stubs: getPoints, showOffers and spendPoints all have empty bodies.
 */
package org.cocos2dx.lib;

@Deprecated
public class TapjoyWrapper {

  public static void getPoints() {

  }

  public static void showOffers() {

  }

  public static void spendPoints(int points) {

  }
}
