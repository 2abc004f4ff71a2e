/*
 * Callback interface that receives each integer azimuth SensorProvider reports.
 */
package com.priratia.api.core.location.sensor;

public interface SensorListener {
    void onAzimuthChanged(int iAzimuth);
}
