package com.mimerio.soap.bean;

import java.io.Serializable;

/**
 * Unset int fields default to 0, which for playMethod means RTSP according to its code list.
 */
public class GetVauUrlReq implements Serializable {
	/*
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7229242571428811584L;

	/*
	 * 摄像机的主键
	 * 
	 * Mandatory
	 */
	public String mpId;

	/*
	 * none_udp：允许特殊内网 turns_udp：不允许特殊内网 Mandatory
	 * 
	 * Mandatory
	 */
	public int netType;

	/*
	 * RTP：tcp：1；RTPoverUDP：udp：2；RTPoverTCP：TCCP：3 Mandatory
	 * 
	 * Mandatory
	 */
	public int streamingType;

	/*
	 * RTSP：0；HTTP：1；TTPOverRTSP：2；HTTPOverHTTPS：3
	 */
	public int playMethod;

	/*
	 * mcu的ip，界面通过与创建的请求原理得到
	 * 
	 * Mandatory
	 */
	public String mcuIp;

}
