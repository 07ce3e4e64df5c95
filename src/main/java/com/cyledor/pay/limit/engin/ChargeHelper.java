/*
 * Keeps running totals of charged amounts per payment channel for the current day and month, and
 * compares them with per-channel caps held in the static shopMap. getInstance sets the caps, the
 * public checkIsOverflow reports whether adding an amount would pass a cap, and appendScore adds
 * the amount to the stored totals. Both read the same app-private file, an encoded JSON array of
 * single-key objects keyed by day ("yyyy-MM-dd") or month ("yyyy-MM"). Each value is a JSON array
 * string of {type, day} or {type, month} entries.
 */
package com.cyledor.pay.limit.engin;

import android.content.Context;

import com.cyledor.pay.limit.a.a;
import com.cyledor.pay.limit.a.b;
import com.cyledor.pay.limit.model.ChargeModel;
import com.cyledor.pay.limit.model.ShopType;
import com.cyledor.pay.limit.model.ShopTypeHide;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeHelper {
	/**
	 * Both formats produce the date keys for the stored file, so a new day or month gives a key
	 * not yet present, which makes its totals start again from zero.
	 */
	SimpleDateFormat dFyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	SimpleDateFormat dFyyyyMM = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
	/**
	 * Static, so caps are shared by every instance; it also supplies the key set that getInitMap
	 * copies into fresh zeroed total maps.
	 */
	static HashMap<ShopTypeHide, ChargeModel> shopMap = new HashMap<ShopTypeHide, ChargeModel>();
	static ChargeHelper mChargeHelper = null;
	Context mContext;
	/**
	 * Overwritten on each public checkIsOverflow call.
	 */
	public static ShopType currentShopType = ShopType.MDO;

	private ChargeHelper(Context mContext) {
		this.mContext = mContext;
		// Fills the default caps only when shopMap is empty, so caps set earlier survive a new
		// instance.
		initShopList();
	}

	/**
	 * Only the field named by type is read from each entry; if a type appears twice, the later
	 * entry replaces the earlier one.
	 */
	private HashMap<ShopTypeHide, ChargeModel> Json2MapObj(String json, String type) throws JSONException {
		HashMap<ShopTypeHide, ChargeModel> chargeMap = new HashMap<ShopTypeHide, ChargeModel>();
		JSONArray jsonArray = new JSONArray(json);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jobj = (JSONObject) jsonArray.get(i);
			int shopType = jobj.getInt("type");
			ChargeModel model = new ChargeModel();
			if ("day".equals(type))
				model.setDay(jobj.getInt("day"));
			else
				model.setMonth(jobj.getInt("month"));

			chargeMap.put(ShopTypeHide.getEnumByValue(shopType), model);
		}
		return chargeMap;
	}

	/**
	 * Loads every stored date key, adds append to the given channel in both today's and this
	 * month's totals, and rewrites the whole file.
	 */
	private boolean addScore(String storageName, ShopTypeHide shopName, int append) {
		Date date = new Date();
		String dd = dFyyyyMMdd.format(date);
		String MM = dFyyyyMM.format(date);
		try {
			String joblt = getJson(storageName);
			if (joblt != null) {
				joblt = decode(joblt);
				JSONArray jsonArray = new JSONArray(joblt);
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = (JSONObject) jsonArray.get(i);
					Iterator<String> iter = jobj.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						map.put(key, jobj.getString(key));
					}
				}
				String day_0 = map.get(dd);
				// A missing key for today means the daily totals start from a zeroed map, while
				// the month totals are loaded when present.
				if (day_0 == null) {
					HashMap<ShopTypeHide, ChargeModel> everyDay = getInitMap();
					HashMap<ShopTypeHide, ChargeModel> everyDay_1 = addScore2Map(everyDay, shopName, "day", append);
					String day = mapObj2Json(everyDay_1, "day");
					String month = map.get(MM);
					if (month == null) {
						HashMap<ShopTypeHide, ChargeModel> everyMonth = getInitMap();
						HashMap<ShopTypeHide, ChargeModel> everyMonth_1 = addScore2Map(everyMonth, shopName, "month", append);
						month = mapObj2Json(everyMonth_1, "month");
					} else {
						HashMap<ShopTypeHide, ChargeModel> everyMonth = Json2MapObj(month, "month");
						HashMap<ShopTypeHide, ChargeModel> everyMonth_1 = addScore2Map(everyMonth, shopName, "month", append);
						month = mapObj2Json(everyMonth_1, "month");
					}
					map.put(dd, day);
					map.put(MM, month);
				} else {
					HashMap<ShopTypeHide, ChargeModel> everyDay = Json2MapObj(day_0, "day");
					HashMap<ShopTypeHide, ChargeModel> everyDay_1 = addScore2Map(everyDay, shopName, "day", append);
					HashMap<ShopTypeHide, ChargeModel> everyMonth = Json2MapObj(map.get(MM), "month");
					HashMap<ShopTypeHide, ChargeModel> everyMonth_1 = addScore2Map(everyMonth, shopName, "month", append);

					map.put(dd, mapObj2Json(everyDay_1, "day"));
					map.put(MM, mapObj2Json(everyMonth_1, "month"));
				}
				// Each date key becomes its own single-key object, so older keys are written back
				// as well; their order follows HashMap iteration.
				JSONArray json = new JSONArray();
				Iterator<Entry<String, String>> it = map.entrySet().iterator();
				while (it.hasNext()) {
					JSONObject mjson = new JSONObject();
					Entry<String, String> entry2 = it.next();
					mjson.put(entry2.getKey(), entry2.getValue());
					json.put(mjson);
				}
				setJson(storageName, encode(json.toString()));

				return true;
			}

			// Reached when getJson returned null because the file could not be opened; the file is
			// then created with today's and this month's totals.
			JSONArray jsonArray = new JSONArray();

			JSONObject json = new JSONObject();
			HashMap<ShopTypeHide, ChargeModel> everyDay = getInitMap();

			HashMap<ShopTypeHide, ChargeModel> everyMonth = getInitMap();
			String days = mapObj2Json((addScore2Map(everyDay, shopName, "day", append)), "day");
			String months = mapObj2Json((addScore2Map(everyMonth, shopName, "month", append)), "month");
			json.put(dd, days);
			json.put(MM, months);
			jsonArray.put(json);
			setJson(storageName, encode(jsonArray.toString()));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Returns true on every path, including after a caught exception.
		return true;

	}

	/**
	 * Changes the passed map in place and returns it; only the entry whose key is the same enum
	 * constant as type gets append added.
	 */
	private HashMap<ShopTypeHide, ChargeModel> addScore2Map(HashMap<ShopTypeHide, ChargeModel> map,
			ShopTypeHide type, String mod, int append) {
		Iterator<Entry<ShopTypeHide, ChargeModel>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<ShopTypeHide, ChargeModel> entry = it.next();
			if (type == entry.getKey()) {
				if ("day".equals(mod)) {
					entry.getValue().setDay(entry.getValue().getDay() + append);
				} else
					entry.getValue().setMonth(entry.getValue().getMonth() + append);
			}
		}
		return map;
	}

	/**
	 * Returns 0 when within the caps, 2 when over the monthly cap, and 1 when over the daily cap.
	 * The day check runs last, so 1 wins when both are exceeded. The cap lookups sit outside the
	 * try, so shopHideName must have an entry in shopMap.
	 */
	private int checkIsOverflow(String storageName, ShopTypeHide shopHideName, int append) {
		int day = shopMap.get(shopHideName).getDay();
		int month = shopMap.get(shopHideName).getMonth();
		Date date = new Date();
		String dd = dFyyyyMMdd.format(date);
		String MM = dFyyyyMM.format(date);
		int result = 0;
		try {
			String joblt = getJson(storageName);
			if (joblt != null) {
				joblt = decode(joblt);
				JSONArray jsonArray = new JSONArray(joblt);
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = (JSONObject) jsonArray.get(i);
					Iterator<String> iter = jobj.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						map.put(key, jobj.getString(key));
					}
				}
				String day_0 = map.get(dd);
				if (day_0 == null) {
					String month_m = map.get(MM);
					if (month_m == null) {
						if (append > month)
							result = 2;
						if (append > day)
							result = 1;
					} else {

						HashMap<ShopTypeHide, ChargeModel> monthMap = Json2MapObj(month_m, "month");
						if (month < monthMap.get(shopHideName).getMonth() + append)
							result = 2;
						if (month == monthMap.get(shopHideName).getMonth() + append)
							if (append == 0)
								result = 2;
						if (append > day)
							result = 1;
					}
				} else {
					ChargeModel monthObj = Json2MapObj(map.get(MM), "month").get(shopHideName);
					// A total equal to the cap counts as over only when append is 0. Example with
					// cap 100 and stored 80: append 20 gives 100, so not over; append 21 gives
					// 101, which gives 2.
					if (month < monthObj.getMonth() + append)
						result = 2;
					if (month == monthObj.getMonth() + append)
						if (append == 0)
							result = 2;
					ChargeModel dayObj = Json2MapObj(day_0, "day").get(shopHideName);
					if (day < dayObj.getDay() + append)
						result = 1;
					if (day == dayObj.getDay() + append)
						if (append == 0)
							result = 1;
				}
			} else {
				// With no stored history, only append itself is compared with each cap.
				if (append > month)
					result = 2;
				if (append > day)
					result = 1;
			}
		} catch (Exception e1) {
			// On failure, whatever result was set before the exception is returned.
			e1.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses one of two codecs, chosen by the value of b.a(); encode must choose the same branch so
	 * the file can be read back. Returns an empty string on failure, which callers then fail to
	 * parse.
	 */
	private String decode(String enjson) {
		String json = "";
		try {
			if (b.a() >= 18)
				json = new String(a.a(enjson));
			else
				json = b.b("song", enjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	private String encode(String json) {
		String enject = "";
		try {
			if (b.a() >= 18)
				enject = a.a(json.getBytes());
			else
				enject = b.a("song", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enject;
	}

	private HashMap<ShopTypeHide, ChargeModel> getInitMap() {
		// The copy shares shopMap's value objects, so each value is replaced with a new zeroed
		// model; otherwise addScore2Map would change the caps themselves.
		HashMap<ShopTypeHide, ChargeModel> initMap = new HashMap<ShopTypeHide, ChargeModel>(shopMap);
		Iterator<Entry<ShopTypeHide, ChargeModel>> it = initMap.entrySet().iterator();
		while (it.hasNext()) {
			Entry<ShopTypeHide, ChargeModel> entry = it.next();
			entry.setValue(new ChargeModel(entry.getKey(), 0, 0));
		}
		return initMap;

	}

	/**
	 * Builds and stores a new instance on each call. A null or empty map keeps the current caps,
	 * and a non-empty one replaces them all.
	 */
	public static ChargeHelper getInstance(Context context, HashMap<ShopTypeHide, ChargeModel> map) {
		mChargeHelper = new ChargeHelper(context);
		if (map != null && map.size() > 0) {
			shopMap.clear();
			shopMap.putAll(map);
		}
		return mChargeHelper;
	}

	private String getJson(String storageName) {
		String con = null;
		try {

			// Each storage name gets its own file, named with a "counter" suffix.
			FileInputStream fin = mContext.openFileInput(storageName + "counter");

			int length = fin.available();

			byte[] buffer = new byte[length];
			fin.read(buffer);

			con = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the file could not be opened or read, which callers treat as having no
		// history.
		return con;
	}

	/**
	 * Seeds one default cap model for each of six hidden types.
	 */
	private void initShopList() {
		if (shopMap == null || shopMap.size() == 0) {
			shopMap.put(ShopTypeHide.CMCCGame, new ChargeModel(100, 1000));// 移动游戏
			shopMap.put(ShopTypeHide.CMCCMMSigleNum, new ChargeModel(100, 1000));// 移动mm（单卡）
			shopMap.put(ShopTypeHide.CMCCMMSigleDevice, new ChargeModel(200, 2000));// 移动mm（单设备）
			shopMap.put(ShopTypeHide.Unicom, new ChargeModel(300, 500));
			shopMap.put(ShopTypeHide.Telecom, new ChargeModel(100, 300));
			shopMap.put(ShopTypeHide.MDO, new ChargeModel(50, 80));
		}
	}

	/**
	 * Inverse of Json2MapObj: writes each key's value from toVaue plus only the chosen field.
	 */
	private String mapObj2Json(HashMap<ShopTypeHide, ChargeModel> obj, String type) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		Iterator<Entry<ShopTypeHide, ChargeModel>> it = obj.entrySet().iterator();
		while (it.hasNext()) {
			JSONObject jobj = new JSONObject();
			Map.Entry<ShopTypeHide, ChargeModel> entry = (Map.Entry<ShopTypeHide, ChargeModel>) it.next();
			jobj.put("type", entry.getKey().toVaue());
			if ("day".equals(type))
				jobj.put("day", entry.getValue().getDay());
			else
				jobj.put("month", entry.getValue().getMonth());

			jsonArray.put(jobj);
		}
		return jsonArray.toString();
	}

	private void setJson(String storageName, String json) {
		try {
			// MODE_PRIVATE replaces the previous contents, so each call must pass the complete
			// data.
			FileOutputStream fout = mContext.openFileOutput(storageName + "counter",
					Context.MODE_PRIVATE);
			OutputStreamWriter out = new OutputStreamWriter(fout);
			out.write(json);
			out.close();

			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The two-part type records the amount twice, in two files, each under its own hidden type.
	 * The && puts the new call first, so the second addScore always runs.
	 */
	public boolean appendScore(ShopType shopType, int append) {
		boolean isWin = false;
		String storageName = b.a(mContext);
		String storageName2 = b.b(mContext);
		if (shopType == ShopType.CMCCMM) {

			isWin = addScore(storageName, ShopTypeHide.CMCCMMSigleNum, append);

			isWin = addScore(storageName2, ShopTypeHide.CMCCMMSigleDevice, append) && isWin;

		} else
			isWin = addScore(storageName, ShopTypeHide.getHideType(shopType), append);

		return isWin;
	}

	/**
	 * For the two-part type, the file from b.a(mContext) takes precedence. Its day and month
	 * results map to 3 and 4; the other file's results map to 5 and 6. Example: results 0 and 2
	 * give 6. Other types return the private result 0, 1 or 2 unchanged.
	 */
	public int checkIsOverflow(ShopType shopType, int append) {
		currentShopType = shopType;
		int code = 0;
		String storageName = b.a(mContext);
		String storageName2 = b.b(mContext);
		if (shopType == ShopType.CMCCMM) {
			int result1 = checkIsOverflow(storageName, ShopTypeHide.CMCCMMSigleNum, append);
			int result2 = checkIsOverflow(storageName2, ShopTypeHide.CMCCMMSigleDevice, append);
			if (result1 == 1)
				code = 3;
			else if (result1 == 2)
				code = 4;
			else if (result2 == 1)
				code = 5;
			else if (result2 == 2)
				code = 6;
		} else
			code = checkIsOverflow(storageName, ShopTypeHide.getHideType(shopType), append);

		return code;

	}

	/**
	 * 自行配置支付渠道的限额参数
	 * 
	 * @param shopType
	 * @param limite
	 */
	public void configShopLimit(ShopTypeHide shopType, ChargeModel limite) {
		// Changes the static caps, so every instance sees the new value.
		shopMap.put(shopType, limite);
	}

	/**
	 * Turns a code from checkIsOverflow into a Chinese message. Codes 1 and 2 include the channel
	 * name, and 3 to 6 have fixed texts for the two-part type. 0 or an unknown code gives null.
	 */
	public String getMsgByCheckResult(int errorCode, ShopType shopType) {

		String msg = null;
		String shopName = ShopTypeHide.getShopName(ShopTypeHide.getHideType(shopType));
		switch (errorCode) {
		case 3:
			msg = "移动MM（单卡） 当天超上限";
			break;
		case 4:
			msg = "移动MM（单卡） 当月超上限";
			break;
		case 5:
			msg = "移动MM（单设备） 当天超上限";
			break;
		case 6:
			msg = "移动MM（单设备） 本月超上限";
			break;
		case 1:
			msg = shopName + "渠道 当天超上限";
			break;
		case 2:
			msg = shopName + "渠道 本月超上限";
			break;
		default:
			break;
		}

		return msg;
	}
}
