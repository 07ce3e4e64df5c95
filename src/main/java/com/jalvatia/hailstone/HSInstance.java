package com.jalvatia.hailstone;

import android.util.Log;

import com.jalvatia.hailstone.HSFeedback.HSFeedback;
import com.jalvatia.hailstone.HSRedeem.HSRedeem;

/**
 * Entry point for the game. Every public call checks initialization first and catches exceptions,
 * so errors raised during the call do not reach the caller. Failures on the posting thread in
 * HSDataStat are outside these catches.
 */
public class HSInstance {
    private static String LOG_TAG = "HSInstance";
    private static boolean mLogEnabled = false;
    private static final String CUR_VERSION = "v0.3.0";
    private static HSAppInfo mAppInfo = null;

    /**
     * @return app info if inited
     */
    public static HSAppInfo getCurrentAppInfo() {
        // Null until initialized(...) has been called.
        return mAppInfo;
    }

    /**
     * developer should invoke this and pass the param the will be used to initialize the HSInstance
     * @param info, should be ready, all the field should not be null. see HSAppInfo
     */
    public static void initialized(HSAppInfo info) {
        // info must be non-null. It is stored first, and then toString() runs on it to build the
        // log text even when debug logging is off.
        HSInstance.mAppInfo = info;
        HSInstance.LogD(LOG_TAG, "init with info : " + info.toString());
    }

    private static boolean haveInited() {
        // The channel check rejects only the empty string. A null game name fails the check, but a
        // null channel does not.
        boolean ret = !(mAppInfo == null
                || mAppInfo.mContext == null
                || mAppInfo.mGameName == null
                || mAppInfo.mGameName.length() == 0
                || "".equals(mAppInfo.mChannel));
        if(!ret) {
            LogE(LOG_TAG, "HSInstance dosn't have initialized rightly!");
        }
        return ret;
    }

    /**
     * Uploads cached data and reports the game start.
     */
    public static void startSession() {
        try {
            // When not initialized, the event is dropped after the error log, and nothing is
            // queued for later.
            if(haveInited()) {
                HSDataStat.startSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Track a user register event.
     * @param account
     * @param accountID
     */
    public static void userRegister(String account, String accountID) {
        try {
            if (haveInited()) {
                HSDataStat.userRegister(account, accountID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track a user login event.
     * @param account
     * @param accountID
     */
    public static void userLogin(String account, String accountID) {
        try {
            if (haveInited()) {
                HSDataStat.userLogin(account, accountID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track a player's role login event.
     * @param account
     * @param roleID  role of the user.
     * @param roleName  name of the role.
     * @param level  level of the role.
     */
    public static void roleLogin(String account, String roleID, String roleName, int level) {
        try {
            if (haveInited()) {
                HSDataStat.roleLogin(account, roleID, roleName, level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track a player's role logout event.
     * @param account
     * @param roleID  role of the user.
     * @param roleName  name of the role.
     * @param level  level of the role.
     * @param length  online length.
     */
    public static void roleLogout(String account, String roleID, String roleName, int level, long length) {
        try {
            if (haveInited()) {
                HSDataStat.roleLogout(account, roleID, roleName, level, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track a user addCash event.
     * @param account
     * @param cashType
     * @param cashAmount
     * @param balance
     */
    public static void addCash(String account, int cashType, int cashAmount, int balance) {
        try {
            if (haveInited()) {
                HSDataStat.addCash(account, cashType, cashAmount, balance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track a shop trade event.
     * @param account
     * @param orderID
     * @param itemID  item id in game.
     * @param itemCount  item count in game.
     * @param stuffType
     * @param price
     * @param balance
     */
    public static void shopTrade(String account, String orderID, String itemID, int itemCount, int stuffType, int price, int balance) {
        try {
            if (haveInited()) {
                HSDataStat.shopTrade(account, orderID, itemID, itemCount, stuffType, price, balance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track a createRole event.
     * @param account
     * @param roleID
     * @param roleName
     * @param roleType
     */
    public static void createRole(String account, String roleID, String roleName, String roleType) {
        try {
            if (haveInited()) {
                HSDataStat.createRole(account, roleID, roleName, roleType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track a CustomEvent event.
     * @param account
     * @param roleID
     * @param roleName
     * @param eventName
     * @param eventText
     */
    public static void customEvent(String account, String roleID, String roleName, String eventName, String eventText) {
        try {
            if (haveInited()) {
                HSDataStat.customEvent(account, roleID, roleName, eventName, eventText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * submit a redeem-code for redeeming, the result goes to the listener
     * @param code
     * @param listener
     */
    public static void redeemWithCode(String code, HSRedeemListener listener) {
        try {
            // When not initialized, the request is dropped and the listener is not invoked from
            // here.
            if (HSInstance.haveInited()) {
                HSRedeem.redeemWithCode(code, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handy function for log a D info
     */
    public static void LogD(String tag, String msg) {
        // Debug output is off until setIsLogEnabled(true) is called. Error logs are always
        // written.
        if(mLogEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * handy function for log a E info
     */
    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void setIsLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public static void userFeedback(String contact, String content, HSFeedbackListener listener) {
        try {
            if (haveInited()) {
                // HSFeedback.feedback is given content first, then contact, the reverse of this
                // method's parameter order.
                HSFeedback.feedback(content, contact, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSDKVersion() {
        return CUR_VERSION;
    }

}
