/*
 * Downloads the game config from the stored URL on whatever thread runs this task, then queues a
 * ParseConfigTask with the result on the GL view; with no view registered the result is discarded.
 */
package org.cocos2dx.lib;

/*package*/
class GameConfigDownloadTask implements Runnable {

	private final String url;
	
	GameConfigDownloadTask(String address) {
		url = address;
	}
	
	@Override
	public void run() {
        String result = GameConfigController.downloadConfig(url);
        Cocos2dxGLSurfaceView view = Wrapper.getGLSurfaceView();
        if (view != null) {
        	view.queueEvent(new ParseConfigTask(this, result));
        }
	}

}
