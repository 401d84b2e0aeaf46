/*
 * Top level of the province, city and region tree: id and name with its CityAreaBean children, and
 * no setters.
 */
package com.alvatix.selectarealib.bean;

import java.util.List;

public class ProvAreaBean {
	private String regionId;
	private String regionName;
	private List<CityAreaBean> sysRegionList;

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public List<CityAreaBean> getSysRegionList() {
		return sysRegionList;
	}
}
