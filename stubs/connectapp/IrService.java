// Stand-in for the peripheral-connect app's IR thermometer service (IIrService): it opens the thermometers a run
// attaches, reads the temperature a run lays on each (plus its offset) while open, and tells clients of each reading.
package connectapp;

import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.ir.Ir;
import com.alipay.iot.peripheral.service.IIrCallback;
import com.alipay.iot.peripheral.service.IIrService;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Calibration, emittance, model and face hints are not modelled: they answer ERROR_CMD_NOT_SUPPORT. */
public class IrService extends IIrService.Stub {
    private final Map<Integer, DeviceInfo> mDevices = new ConcurrentHashMap<>();
    private final Map<Integer, Float> mTemps = new ConcurrentHashMap<>();
    private final Map<Integer, Float> mOffsets = new ConcurrentHashMap<>();
    private final Set<Integer> mOpen = ConcurrentHashMap.newKeySet();
    private final List<IIrCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public void attach(DeviceInfo device) {
        mDevices.put(device.getId(), device);
        mOffsets.put(device.getId(), 0f);
    }

    /** The thermometer measures a temperature; clients are told of it when the device is open. */
    public void measure(int id, float temp) throws RemoteException {
        mTemps.put(id, temp);
        if (mOpen.contains(id)) {
            Bundle data = new Bundle();
            data.putInt("id", id);
            data.putFloat("temperature", temp + mOffsets.get(id));
            for (IIrCallback callback : mCallbacks) {
                callback.onEvent(0, data);
            }
        }
    }

    private int state(int id) {
        return !mDevices.containsKey(id) ? Ir.ERROR_NOT_FOUND : mOpen.contains(id) ? Ir.SUCCESS : Ir.ERROR_PORT_NOT_OPEN;
    }

    @Override
    public List<DeviceInfo> getIrList() {
        return new ArrayList<>(mDevices.values());
    }

    @Override
    public int openDevice(int id) {
        if (!mDevices.containsKey(id)) {
            return Ir.ERROR_NOT_FOUND;
        }
        mOpen.add(id);
        return Ir.SUCCESS;
    }

    @Override
    public int closeDevice(int id) {
        return mOpen.remove(id) ? Ir.SUCCESS : state(id);
    }

    @Override
    public String getIrDeviceId(int id) {
        DeviceInfo device = mDevices.get(id);
        return device == null ? null : device.getSerialNumber();
    }

    @Override
    public int setEmittance(int id, int emittance) {
        return Ir.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int setModel(int id, int mode) {
        return Ir.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int setAutoCalibration(int id, int model, float groundT) {
        return Ir.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int setTempOffset(int id, float tempOffset) {
        int state = state(id);
        if (state == Ir.SUCCESS) {
            mOffsets.put(id, tempOffset);
        }
        return state;
    }

    @Override
    public int getTempOffset(int id, float[] tempOffset) {
        int state = state(id);
        if (state == Ir.SUCCESS) {
            tempOffset[0] = mOffsets.get(id);
        }
        return state;
    }

    @Override
    public int resetTempOffset(int id) {
        return setTempOffset(id, 0f);
    }

    @Override
    public int setTemp(int id, byte driId, byte[] content) {
        return Ir.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int getTemp(int id, float[] temps) {
        int state = state(id);
        if (state == Ir.SUCCESS) {
            Float temp = mTemps.get(id);
            if (temp == null) {
                return Ir.ERROR_OPERATE_FAIL;
            }
            temps[0] = temp + mOffsets.get(id);
        }
        return state;
    }

    @Override
    public int resetTemp(int id) {
        int state = state(id);
        if (state == Ir.SUCCESS) {
            mTemps.remove(id);
        }
        return state;
    }

    @Override
    public int setFaceInfo(int id, int temp, int faceCount, int midleTemp, int range, int faceIndex, int xAxis, int yAxis) {
        return Ir.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public void registerCallback(IIrCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void unregisterCallback(IIrCallback callback) {
        mCallbacks.remove(callback);
    }
}
