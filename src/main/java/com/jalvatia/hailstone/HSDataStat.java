/*
 * Turns game events such as logins, cash changes, trades, role creation and custom events into
 * single text records and sends them to one analytics endpoint. Each public method gathers app and
 * device fields from Utils and appends them after a timestamp and event name. It logs the result
 * through HSInstance.LogD and passes it to postDataToServer, except roleLogout, which writes to
 * HSDataCache. startSession first uploads that cache, then sends an InitGame record. HSInstance
 * calls these methods only after its initialization check passes, and wraps each call in a
 * catch-all.
 */
package com.jalvatia.hailstone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalvatia.hailstone.HSUtils.Utils;

/**
 * The class wraps the data statistic work.
 */
public class HSDataStat {

    /**
     * Tag for HSInstance.LogD, which prints only while logging is enabled there, so the message
     * logs below are silent by default.
     */
    private final static String LOG_TAG = "HSDataStat";
    /**
     * The single endpoint used both for live posts and for the cache upload in startSession.
     */
    private final static String BASE_URL = "http://data.bi.analytics.example/sdk";
    /**
     * Name of the private preferences file opened by getStatPreference.
     */
    private final static String STAT_PREFERENCE = "HSStatPreference";
    private final static String KEY_IS_NEWUSER = "isNewUser";

    /**
     * Sends a RoleLogin record with role and device fields. A level that is not positive is sent
     * as "0000" instead of its digits: level 0 or -2 becomes "0000", and level 15 becomes "15".
     */
    public static void roleLogin(String account, String roleID, String roleName, int level) {
        String levelStr = level > 0 ? "" + level : "0000";
        String eventName = "RoleLogin";
        // The device uid is trimmed once here and appended as it is below, while most other values
        // go through trimParam at the point where they are appended.
        String rdc = Utils.trimParam(Utils.getUid());
        // The device type is the manufacturer and the model joined by one hyphen, and it is
        // trimmed when appended.
        String eqtype = Build.MANUFACTURER + "-" + Build.MODEL;
        String mac = Utils.getLocalMacAddress();

        StringBuilder sb = new StringBuilder();
        // The record starts with the timestamp followed directly by the event name, with no
        // separator. Every later field is a ":key=value" pair in the order written, so adding or
        // moving a field changes the record layout.
        sb.append(Utils.getTimeStamp())
                .append(eventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=")
                .append(Utils.trimParam(account))
                .append(":roleid=")
                .append(Utils.trimParam(roleID))
                .append(":rolename=")
                .append(Utils.trimParam(roleName))
                .append(":level=")
                .append(Utils.trimParam(levelStr))
                .append(":ip=")
                .append(Utils.trimParam(Utils.getIPAddress()))
                .append(":equdid=")
                .append(rdc)
                .append((":eqtype=")).append(Utils.trimParam(eqtype))
                .append((":mac=")).append(Utils.trimParam(mac));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of role login is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Builds a RoleLogout record with no device fields. Level and duration each fall back to
     * "0000" when zero or negative, so a duration of 0 is sent as "0000" and 3600 as "3600".
     */
    public static void roleLogout(String account, String roleID, String roleName, int level, long duration) {
        String levelStr = level > 0 ? "" + level : "0000";
        String durationStr = duration > 0 ? "" + duration : "0000";
        String eventName = "RoleLogout";
        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getTimeStamp())
                .append(eventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=")
                .append(Utils.trimParam(account))
                .append(":roleid=")
                .append(Utils.trimParam(roleID))
                .append(":rolename=")
                .append(Utils.trimParam(roleName))
                .append(":level=")
                .append(Utils.trimParam(levelStr))
                .append(":interval=")
                .append(Utils.trimParam(durationStr));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of role logout is : " + msg);
        // The record is written to the cache instead of being posted, so it reaches the endpoint
        // only when startSession later uploads cached data.
        HSDataCache.cacheData(msg);
    }

    /**
     * Records a cash change. cashType is sent as its plain digits even when zero or negative,
     * while cashAdded and balance fall back to "0000" unless positive. For example, cashType 0,
     * cashAdded 0 and balance 50 give paytype=0, cash_add=0000 and delta=50.
     */
    public static void addCash(String account, int cashType, int cashAdded, int balance) {
        String cashTypeStr = "" + cashType;
        String cashAddedStr = cashAdded > 0 ? "" + cashAdded : "0000";
        String balanceStr = balance > 0 ? "" + balance : "0000";

        String eventName = "AddCash";

        StringBuilder sb = new StringBuilder();
        // The balance argument is written under the delta key.
        sb.append(Utils.getTimeStamp())
                .append(eventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=")
                .append(Utils.trimParam(account))
                .append(":paytype=")
                .append(Utils.trimParam(cashTypeStr))
                .append(":cash_add=")
                .append(Utils.trimParam(cashAddedStr))
                .append(":delta=")
                .append(Utils.trimParam(balanceStr));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of addCash is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Records a purchase. itemCount and stuffType keep their digits for any value, so -1 stays
     * "-1", while price and balance become "0000" unless positive.
     */
    public static void shopTrade(String account, String orderID, String itemID, int itemCount, int stuffType, int price, int balance) {
        String stuffTypeStr = "" + stuffType;
        String itemCountStr = "" + itemCount;
        String priceStr = price > 0 ? "" + price : "0000";
        String balanceStr = balance > 0 ? "" + balance : "0000";

        String eventName = "ShopTrade";

        StringBuilder sb = new StringBuilder();
        // price is written under the cash_left key and balance under delta, so a price of 30 with
        // a balance of 0 gives cash_left=30 and delta=0000.
        sb.append(Utils.getTimeStamp())
                .append(eventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=")
                .append(Utils.trimParam(account))
                .append(":order_id=")
                .append(Utils.trimParam(orderID))
                .append(":item_id=")
                .append(Utils.trimParam(itemID))
                .append(":item_count=")
                .append(Utils.trimParam(itemCountStr))
                .append(":buytype=")
                .append(Utils.trimParam(stuffTypeStr))
                .append(":cash_left=")
                .append(Utils.trimParam(priceStr))
                .append(":delta=")
                .append(Utils.trimParam(balanceStr));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of shor trade is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Records role creation. roleType goes under the charactor key, and the platform value is
     * appended without trimParam, unlike the fields around it.
     */
    public static void createRole(String account, String roleID, String roleName, String roleType) {
        String eventName = "CreateRole";
        String rdc = Utils.trimParam(Utils.getUid());
        String eqtype = Build.MANUFACTURER + "-" + Build.MODEL;
        String mac = Utils.getLocalMacAddress();
        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getTimeStamp())
                .append(eventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=")
                .append(Utils.trimParam(account))
                .append(":roleid=")
                .append(Utils.trimParam(roleID))
                .append(":rolename=")
                .append(Utils.trimParam(roleName))
                .append(":charactor=")
                .append(Utils.trimParam(roleType))
                .append(":ip=")
                .append(Utils.trimParam(Utils.getIPAddress()))
                .append(":platform=")
                .append(Utils.getPlatform())
                .append(":equdid=")
                .append(rdc)
                .append((":eqtype=")).append(Utils.trimParam(eqtype))
                .append((":mac=")).append(Utils.trimParam(mac));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of create role is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Sends a CustomEvent record. The caller's eventName does not replace the record's event name;
     * it becomes the value of the type key, and eventText goes under description.
     */
    public static void customEvent(String account, String roleID, String roleName, String eventName, String eventText) {
        String customEventName = "CustomEvent";
        String rdc = Utils.trimParam(Utils.getUid());
        String eqtype = Build.MANUFACTURER + "-" + Build.MODEL;
        String mac = Utils.getLocalMacAddress();

        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getTimeStamp())
                .append(customEventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=")
                .append(Utils.trimParam(account))
                .append(":roleid=")
                .append(Utils.trimParam(roleID))
                .append(":rolename=")
                .append(Utils.trimParam(roleName))
                .append(":type=")
                .append(Utils.trimParam(eventName))
                .append(":description=")
                .append(Utils.trimParam(eventText))
                .append(":ip=")
                .append(Utils.trimParam(Utils.getIPAddress()))
                .append(":equdid=")
                .append(rdc)
                .append((":eqtype=")).append(Utils.trimParam(eqtype))
                .append((":mac=")).append(Utils.trimParam(mac));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of custom event is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Records a registration. Here the device fields come before account and accountid, the
     * reverse of the role events, so the field order differs by event type.
     */
    public static void userRegister(String account, String accountID) {
        String eventName = "UserRegister";
        String rdc = Utils.trimParam(Utils.getUid());
        String eqtype = Build.MANUFACTURER + "-" + Build.MODEL;
        String mac = Utils.getLocalMacAddress();

        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getTimeStamp())
                .append(eventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":ip=")
                .append(Utils.trimParam(Utils.getIPAddress()))
                .append(":platform=")
                .append(Utils.getPlatform())
                .append(":equdid=")
                .append(rdc)
                .append((":eqtype=")).append(Utils.trimParam(eqtype))
                .append((":mac=")).append(Utils.trimParam(mac))
                .append(":account=")
                .append(Utils.trimParam(account))
                .append(":accountid=")
                .append(Utils.trimParam(accountID));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of register is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Uses the same field layout as userRegister, under the UserLogin event name.
     */
    public static void userLogin(String account, String accountID) {
        String eventName = "UserLogin";
        String rdc = Utils.trimParam(Utils.getUid());
        String eqtype = Build.MANUFACTURER + "-" + Build.MODEL;
        String mac = Utils.getLocalMacAddress();

        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getTimeStamp())
                .append(eventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":ip=")
                .append(Utils.trimParam(Utils.getIPAddress()))
                .append(":platform=")
                .append(Utils.getPlatform())
                .append(":equdid=")
                .append(rdc)
                .append((":eqtype=")).append(Utils.trimParam(eqtype))
                .append((":mac=")).append(Utils.trimParam(mac))
                .append(":account=")
                .append(Utils.trimParam(account))
                .append(":accountid=")
                .append(Utils.trimParam(accountID));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of userLogin is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Builds and posts an InitGame record with app and device fields on every call, and
     * startSession makes that call once each time a session starts.
     */
    private static void checkIsNewUser() {
        String eventName = "InitGame";

        String rdc = Utils.trimParam(Utils.getUid());
        String eqtype = Build.MANUFACTURER + "-" + Build.MODEL;
        String mac = Utils.getLocalMacAddress();


        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getTimeStamp())
                .append(eventName)
                .append(":channel=")
                .append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=")
                .append(Utils.trimParam(Utils.getVersionName()))
                .append(":ip=")
                .append(Utils.trimParam(Utils.getIPAddress()))
                .append(":platform=")
                .append(Utils.getPlatform())
                .append(":equdid=")
                .append(rdc)
                .append((":eqtype=")).append(Utils.trimParam(eqtype))
                .append((":mac=")).append(Utils.trimParam(mac));
        String msg = sb.toString();
        HSInstance.LogD(LOG_TAG, "The msg of activative is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Returns null when Utils has no context, so any caller must check the result before reading
     * or writing preferences.
     */
    private static SharedPreferences getStatPreference() {
        return Utils.getContext() != null ? Utils.getContext().getSharedPreferences(STAT_PREFERENCE, Context.MODE_PRIVATE) : null;
    }

    /**
     * Uploads records left in the cache by earlier failed posts and by roleLogout, then sends the
     * InitGame record.
     */
    public static void startSession() {
        HSDataCache.uploadCachedData(BASE_URL);
        checkIsNewUser();
    }

    // Posts on a background thread; a failed post is cached for a later upload.
    private static void postDataToServer(final String msg) {
        // Each record gets its own thread, so records posted close together may reach the endpoint
        // or the cache in any order. The caller returns before the post finishes.
        new Thread() {
            @Override
            public void run() {
                // Only a false return from doPost leads to caching, and the cached record is then
                // sent by the next startSession upload.
                if (!Utils.doPost(BASE_URL, msg)) {
                    HSDataCache.cacheData(msg);
                }
            }
        }.start();
    }

}
