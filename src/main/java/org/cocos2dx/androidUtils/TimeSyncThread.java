/*
 * Requests the current time from a time server on its own thread and reads the "time" field of the
 * JSON reply. It then queues a ServerTimeTask carrying that value onto the GL view. A failed
 * request, bad JSON or missing GL view drops the result, leaving at most a printed stack trace.
 */
package org.cocos2dx.androidUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.HTTPMethod;
import org.cocos2dx.lib.Wrapper;
import org.json.JSONObject;

class TimeSyncThread extends Thread {
	
	@Override
	public void run() {
		try {
			String url = "http://time.example/showtime.php";
			String response = HTTPMethod.httpGet(url);
			if (response != null) {
				JSONObject json = new JSONObject(response);
				String time = json.getString("time");
				Cocos2dxGLSurfaceView glView = Wrapper.getGLSurfaceView();
				if (glView != null) {
					// queueEvent hands the task to the GL render thread instead of running it on
					// this network thread.
					glView.queueEvent(new ServerTimeTask(this, time));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
