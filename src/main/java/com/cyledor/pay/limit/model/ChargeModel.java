package com.cyledor.pay.limit.model;

/**
 * A shop type's charge figures for a day and a month: its limits, or what was counted.
 */
public class ChargeModel {
	/**
	 * Null when built by the no-argument or two-number constructor.
	 */
	private ShopTypeHide shopType;
	private int day;
	private int month;

	public ChargeModel() {
	}

	public ChargeModel(int day, int month) {
		this.day = day;
		this.month = month;
	}

	/**
	 * parseChargeModels uses this form, with the same type also as the map key.
	 */
	public ChargeModel(ShopTypeHide shopType, int day, int month) {
		this.shopType = shopType;
		this.day = day;
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}
}
