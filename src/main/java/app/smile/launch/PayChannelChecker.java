package app.smile.launch;

import android.text.TextUtils;

import device.sensor.AbstractSensorService;

/**
 * The sensor service of the face flow (registered for AbstractSensorService by QuavoRioLocalService):
 * it holds the product code (sensor name) and product package (sensor type) of the current flow and
 * tells whether they name the pay channel (1) or the life channel (2).
 */
public class PayChannelChecker extends AbstractSensorService {

    /** 1 when the product code or package is the pay one, else 2 (the product values of StartupData). */
    public static int isPayChannel(String productCode, String productPackage) {
        return TextUtils.equals(productCode, "SMILETOSERIES_PAY") || TextUtils.equals(productPackage, "smilepay") ? 1 : 2;
    }

    @Override
    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }

    @Override
    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    @Override
    public int getSensorState() {
        return isPayChannel(sensorName, sensorType);
    }

    @Override
    public void reset() {
        sensorName = null;
        sensorType = null;
    }

    @Override
    public void init() {
    }
}
