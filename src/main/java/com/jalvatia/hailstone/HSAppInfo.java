/*
 * Holds a game's identity (name, app ID, channel and server) plus the platform string read from
 * Utils at construction. toString labels the channel as pathID.
 */
package com.jalvatia.hailstone;

import android.content.Context;

import com.jalvatia.hailstone.HSUtils.Utils;

public class HSAppInfo {
	
	public Context mContext = null;
	public String mAppID = "";
	public String mChannel = "";
	public String mServer="0000";
	public String mGameName="";
	public String sys = Utils.getPlatform();
	
	public HSAppInfo(Context context,String gameName,String appID,String channel,String server) {
		mContext = context;
		mAppID = appID;
		mChannel = channel;
		mGameName = gameName;
		// A null or empty server keeps the default 0000.
		if (server != null && server.length() > 0) {
			mServer = server;
		}
	}
	
	@Override
	public String toString() {
		String info = "GameName:"+mGameName+", appid : " + mAppID + " , pathID : " + mChannel + " , server : " + mServer + " , sys : " + sys;
		return info;
	}
}
