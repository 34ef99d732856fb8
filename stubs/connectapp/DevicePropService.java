// Stand-in for the peripheral-connect app's device-property service (IDevicePropService): it keeps the properties
// that clients set and tells each registered client of a change, topic the key and message the new value.
package connectapp;

import com.alipay.iot.peripheral.service.IDevicePropCallback;
import com.alipay.iot.peripheral.service.IDevicePropService;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevicePropService extends IDevicePropService.Stub {
    private final Map<String, String> mProps = new TreeMap<>();
    private final List<IDevicePropCallback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public int setDeviceProp(String key, String value) throws RemoteException {
        if (key == null || key.isEmpty()) {
            return -1;
        }
        synchronized (mProps) {
            mProps.put(key, value);
        }
        for (IDevicePropCallback callback : mCallbacks) {
            callback.onEvent(key, value);
        }
        return 0;
    }

    @Override
    public String getDeviceProp(String key) {
        synchronized (mProps) {
            String value = mProps.get(key);
            return value == null ? "" : value;
        }
    }

    @Override
    public String[] getDevicePropList() {
        synchronized (mProps) {
            return mProps.keySet().toArray(new String[0]);
        }
    }

    @Override
    public void registerCallback(IDevicePropCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void unregisterCallback(IDevicePropCallback callback) {
        mCallbacks.remove(callback);
    }
}
