// Stand-in for the peripheral-hub app's HID service (HIDInterface): it types each barcode it is asked to send into the
// POS that the run plays, as a USB keyboard would, while that POS is connected, and tells its clients of state changes.
package iohubapp;

import com.alipay.iot.iohub.HIDCallback;
import com.alipay.iot.iohub.HIDInterface;
import com.alipay.iot.iohub.HIDManager;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** typed holds what reached the POS; status is HIDManager's HID_* state of the USB link. */
public class HidHub extends HIDInterface.Stub {
    public final List<String> typed = new CopyOnWriteArrayList<>();
    public volatile int status = HIDManager.HID_CONNECTED;
    public volatile boolean test;

    private final List<HIDCallback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void register(HIDCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void unregister(HIDCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Returns 0 once the barcode is typed, else the link's state. */
    @Override
    public int execute(Bundle bundle) {
        String barcode = bundle == null ? null : bundle.getString("barcode");
        if (barcode == null) {
            return -1;
        }
        if (status != HIDManager.HID_CONNECTED) {
            return status;
        }
        typed.add(barcode);
        return 0;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setHidTest(boolean isTest) {
        test = isTest;
    }

    /** The USB link to the POS changes state. */
    public void changeStatus(int newStatus) throws RemoteException {
        status = newStatus;
        Bundle bundle = new Bundle();
        bundle.putInt("status", newStatus);
        for (HIDCallback callback : mCallbacks) {
            callback.report(bundle);
        }
    }
}
