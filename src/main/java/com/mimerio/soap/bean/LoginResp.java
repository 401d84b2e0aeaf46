package com.mimerio.soap.bean;

import java.io.Serializable;

/**
 * The video platform's answer to login: the session later calls go with.
 */
public class LoginResp implements Serializable {
	private static final long serialVersionUID = 1L;

	public String sessionId;
}
