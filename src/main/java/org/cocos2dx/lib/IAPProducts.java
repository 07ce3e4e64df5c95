package org.cocos2dx.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product table the game sends: a JSON object keyed by product id, each product with
 * its attributes ("name", "price", "billingCode", and a platform's own, such as "CMMMSMSKey").
 */
public class IAPProducts {
	private static JSONObject products = new JSONObject();

	// key names the table; the game sends its one table as "null"
	public static void setProductInfo(String key, String info) {
		try {
			// The whole table is replaced. On bad JSON the previous table stays.
			products = new JSONObject(info);
		} catch (JSONException e) {
			Wrapper.logWithTag("IAPProducts", "bad product table " + key + ": " + e);
		}
	}

	static String getProductInfo() {
		return products.toString();
	}

	public static String getAttribute(String productId, String name) {
		JSONObject product = products.optJSONObject(productId);
		// A missing product or attribute gives null, not an empty string.
		return product == null || !product.has(name) ? null : product.optString(name);
	}

	public static String getBillingCode(String productId) {
		return getAttribute(productId, "billingCode");
	}

	public static String getProductName(String productId) {
		return getAttribute(productId, "name");
	}

	public static int getPrice(String productId) {
		JSONObject product = products.optJSONObject(productId);
		// A missing product or price gives 0.
		return product == null ? 0 : product.optInt("price");
	}
}
