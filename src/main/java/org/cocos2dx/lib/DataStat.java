package org.cocos2dx.lib;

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

    public static String buildUrl(String operation) {
		int i = 0;
		String deviceString = Build.MANUFACTURER + "-" + Build.MODEL;
		try {
			deviceString = URLEncoder.encode(deviceString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (Wrapper.getBackgroundNetworkType() == 1) {
			i = 1;
		} else {
			i = 0;
		}
		String str = "https://stat.example/index.php?" + "m=Android&a=analysis&path="
				+ NativeWrapper.getChannalIDString() + "&uid=" + Wrapper.getDeviceId() + "&version="
				+ Wrapper.getVersionName() + "&versioncode=" + Wrapper.getVersionCode() + "&os=" + Build.VERSION.RELEASE
				+ "&mac=" + Wrapper.getMacAddress() + "&timestamp=" + getFirstOpenTime() + "&device=" + deviceString
				+ "&op=" + operation + "&ver=1.02" + "&imsi=" + Wrapper.getImsi() + "&appid="
				+ Wrapper.getChannelId() + "&net=" + i;

		if (operation.equals("session")) {
			String str2 = buildSessionData();
			str = new StringBuilder(String.valueOf(str)).append("&data=").append(str2).toString();
		}

		log("[genURLWithOP] operation :" + operation + ", url : " + str);
		return str;
	}

    public static void reportFirstOpen()
    {
        boolean isNewUser = true;
        if (isEnabled()) {
            SharedPreferences preferences = getStatPreferences();
            if (preferences != null)
            {
                isNewUser = preferences.getBoolean("isNewUser", true);
                if (preferences.getString("firstOpenTime", null) == null) {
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

    static void saveIapRecord(String key, String value)
    {
        SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("iapRreference", 0);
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

    public static void reportVersionUpdate()
    {
        if (isEnabled()) {
            SharedPreferences preferences = getStatPreferences();
            if (preferences != null)
            {
                int i = Wrapper.getVersionCode();
                int j = preferences.getInt("VersionCode", -1);
                if (-1 == j) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("VersionCode", i);
                    editor.commit();
                } else if ((i > j) && (Wrapper.isNetworkAvailable())) {
                    String url = buildUrl("update");
                    new VersionCodeThread(url, preferences, i).start();
                }
            }
        }
    }

    public static void sendIapReceipt(String receipt)
    {
        if ((receipt != null) && (receipt.length() > 0))
        {
            PrepareKeyThread thread = new PrepareKeyThread(receipt);
            thread.start();
        }
    }

    public static String getFirstOpenTime()
    {
        SharedPreferences preferences = getStatPreferences();
        String str = getCurrentDate() + "%20" + getCurrentTime();
        if (preferences != null) {
            str = preferences.getString("firstOpenTime", str);
        }
        log("getFirstOpenTime : " + str);
        return str;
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
        return String.format("%04d-%02d-%02d", new Object[] { Integer.valueOf(time.year), Integer.valueOf(1 + time.month), Integer.valueOf(time.monthDay) });
    }

    public static String getCurrentTime()
    {
        Time time = new Time();
        time.setToNow();
        return String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(time.hour), Integer.valueOf(time.minute), Integer.valueOf(time.second) });
    }

    static boolean isResponseOk(String response)
    {
        boolean bool = false;
        try
        {
            JSONObject json = new JSONObject(response);
            String str = json.getString("status");
            if (str.equals("ok"))
                bool = true;
            else
                bool = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bool;
    }

    // Session values are stored as "start&count&seconds"
    private static String getSessionStart(String value)
    {
        return value.substring(0, value.indexOf('&'));
    }

    public static void reportSessions()
    {
        if ((isEnabled()) && (Wrapper.isNetworkAvailable()))
        {
            SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("sessionsInfo", 0);
            if (preferences.getAll().size() != 0)
            {
                String str = buildUrl("session");
                PrefsClearThread thread = new PrefsClearThread(str, preferences);
                thread.start();
            }
        }
    }

    private static int getSessionCount(String value)
    {
        return Integer.parseInt(value.substring(1 + value.indexOf('&'), value.lastIndexOf('&')));
    }

    private static int getSessionTime(String value)
    {
        return Integer.parseInt(value.substring(1 + value.lastIndexOf('&')));
    }

    public static void refreshSessionData()
    {
        int i = 0;
        if (isEnabled()) {
            SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("sessionsInfo", 0);
            sessionDay = getCurrentDate();
            sessionStartMillis = System.currentTimeMillis();

            String tmpTimeValue = preferences.getString(sessionDay, null);
            int j = 0;
            String tmpStart;
            if (tmpTimeValue == null) {
                tmpStart = getCurrentTime();
                j = 1;
            } else {
                tmpStart = getSessionStart(tmpTimeValue);
                int k = 1 + getSessionCount(tmpTimeValue);
				i = getSessionTime(tmpTimeValue);
				j = k;
            }

            String tmpValue = tmpStart + "&" + j + "&" + i;
            log("refreshSessionData : " + tmpValue);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(sessionDay, tmpValue);
            editor.commit();
        }
    }

    public static void updateUserPlayTime()
    {
        if (isEnabled())
        {
            SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("sessionsInfo", 0);
            String str1 = preferences.getString(sessionDay, null);
            try
            {
                String str2 = getSessionStart(str1);
                int i = getSessionCount(str1);
                int j = getSessionTime(str1) + (int)((System.currentTimeMillis() - sessionStartMillis) / 1000L);
                String str3 = str2 + "&" + i + "&" + j;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(sessionDay, str3);
                editor.commit();
                log("StatData : " + str3);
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
            SharedPreferences preferences = Wrapper.getActivity().getSharedPreferences("iapRreference", 0);
            String str1 = preferences.getString("confirmKey", "");
            if (str1.length() > 0)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("confirmKey", "");
                editor.commit();
                ConfirmKeyRetryThread thread = new ConfirmKeyRetryThread(str1);
                thread.start();
            }
        }
    }

    private static SharedPreferences getStatPreferences()
    {
        return Wrapper.getActivity() != null ? Wrapper.getActivity().getSharedPreferences("StatPreference", 0) : null;
    }

    private static String buildSessionData() {
		String str1 = "[";
		SharedPreferences preferences = Wrapper.getActivity()
				.getSharedPreferences("sessionsInfo", 0);
		Iterator iterator = preferences.getAll().entrySet()
				.iterator();
		while (true) {
			if (!(iterator.hasNext())) {
				String str2 = str1 + "]";
				log("SessionData : " + str2);
				String str3 = Uri.encode(str2);
				return str3;
			}
			Map.Entry entry = (Map.Entry) iterator.next();
			String str4 = (String) entry.getKey() + " "
					+ getSessionStart((String) entry.getValue());
			try {
				JSONObject json = new JSONObject();
				json.put("ostime", str4);
				json.put("stime", getSessionTime((String) entry
						.getValue()));
				json.put("snum", getSessionCount((String) entry
						.getValue()));
				String str5 = json.toString();
				if (str1.length() > 1) {
					str1 = str1 + ",";
				}
				str1 = str1 + str5;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    private static String sessionDay = "";
    private static long sessionStartMillis = 0L;
}
