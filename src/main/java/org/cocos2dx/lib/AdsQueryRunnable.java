package org.cocos2dx.lib;

/*package*/
class AdsQueryRunnable implements Runnable {

	private final String adsKey;
	
	AdsQueryRunnable(String key) {
		adsKey = key;
	}
	
	@Override
	public void run() {
        String result = AdsController.request(adsKey);
        Cocos2dxGLSurfaceView view = Wrapper.getGLSurfaceView();
        if (view != null) {
        	view.queueEvent(new ParseConfigTask(this, result));
        }
	}

}
