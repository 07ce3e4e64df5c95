/*
 * Keeps a lazily created singleton that holds the ChargeHelper built from the downloaded config
 * map. ConsumeLimit$MyHandler writes that field directly or through loadConfig. The limit checks
 * answer fixed values: isLimited always returns false and canConsume always returns true.
 */
package org.cocos2dx.lib;

import com.cyledor.pay.limit.engin.ChargeHelper;
import com.cyledor.pay.limit.model.ChargeModel;
import com.cyledor.pay.limit.model.ShopTypeHide;
import com.cyledor.pay.limit.util.ConfigDownloadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConsumeLimit {
	private static ConsumeLimit instance = null;

	/**
	 * Package-private so ConsumeLimit$MyHandler can assign it directly.
	 */
	ChargeHelper chargeHelper;

	public static ConsumeLimit getInstance()
	{
		if (ConsumeLimit.instance == null)
		{
			ConsumeLimit.instance = new ConsumeLimit();
		}

		return ConsumeLimit.instance;
	}

	private ConsumeLimit()
	{
		init();
	}
	
	private void init()
	{
	}

	final void loadConfig()
	{
         HashMap mapConfig = ConfigDownloadManager.getMapConfig();
         // A null map leaves chargeHelper as it was.
         if (mapConfig != null) {
        	 // Each entry is cast to ShopTypeHide and ChargeModel, so a map holding other types
        	 // throws ClassCastException before the helper is built.
        	 for (Map.Entry entry : (Set<Map.Entry>) mapConfig.entrySet()) {
    			 ShopTypeHide key = (ShopTypeHide) entry.getKey();
    			 ChargeModel mode = (ChargeModel) entry.getValue();
        	 }
			chargeHelper = ChargeHelper.getInstance(Wrapper.getActivity(), mapConfig);
         }
	}

	public boolean isLimited(int prop_id, int price) {
		return false;
	}

    public boolean canConsume(int prop_id, int price) {
        return true;
    }
}
