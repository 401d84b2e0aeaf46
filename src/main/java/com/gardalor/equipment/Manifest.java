/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.gardalor.equipment;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.gardalor.equipment.gongshu.permission.JPUSH_MESSAGE";
	}
}
