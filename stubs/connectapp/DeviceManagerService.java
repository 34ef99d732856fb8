// Stand-in for the peripheral-connect app's device manager service (IDeviceManagerService): it holds the devices a run
// attaches, opens, configures and writes their ports, and hands what a device sends to the registered clients.
package connectapp;

import com.alipay.iot.peripheral.device.DeviceConnectionInfo;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.iot.peripheral.service.IDeviceCallback;
import com.alipay.iot.peripheral.service.IDeviceManagerService;

import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

/**
 * The run attaches devices and may set a device's answer: a function from (port id, bytes written) to
 * the bytes it sends back (null: none). Written bytes and each port's config are kept per port id.
 */
public class DeviceManagerService extends IDeviceManagerService.Stub {
    public static final int SUCCESS = 0;
    public static final int ERROR_OPERATE_FAIL = 8004;
    public static final int ERROR_NOT_EXIST = 8005;
    public static final int ERROR_ALREADY_EXIST = 8007;

    public final Map<Integer, ByteArrayOutputStream> written = new ConcurrentHashMap<>();
    public final Map<Integer, SerialPortConfig> configs = new ConcurrentHashMap<>();
    public volatile BiFunction<Integer, byte[], byte[]> device;

    private final List<DeviceInfo> mDevices = new CopyOnWriteArrayList<>();
    private final Set<String> mOpen = ConcurrentHashMap.newKeySet();
    private final List<IDeviceCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public void attach(DeviceInfo device) {
        mDevices.add(device);
    }

    private DeviceInfo find(int type, int id) {
        for (DeviceInfo device : mDevices) {
            if (device.getId() == id && (type == DeviceInfo.DEVICE_TYPE_ALL || device.getDeviceType() == type)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public List<DeviceInfo> getDeviceList(int cate) {
        List<DeviceInfo> list = new ArrayList<>();
        for (DeviceInfo device : mDevices) {
            if (cate == DeviceInfo.DEVICE_TYPE_ALL || device.getDeviceType() == cate) {
                list.add(device);
            }
        }
        return list;
    }

    @Override
    public List<DeviceInfo> getUnknownDeviceList() {
        return getDeviceList(DeviceInfo.DEVICE_TYPE_UNKNOWN);
    }

    @Override
    public int addDeviceInfo(DeviceInfo device) {
        if (mDevices.contains(device)) {
            return ERROR_ALREADY_EXIST;
        }
        mDevices.add(device);
        return SUCCESS;
    }

    @Override
    public int removeDeviceInfo(DeviceInfo device) {
        return mDevices.remove(device) ? SUCCESS : ERROR_NOT_EXIST;
    }

    @Override
    public List<DeviceConnectionInfo> getPeripheralConnectionInfo() {
        List<DeviceConnectionInfo> list = new ArrayList<>();
        for (DeviceInfo device : mDevices) {
            list.add(new DeviceConnectionInfo(device, 0, 0, 0));
        }
        return list;
    }

    @Override
    public int open(int type, int id) {
        if (find(type, id) == null) {
            return ERROR_NOT_EXIST;
        }
        mOpen.add(type + ":" + id);
        return SUCCESS;
    }

    @Override
    public int close(int type, int id) {
        return mOpen.remove(type + ":" + id) ? SUCCESS : ERROR_NOT_EXIST;
    }

    @Override
    public int configSerialPort(int id, SerialPortConfig config) {
        if (!mOpen.contains(DeviceInfo.DEVICE_TYPE_SERIAL + ":" + id)) {
            return ERROR_OPERATE_FAIL;
        }
        configs.put(id, config);
        return SUCCESS;
    }

    @Override
    public int write(int type, int id, byte[] data) throws RemoteException {
        if (!mOpen.contains(type + ":" + id) || data == null) {
            return ERROR_OPERATE_FAIL;
        }
        written.computeIfAbsent(id, k -> new ByteArrayOutputStream()).write(data, 0, data.length);
        BiFunction<Integer, byte[], byte[]> answerer = device;
        byte[] answer = answerer == null ? null : answerer.apply(id, data);
        if (answer != null) {
            send(type, id, answer);
        }
        return SUCCESS;
    }

    /** Bytes a device sends on its own. */
    public void send(int type, int id, byte[] data) throws RemoteException {
        for (IDeviceCallback callback : mCallbacks) {
            callback.onData(type, id, data);
        }
    }

    @Override
    public void registerCallback(IDeviceCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(IDeviceCallback callback) {
        mCallbacks.remove(callback);
    }
}
