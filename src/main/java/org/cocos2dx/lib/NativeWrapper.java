/*
 * Static bridge between the game's native code and the Android side. Methods marked native are
 * implemented in a loaded native library, while the public static Java methods serve as entry
 * points to preferences, external files, the game database, ads, analytics, in-app purchase,
 * notifications and UI helpers. Most Java methods hand their arguments straight to one helper. A
 * few post a Runnable to Wrapper's UI handler instead, so the work runs later on that handler's
 * thread and the call returns at once. The only state held here is the channel ID, cached as a
 * formatted string after the first native lookup.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Hashtable;

import org.cocos2dx.GoldenFishGame.AutoUpdateController;
import org.cocos2dx.GoldenFishGame.FishingJoyWrapper;
import org.cocos2dx.GoldenFishGame.RedeemWrapper;
import org.cocos2dx.IAPCM.CMSDKInitController;
import org.cocos2dx.androidUtils.CheckApkSignature;
import org.cocos2dx.androidUtils.NativeUtils;
import org.cocos2dx.jalvatia.PBAdsManager;

public class NativeWrapper {
    /**
     * Stays null until getChannalIDString first runs and is never cleared, so the native lookup
     * happens once per process.
     */
    private static String channalIDString = null;

    /**
     * Forwards the event key, both labels, the value and the category unchanged to the
     * HailstoneManager singleton.
     */
    public static void HailStoneCustomEvent(String k, String label1, String label2, String v, String category) {
        HailstoneManager.getInstance().logCustomEvent(k, label1, label2, v, category);
    }

    public static void HailStoneInit() {
        // The returned instance is discarded; the call matters only for what getInstance does when
        // it runs.
        HailstoneManager.getInstance();
    }

    public static void MoreGame_checkReward() {

    }

    public static void MoreGame_show() {
        MoreGameWrapper.showMoreGame();
    }

    public static native void NT(String p0);

    public static native void RSATest();

    public static void actionEnd() {

    }

    /**
     * Passes index 0, the same index hideMoreGameButton gives to hideAd, so the two calls act on
     * the same ad.
     */
    public static void addMoreGameButton() {
        PBAdsManager.getInstance().showAd(0);
    }

    public static void addPayment(String id) {
        // The purchase work runs later inside IapProductRunnable on the UI handler's thread; this
        // method does not wait for it or report a result.
        Wrapper.getUIHandler().post(new IapProductRunnable(id));
    }

    public static void afterLogin() {
        IAPWrapper.onLoginFinished();
    }

    public static native void alipayInstalled();

    public static void cancelNotification() {
        FishingJoyWrapper.cancelNotifications();
    }

    public static boolean checkFileExist(String filePath) {
        return NativeUtils.externalFileExists(filePath);
    }

    public static boolean checkPreferenceSignature() {
        // Always returns true, whatever the preference contents.
        return true;
    }

    public static void checkVersion() {
        AutoUpdateController.checkUpdate();
    }

    public static void clearCache(String filePath, int isDir) {
        // isDir selects the action: 0 deletes the single cache file at filePath, any other value
        // clears the whole cache and ignores filePath, e.g. clearCache("a.png", 1) clears
        // everything.
        if (isDir == 0) {
            NativeUtils.deleteCacheFile(filePath);
        } else {
            NativeUtils.clearCache();
        }
    }

    public static void createFolder(String folderPath, String folderName) {
        NativeUtils.createExternalDir(folderPath, folderName);
    }

    public static void dataFlush() {
        // Flushing of the values stored through the set...ForKey methods is delegated to
        // Wrapper.flushUserDefault.
        Wrapper.flushUserDefault();
    }

    public static void dialCustomerService() {

    }

    public static void downloadGameConfig(String url) {
        // Posts a GameConfigDownloadStarter for the url, so the download is started from the UI
        // handler's thread rather than the caller's.
        Wrapper.getUIHandler().post(new GameConfigDownloadStarter(url));
    }

    public static native void downloadMissionsFile(String url);

    public static void execSQL(String sql, boolean isLocal) {
        // isLocal picks the path: false hands the SQL straight to FishGameDBManager.execute on the
        // calling thread, true wraps it in a DbWriteTask posted to the UI handler, so it runs
        // later and the caller cannot see when it finishes.
        if (!isLocal) {
            FishGameDBManager.getInstance().execute(sql);
        } else {
            Wrapper.getUIHandler().post(new DbWriteTask(sql));
        }
    }

    public static int execSQLToGetCount(String sql) {
        // The query runs on the calling thread and its single integer comes from
        // FishGameDBManager.queryInt.
        return FishGameDBManager.getInstance().queryInt(sql);
    }

    public static native void exitGame();

    public static void forceExitGame() {
        // Goes straight to process termination with no confirmation; showGameLayerExitConfirm is
        // the path that asks first.
        Cocos2dxHelper.terminateProcess();
    }

    // 强制隐藏 Banner
    public static void forceHideBannerAd(int index) {

    }

    public static String getApkSignature() {
        Activity activity = Wrapper.getActivity();
        String apkPath = activity.getApplicationInfo().sourceDir;
        return CheckApkSignature.getPublicKeyHash();
    }

    /**
     * The typed getters and setters for boolean, float, int and string keys all delegate to the
     * matching Wrapper methods, with the default passed through unchanged.
     */
    public static boolean getBooleanForKey(String key, boolean defaultValue) {
        return Wrapper.getBooleanForKey(key, defaultValue);
    }

    public static String getChannalIDString() {
        if (channalIDString == null) {
            // Fetched from native code only on the first call; later calls return the cached
            // string.
            int nativeChannelID = nativeGetChannalID();
            // %06d pads to at least six characters: 42 becomes "000042", 1234567 keeps all seven
            // digits, and -5 becomes "-00005" because the sign counts toward the width.
            channalIDString = String.format("%06d", nativeChannelID);
        }
        return channalIDString;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static float getFloatForKey(String key, float defaultValue) {
        return Wrapper.getFloatForKey(key, defaultValue);
    }

    public static void getGameConfig(String url) {
        // Same posting pattern as downloadGameConfig, but with a GameConfigFetchStarter.
        Wrapper.getUIHandler().post(new GameConfigFetchStarter(url));
    }

    public static int getHeight() {
        return DisplayWrapper.getScreenHeight();
    }

    public static String getIMSI() {
        return Wrapper.getImsi();
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return Wrapper.getIntegerForKey(key, defaultValue);
    }

    public static boolean getIsMonthlyPaymentUser() {
        return IAPWrapper.isMonthlyPaymentUser();
    }

    public static native String getJavaBase64Chars();

    public static int getMissionCount(int missionGroup, int missionId) {
        // Always returns 0 for every group and id.
        return 0;
    }

    public static String getMacAddress() {
        return Wrapper.getMacAddress();
    }

    public static float getPanelSizeInInch() {
        return DisplayWrapper.getScreenDiagonal();
    }

    public static String getPhoneNum() {
        return Wrapper.getPhoneNumber();
    }

    public static native String getPreferenceMD5(String key);

    public static String getStringForKey(String key, String defaultValue) {
        return Wrapper.getStringForKey(key, defaultValue);
    }

    public static void getTapPoints() {
        TapjoyWrapper.getPoints();
    }

    public static String getUID() {
        return Wrapper.getDeviceId();
    }

    public static int getVersionCode() {
        return Wrapper.getVersionCode();
    }

    public static String getVersionName() {
        return Wrapper.getVersionName();
    }

    public static int getWidth() {
        return DisplayWrapper.getScreenWidth();
    }

    // 隐藏 Banner
    public static void hideBannerAd(int adType, int delayTime) {

    }

    public static void hideBulletin() {
        FishingJoyWrapper.hideAnnouncement();
    }

    public static void hideBulletinWebView() {
        FishingJoyWrapper.hideBulletin();
    }

    public static void hideFullScreenAd() {
        NativeUtils.log("full---hide");
        PBAdsManager.getInstance().dismissAd();
    }

    public static void hideLoadingAnimation() {
        FishingJoyWrapper.hideLoadingAnimation();
    }

    // 更多游戏按钮的隐藏和显示
    public static void hideMoreGameButton() {
        PBAdsManager.getInstance().hideAd(0);
    }

    // 初始化 CMSDk
    public static void initCMSDK(int status) {
        CMSDKInitController.notifyStatus(status);
    }

    public static boolean isDownloading() {
        // Reads the static field AutoUpdateController.necessaryUpdate directly, so the answer
        // reflects whatever that field holds at the moment of the call.
        return AutoUpdateController.necessaryUpdate;
    }

    public static boolean isInstalledAlipay() {
        return false;
    }

    // SDK 版本
    public static boolean isLessThanAndroidSDK233() {
        // True only below API level 10, i.e. on Android releases before 2.3.3; 2.3.3 and later
        // return false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean isSmsMaybeBlocked(String province) {
        return Blacklist.matchesBlacklist(province);
    }

    public static boolean isSupportAds() {
        // Returns false without consulting nativeIsSupportAds.
        return false;
    }

    public static void logEvent(String event) {
        FlurryAPIWrapper.logEvent(event);
    }

    public static void logEvent(String event, Hashtable params) {
        FlurryAPIWrapper.logEventWithParams(event, params);
    }

    /**
     * The native declarations that follow are bound to the loaded native library; calling one
     * before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native void nativeAdViewWillHide();

    public static native void nativeAdViewWillShow();

    public static native void nativeAddSpecialDeviceReward(int cmd, int value);

    public static native boolean nativeAutoUpdateEnabled();

    // cmgc音乐库
    public static native boolean nativeCMGCMusicEnabled();

    public static native void nativeCancelExitGameLayer();

    public static native void nativeClickedButtonAtIndex(int alertId, int buttonIndex);

    public static native void nativeConfirmExitGameLayer();

    // 数据统计
    public static native boolean nativeDataStatEnabled();

    public static native void nativeDecryptGameConfigInfo(String jsonString);

    public static native void nativeDidCompleteTransaction(String transactionInfo);

    public static native void nativeDidFailedTransaction(String transactionInfo);

    public static native void nativeDidLoginFailed();

    public static native void nativeDidLoginSuccess();

    public static native void nativeDidReceivedProducts(String productsString);

    public static native void nativeDidShareSuccess();

    public static native void nativeDisableCMOMP();

    public static native void nativeExitGame();

    // flurry
    public static native boolean nativeFlurryEnabled();

    // 游戏中心
    public static native boolean nativeGameCenterEnabled();

    public static native String nativeGetAdmobID();

    public static native String nativeGetAutoFollowUid();

    // 渠道号
    public static native int nativeGetChannalID();

    // 获取商品信息
    public static native String nativeGetProductInfo(String productId);

    public static native String nativeGetJalvatiaID();

    public static native String nativeGetSerectKey();

    public static native void nativeGiveMoreGameReward(int rewardType, int amount);

    public static native boolean nativeIAPEnabled();

    public static native void nativeInputDialogConfirmed(String string);

    public static native boolean nativeIsMangGuoAdEnabled();

    // 是否显示 PB 的广告
    public static native boolean nativeIsJalvaTiaAdEnabled();

    public static native boolean nativeIsSupportAds();

    public static native boolean nativeIsSupportVip();

    public static native boolean nativeMoreGameEnabled();

    public static native void nativeOnAppFirstRunTime();

    public static native void nativeParseGameConfigPath(String path);

    public static native void nativeRedeemFailed();

    public static native void nativeRedeemSuccess(int count);

    public static native void nativeSetAdsConfig(int status, int adType, boolean show);

    public static native void nativeSetBackgroundMusicVolume(float volume);

    public static native void nativeSetGameActived(boolean actived);

    public static native void nativeSetGameScenePause(boolean pause);

    public static native boolean nativeShareEventOpened();

    // 分享
    public static native boolean nativeShareKitEnabled();

    public static native boolean nativeShortCutEnabled();

    public static native void nativeTapjoyEarnedTapPoints(int downloadTime);

    public static native boolean nativeTapjoyEnabled();

    public static native void nativeTapjoyGetUpdatePoints(String currencyName, int pointTotal);

    public static native void nativeTransmitRedeemCode(String code);

    public static native boolean nativeUnlockWeaponEnabled();

    public static native void nativeUpdateVipInfo();

    public static boolean networkAvailable() {
        // The two network checks differ: networkAvailable asks Wrapper, networkReachable asks
        // IAPWrapper, and the two notify methods below follow the same split.
        return Wrapper.isNetworkAvailable();
    }

    public static boolean networkReachable() {
        return IAPWrapper.isNetworkReachable();
    }

    public static void networkUnAvailableNotify() {
        FishingJoyWrapper.notifyNetworkUnavailable();
    }

    public static void networkUnReachableNotify() {
        IAPWrapper.notifyNetworkUnreachable();
    }

    public static void openAlipayActivity() {
        // AlipayInstallTask is posted to the UI handler and runs later on its thread.
        Wrapper.getUIHandler().post(new AlipayInstallTask());
    }

    public static native void openAlipayActivitySwitch();

    public static void openCustomerService() {

    }

    public static void openWeb(String url) {
        Wrapper.openUrl(url);
    }

    public static void pushNotification(boolean enabled, int delay) {
        FishingJoyWrapper.scheduleNotification(enabled, delay);
    }

    public static void queryExitGame() {//查询游戏退出?
        final Handler mHandler = Wrapper.getUIHandler(); //获得UI线程的Handler
        // Unlike the other posting methods, this one checks the handler and silently drops the
        // request when Wrapper has none.
        if (mHandler != null) {
            mHandler.post(new QueryExitGameTask());
        }
    }

    public static ArrayList<Hashtable<String, Object>> querySQLToGetDRFreeWeapons(String sql) {
        // The four querySQL methods run on the calling thread, each returning a list of Hashtables
        // built by a different FishGameDBManager query method.
        return FishGameDBManager.getInstance().queryCannons(sql);
    }

    public static ArrayList<Hashtable<String, Object>> querySQLToGetDRRecordDetails(String sql) {
        return FishGameDBManager.getInstance().queryItems(sql);
    }

    public static ArrayList<Hashtable<String, Object>> querySQLToGetDRRecords(String sql) {
        return FishGameDBManager.getInstance().queryChestRecords(sql);
    }

    public static ArrayList<Hashtable<String, Object>> querySQLToGetPlayerEntities(String sql) {
        return FishGameDBManager.getInstance().queryGameData(sql);
    }

    public static String read(String filePath) {
        return NativeUtils.readExternalFile(filePath);
    }

    public static void removeBannerAd(int adType) {
    }

    public static void removeInnerAd() {
    }

    public static void removeWaitingDialog() {
        // Sends message 1011, the counterpart of the 1010 sent by showWaitingDialog; nothing is
        // sent while FishingJoyWrapper.uiHandler is null.
        if (FishingJoyWrapper.uiHandler != null) {
            FishingJoyWrapper.uiHandler.sendEmptyMessage(1011);
        }
    }

    public static void reportScore(int score, String leaderboardId) {
        GameCenterWrapper.reportScore(score, leaderboardId);
    }

    public static void requestNT() {
        // Time sync is delegated to NativeUtils.syncTime.
        NativeUtils.syncTime();
    }

    public static void requestProductData(String productId, int type, int price) {
        IAPWrapper.requestProductData(productId, type, price);
    }

    public static void saveToPhoto(String path) {
        Wrapper.saveToPhoto(path);
    }

    public static void sendProductInfoToJava(String productInfo) {
        // The first argument is the literal string "null", not a null reference.
        IAPProducts.setProductInfo("null", productInfo);
    }

    public static void setBooleanForKey(String key, boolean value) {
        Wrapper.setBooleanForKey(key, value);
    }

    public static native String setExAssetsPath(String path);

    public static void setFloatForKey(String key, float value) {
        Wrapper.setFloatForKey(key, value);
    }

    public static void setIntegerForKey(String key, int value) {
        Wrapper.setIntegerForKey(key, value);
    }

    public static void setMissionCount(int missionGroup, int missionId, int count) {
        // Nothing is stored: all three arguments are ignored and only a NoOpTask is posted to the
        // UI handler.
        Wrapper.getUIHandler().post(new NoOpTask());
    }

    public static void setMogoAdSDKFlag() {
    }

    public static native void setMoreGameButtonVisable(boolean visable);

    public static native void setOnlySupportAlipay();

    public static void setStringForKey(String key, String value) {
        Wrapper.setStringForKey(key, value);
    }

    public static void shareItem(Hashtable params) {

    }

    public static void shareItemToFacebook(Hashtable params) {

    }

    public static void shareItemToTwitter(Hashtable params) {

    }

    public static void showAchievements() {
        GameCenterWrapper.showAchievements();
    }

    public static void showAlertView(int style, String title, String message, String[] otherButtons) {
        AlertViewWrapper.showAlertView(style, title, message, otherButtons);
    }

    // 显示 Banner
    public static void showBannerAd(int adType, int delayTime) {

    }

    public static void showBulletin(String title, String content,
                                    int updateType, float displayDuration, int backgroundColor,
                                    int titleColor, int contentColor) {
        FishingJoyWrapper.showAnnouncement(title, content, updateType, displayDuration,
                backgroundColor, titleColor, contentColor);
    }

    public static void showBulletinWebView(int mode, String url) {
        // mode 1 always shows the bulletin at url, mode 2 shows it only when
        // Wrapper.isNewShareDay() returns true, and any other mode does nothing.
        switch (mode) {
            case 1:
                FishingJoyWrapper.showBulletin(url);
                break;
            case 2:
                if (Wrapper.isNewShareDay()) {
                    FishingJoyWrapper.showBulletin(url);
                }
                break;
        }
    }

    //将要展示插屏，其实就是对接口做了一下封装返回
    public static void showFullScreenAd() {
        NativeUtils.log("full---show");
        PBAdsManager.getInstance().closeAd();
    }

    public static void showGameCenterEntrance(boolean show) {
        GameCenterWrapper.showEntrance(show);
    }

    public static void showGameLayerExitConfirm() {
        GameLayerExitConfirm.show();
    }

    public static void showInnerAd() {
    }

    public static void showInputDialog(String title, String defaultText) {
        GameInputDialog.show(title, defaultText);
    }

    public static void showLeaderboard(String leaderboardId) {
        GameCenterWrapper.showLeaderboard(leaderboardId);
    }

    public static void showLoadingAnimation() {
        FishingJoyWrapper.showLoadingAnimation();
    }

    public static void showOffers() {
        TapjoyWrapper.showOffers();
    }

    public static void showRedeemToast() {

    }

    public static void showRedeemView() {
        RedeemWrapper.showRedeemDialog();
    }

    public static void showToast(String message) {
        FishingJoyWrapper.showToastOnUiThread(message);
    }

    public static void showWaitingDialog() {
        if (FishingJoyWrapper.uiHandler != null) {
            // Sends message 1010; as in removeWaitingDialog, nothing is sent while
            // FishingJoyWrapper.uiHandler is null.
            FishingJoyWrapper.uiHandler.sendEmptyMessage(1010);
        }
    }

    public static void spendTapPoints(int points) {
        // TapjoyWrapper's methods have empty bodies, so getTapPoints, showOffers and
        // spendTapPoints have no effect.
        TapjoyWrapper.spendPoints(points);
    }

    public static void submitAchievement(String achievementId, double percent) {
        GameCenterWrapper.submitAchievement(achievementId, percent);
    }

    public static void write(String filePath, String content) {
        // Writing goes through NativeUtils.writeExternalFile; read is the matching reader.
        NativeUtils.writeExternalFile(filePath, content);
    }

}
