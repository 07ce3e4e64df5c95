/*
 * Finer shop types with codes 0 to 5, where the carrier store with code 1 is split into a
 * per-number entry and a per-device entry.
 */
package com.cyledor.pay.limit.model;

public enum ShopTypeHide {

	CMCCGame(0), CMCCMMSigleNum(1), CMCCMMSigleDevice(2), Unicom(3), Telecom(4), MDO(5);
	private int value = 0;

	private ShopTypeHide(int value) {
		this.value = value;
	}

	public final int toVaue() {
		return value;
	}

	public final String toString() {
		return String.valueOf(value);
	}

	public static ShopTypeHide getEnumByValue(int value) {
		switch (value) {
		case 0:
			return CMCCGame;
		case 1:
			return CMCCMMSigleNum;
		case 2:
			return CMCCMMSigleDevice;
		case 3:
			return Unicom;
		case 4:
			return Telecom;
		case 5:
			return MDO;
		default:
			return null;
		}
	}

	/**
	 * Converts a ShopType by its code: 0 and 1 stay the same, and 2 to 4 shift up by one (Unicom 2
	 * becomes 3), so CMCCMMSigleDevice is never returned. A null type throws NullPointerException.
	 */
	public static ShopTypeHide getHideType(ShopType type) {
		switch (type.toVaue()) {
		case 0:
			return CMCCGame;
		case 1:
			return CMCCMMSigleNum;
		case 2:
			return Unicom;
		case 3:
			return Telecom;
		case 4:
			return MDO;
		default:
			return null;
		}
	}

	public static String getShopName(ShopTypeHide shopType) {
		switch (shopType.toVaue()) {
		case 0:
			return "移动游戏基地";
		case 1:
			return "移动MM(单手机号)";
		case 2:
			return "移动MM(单设备)";
		case 3:
			return "联通沃商店";
		case 4:
			return "电信爱游戏";
		case 5:
			return "MDO";
		}
		return null;
	}

}
