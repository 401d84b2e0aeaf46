/*
 * Middle level of a three-level tree: a city's id and name with its RegionAreaBean children,
 * readable through getters only.
 */
package com.alvatix.selectarealib.bean;

import java.util.List;

public class CityAreaBean {
	private String regionId;
	private String regionName;
	private List<RegionAreaBean> sysRegionList;

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public List<RegionAreaBean> getSysRegionList() {
		return sysRegionList;
	}
}
