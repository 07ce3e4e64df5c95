/*
 * Background thread that fetches a JSON reply from LocationWrapper.geoUrl and, when its flag is 1,
 * stores an area string under the "uslocation" key of the Wrapper settings cache.
 */
package org.cocos2dx.lib;

import org.json.JSONArray;
import org.json.JSONObject;

/*package*/
class LocationFetchThread extends Thread {
	
	final LocationWrapper owner;
	
	LocationFetchThread(LocationWrapper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			String responseStr = HTTPMethod.httpGet(LocationWrapper.geoUrl);
			if (responseStr != null && responseStr.length() > 0) {
				JSONObject jsonObj = new JSONObject(responseStr);
				int flag = jsonObj.getInt("flag");
				if (flag == 1) { // success
					JSONArray infoArray = jsonObj.getJSONArray("info");
					// Each entry overwrites the same key, so the last area in the array wins; an
					// entry without an area makes getString throw, which the catch below logs.
					for (int i = 0; i < infoArray.length(); ++i) {
						String area = infoArray.getJSONObject(i).getString("area");
						if (area != null) {
							Wrapper.setStringForKey("uslocation", area);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
