/*
 * Static helpers for a stats SDK: identity values (app ID, channel, game name, context) are copied
 * lazily from HSInstance.getCurrentAppInfo() into static fields and reused. doPost builds its JSON
 * body from getAppID, getServerNum, getPlatform and getMd5String, and sends it only after
 * networkAvailable passes. Most device getters go through getContext, so the current app info must
 * be set before they return real values. Many getters return a fallback string such as "0000"
 * instead of null, but getContext, getAppID, getGameName, getServerNum and getUid can still give
 * null.
 */
package com.jalvatia.hailstone.HSUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import com.jalvatia.hailstone.HSInstance;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Utils {
	private static final String LOG_TAG = "HSUtils";
	private static Context curContext = null;
	/**
	 * Channel cache shared by getChannalIDString and getChannalString; the empty string means it
	 * has not been loaded yet.
	 */
	private static String mPathID = "";
	private static String mAppID = "";
	private static String mGameName = "";
	
	/**
	 * Preference key and file name that getUid uses to keep its generated fallback ID across
	 * launches.
	 */
	private static final String PREF_EMULATOR_DEVICE_ID = "emulatorDeviceId";
	private static final String AUC_PREFERENCE = "HStjcPrefrences";
	
	/**
	 * Cached result of getUid; it is reset to null on failure so the next call tries again.
	 */
	private static String mDeviceId = null;
	
	/**
	 * Wraps msg in a JSON envelope and posts it; returns true only for a 2xx reply, and false when
	 * offline, on any exception, or for any other status.
	 */
	public static boolean doPost(String url, String msg)
	{
		boolean posted = false;
		if (networkAvailable())
		{
			DefaultHttpClient httpclient = new DefaultHttpClient();
			try
			{
			     JSONObject sendPostDataJson = new JSONObject();
			     sendPostDataJson.put("game", Utils.getAppID());
			     sendPostDataJson.put("server", Utils.getServerNum());
			     sendPostDataJson.put("sys",Utils.getPlatform());
			     sendPostDataJson.put("msg", msg);
			     // The hash covers msg alone, not the whole envelope.
			     sendPostDataJson.put("hash", Utils.getMd5String(msg));
			     String postData = sendPostDataJson.toString();			     
			     HSInstance.LogD(LOG_TAG,"URL is : " + url + ", post data : " + postData);
			     byte[] postBytes = postData.getBytes();
			     InputStream input = new ByteArrayInputStream(postBytes);					   
			     // The length is the byte count, which can exceed the character count for
			     // non-ASCII text.
			     InputStreamEntity reqEntity = new InputStreamEntity(input, postBytes.length);
			     HttpPost post = new HttpPost(url);
			     post.setEntity(reqEntity);
			     HttpResponse response = httpclient.execute(post);
			     String status = String.valueOf(response.getStatusLine().getStatusCode()); 
			     // Comparing the first digit accepts 200 to 299, e.g. 204 gives true and 304 gives
			     // false.
			     if(status.startsWith("2")){
			    	  posted=true;
			       }

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs on success and on exception, so the client's connections are always
				// released.
				httpclient.getConnectionManager().shutdown();
			}

		}

		return posted;
	}
	
	/**
	 * Reads the app ID from the current app info while the cache is empty, so each call retries
	 * until a non-empty value arrives; otherwise it logs an error and returns the empty or null
	 * value.
	 */
	public static String getAppID()
	{
		if(null == mAppID || mAppID.length() <= 0){
			if(HSInstance.getCurrentAppInfo() != null){
				mAppID = HSInstance.getCurrentAppInfo().mAppID;
			}
		}
		if(null == mAppID || mAppID.length() == 0){
			HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		}
		return mAppID;
	}

	/**
	 * Same lookup as getChannalString; only the fallback differs, four zeros here and six there.
	 */
	public static String getChannalIDString() {
		if ("".equals(mPathID)) {
			if(HSInstance.getCurrentAppInfo() != null){
				mPathID = HSInstance.getCurrentAppInfo().mChannel;
			}
		}
		String result = "0000";
		if ("".equals(mPathID)){
			HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		}else {
			result = mPathID;
		}
		return result;
	}
	
	public static String getChannalString() {
		if ("".equals(mPathID)) {
			if(HSInstance.getCurrentAppInfo() != null){
				mPathID = HSInstance.getCurrentAppInfo().mChannel;
			}
		}
		String result = "000000";
		if ("".equals(mPathID)){
			HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		}else {
			result = mPathID;
		}
		return result;
	}
	
	/**
	 * Once a non-null context is cached, later calls never read the app info again.
	 */
	public static Context getContext()
	{
		if(curContext == null){
			if(HSInstance.getCurrentAppInfo() != null){
				curContext = HSInstance.getCurrentAppInfo().mContext;
			}
		}
		if(curContext == null){
			HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		}

		return curContext;
	}
	
	public static String getGameName() {
		if(null == mGameName || mGameName.length() <= 0){
			if(HSInstance.getCurrentAppInfo() != null){
				mGameName = HSInstance.getCurrentAppInfo().mGameName;
			}
		}
		if(null == mGameName || mGameName.length() == 0){
			HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		}
		return mGameName;
	}
	 
    
    /**
     * Returns the first non-loopback IPv4 address found, in interface enumeration order; IPv6
     * addresses are skipped, and "0000" is returned if none is found or anything throws.
     */
    public static String getIPAddress() {
        try {
        	
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = addr instanceof Inet4Address; 
                        if (isIPv4)
                            return sAddr;                  
                    }
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } 
        return "0000";
    }
    
    /**
     * Any exception, including one from a null context, is caught, and a missing ID becomes the
     * literal text "null".
     */
    public static String getImsiNumber() {
		String result = null;
		try {
			TelephonyManager tm = (TelephonyManager) getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == null) {
			result = "null";
		}
		return result;
	}
	
	/**
	 * A missing address, or any exception on the way, yields "0000".
	 */
	public static String getLocalMacAddress() {
		String result = null;
		try {
			WifiManager wifi = (WifiManager) getContext().getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			result = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == null) {
			result = "0000";
		}
		return result;

	}
	/**
	 * Returns the digest as 32 lowercase hex characters, or "" if hashing fails.
	 */
	public static String getMd5String(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            byte[] bytes = text.getBytes("UTF-8");
            md5.update(bytes);
            byte[] result = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) { 
              // Masking turns a signed byte into 0 to 255, e.g. -1 becomes ff, and single digits
              // get a leading zero, so 0x0a becomes 0a.
              if(Integer.toHexString(0xFF & result[i]).length()==1)
            	sb.append("0").append(Integer.toHexString(0xFF & result[i]));
              else
              sb.append(Integer.toHexString(0xFF & result[i]));
       
            }
            String uniqueMsgID = sb.toString(); 
            return uniqueMsgID; 
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
	}
	
	public static String getPlatform() {
		return "android";
	}

	/**
	 * Has no null check, so it throws NullPointerException when no app info is set; doPost catches
	 * this.
	 */
	public static String getServerNum() {
		return HSInstance.getCurrentAppInfo().mServer;

	}
	
	/**
	 * Local time as "yyyy-MM-dd HH:mm:ss" followed by a trailing space; one is added to the month
	 * because Time counts months from zero.
	 */
	public static String getTimeStamp() {
		Time now = new Time();
		now.setToNow();
		String nowDateTime = String.format("%04d-%02d-%02d", now.year,
				(now.month + 1), now.monthDay);
		String nowTimeStr = String.format("%02d:%02d:%02d", now.hour,
				now.minute, now.second);
		nowDateTime += (" " + nowTimeStr + " ");
		return nowDateTime;
	}

	/**
	 * Tries, in order: the cached value, the telephony device ID, Build.SERIAL on SDK 9 and later,
	 * then a random ID kept in preferences. Empty, "0" and "000000000000000" are rejected, and for
	 * the serial "unknown" is rejected as well.
	 */
	public static String getUid() {
		if (mDeviceId != null) {
			return mDeviceId;
		}

		Context context = getContext();
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				mDeviceId = tm.getDeviceId();
			}
			HSInstance.LogD(LOG_TAG, "deviceID: " + mDeviceId);
			boolean needTryAgain = false;
			if (mDeviceId == null) {
				HSInstance.LogD(LOG_TAG, "Device id is null.");
				needTryAgain = true;
			} else {
				if ((mDeviceId.length() == 0) || mDeviceId.equals("000000000000000")
						|| mDeviceId.equals("0")) {
					HSInstance.LogD(LOG_TAG, "Device id is empty or an emulator.");
					needTryAgain = true;
				} else {
					mDeviceId = mDeviceId.toLowerCase();
					needTryAgain = false;
				}
			}

			HSInstance.LogD(LOG_TAG, "ANDROID SDK VERSION: " + android.os.Build.VERSION.SDK);
			if(needTryAgain){

				// On SDK levels below 9 this step is skipped and control goes straight to the
				// stored ID.
				if(Integer.parseInt(android.os.Build.VERSION.SDK) >= 9)
				{
					// 2.3
						HSInstance.LogD(LOG_TAG, "TRYING TO GET SERIAL OF 2.3+ DEVICE...");
						mDeviceId = android.os.Build.SERIAL;

					HSInstance.LogD(LOG_TAG, "====================");
					HSInstance.LogD(LOG_TAG, "SERIAL: deviceID: [" + mDeviceId + "]");
					HSInstance.LogD(LOG_TAG, "====================");

					if (mDeviceId == null) {
						HSInstance.LogD(LOG_TAG, "SERIAL: Device id is null.");
						needTryAgain = true;
					} else {
						if ((mDeviceId.length() == 0)
								|| mDeviceId.equals("000000000000000")
								|| mDeviceId.equals("0")
								|| mDeviceId.equals("unknown")) {
							HSInstance.LogD(LOG_TAG, "SERIAL: Device id is empty or an emulator.");
							needTryAgain = true;
						} else {
							mDeviceId = mDeviceId.toLowerCase();
							needTryAgain = false;
						}
					}
					
				}
			}
			
			if (needTryAgain) {
				SharedPreferences settings = context.getSharedPreferences(
						AUC_PREFERENCE, 0);
				StringBuffer suffix = new StringBuffer();
				suffix.append("EMULATOR");
				String emulatorId = settings.getString(PREF_EMULATOR_DEVICE_ID,
						null);

				// The random ID is made only once, then reused from preferences, so it stays the
				// same across launches.
				if (emulatorId == null || emulatorId.equals("")) {
					String str = "1234567890abcdefghijklmnopqrstuvw";
					for (int i = 0; i < 32; i++) {
						// A random value from 0 to 99, taken modulo 30, gives 0 to 29, so only the
						// first 30 characters can appear; e.g. 57 gives 27, which is 'r'.
						int index = ((int) (100 * Math.random())) % 30;
						suffix.append(str.charAt(index));
					}
					// The result is "emulator" plus 32 characters, 40 characters in all.
					mDeviceId = suffix.toString().toLowerCase();
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(PREF_EMULATOR_DEVICE_ID, mDeviceId);
					editor.commit();
				} else {
					mDeviceId = emulatorId;
				}
			}
		} catch (Exception e) {
			HSInstance.LogD(LOG_TAG, "Error getting deviceID. e: " + e.toString());
			mDeviceId = null;
		}
		HSInstance.LogD(LOG_TAG, "getUid:" + mDeviceId);

		return mDeviceId;
	}
	
	/**
	 * Returns 0 if the context or the package lookup fails.
	 */
	public static int getVersionCode() {
		int result = 0;
		try {
			String pkName = getContext().getPackageName();
			result = getContext().getPackageManager().getPackageInfo(
					pkName, 0).versionCode;
		} catch (Exception e) {		
		}
		HSInstance.LogD(LOG_TAG, "getVersionCode return " + result);
		return result;
	}

	/**
	 * Returns "0000" when the lookup fails or the name is null.
	 */
	public static String getVersionName() {
		String result = null;
		try {
			String pkName = getContext().getPackageName();
			result = getContext().getPackageManager().getPackageInfo(
					pkName, 0).versionName;
		} catch (Exception e) {
		}
		HSInstance.LogD(LOG_TAG, "getVersionName return " + result);
		if (result == null) {
			result = "0000";
		}
		return result;
	}
	
	/**
	 * True only when there is an active network that reports itself available; false on any error,
	 * including a null context.
	 */
	public static boolean networkAvailable() {
		try {		
			ConnectivityManager conManager = (ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				return true;
			} 	
		} catch (Exception e) {
			e.printStackTrace();
		}
		HSInstance.LogD(LOG_TAG, "networkAvailable return false!");
		return false;

	}
	
	/**
	 * Removes ":", "=" and "&&" (a single "&" is kept); returns "0000" for null or empty input, or
	 * when nothing is left, e.g. "a:=b&&c" gives "abc" and ":==" gives "0000".
	 */
	public static String trimParam(String param)
	{
		String ret = "0000";
		if(param != null && param.length() > 0)
		{
			ret = param;
			ret = ret.replace(":","");
			ret = ret.replace("=","");
			ret = ret.replace("&&","");
			if(ret.length() == 0)
				ret="0000";
		}
		
		
		
		return ret;
		
	}
}
