/*
 * Drives a laser's on/off switch and pulse current from proximity readings and a face-distance
 * status, all read and written through the device's property callback. Proximity values come from
 * Android's proximity sensor, registered in the constructor, or from setProximity. Each update
 * stores the value, marks data as received and schedules a debounced refreshLaserState on the
 * Handler. refreshLaserState acts only after setEnable(true) and once some data has arrived.
 * release unregisters the listener, and getPSensorType does too when no data has arrived.
 */
package com.selvalix.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.ObData;
import com.selvalix.ObProperties;
import com.selvalix.PSensorProximity;
import com.selvalix.SwitchType;
import com.selvalix.camera.device.CameraDeviceBase;

import java.lang.ref.WeakReference;

import org.dramedex.mario.PSensorType;

/**
 * laser protect manager
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SensorManagerEx implements SensorEventListener {
    private static final String logTag = "SensorManagerEx";
    private static final int sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
    private Sensor sensor;
    private SensorManager sensorManager;
    private boolean enabled = false;
    /**
     * Latest proximity reading. A value of 0 or below counts as near for the current cap and for
     * getLdpProtectStatus, while updateLaserByProximity compares against PSensorProximity.NEAR
     * instead.
     */
    private float proximityValue = 0;
    private static final int MSG_UPDATE = 1;

    private CameraDeviceBase device;

    /**
     * Cached default pulse current. A value of 0 means it has not been fetched yet, so
     * setLaserCurrent reads it from the device on first use.
     */
    private int laserPulseCurrent = 0;

    /**
     * Set by either proximity source and never cleared. It gates refreshLaserState and
     * getLdpProtectStatus, and decides between AP and FIRMWARE in getPSensorType.
     */
    private boolean sensorDataReceived = false;

    /**
     * Handler() binds to the Looper of the thread that constructs this object. Construction must
     * therefore happen on a thread that has a Looper, and every debounced refresh runs on that
     * thread.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * When this is OFF, Android sensor events are ignored even though the listener stays
     * registered. setProximity still updates the value.
     */
    private SwitchType pSensorApSwitch = SwitchType.ON;

    /**
     * Registers the listener immediately at the fastest rate, so each instance needs a matching
     * release to stop callbacks.
     */
    SensorManagerEx(Context context, CameraDeviceBase device) {
        if (context == null) {
            throw new NullPointerException("not init DrameDexHelper， please call DrameDexHelper() first!!");
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        this.device = device;
        sensorManager.registerListener(this, sensor, sensorDelay);
        Log.d(logTag, "init ");
    }

    /**
     * release listeners and sensor
     */
    public void release() {
        sensorManager.unregisterListener(this);
        Log.d(logTag, "release ");
    }

    /**
     * enable or disable LaserProtect,use sensor or not
     *
     * @param flag default false
     */
    public void setEnable(boolean flag) {
        Log.d(logTag, "setEnable " + flag);
        this.enabled = flag;
        refreshLaserState();
    }

    /**
     * The face status arrives as a string and is parsed. A non-numeric value throws
     * NumberFormatException, which the Handler catches but setEnable passes on. A status of 0 or
     * less defers to proximity. Statuses 1 and 2 set the current and force the switch back ON. A
     * null status or any value above 2 changes nothing.
     */
    synchronized void refreshLaserState() {
        if (enabled && sensorDataReceived) {
            String faceSwitchStatus = device.getPropertyCbk().getProperty(new ObData(ObProperties.PROPERTY_GET_FACE_SWITCH_STATUS)).getStringValue();
            if (null != faceSwitchStatus) {
                int faceDetectStatus = Integer.parseInt(faceSwitchStatus);
                if (faceDetectStatus <= 0) {
                    updateLaserByProximity();
                } else if (faceDetectStatus == 1) {//face near
                    setLaserCurrent(true);
                    SwitchType switchType = device.getPropertyCbk().getProperty(new ObData(ObProperties.PROPERTY_GET_LDMP_SWITCH_STATUS)).getSwitchType();
                    if (switchType != SwitchType.ON) {
                        Log.d(logTag, "face enable, reopen laser");
                        device.getPropertyCbk().setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.ON.toString()));
                    }
                } else if (faceDetectStatus == 2) {//face far
                    setLaserCurrent(false);
                    SwitchType switchType = device.getPropertyCbk().getProperty(new ObData(ObProperties.PROPERTY_GET_LDMP_SWITCH_STATUS)).getSwitchType();
                    if (switchType != SwitchType.ON) {
                        Log.d(logTag, "face enable, reopen laser");
                        device.getPropertyCbk().setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.ON.toString()));
                    }
                }
            }
        }
    }

    private static final int FACE_NEAR_STATE = 1;
    private static final int FACE_FAR_STATE = 2;

    /**
     * Example: a stored 800000 is capped to 500000 when the face is near and proximity is 0 or
     * below, while a stored 300000 is kept as is. In every other case the full stored value is
     * written. After the fallback the stored value is positive, so one of the two branches always
     * writes.
     */
    private void setLaserCurrent(boolean faceNear) {
        if (laserPulseCurrent <= 0) {
            laserPulseCurrent = device.getPropertyCbk().getProperty(new ObData(ObProperties.PROPERTY_GET_LDMP_CURRENT)).getIntValue();
        }
        if (laserPulseCurrent <= 0) {
            laserPulseCurrent = 1000000;
            Log.d(logTag, "get defaultLaserPulseCurrent failed , use 1000000 ");
        }
        int laserCurrent = 0;
        if(faceNear && proximityValue <= 0) {
            laserCurrent = laserPulseCurrent > 0 && laserPulseCurrent < 500000 ? laserPulseCurrent : 500000;
            device.getPropertyCbk().setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_CURRENT, String.valueOf(laserCurrent)));
        } else if(laserPulseCurrent > 0){
            laserCurrent = laserPulseCurrent;
            device.getPropertyCbk().setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_CURRENT, String.valueOf(laserCurrent)));
        }

        Log.d(logTag, "laser pulse current:" + laserCurrent + " faceNear:" + faceNear);
    }

    /**
     * Restores the full current first. It then turns the switch ON only when the reading is
     * strictly above PSensorProximity.NEAR's native value, and OFF otherwise.
     */
    private void updateLaserByProximity() {
        setLaserCurrent(false);
        if (proximityValue > PSensorProximity.NEAR.toNative()) {
            Log.d(logTag, "laser enable:1");
            device.getPropertyCbk().setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.ON.toString()));
        } else {
            Log.d(logTag, "laser enable:0");
            device.getPropertyCbk().setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.OFF.toString()));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY: {
                if(pSensorApSwitch != SwitchType.OFF) {
                    float[] values = sensorEvent.values;
                    int length = values.length;
                    String sensorData = "pSensor ";
                    for (int i = 0; i < length; i++) {
                        sensorData += " " + values[i];
                    }
                    Log.d(logTag, sensorData);
                    proximityValue = sensorEvent.values[0];
                    sensorDataReceived = true;
                    // Debounce: each event cancels the pending refresh and reposts it, so a burst
                    // of readings leads to one refresh 200 ms after the last.
                    handler.removeMessages(MSG_UPDATE);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE, 200);
                }
            }
            break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public boolean isEnable() {
        Log.d(logTag, "ldp enable:" + enabled);
        return enabled;
    }

    /**
     * Returns 1 only when the manager is enabled, data has arrived and the reading is 0 or below;
     * otherwise it returns 0.
     */
    int getLdpProtectStatus() {
        int status = 0;
        if (enabled && sensorDataReceived) {
            if (proximityValue <= 0) {
                Log.d(logTag, "getLdpProtectStatus:1");
                status = 1;
            } else {
                status = 0;
                Log.d(logTag, "getLdpProtectStatus:0");
            }
        } else {
            status = 0;
            Log.d(logTag, "getLdpProtectStatus:0");
        }
        return status;
    }

    /**
     * Any received reading, from the sensor or from setProximity, yields AP. Otherwise FIRMWARE is
     * returned and the sensor listener is unregistered as a side effect.
     */
    PSensorType getPSensorType() {
        PSensorType type = PSensorType.FIRMWARE;
        if (sensorDataReceived) {
            type = PSensorType.AP;
        }
        if (type == PSensorType.FIRMWARE) {
            release();
        }
        return type;
    }

    public void setPSensorAPSwitch(SwitchType switchType) {
        this.pSensorApSwitch = switchType;
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static final class MyHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep the manager alive. Once the manager is
         * collected, a message does nothing.
         */
        private final WeakReference<SensorManagerEx> managerRef;

        public MyHandler(SensorManagerEx activityRef) {
            managerRef = new WeakReference<SensorManagerEx>(activityRef);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Exceptions from refreshLaserState, such as a parse failure, are logged here instead
            // of escaping into the Looper.
            try {
                SensorManagerEx manager = managerRef.get();
                if (null != manager) {
                    switch (msg.what) {
                        case MSG_UPDATE:
                            manager.refreshLaserState();
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e(logTag, e);
            }
        }
    }

    /**
     * External proximity input. It uses a 50 ms delay instead of the sensor's 200 ms and cancels
     * any pending refresh from either source.
     */
    void setProximity(PSensorProximity proximity) {
        proximityValue = proximity.toNative();
        sensorDataReceived = true;
        handler.removeMessages(MSG_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_UPDATE, 50);
    }

    /**
     * Only overwrites the value. It neither marks data as received nor schedules a refresh, so it
     * takes effect at the next refresh or status query.
     */
    void setProximityFar() {
        proximityValue = PSensorProximity.FAR.toNative();
    }
}
