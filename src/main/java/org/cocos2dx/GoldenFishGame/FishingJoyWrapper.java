/*
 * Android activity that hosts the game and gives native code static entry points to show or hide
 * bulletins, marquee text, toasts and the loading dialog, and to schedule or cancel alarm
 * notifications. The static methods reach the live activity, UI handler or GL view through
 * Wrapper, and several of them skip their work when Wrapper returns null. onCreate sets the
 * layout, builds UIHandler and registers the SMS and update receivers. releaseResources, run from
 * onDestroy, unregisters those receivers. onStart clears caches and runs checkVersionChange, which
 * may post a first-run task after an upgrade.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

import org.cocos2dx.IAPCM.CMSDKInitController;
import org.cocos2dx.IAPCM.CMSDKInitSwitch;
import org.cocos2dx.IAPCM.SmsReceiverRegistry;
import org.cocos2dx.jalvatia.PBAdsManager;
import org.cocos2dx.androidUtils.BulletinWebView;
import org.cocos2dx.androidUtils.DownloadProcessBar;
import org.cocos2dx.androidUtils.NativeUtils;
import org.cocos2dx.androidUtils.WaitingDialog;
import org.cocos2dx.lib.Blacklist;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.DataStat;
import org.cocos2dx.lib.FlurryAPIWrapper;
import org.cocos2dx.lib.LocationWrapper;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.Wrapper;

public class FishingJoyWrapper extends Cocos2dxActivity {
	/**
	 * Folder under the app cache dir. onCreate creates it, and checkVersionChange deletes its
	 * files after a version or channel change.
	 */
	private static String cacheDirName = "CCTempImageCache";
	private static String versionFileName = "dataVersion.version";
	/**
	 * SharedPreferences file that stores the version string and channel seen at the last start,
	 * under versionKey and channelKey.
	 */
	private static String startOptionPrefsName = "LastStartOption";
	private static String versionKey = "version";
	private static String channelKey = "channel";
	protected FishingJoyAutoUpdateNotifier autoUpdateNotifier = null;

	protected static float viewScale = 1.0F;
	/**
	 * Set in onCreate. It receives the message codes that UIHandler.handleMessage maps to UI
	 * actions.
	 */
	public static UIHandler uiHandler = null;

	/**
	 * Pauses the native scene while the bulletin loads on the UI thread, and hideBulletin resumes
	 * it. Without a UI handler, neither step runs.
	 */
	public static void showBulletin(final String url) {
		Log.e("showBulletinWebView", "showBulletinWebView");
		Handler handler = Wrapper.getUIHandler();
		if (handler != null) {
			handler.post(new BulletinLoadTask(url));
			NativeWrapper.nativeSetGameScenePause(true);
		}
	}

	/**
	 * A null or empty message returns at once. The other arguments are passed unchanged to
	 * MarqueeShowTask.
	 */
	public static void showAnnouncement(final String msg, final String revMsg, int startX, float time, int fontSize, int r_g_b_a, int space) {
		if (msg == null || msg.equals("")) {
			return;
		}
		Handler handler = Wrapper.getUIHandler();
		if (handler != null) {
			handler.post(new MarqueeShowTask(msg, revMsg, startX, time, fontSize, r_g_b_a, space));
		}
	}

	/**
	 * Sets a one-shot RTC_WAKEUP alarm delay seconds from now. For example, delay 60 fires at now
	 * + 60000 ms. tag true sends action onlystart to AlarmReceiver and false sends startandhint. A
	 * repeat call with the same tag replaces the earlier alarm, since the PendingIntent matches.
	 * delay must stay at or below 2147483, because delay * 1000 is computed as an int.
	 */
	public static void scheduleNotification(final boolean tag, final int delay) {
		logMessage("pushNotification: " + tag + " delay: " + delay);
		if (Wrapper.getActivity() != null) {
			Intent intent;
			if (tag) {
				intent = new Intent(Wrapper.getActivity(), AlarmReceiver.class);
				intent.setAction("onlystart");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(Wrapper.getActivity(), 0, intent, 0);
				((AlarmManager) (Wrapper.getActivity().getSystemService(Context.ALARM_SERVICE))).set(
						AlarmManager.RTC_WAKEUP, delay * 1000 + System.currentTimeMillis(),
						pendingIntent);
			} else {
				intent = new Intent(Wrapper.getActivity(), AlarmReceiver.class);
				intent.setAction("startandhint");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(Wrapper.getActivity(), 0, intent, 0);
				((AlarmManager) (Wrapper.getActivity().getSystemService(Context.ALARM_SERVICE))).set(
						AlarmManager.RTC_WAKEUP, delay * 1000 + System.currentTimeMillis(),
						pendingIntent);
			}
		}
	}

	public static void showToastOnUiThread(final String msg) {
		Wrapper.getActivity().runOnUiThread(new ToastShowTask(msg));
	}

	/**
	 * View.post runs the toast task on the UI thread. Nothing is posted when there is no GL view.
	 */
	public static void notifyNetworkUnavailable() {
		logMessage("networkUnAvailableNotify");
		if (Wrapper.getGLSurfaceView() != null) {
			Wrapper.getGLSurfaceView().post(new NoticeToastTask());
		}
	}

	private static void logMessage(final String msg) {
		Wrapper.logWithTag("FishingJoyWrapper", msg);
	}

	public static void exitGame() {
		logMessage("doExitGame");
		NativeWrapper.nativeExitGame();
	}

	/**
	 * Calls onQueryExitGame on the current activity, cast to FishingJoyWrapper. The base version
	 * below just calls exitGame.
	 */
	public static void queryExitGame() {
		logMessage("queryExitGame");
		if (Wrapper.getActivity() != null) {
			((FishingJoyWrapper) Wrapper.getActivity()).onQueryExitGame();
		}
	}

	public static void hideAnnouncement() {
		Handler handler = Wrapper.getUIHandler();
		if (handler != null) {
			handler.post(new MarqueeHideTask());
		}
	}

	/**
	 * The scene is resumed only when the bulletin view is not already GONE, so a second hide call
	 * does not unpause the game again.
	 */
	public static void hideBulletin() {
		Handler handler = Wrapper.getUIHandler();
		if (handler != null) {
			BulletinWebView bulletinView = Wrapper.getActivity().findViewById(R.id.bulletin_view);
			if (bulletinView.getVisibility() != View.GONE) {
				handler.post(new BulletinHideTask());
				NativeWrapper.nativeSetGameScenePause(false);
			}
		}
	}
	
	public static void showLoadingAnimation() {
		logMessage("show loading animation");
		Handler handler = Wrapper.getUIHandler();
		if (handler != null) {
			handler.post(new LoadingShowTask());
		}
	}
	
	public static void hideLoadingAnimation() {
		logMessage("hide loading animation");
		Handler handler = Wrapper.getUIHandler();
		if (handler != null) {
			handler.post(new LoadingHideTask());
		}
	}
	
	/**
	 * Rebuilds PendingIntents that match the ones scheduleNotification creates: same receiver,
	 * same action and request code 0. AlarmManager.cancel therefore removes both kinds of alarm.
	 */
	public static void cancelNotifications() {
		logMessage("cancelNotification");
		Intent intent = new Intent(Wrapper.getActivity(), AlarmReceiver.class);
		intent.setAction("onlystart");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(Wrapper.getActivity(),
				0, intent, 0);
		((AlarmManager) (Wrapper.getActivity().getSystemService(Context.ALARM_SERVICE)))
				.cancel(pendingIntent);
		intent = new Intent(Wrapper.getActivity(), AlarmReceiver.class);
		intent.setAction("startandhint");
		pendingIntent = PendingIntent.getBroadcast(Wrapper.getActivity(), 0,
				intent, 0);
		((AlarmManager) (Wrapper.getActivity().getSystemService(Context.ALARM_SERVICE)))
				.cancel(pendingIntent);
	}
	
	/**
	 * Removes managed dialogs 0, 1 and 2. Any exception is logged and not rethrown, so teardown
	 * can go on.
	 */
	private void dismissDialogs() {
		try {
			removeDialog(0);
			removeDialog(1);
			removeDialog(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the stored "name-code" version string and channel with the current ones, and saves
	 * whichever changed. For example, the stored value might be "1.2-15" and the current one
	 * "1.3-16". The image cache is cleared only if a version had been stored before. The first-run
	 * task is posted only when the version changed and either no version was stored, or the stored
	 * string cannot be parsed, or the new code is higher and Wrapper accepts the old name.
	 */
	public void checkVersionChange() {
		SharedPreferences localPrefs = Wrapper.getActivity().getSharedPreferences(startOptionPrefsName,
				Context.MODE_PRIVATE);
		if (localPrefs != null) {
			String lastVerName = localPrefs.getString(versionKey, "");
			String lastChannel = localPrefs.getString(channelKey, "");
			String versionName = Wrapper.getVersionName() + "-" + Wrapper.getVersionCode();
			String channel = NativeWrapper.getChannalIDString();
			boolean versionSame = versionName.equals(lastVerName);
			boolean channelSame = channel.equals(lastChannel);
			if ((!versionSame) || (!channelSame)) {
				SharedPreferences.Editor editor = localPrefs.edit();
				if (!versionSame)
					editor.putString(versionKey, versionName);
				if (!channelSame) {
					editor.putString(channelKey, channel);
				}
				editor.commit();
				// An empty stored version means nothing was saved before, so there is no earlier
				// cache to delete.
				if (!lastVerName.equals("")) {
					File versionFile = new File(getCacheDir() + "/" + versionFileName);
					versionFile.delete();
					File[] cachedFiles = new File(getCacheDir() + "/" + cacheDirName).listFiles();
					for (int i = 0; i < cachedFiles.length; i++) {
						cachedFiles[i].delete();
					}
				}
				if (!versionSame) {
					if (!lastVerName.equals("")) {
						try {
							// "1.2-15" splits into name "1.2" and code "15". A parse error is
							// caught below and falls through to posting the first-run task.
							String[] versionParts = lastVerName.split("-");
							// For example, current code 15 against stored 15 returns here with no
							// first-run task, while 16 goes on to the supported-version check.
							if (Wrapper.getVersionCode() <= Integer.valueOf(versionParts[1]).intValue()) {
								return;
							}
							if (!Wrapper.isVersionSupported(versionParts[0])) {
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Wrapper.getGLSurfaceView().post(new FirstRunTimeTask(this));
				}
			}
		}
	}
	
	/**
	 * All steps share one try block, so an exception in an early step skips the later ones, and it
	 * is only logged. The receivers unregistered here are the ones onCreate registered.
	 */
	public void releaseResources() {
		try {
			Log.e("abc", "--onDestroyALL--");
			Wrapper.setBooleanForKey("isPaying", false);
			Wrapper.resetFishGameData();
			SmsReceiverRegistry.getInstance().unregister(this);
			AutoUpdateRegistrar.getInstance().unregister(this);
			dismissDialogs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onQueryExitGame() {
		logMessage("onQueryExitGame");
		exitGame();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		logMessage("onConfigurationChanged");
		super.onConfigurationChanged(config);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);		
		this.setContentView(R.layout.game);

		// Creates the cache folder whose files checkVersionChange later deletes.
		String cacheDirPath = getCacheDir() + "/" + cacheDirName;
		File cacheDir = new File(cacheDirPath);
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		// Must come after setContentView, because the UIHandler constructor looks up its progress
		// bar in this layout.
		uiHandler = new UIHandler(this);
		
		Wrapper.setBooleanForKey("isPaying", false);
		SmsReceiverRegistry.getInstance().register(this);
		// Paired with the unregister call in releaseResources, which runs from onDestroy.
		AutoUpdateRegistrar.getInstance().register(this);
		LocationWrapper.getInstance().init(this);
		PBAdsManager.getInstance().initAdapter(0);
		CMSDKInitController.setListener(new CMSDKInitSwitch(0));
	}
	
	/**
	 * Builds the dialogs that showDialog asks for. Id 0 is a loading dialog that cannot be
	 * cancelled, and id 1 is the exit confirmation. Any other id returns null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new WaitingDialog(this);
			dialog.setContentView(R.layout.loading);
			dialog.setCancelable(false);
			break;
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.msg_confirm_exit_dialog);
			builder.setPositiveButton(R.string.ok,
					new ExitProcessClickListener(this));
			builder.setNegativeButton(R.string.cancel,
					new DialogDismissClickListener(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		logMessage("onKeyDown: " + keyCode + ", "
				+ (event != null ? event.getCharacters() : ""));
		// The search key is consumed here and never reaches the base activity.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		logMessage("onKeyUp: " + keyCode + ", "
				+ (event != null ? event.getCharacters() : "null"));
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent stores the new intent, so later getIntent calls return it instead of the
		// launch intent.
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	@Override
	protected void onPause() {
		logMessage("onPause");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		logMessage("onResume");
		NativeUtils.syncTime();
		super.onResume();
	}
	
	/**
	 * Runs on every start. The blacklist check and key report run only while
	 * Wrapper.startChecksDone is false, and the flag is set once they are done.
	 */
	@Override
	public void onStart() {
		logMessage("onStart");
		super.onStart();
		Wrapper.clearCacheIfVersionChanged();
		// The session started here is ended in onStop under the same isNativeEnabled condition.
		if (FlurryAPIWrapper.isNativeEnabled()) {
			FlurryAPIWrapper.startSession(this, "YOUR_FLURRY_API_KEY");
			Wrapper.initHandlerAndStats(null, null, 0);
		}		
		checkVersionChange();
		if (!Wrapper.startChecksDone) {
			Blacklist.openBlacklistDatabase();
			Blacklist.sendCheckRequest();
			DataStat.reportConfirmKey();
			Wrapper.startChecksDone = true;
		}		
	}
	
	@Override
	public void onStop() {
		logMessage("onStop");
		super.onStop();
		if (FlurryAPIWrapper.isNativeEnabled()) {
			FlurryAPIWrapper.endSession(this);
		}		
	}
	
	/**
	 * Saves play time and user defaults before the native exit. If an activity is still set, it
	 * then cancels any update download, finishes the activity and clears Wrapper's activity and
	 * view, so later static calls see none.
	 */
	@Override
	public void onTerminteProcess() {
		Log.e("abc", "onTerminteProcess");
		DataStat.updateUserPlayTime();
		Wrapper.saveUserDefault();
		NativeWrapper.exitGame();
		if (Wrapper.getActivity() != null) {
			FishingJoyAutoUpdateNotifier.cancelDownload();
			Wrapper.getActivity().finish();
			Wrapper.setActivityAndView(null, null);
			Wrapper.initHandlerAndStats(null, null, 0);
		}
	}

	/**
	 * Built in onCreate with the no-argument Handler constructor, so it runs on the thread that
	 * created it. Codes: -1 and 4 show toasts, 1010 and 1011 show and remove dialog 0, 3011 shows
	 * the progress bar with max 100, and 3012 updates it.
	 */
	public static class UIHandler extends Handler {
		DownloadProcessBar progressBar;
		final FishingJoyWrapper owner;

		public UIHandler(final FishingJoyWrapper wrapperReference) {
			super();
			owner = wrapperReference;
			progressBar = owner
					.findViewById(2131230776);
		}

		@Override
		public void handleMessage(final Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case -1:
				Toast.makeText(owner, owner.getText(2131100034), Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				// message.obj must be the String to display.
				Toast.makeText(owner, (String) message.obj, 2000).show();
				break;
			case 1010:
				owner.showDialog(0);
				break;
			case 1011:
				owner.removeDialog(0);
				break;
			case 3011:
				progressBar.setVisibility(ProgressBar.VISIBLE);
				progressBar.setMax(100);
				break;
			case 3012:
				// update
				int rate = message.getData().getInt("size");
				progressBar.setVisibility(ProgressBar.VISIBLE);
				progressBar.setProgress(rate);
				Log.e("rate " + rate, "" + this.progressBar.getProgress()
						+ "  " + progressBar.getMax());
				// Reaching the max, for example rate 100 against max 100, hides the bar and starts
				// installing the APK at apkFilePath.
				if (progressBar.getProgress() == progressBar.getMax()) {

					Toast.makeText(owner, owner.getText(2131100032),
							Toast.LENGTH_SHORT).show();
					progressBar.setVisibility(ProgressBar.GONE);
					Log.e("ins", "2");
					AutoUpdateController.installApk(Wrapper.getActivity(),
							AutoUpdateController.apkFilePath);
				}
				break;
			}
		}
	}
}
