/*
 * Turns orientation-sensor readings into integer azimuth updates and pushes them to registered
 * SensorListener callbacks. startUp registers an internal SensorEventListener with the system
 * SensorManager, and shutDown removes it. Both check the sensors field, so repeated calls do
 * nothing extra. When the static setGreenStatus sets mode 2, a sustained roll beyond 20 degrees
 * shifts the azimuth by 90. Listeners hear only jumps larger than AZIMUTH_CHANGE_CNT.
 */
package com.priratia.api.core.location.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.priratia.api.util.SystemServiceFactory;

import java.util.ArrayList;

public class SensorProvider {
    /**
     * Minimum azimuth jump in whole degrees before listeners are told; e.g. with 100 stored, a
     * reading of 104 stays silent and 106 notifies.
     */
    private static final int AZIMUTH_CHANGE_CNT = 5;
    /**
     * Non-null while the listener is registered, so startUp and shutDown use it as the registered
     * flag.
     */
    private Sensor sensors;
    private SensorManager sensorManager;
    /**
     * Last azimuth sent to listeners; it starts at 0, so first readings of 0 to 5 send nothing.
     */
    private int miAzimuth = 0;

    private ArrayList<SensorListener> listeners = new ArrayList<SensorListener>();
    /**
     * Static and shared by all instances; 2 enables the roll correction, and the default 1 leaves
     * the azimuth as read.
     */
    private static int miOrentation = 1;
    /**
     * Roll of the last reading beyond ±20, and how many same-sign readings have followed it.
     */
    private int miRoll;
    private int miRollCount;

    public SensorProvider() {
        sensorManager = SystemServiceFactory.getSensorManager();
    }

    public void startUp() {
        if (sensors == null) {
            if (sensorManager != null) {
                // Registers only when a default sensor exists; otherwise sensors stays null and a
                // later startUp tries again.
                sensors = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (sensors != null) {
                    sensorManager.registerListener(mListener, sensors, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    public void shutDown() {
        if (sensors != null) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(mListener, sensors);
                // Clearing the field lets startUp register again.
                sensors = null;
            }
        }
    }

    public static void setGreenStatus(int iOrentation) {
        miOrentation = iOrentation;
    }

    private SensorEventListener mListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            switch ( event.sensor.getType() ) {
                case Sensor.TYPE_ORIENTATION:
                    int iAzimuth = (int )(event.values[0]);

                    int iRoll = (int )event.values[2];
                    // 横屏时根据横滚角修正方位
                    if (miOrentation == 2) {
                        // A reading past ±20 with the same sign as miRoll extends the run, and one
                        // past ±20 with the other sign restarts it at 0. Readings inside ±20
                        // change nothing, so an active correction survives brief level spells.
                        if ((iRoll > 20 && miRoll > 20) || (iRoll < -20 && miRoll < -20)) {
                            miRoll = iRoll;
                            miRollCount++;
                        } else if (iRoll <= -20 || iRoll >= 20){
                            miRoll = iRoll;
                            miRollCount = 0;
                        }
                        // Correction starts on the 11th same-sign reading after a restart; e.g.
                        // azimuth 300 gives (300+90)%360 = 30 for positive roll and (300+270)%360
                        // = 210 for negative. Pinning the count at 11 keeps it active without
                        // growing.
                        if (miRollCount > 10) {
                            if (miRoll > 0) { //y轴向上
                                iAzimuth = (iAzimuth + 90) % 360;
                            } else if (miRoll < 0) {
                                iAzimuth = (iAzimuth + 360 - 90) % 360;
                            }
                            miRollCount = 11;
                        }
                    } 
                    // Plain difference with no wrap-around, so 358 to 2 counts as a jump of 356
                    // and notifies.
                    if (Math.abs(miAzimuth-iAzimuth) > AZIMUTH_CHANGE_CNT )
                    {
                        miAzimuth = iAzimuth;
                        // Dispatch holds the same lock as add and remove, so other threads cannot
                        // change the list mid-loop.
                        synchronized (listeners) {
                            for (SensorListener listener : listeners) {
                                listener.onAzimuthChanged(miAzimuth);
                            }
                        }
                    }
                    break;
            }
        };

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void addSensorListener(SensorListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeSensorListener(SensorListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
