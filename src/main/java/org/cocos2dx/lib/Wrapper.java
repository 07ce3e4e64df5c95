/*
 * Static hub for the Java side of the game: initHandlerAndStats registers the activity, the GL
 * view and a Handler, and the getters hand them to other classes, logging but still returning null
 * when unset. Integer, float, boolean and string settings go through an in-memory Hashtable that
 * reads through to a private SharedPreferences file on first access per key and is written back by
 * saveUserDefault when the dirty flag is set. Setters therefore change only memory until a save
 * runs. Other helpers report device, network and version details, hash files and strings with MD5,
 * and install an APK copied from assets.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpHost;
import org.cocos2dx.androidUtils.NativeUtils;

public class Wrapper {
	/**
	 * Gates logWithTag; when false every log call in this class is skipped.
	 */
	private static boolean debugEnabled = true;
	
	public static boolean startChecksDone = false;
	
	/**
	 * Created by the first initHandlerAndStats call, so it binds to that thread's Looper;
	 * getUIHandler returns null until then.
	 */
	private static Handler uiHandler;
	
	/**
	 * Cleared after the first initHandlerAndStats so the DataStat reports there run once while it
	 * stays false.
	 */
	protected static boolean needsDataStatInit = true;
	
	private static Activity activity = null;
	
	private static Cocos2dxGLSurfaceView glSurfaceView = null;
	
	static BaseListener helper = null;
	
    /**
     * In-memory copy of the settings, keyed by preference name, holding boxed Integer, Float,
     * Boolean or String values; the boxed type decides which SharedPreferences put is used on
     * save. It is also the lock for every get, set and save here, so access from different threads
     * is serialised.
     */
    private static Hashtable<String, Object> userDefaultCache = new Hashtable<String, Object>();
    /**
     * Set by the setters and by cache misses; saveUserDefault writes only while it is true and
     * clears it after a commit.
     */
    private static boolean isDirty = false;

    /**
     * Checked and set under the Wrapper class lock; while true, saveUserDefaultAsync posts nothing
     * more.
     */
    static Boolean saveScheduled = false;
	
	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
	
	public static boolean isDebugEnabled() {
		return debugEnabled;
	}
	
    /**
     * Streams the file through MD5 in 1024-byte chunks and returns 32 lowercase hex characters, or
     * null when the path is not a regular file or reading fails.
     */
    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both paths, including the early null return from the catch, so the stream is
            // closed either way.
            closeQuietly(in);
        }
        byte[] md5 = digest.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < md5.length; i++) {
        	// toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a" to
        	// keep two characters per byte.
        	if (Integer.toHexString(0xFF & md5[i]).length() == 1) {
        		hexString.append("0").append(Integer.toHexString(0xFF & md5[i]));
        	} else {
        		hexString.append(Integer.toHexString(0xFF & md5[i]));
        	}
        }
        return hexString.toString();
    }
	
    public static void logWithTag(String tag, String message) {
		if (debugEnabled) {
			Log.d(tag, message);
		}
	}
	
	public static void logMessage(String message) {
		logWithTag("Wrapper", message);
	}
	
	/**
	 * Unlike initHandlerAndStats, this also stores a null activity and creates no handler.
	 */
	@Deprecated
	public static void setActivityAndView(Activity ac, Cocos2dxGLSurfaceView view) {
		activity = ac;
		glSurfaceView = view;
	}
	
	/**
	 * Call once the activity and view exist and before anything uses getUIHandler. A null activity
	 * leaves both stored references unchanged even when view is non-null; the handler is made only
	 * on the first call, on the calling thread.
	 */
	public static void initHandlerAndStats(Activity ac, Cocos2dxGLSurfaceView view, int screenWidth) {
		if (ac != null) {
			activity = ac;
			glSurfaceView = view;
		}
		if (uiHandler == null) {
			uiHandler = new Handler();
		}
		
		// The four DataStat reports run in this order, once while needsDataStatInit stays false
		// afterwards.
		if (needsDataStatInit) {
			DataStat.reportFirstOpen();
			DataStat.refreshSessionData();
			DataStat.reportVersionUpdate();
			DataStat.reportSessions();
			needsDataStatInit = false;
		}
	}
	
	/**
	 * Logs when unset but still returns null, so callers must check.
	 */
	public static Activity getActivity() {
    	if (activity == null) {
    		logMessage("getActivity null!!!");
    	}
		return activity;
	}
	
	public static Cocos2dxGLSurfaceView getGLSurfaceView() {
    	if (glSurfaceView == null) {
    		logMessage("getCocos2dxGLSurfaceView null!!!");
    	}
		return glSurfaceView;
	}
	
	public static Handler getUIHandler() {
    	if (uiHandler == null) {
    		logMessage("getUIHandler null !!!");
    	}
		return uiHandler;
	}
	
	/**
	 * Starts an ACTION_VIEW intent from the registered activity, so initHandlerAndStats must have
	 * run first.
	 */
	public static void openUrl(String url) {
		Intent openURL = new Intent(Intent.ACTION_VIEW);
		openURL.setData(Uri.parse(url));
		getActivity().startActivity(openURL);
	}
	
	/**
	 * Returns the private "UserDefaultsPreference" file, or null before an activity is registered;
	 * every cache miss and save goes through it.
	 */
	private static SharedPreferences getUserDefaultPreference() {
        if (getActivity() != null)
        	return activity.getSharedPreferences("UserDefaultsPreference",
                    android.content.Context.MODE_PRIVATE);

        logMessage("getUserDefaultPreference return null !");
        return null;
    }
	
	
	/**
	 * Setters only change the cache and mark it dirty; keep each key to one type, because each
	 * getter casts the cached value to its own type.
	 */
	public static void setIntegerForKey(String key, int value) {
		synchronized (userDefaultCache) {
			logMessage("setIntegerForKey(" + key + "):" + value);
			isDirty = true;
			userDefaultCache.put(key, value);	
		}
	}
	
	public static void setStringForKey(String key, String value) {
		synchronized (userDefaultCache) {
			// value must be non-null, since its length is read for the log before anything is
			// stored.
			logMessage("setStringForKey(" + key + ")len:" + value.length());
			isDirty = true;
			userDefaultCache.put(key, value);
		}
	}
	
	public static void setFloatForKey(String key, float value) {
		synchronized (userDefaultCache) {
			logMessage("setFloatForKey(" + key + "):" + value);
			isDirty = true;
			userDefaultCache.put(key, value);
		}
	}
	
	public static void setBooleanForKey(String key, boolean value) {
		synchronized (userDefaultCache) {
			logMessage("setBooleanForKey(" + key + "):" + value);
			isDirty = true;
			userDefaultCache.put(key, value);
		}
	}
	
	/**
	 * On a miss it reads SharedPreferences (or keeps defaultValue with no activity) and caches the
	 * result, so the first default sticks: getIntegerForKey("k", -1) with nothing stored caches
	 * -1, and a later getIntegerForKey("k", 5) returns -1.
	 */
	public static int getIntegerForKey(String key, int defaultValue) {
		int ret = defaultValue;

		synchronized(userDefaultCache) {
			Object value = userDefaultCache.get(key);
			if (value == null) {
				SharedPreferences sharedPreferences = getUserDefaultPreference();
				if (sharedPreferences != null)
					ret = sharedPreferences.getInt(key, defaultValue);
				// Caching marks the cache dirty, so the next save writes the fetched or default
				// value to disk.
				isDirty = true;
				userDefaultCache.put(key, ret);
			} else {
				ret = (Integer)value;
			}
		}
		
		logMessage("getIntegerForKey(" + key + "):" + ret);
		return ret;
	}
	
	/**
	 * A null result, from a null default with nothing stored, is not cached, so each such call
	 * reads SharedPreferences again; unlike the other getters it logs nothing.
	 */
	public static String getStringForKey(String key, String defaultValue) {
		String ret = defaultValue;
		
		synchronized(userDefaultCache) {
			Object value = userDefaultCache.get(key);
			if (value == null) {
				SharedPreferences sharedPreferences = getUserDefaultPreference();
				if (sharedPreferences != null)
					ret = sharedPreferences.getString(key, defaultValue);
				if (ret != null) {
					isDirty = true;
					userDefaultCache.put(key, ret);
				}
			} else {
				ret = (String)value;
			}
		}
		
		return ret;
	}
	
	/**
	 * If the key holds a non-float in SharedPreferences, getFloat throws ClassCastException; it is
	 * logged and the default is cached instead.
	 */
	public static float getFloatForKey(String key, float defaultValue) {
		float ret = defaultValue;
		
		synchronized(userDefaultCache) {
			Object value = userDefaultCache.get(key);
			if (value == null) {
				SharedPreferences sharedPreferences = getUserDefaultPreference();
				if (sharedPreferences != null) {
					try {
						ret = sharedPreferences.getFloat(key, defaultValue);
					} catch (ClassCastException e) {
						e.printStackTrace();
					}
				}
				isDirty = true;
				userDefaultCache.put(key, ret);
			} else {
				ret = (Float)value;
			}
		}
		
		logMessage("getFloatForKey(" + key + "):" + ret);
		return ret;
	}
	
	/**
	 * Same read-through as getIntegerForKey: a miss caches the stored value or the first default
	 * passed.
	 */
	public static boolean getBooleanForKey(String key, boolean defaultValue) {
		boolean ret = defaultValue;
		
		synchronized(userDefaultCache) {
			Object value = userDefaultCache.get(key);
			if (value == null) {
				SharedPreferences sharedPreferences = getUserDefaultPreference();
				if (sharedPreferences != null)
					ret = sharedPreferences.getBoolean(key, defaultValue);
				isDirty = true;
				userDefaultCache.put(key, ret);
			} else {
				ret = (Boolean)value;
			}
		}
		
		logMessage("getBooleanForKey(" + key + "):" + ret);
		return ret;
	}

	/**
	 * The work is posted to the UI handler and runs later on that thread; it needs the handler
	 * from initHandlerAndStats.
	 */
	public static void saveToPhoto(final String path) {
		logMessage("saveToPhoto");
		getUIHandler().post(new SaveToPhotoStarter(path));
	}
	
	/**
	 * Resolves once and memoises in deviceId: first the telephony id, then on SDK 9 and up the
	 * build serial, then a generated id kept in preferences. Each source is rejected when null,
	 * empty, "0" or "000000000000000" (the serial also when "unknown"), and an accepted id is
	 * lower-cased. Any exception leaves deviceId null, so the next call tries again.
	 */
	public static String getDeviceId() {
		if (deviceId != null) {
			return deviceId;
		}
		
		Context curContext = getActivity();

		boolean useAndroidIds = false;

		try {
			TelephonyManager tm = (TelephonyManager) curContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					deviceId = tm.getDeviceId();
				} catch (Exception e) {
					logMessage("Error getting telephony id. e: " + e.toString());
				}
			}

			logMessage("deviceID: " + deviceId);

			if (deviceId == null) {
				logMessage("Device id is null.");
				useAndroidIds = true;
			} else if (deviceId.length() == 0 || deviceId.equals("000000000000000") || deviceId.equals("0")) {
				logMessage("Device id is empty or an emulator.");
				useAndroidIds = true;
			} else {
				deviceId = deviceId.toLowerCase();
			}
			
			logMessage("ANDROID SDK VERSION: " + Build.VERSION.SDK);

			// Build.VERSION.SDK is the API level as a string, hence parseInt before comparing with
			// 9.
			if (useAndroidIds && Integer.parseInt(Build.VERSION.SDK) >= 9)
			{
				logMessage("TRYING TO GET SERIAL OF 2.3+ DEVICE...");
				deviceId = android.os.Build.SERIAL; // API Level 9
				logMessage("====================");
				logMessage("SERIAL: deviceID: [" + deviceId + "]");
				logMessage("====================");

				if (deviceId == null) {
					logMessage("SERIAL: Device id is null.");
					useAndroidIds = true;
				} else if (deviceId.length() == 0 || deviceId.equals("000000000000000") || deviceId.equals("0") || deviceId.equals("unknown")) {
					logMessage("SERIAL: Device id is empty or an emulator.");
					useAndroidIds = true;
				} else {
					deviceId = deviceId.toLowerCase();
				}
			}

			// The generated id is "EMULATOR" plus 32 characters, lower-cased as a whole so it
			// starts "emulator", and is saved under emulatorDeviceId so later runs read the same
			// value back.
			if (useAndroidIds)
			{
				// Fall back to a generated id that is kept in the preferences
				final SharedPreferences sharedPreferences = curContext.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE);
				StringBuffer random_uid = new StringBuffer();
				random_uid.append("EMULATOR");
				String android_uid = sharedPreferences.getString("emulatorDeviceId", null);
				if (android_uid == null || android_uid.equals(""))
				{
					String letters = "1234567890abcdefghijklmnopqrstuvw";
					for (int i = 0; i < 32; i++) {
						// Math.random() * 100 gives 0..99 and % 30 maps it to index 0..29; for
						// example 0.57 gives 57, 57 % 30 = 27, and letters.charAt(27) is 'r'.
						random_uid.append(letters.charAt(((int)(Math.random() * 100)) % 30));
					}

					deviceId = random_uid.toString().toLowerCase();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("emulatorDeviceId", deviceId);
					editor.commit();
				}
				else
				{
					deviceId = android_uid;
				}
			}
		} catch (Exception e) {
			logMessage("Error getting deviceID. e: "+ e.toString());
			deviceId = null;
		}
		logMessage("getUid:" + deviceId);
		return deviceId;
	}

	/**
	 * Memo for getDeviceId; it stays null after a failed lookup so the lookup is retried.
	 */
	private static String deviceId = null;

	/**
	 * Clears stored game data through the DB manager, then closes the Blacklist database.
	 */
	public static void resetFishGameData() {
		FishGameDBManager.getInstance().clearData();
		Blacklist.closeDatabase();
	}
	
	/**
	 * Returns true at most once per calendar day and records today as a side effect, so a second
	 * call the same day returns false. Only the day of year is kept, so day 45 this year and day
	 * 45 next year count as the same day. The record stays in the cache until a save.
	 */
	public static boolean isNewShareDay() {
		int prevShareDay = getIntegerForKey("shareSinaDay", -1);
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		
		boolean ret = false;
		
		if (prevShareDay == -1 || prevShareDay != currentDay) {
			ret = true;
			setIntegerForKey("shareSinaDay", currentDay);
		}
		return ret;
	}
	
	/**
	 * Copies the named asset into the app's files directory, then opens the system package
	 * installer on it; on any copy error it logs and returns without starting the installer.
	 */
	public static void installApkFromAssets(Context context, String fileName) {
		Toast.makeText(context, "正在解压安装，请稍后...", Toast.LENGTH_SHORT).show();
		
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getClass().getResourceAsStream("/assets/" + fileName);
			fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
		}
		
		// Same path that openFileOutput wrote to, rebuilt from the files directory.
		File file = new File(context.getFilesDir().getPath() + "/" + fileName);
		
		Intent intent = new Intent();
		// NEW_TASK is required when starting an activity from a context that may not be an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * Null-tolerant close that logs instead of throwing, so a finally block can close several
	 * streams in a row.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts a SaveUserDefaultStarter only while saveScheduled is false; checking and setting the
	 * flag under the class lock stops concurrent callers from both posting.
	 */
	public static void saveUserDefaultAsync() {
		synchronized(Wrapper.class) {
			if (saveScheduled == false) { // not have scheduled
				saveScheduled = true;
				logMessage("saveUserDefaultAsync");
			    getUIHandler().post(new SaveUserDefaultStarter());
			}
		}
	}
	
	/**
	 * Writes only entries that are missing from SharedPreferences or differ from the stored value,
	 * then commits synchronously and clears the dirty flag. The cache lock is held for the whole
	 * pass, so getters and setters wait until commit returns. With no activity it leaves isDirty
	 * set, so a later save can retry.
	 */
	public static void saveUserDefault() {
		synchronized(userDefaultCache) {
			logMessage("saveUserDefault isDirty:" + isDirty);
			if (isDirty) {
				logMessage("saveUserDefault begin:");
				SharedPreferences sharedPreferences = getUserDefaultPreference();
				if (sharedPreferences != null) {
					SharedPreferences.Editor editor =sharedPreferences.edit();
					int changed = 0;
			        int total = 0;

					logMessage(String.format("userDefaultCache has %d key-value pairs", userDefaultCache.size()));
					
					Iterator<Map.Entry<String, Object>> it = userDefaultCache.entrySet().iterator();
			        while(it.hasNext()) {
			        	total++;
			            Map.Entry<String, Object> entry = it.next();
			            String key = entry.getKey();
			            Object value = entry.getValue();
			            if (value instanceof Boolean) {
			            	// contains is checked first because the fallback could hide a missing
			            	// key: a cached false with no stored key would otherwise compare equal
			            	// to getBoolean's false and never be written.
			            	boolean hasChanged = !sharedPreferences.contains(key) || ((Boolean)value).booleanValue() != sharedPreferences.getBoolean(key, false);
			            	if (hasChanged) {
			            		editor.putBoolean(key, ((Boolean)value).booleanValue());
			            		changed++;
 			            	}
			            } else if (value instanceof Float) {
			            	boolean hasChanged = !sharedPreferences.contains(key) || ((Float)value).floatValue() != sharedPreferences.getFloat(key, 0f);
			            	if (hasChanged) {
			            		editor.putFloat(key, ((Float)value).floatValue());
			            		changed++;
			            	}
			            } else if (value instanceof Integer) {
			            	boolean hasChanged = !sharedPreferences.contains(key) || ((Integer)value).intValue() != sharedPreferences.getInt(key, 0);
			            	if (hasChanged) {
			            		editor.putInt(key, ((Integer)value).intValue());
			            		changed++;
			            	}
			            } else if (value instanceof String) {
			            	// Same guard for strings: a cached "" with no stored key would
			            	// otherwise match the "" fallback and be skipped.
			            	boolean hasChanged = !sharedPreferences.contains(key) || !((String)value).equals(sharedPreferences.getString(key, ""));
			            	if (hasChanged) {
			            		editor.putString(key, (String)value);
			            		changed++;
			            	}
			            } else {
			            	// Other types are not written but still count towards total.
			            	logMessage("Can't deal with this type:" + value.getClass().getName());
			            }
			        }
			        
					logMessage(String.format("%d of %d key-value pairs in userDefaultCache has been update to preference.", changed, total));
		            editor.commit();
		            isDirty = false;
				}
				logMessage("saveUserDefault end!");
			}
		}
	}
	
	/**
	 * Unlike saveUserDefaultAsync, this posts a FlushUserDefaultTask on every call, with no
	 * scheduling flag.
	 */
	public static void flushUserDefault() {
		getUIHandler().post(new FlushUserDefaultTask());
	}
	
	/**
	 * Returns false before an activity is registered or when the lookup throws; otherwise true
	 * only when an active network reports itself available.
	 */
	public static boolean isNetworkAvailable() {
		if (activity == null) {
			logMessage("networkAvailable han't find tCocos2dxActivity yet!!!");
			return false;
		}
		
		try {
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((info != null) && (info.isAvailable()))
            {
                logMessage("networkAvailable return true!");
                return true;
            }
		} catch (Exception e) {
            e.printStackTrace();
        }
        logMessage("networkAvailable return false!");
        return false;
	}

	/**
	 * Keeps only the last 11 characters of a longer number, so a 13-character value drops its
	 * first two; any exception yields null.
	 */
	public static String getPhoneNumber() {
		String phoneNumber = null;
		try {
			TelephonyManager manager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = manager.getLine1Number();
			if (phoneNumber != null && phoneNumber.length() > 11) {
				phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}
	
	/**
     * 获取IMSI号
     */
	public static String getImsi() {
		// Null when no subscriber id is available or the lookup throws.
		String ret = null;
		try {
			TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			ret = tm.getSubscriberId();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Null when the lookup throws, for example before an activity is registered.
	 */
	public static String getMacAddress() {
		String ret = null;
		
		try {
			WifiManager wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			ret =  info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
    /**
     * Turns dots into dashes so both "1.2.3" and "1-2-3" split the same, then compares fields in
     * order; the first differing field decides, returning true only if the app's field is
     * numerically greater. "1.4.0" against "1.3.9" gives true, "1.3" against "1.4" gives false,
     * and "1.2" against "1.2.1" compares two equal fields and gives true. A null version name or a
     * non-numeric field also ends in true.
     */
    public static boolean isVersionSupported(String checkVersion) {
        String appversion = getVersionName();

        try {
            String[] currentVersionArray = appversion.replace('.', '-').split("-");
            String[] checkVersionArray = checkVersion.replace('.', '-').split("-");

            for (int i = 0; i < currentVersionArray.length && i < checkVersionArray.length; ++i)
            {
                if (currentVersionArray[i].equals(checkVersionArray[i])) {
                    continue;
                } else {
                    return (Integer.valueOf(currentVersionArray[i]) > Integer.valueOf(checkVersionArray[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Reads the version name from the package info; null when activity is unset or the lookup
     * fails.
     */
    public static String getVersionName() {
        String result = null;

        try {
            String pkName = activity.getPackageName();
            result = activity.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        logMessage("getVersionName return " + result);
        return result;
    }
    
    /**
     * Same lookup for versionCode; it returns 0 on any failure and logs only the result.
     */
    public static int getVersionCode() {
        int result = 0;

        try {
            String pkName = activity.getPackageName();
            result = activity.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
        }

        logMessage("getVersionCode return " + result);
        return result;
    }
    
    /**
     * Returns a fixed value rather than reading it from the package.
     */
    public static String getChannelId() {
        return "100102";
    }
    
	/**
	 * True only when PackageManager finds the package; the not-found exception is logged and turns
	 * into false.
	 */
	public static boolean isPackageInstalled(String pkgName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}
	
	/**
	 * Hashes the UTF-8 bytes and returns 32 lowercase hex characters; on failure it returns an
	 * empty string, unlike getFileMd5, which returns null.
	 */
	public static String md5String(String string) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(string.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
            return "";
		}
		
        byte[] md5bytes = md5.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < md5bytes.length; i++) {
        	if (Integer.toHexString(0xFF & md5bytes[i]).length() == 1) {
        		hexString.append("0").append(Integer.toHexString(0xFF & md5bytes[i]));
        	} else {
        		hexString.append(Integer.toHexString(0xFF & md5bytes[i]));
        	}
        }
        return hexString.toString();
	}

    /**
     * Treats the device as rooted when a su binary exists in either system path; any error counts
     * as not rooted.
     */
    public static boolean isRooted() {
        boolean result;
        try
        {
            result = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        }
        catch (Exception e)
        {
            result = false;
        }

        return result;
    }
    
    /**
     * Compares the code stored under CacheVersionCode (0 when unset) with the installed version
     * code; on a mismatch it deletes the listed cache files through NativeUtils, records the new
     * code and sets installFishGameFlag. Both writes stay in the cache until a save.
     */
    public static void clearCacheIfVersionChanged() {
        int savedVersionCode = getIntegerForKey("CacheVersionCode", 0);
        int currentVersionCode = getVersionCode();

        if (savedVersionCode != currentVersionCode) {
            String[] filenames = {"gameconfig.num", "userlevel.db", "log.db", "analysis.db", "catchdata.db", "num.db","vip.db","bulletin.db"};
            for (int i = 0; i < filenames.length; ++i) {
                NativeUtils.deleteFile(filenames[i]);
            }

            setIntegerForKey("CacheVersionCode", getVersionCode());
            setBooleanForKey("installFishGameFlag", true);
        }
    }
    
    /**
     * Returns the active network's ConnectivityManager type, or -1 when there is no active network
     * or background data is off; it reads the activity field directly, so an activity must be
     * registered.
     */
    public static int getBackgroundNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        int networkType = -1;
        if (network != null) {
            boolean bBackgroundDataEnabled = cm.getBackgroundDataSetting();
            if (bBackgroundDataEnabled) {
                networkType = network.getType();
            }
        } else {
            networkType = -1;
        }
        return networkType;
    }
    
    /**
     * Maps the link to a code: 3 when isUsingProxy is true, 0 when not connected, 1 on WiFi, 2 on
     * mobile, raised to 4 when no default proxy host is set and the radio type is fast; any other
     * type name stays 0. For example, an LTE link with no proxy host gives 4.
     */
    public static int getConnectionType() {
        int connectionType = 0;
        boolean isUsingProxy = isUsingProxy();

        if (isUsingProxy) {
            connectionType = 3;
        } else {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if ((activeNetwork == null) || (!activeNetwork.isConnected())) {
                connectionType = 0;
            } else {
                String networkType = activeNetwork.getTypeName();
                if (networkType.equalsIgnoreCase("WIFI")) {
                    connectionType = 1;
                } else if (networkType.equalsIgnoreCase("MOBILE")) {
                    String proxy = Proxy.getDefaultHost();
                    connectionType = 2;
                    if (TextUtils.isEmpty(proxy)) {
                        if (isFastNetworkType()) {
                            connectionType = 4;
                        }
                    }
                }
            }
        }

		return connectionType;
	}

    /**
     * True only on an active non-WiFi network whose proxy host is non-null and whose port is
     * positive; WiFi, no network or an incomplete proxy setting all give false. The HttpHost is
     * built only to mark that case.
     */
    public static boolean isUsingProxy() {
        boolean result = true;

        int port = -1;

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();

        HttpHost proxy = null;

        String proxyName = null;

        if ((info != null) && (info.getType() != ConnectivityManager.TYPE_WIFI)) {
            proxyName = Proxy.getHost(getActivity());
            port = Proxy.getPort(getActivity());
            if ((proxyName != null) && (port > 0)) {
                proxy = new HttpHost(proxyName, port);
            }
        } else {
            result = false;
        }

        if (proxy == null) {
            result = false;
        }

        return result;
    }
   
    /**
     * UMTS, EVDO 0, A and B, HSDPA, HSUPA, HSPA, HSPA+, LTE and eHRPD count as fast; every other
     * radio type, such as GPRS or EDGE, falls through to false.
     */
    private static boolean isFastNetworkType() {
        int networkType = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();

        boolean isFastType = false;
        switch (networkType)
        {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // fall through
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // fall through
            case TelephonyManager.NETWORK_TYPE_HSDPA: // fall through
            case TelephonyManager.NETWORK_TYPE_HSUPA: // fall through
            case TelephonyManager.NETWORK_TYPE_HSPA: // fall through
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // fall through
            case TelephonyManager.NETWORK_TYPE_LTE: // fall through
            case TelephonyManager.NETWORK_TYPE_EHRPD: // fall through
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                isFastType = true;
        }

        return isFastType;
    }
}
