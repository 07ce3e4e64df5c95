package org.cocos2dx.GoldenFishGame;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.cocos2dx.androidUtils.DownloadProcessBar;
import org.cocos2dx.lib.Wrapper;

public class FishingJoyWrapper$UIHandler extends Handler {
	DownloadProcessBar progressBar;
	final FishingJoyWrapper owner;

	public FishingJoyWrapper$UIHandler(final FishingJoyWrapper wrapperReference) {
		super();
		owner = wrapperReference;
		progressBar = ((DownloadProcessBar) owner
				.findViewById(2131230776));
	}

	@Override
	public void handleMessage(final Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case -1:
			Toast.makeText(owner, owner.getText(2131100034), 0)
					.show();
			break;
		case 4:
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
			message.getData().getInt("maxSize");
			progressBar.setVisibility(ProgressBar.VISIBLE);
			progressBar.setProgress(rate);
			Log.e("rate " + rate, "" + this.progressBar.getProgress()
					+ "  " + progressBar.getMax());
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
