// Stand-in for the peripheral-hub app's payment keypad service (KeyboardInterface): it hands the keys pressed and the
// amounts entered on a keypad that the run plays to its clients, and keeps the commands and answers the settings they ask for.
package iohubapp;

import com.alipay.iot.iohub.KeyboardCallback;
import com.alipay.iot.iohub.KeyboardInterface;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyboardHub extends KeyboardInterface.Stub {
    /** The keypad's report of an amount entered on it, with the sequence id of that entry. */
    public static final int PROTOCOL_AMOUNT = 0x04;

    public final List<Bundle> executed = new CopyOnWriteArrayList<>();
    public final Map<String, String> settings = new ConcurrentHashMap<>();

    private final List<KeyboardCallback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public int execute(Bundle extras) {
        executed.add(extras);
        return 0;
    }

    @Override
    public void register(KeyboardCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void unregister(KeyboardCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public String query(String key) {
        return settings.get(key);
    }

    public boolean hasClients() {
        return !mCallbacks.isEmpty();
    }

    /** A key pressed and released on the keypad. */
    public void press(int keyCode) throws RemoteException {
        for (KeyboardCallback callback : mCallbacks) {
            callback.onKeyDown(keyCode);
            callback.onKeyUp(keyCode);
        }
    }

    /** An amount entered on the keypad. */
    public void enterAmount(double amount, long sequence) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putInt("protocol", PROTOCOL_AMOUNT);
        bundle.putDouble("amount", amount);
        bundle.putLong("sequence", sequence);
        for (KeyboardCallback callback : mCallbacks) {
            callback.report(bundle);
        }
    }
}
