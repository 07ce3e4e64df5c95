/*
 * Maps five shop types to fixed integer codes 0 to 4. toString yields the code as a string, and
 * getEnumByValue returns null for any other code.
 */
package com.cyledor.pay.limit.model;

public enum ShopType {

	CMCCGame(0), CMCCMM(1), Unicom(2), Telecom(3), MDO(4);
	private int value = 0;

	private ShopType(int value) {
		this.value = value;
	}

	public final int toVaue() {
		return value;
	}

	public final String toString() {
		return String.valueOf(value);
	}

	public static ShopType getEnumByValue(int value) {
		switch (value) {
		case 0:
			return CMCCGame;
		case 1:
			return CMCCMM;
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

}
