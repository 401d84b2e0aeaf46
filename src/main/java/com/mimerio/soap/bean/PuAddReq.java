package com.mimerio.soap.bean;

import java.io.Serializable;

/**
 * All five fields are marked mandatory and sent as strings, including activeNum.
 */
public class PuAddReq implements Serializable {
	/*
	 * Serial ID
	 */
	private static final long serialVersionUID = -43577671027720602L;

	/*
	 * puSn
	 * Mandatory
	 */
	public String puSn;
	
	/*
	 * puName
	 * Mandatory
	 */
	public String puName;
	
	/*
	 * areaId
	 * Mandatory
	 */
	public String areaId;
	
	/*
	 * groupId
	 * Mandatory
	 */
	public String groupId;
	
	/*
	 * activeNum
	 * Mandatory
	 */
	public String activeNum;
}
