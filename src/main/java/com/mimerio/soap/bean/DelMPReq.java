/*
 * Serializable request holding one optional field, mpid, the camera key.
 */
package com.mimerio.soap.bean;

import java.io.Serializable;

public class DelMPReq implements Serializable {

	private static final long serialVersionUID = -5703598143266511721L;

	/*
	 * 摄像机主键
	 * 
	 * Optional
	 */
	public String mpid;
}
