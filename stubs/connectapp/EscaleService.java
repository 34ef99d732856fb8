// Stand-in for the peripheral-connect app's electronic scale service (IEscaleService): it weighs what a run lays on the
// opened scale, keeps its tare, and while started tells its clients each weighing (net of the tare).
package connectapp;

import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.escale.BarcodeStyle;
import com.alipay.iot.peripheral.escale.Escale;
import com.alipay.iot.peripheral.escale.KeyInfo;
import com.alipay.iot.peripheral.escale.PluInfo;
import com.alipay.iot.peripheral.escale.ScaleData;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.iot.peripheral.service.IEscaleService;
import com.alipay.iot.peripheral.service.IEscaleServiceCallback;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** PLU, key and barcode-style tables of a label scale are not modelled: they answer ERROR_FUNCTION_NOT_SUPPORT. */
public class EscaleService extends IEscaleService.Stub {
    private final List<IEscaleServiceCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean mOpen;
    private volatile boolean mStarted;
    private volatile float mGross;
    private volatile float mTare;

    /** Something is laid on the scale (kg). */
    public void weigh(float gross) throws RemoteException {
        mGross = gross;
        if (mStarted) {
            float net = gross - mTare;
            ScaleData data = new ScaleData(true, Math.abs(net), "kg", 0, 0, net < 0, mTare != 0, true, gross == 0, null);
            for (IEscaleServiceCallback callback : mCallbacks) {
                callback.onData(data);
            }
        }
    }

    private int state() {
        return mOpen ? Escale.SUCCESS : Escale.ERROR_ALREADY_DISCONNECT;
    }

    @Override
    public int open(DeviceInfo device) throws RemoteException {
        if (device == null || device.getDeviceType() != DeviceInfo.DEVICE_TYPE_ESCALE) {
            return Escale.ERROR_NOT_SUPPORT;
        }
        mOpen = true;
        for (IEscaleServiceCallback callback : mCallbacks) {
            callback.onConnect(Escale.ESCALE_MODEL_COM);
        }
        return Escale.SUCCESS;
    }

    @Override
    public void close() {
        mOpen = false;
        mStarted = false;
    }

    @Override
    public int config(SerialPortConfig config) {
        return config == null ? Escale.ERROR_PARAMETER : state();
    }

    @Override
    public int start() {
        mStarted = mOpen;
        return state();
    }

    @Override
    public int stop() {
        mStarted = false;
        return state();
    }

    @Override
    public int setZero() {
        return setPreTare(0f);
    }

    @Override
    public int setTare() {
        return setPreTare(mGross);
    }

    @Override
    public int setPreTare(float tare) {
        if (mOpen) {
            mTare = tare;
        }
        return state();
    }

    @Override
    public int readTare() throws RemoteException {
        if (mOpen) {
            for (IEscaleServiceCallback callback : mCallbacks) {
                callback.onTareRead(mTare);
            }
        }
        return state();
    }

    @Override
    public int write(byte[] data) {
        return data == null ? Escale.ERROR_PARAMETER : state();
    }

    @Override
    public int startMonitorData() {
        return start();
    }

    @Override
    public int getPluList(int start, int num) {
        return Escale.ERROR_FUNCTION_NOT_SUPPORT;
    }

    @Override
    public int deletePluList(int[] id) {
        return Escale.ERROR_FUNCTION_NOT_SUPPORT;
    }

    @Override
    public int updatePluList(List<PluInfo> info) {
        return Escale.ERROR_FUNCTION_NOT_SUPPORT;
    }

    @Override
    public int clearPlu() {
        return Escale.ERROR_FUNCTION_NOT_SUPPORT;
    }

    @Override
    public int getKeyLayerCount() {
        return 0;
    }

    @Override
    public int getKeyList(int layer) {
        return Escale.ERROR_FUNCTION_NOT_SUPPORT;
    }

    @Override
    public int updateKeyList(List<KeyInfo> key) {
        return Escale.ERROR_FUNCTION_NOT_SUPPORT;
    }

    @Override
    public int getBarcodeStyleList() {
        return Escale.ERROR_FUNCTION_NOT_SUPPORT;
    }

    @Override
    public int updateBarcodeStyleList(List<BarcodeStyle> styles) {
        return Escale.ERROR_FUNCTION_NOT_SUPPORT;
    }

    @Override
    public void registerCallback(IEscaleServiceCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(IEscaleServiceCallback callback) {
        mCallbacks.remove(callback);
    }
}
