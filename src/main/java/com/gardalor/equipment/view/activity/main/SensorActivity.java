package com.gardalor.equipment.view.activity.main;

/**
 * A gateway sensor's detail. NBSensorActivity already shows a sensor by its baseId and sensorType
 * extras; the other extras the home list hands over (sensorId, devicesn, equipmentSn, title) are
 * not needed to show it.
 */
public class SensorActivity extends NBSensorActivity {
}
