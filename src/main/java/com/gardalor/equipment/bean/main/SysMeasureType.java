package com.gardalor.equipment.bean.main;

/**
 * The measure a sensor threshold applies to; no member is read.
 */
public class SysMeasureType {
}
