/*
 * Collects usage statistics in SharedPreferences and builds report URLs for a stat server, handing
 * the network work to separate thread classes. "StatPreference" keeps the first-open time, the
 * new-user flags and the last seen version code. "sessionsInfo" keeps one entry per day as
 * start&count&seconds, and "iapRreference" keeps purchase records and a pending confirm key.
 * refreshSessionData must run before updateUserPlayTime, because it sets the static day key and
 * start time that updateUserPlayTime uses to add elapsed seconds.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.format.Time;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStat
{
    public DataStat()
    {
    }

    static void log(String message)
    {
        Wrapper.logWithTag("DataStat", message);
    }

    public static boolean isEnabled()
    {
        return true;
    }

    /**
     * Builds the GET URL from device, app and channel fields. net is 1 only when
     * Wrapper.getBackgroundNetworkType() returns 1, and 0 otherwise. If encoding throws, the raw
     * device string is kept. Only the "session" operation appends the encoded session data.
     */
    public static String buildUrl(String operation) {
		int net = 0;
		String deviceString = Build.MANUFACTURER + "-" + Build.MODEL;
		try {
			deviceString = URLEncoder.encode(deviceString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (Wrapper.getBackgroundNetworkType() == 1) {
			net = 1;
		} else {
			net = 0;
		}
		// The timestamp parameter comes from getFirstOpenTime, which already joins date and time
		// with %20.
		String url = "https://stat.example/index.php?" + "m=Android&a=analysis&path="
				+ NativeWrapper.getChannalIDString() + "&uid=" + Wrapper.getDeviceId() + "&version="
				+ Wrapper.getVersionName() + "&versioncode=" + Wrapper.getVersionCode() + "&os=" + Build.VERSION.RELEASE
				+ "&mac=" + Wrapper.getMacAddress() + "&timestamp=" + getFirstOpenTime() + "&device=" + deviceString
				+ "&op=" + operation + "&ver=1.02" + "&imsi=" + Wrapper.getImsi() + "&appid="
				+ Wrapper.getChannelId() + "&net=" + net;

		if (operation.equals("session")) {
			url += "&data=" + buildSessionData();
		}

		log("[genURLWithOP] operation :" + operation + ", url : " + url);
		return url;
	}

    /**
     * When isNewUser is true (its default), ChannelDownloadThread starts only if isNewUserFlu is
     * also true, and the install report is sent only when the network is available. With no
     * activity, preferences stays null and isNewUser stays true, so the install thread receives
     * null preferences.
     */
    public static void reportFirstOpen()
    {
        boolean isNewUser = true;
        if (isEnabled()) {
            SharedPreferences preferences = getStatPreferences();
            if (preferences != null)
            {
                isNewUser = preferences.getBoolean("isNewUser", true);
                // The first-open time is written only once, while no value is stored yet.
                if (preferences.getString("firstOpenTime", null) == null) {
                    // %20 is an encoded space, so the stored value can go straight into a URL.
                    String firstOpenTime = getCurrentDate() + "%20" + getCurrentTime();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("firstOpenTime", firstOpenTime);
                    editor.commit();
                    log("Record FirstGame Time : " + firstOpenTime);
                }
                if ((isNewUser) && (preferences.getBoolean("isNewUserFlu", isNewUser))) {
                    new ChannelDownloadThread(preferences).start();
                }
            }
            if ((isNewUser) && (Wrapper.isNetworkAvailable()))
            {
                String url = buildUrl("install");
                new NewUserStatThread(url, preferences).start();
            }
        }
    }

    /**
     * Appends value to the record under key with a ';' separator: an existing "a" plus "b" gives
     * "a;b", while an empty record simply becomes "b".
     */
    static void saveIapRecord(String key, String value)
    {
        SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("iapRreference", Context.MODE_PRIVATE);
        String record = preferences.getString(key, "");
        if (record.length() <= 0)
            record = value;
        else
            record = record + ";" + value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, record);
        editor.commit();
        log("Record " + key + " : " + value);
    }

    /**
     * On the first run this only stores the current version code. Later, a higher code with the
     * network available starts an "update" report, and VersionCodeThread receives the new code.
     * The stored code is not changed here, so an equal or lower code, or no network, reports
     * nothing.
     */
    public static void reportVersionUpdate()
    {
        if (isEnabled()) {
            SharedPreferences preferences = getStatPreferences();
            if (preferences != null)
            {
                int versionCode = Wrapper.getVersionCode();
                int savedVersionCode = preferences.getInt("VersionCode", -1);
                if (-1 == savedVersionCode) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("VersionCode", versionCode);
                    editor.commit();
                } else if ((versionCode > savedVersionCode) && (Wrapper.isNetworkAvailable())) {
                    String url = buildUrl("update");
                    new VersionCodeThread(url, preferences, versionCode).start();
                }
            }
        }
    }

    public static void sendIapReceipt(String receipt)
    {
        // An empty or null receipt starts no thread.
        if ((receipt != null) && (receipt.length() > 0))
        {
            PrepareKeyThread thread = new PrepareKeyThread(receipt);
            thread.start();
        }
    }

    /**
     * Returns the stored first-open time, or the current time in the same date%20time form when
     * none is stored or there is no activity.
     */
    public static String getFirstOpenTime()
    {
        SharedPreferences preferences = getStatPreferences();
        String firstOpenTime = getCurrentDate() + "%20" + getCurrentTime();
        if (preferences != null) {
            firstOpenTime = preferences.getString("firstOpenTime", firstOpenTime);
        }
        log("getFirstOpenTime : " + firstOpenTime);
        return firstOpenTime;
    }

    public static void sendIapConfirm(String key)
    {
        if ((key != null) && (key.length() > 0))
        {
            ConfirmKeyThread thread = new ConfirmKeyThread(key);
            thread.start();
        }
    }

    public static String getCurrentDate()
    {
        Time time = new Time();
        time.setToNow();
        // Time.month is zero-based, hence the +1, so month 0 prints as 01.
        return String.format("%04d-%02d-%02d", time.year, 1 + time.month, time.monthDay);
    }

    public static String getCurrentTime()
    {
        Time time = new Time();
        time.setToNow();
        return String.format("%02d:%02d:%02d", time.hour, time.minute, time.second);
    }

    /**
     * Any exception, including an unparsable body or a missing status key, yields false, as does
     * any status other than "ok".
     */
    static boolean isResponseOk(String response)
    {
        boolean ok = false;
        try
        {
            JSONObject json = new JSONObject(response);
            ok = json.getString("status").equals("ok");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ok;
    }

    // Session values are stored as "start&count&seconds"
    private static String getSessionStart(String value)
    {
        // A value without '&' makes substring throw StringIndexOutOfBoundsException.
        return value.substring(0, value.indexOf('&'));
    }

    public static void reportSessions()
    {
        if ((isEnabled()) && (Wrapper.isNetworkAvailable()))
        {
            SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("sessionsInfo", Context.MODE_PRIVATE);
            // A report is sent only when at least one day is stored, and PrefsClearThread receives
            // the preferences along with the URL.
            if (preferences.getAll().size() != 0)
            {
                String url = buildUrl("session");
                PrefsClearThread thread = new PrefsClearThread(url, preferences);
                thread.start();
            }
        }
    }

    private static int getSessionCount(String value)
    {
        // Reads the middle field, so "10:15:00&3&420" gives 3.
        return Integer.parseInt(value.substring(1 + value.indexOf('&'), value.lastIndexOf('&')));
    }

    private static int getSessionTime(String value)
    {
        // Reads the text after the last '&', so "10:15:00&3&420" gives 420.
        return Integer.parseInt(value.substring(1 + value.lastIndexOf('&')));
    }

    /**
     * Starts a session by setting the static day key and start millis, then writes today's entry.
     * With no entry for today it writes now&1&0. Otherwise it keeps the first start time and the
     * seconds and adds one to the count, so "10:15:00&3&420" becomes "10:15:00&4&420".
     */
    public static void refreshSessionData()
    {
        int seconds = 0;
        if (isEnabled()) {
            SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("sessionsInfo", Context.MODE_PRIVATE);
            sessionDay = getCurrentDate();
            sessionStartMillis = System.currentTimeMillis();

            String tmpTimeValue = preferences.getString(sessionDay, null);
            int count = 0;
            String tmpStart;
            if (tmpTimeValue == null) {
                tmpStart = getCurrentTime();
                count = 1;
            } else {
                tmpStart = getSessionStart(tmpTimeValue);
                count = 1 + getSessionCount(tmpTimeValue);
				seconds = getSessionTime(tmpTimeValue);
            }

            String tmpValue = tmpStart + "&" + count + "&" + seconds;
            log("refreshSessionData : " + tmpValue);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(sessionDay, tmpValue);
            editor.commit();
        }
    }

    /**
     * Adds the whole seconds since sessionStartMillis to today's total, so "10:15:00&4&420"
     * becomes "10:15:00&4&480" after 60 seconds. If no entry exists under sessionDay, parsing
     * throws, the exception is caught and nothing is written.
     */
    public static void updateUserPlayTime()
    {
        if (isEnabled())
        {
            SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("sessionsInfo", Context.MODE_PRIVATE);
            String value = preferences.getString(sessionDay, null);
            try
            {
                String start = getSessionStart(value);
                int count = getSessionCount(value);
                int seconds = getSessionTime(value) + (int)((System.currentTimeMillis() - sessionStartMillis) / 1000L);
                String newValue = start + "&" + count + "&" + seconds;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(sessionDay, newValue);
                editor.commit();
                log("StatData : " + newValue);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                log("Update user play time failed!");
            }
        }
    }

    public static void reportConfirmKey()
    {
        if (Wrapper.isNetworkAvailable())
        {
            SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("iapRreference", Context.MODE_PRIVATE);
            // The confirm key is blanked before the retry thread starts, so from here each stored
            // key is handed to ConfirmKeyRetryThread at most once.
            String confirmKey = preferences.getString("confirmKey", "");
            if (confirmKey.length() > 0)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("confirmKey", "");
                editor.commit();
                ConfirmKeyRetryThread thread = new ConfirmKeyRetryThread(confirmKey);
                thread.start();
            }
        }
    }

    private static SharedPreferences getStatPreferences()
    {
        // Returns null when there is no activity, and the callers check for that.
        return Wrapper.getActivity() != null ? Wrapper.getActivity().getSharedPreferences("StatPreference", Context.MODE_PRIVATE) : null;
    }

    /**
     * Builds a JSON array with one object per stored day, holding ostime (the day key, a space,
     * then the first start time), stime (seconds) and snum (count), and URI-encodes the result.
     * For example, key D with "10:15:00&4&480" yields an object with ostime "D 10:15:00", stime
     * 480 and snum 4.
     */
    private static String buildSessionData() {
		String data = "[";
		SharedPreferences preferences = Wrapper.getActivity()
				.getSharedPreferences("sessionsInfo", Context.MODE_PRIVATE);
		Iterator<? extends Map.Entry<String, ?>> iterator = preferences.getAll().entrySet()
				.iterator();
		while (true) {
			if (!(iterator.hasNext())) {
				data += "]";
				log("SessionData : " + data);
				return Uri.encode(data);
			}
			Map.Entry<String, ?> entry = iterator.next();
			String startTime = entry.getKey() + " "
					+ getSessionStart((String) entry.getValue());
			try {
				JSONObject json = new JSONObject();
				json.put("ostime", startTime);
				json.put("stime", getSessionTime((String) entry
						.getValue()));
				json.put("snum", getSessionCount((String) entry
						.getValue()));
				// A comma goes in only once data holds more than "[", so it separates objects
				// without leading the array.
				if (data.length() > 1) {
					data += ",";
				}
				data += json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * State shared by refreshSessionData, which sets it, and updateUserPlayTime, which reads it.
     */
    private static String sessionDay = "";
    private static long sessionStartMillis = 0L;
}
