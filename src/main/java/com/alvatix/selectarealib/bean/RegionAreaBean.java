/*
 * Leaf under CityAreaBean: a region's id and name only.
 */
package com.alvatix.selectarealib.bean;

public class RegionAreaBean {
	private String regionId;
	private String regionName;

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}
}
