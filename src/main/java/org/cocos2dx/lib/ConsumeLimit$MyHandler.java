/*
 * Handles messages for one ConsumeLimit: what 300 builds its ChargeHelper straight from the
 * downloaded config map, and what 301 runs the limit's loadConfig.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Message;

import com.cyledor.pay.limit.engin.ChargeHelper;
import com.cyledor.pay.limit.util.ConfigDownloadManager;

import java.util.HashMap;

public class ConsumeLimit$MyHandler extends Handler
{
    final ConsumeLimit limit;
    
    public ConsumeLimit$MyHandler(ConsumeLimit limit)
    {
      this.limit = limit;
    }

    @Override
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      case 300:
    	  HashMap mapConfig = ConfigDownloadManager.getMapConfig();
		  // Unlike loadConfig, this path passes the map to ChargeHelper even when it is null.
		  limit.chargeHelper = ChargeHelper.getInstance(Wrapper.getActivity(), mapConfig);
        break;
      case 301:
        limit.loadConfig();
        break;
      }
    }
}
