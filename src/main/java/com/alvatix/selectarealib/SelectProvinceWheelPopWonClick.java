/*
 * Confirm receives province, city and region ids with their names; cancel receives nothing.
 */
package com.alvatix.selectarealib;

public interface SelectProvinceWheelPopWonClick {
	void sureOnClick(String provinceId, String cityId, String regionId, String provinceName, String cityName, String regionName);

	void cancleOnClick();
}
