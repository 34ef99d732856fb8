// Stand-in for the peripheral-connect app's ID-card reader service (ICardService): it reads the card that a run lays
// on one of its readers, and in auto-read mode hands each card laid on a reader to the registered clients.
package connectapp;

import com.alipay.iot.peripheral.card.id.IdCardInfo;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.service.ICardService;
import com.alipay.iot.peripheral.service.ICardServiceCallback;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The cloud reads decode nothing here: the card on the reader is read as it lies. */
public class CardService extends ICardService.Stub {
    public final Map<Integer, Bundle> configs = new ConcurrentHashMap<>();

    private final List<DeviceInfo> mReaders = new CopyOnWriteArrayList<>();
    private final Map<Integer, IdCardInfo> mCards = new ConcurrentHashMap<>();
    private final Set<Integer> mAutoRead = ConcurrentHashMap.newKeySet();
    private final List<ICardServiceCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public void attach(DeviceInfo reader) {
        mReaders.add(reader);
    }

    private boolean has(int id) {
        for (DeviceInfo reader : mReaders) {
            if (reader.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** A card laid on reader id (null: taken off). */
    public void lay(int id, IdCardInfo card) throws RemoteException {
        if (card == null) {
            mCards.remove(id);
            return;
        }
        mCards.put(id, card);
        if (mAutoRead.contains(id)) {
            for (ICardServiceCallback callback : mCallbacks) {
                callback.onResult(0, "", card);
            }
        }
    }

    @Override
    public IdCardInfo readCard(int id) {
        return mCards.get(id);
    }

    @Override
    public IdCardInfo readEcCard(int id) {
        return mCards.get(id);
    }

    @Override
    public IdCardInfo readCardByCloud(int id, String user, String passwd) {
        return mCards.get(id);
    }

    @Override
    public IdCardInfo readEcCardByCloud(int id, String user, String passwd) {
        return mCards.get(id);
    }

    @Override
    public IdCardInfo readCardByLotusCloud(int id, String appId, String appKey, int idCardLength, String content,
                                           long timeOutSec, int resetNum, long resetDelay) {
        return mCards.get(id);
    }

    @Override
    public IdCardInfo readCardByZRGKCloud(int id, String certNo, int cleanCert, String bussNo, int clientType,
                                          String superCode) {
        return mCards.get(id);
    }

    @Override
    public boolean enableAutoRead(int id) {
        if (!has(id)) {
            return false;
        }
        mAutoRead.add(id);
        return true;
    }

    @Override
    public boolean disableAutoRead(int id) {
        return mAutoRead.remove(id);
    }

    @Override
    public Bundle setConfigs(int id, Bundle bundle) {
        if (!has(id) || bundle == null) {
            return null;
        }
        configs.put(id, bundle);
        return bundle;
    }

    @Override
    public List<DeviceInfo> getCardReaderList() {
        return new ArrayList<>(mReaders);
    }

    @Override
    public void registerCallback(ICardServiceCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void unregisterCallback(ICardServiceCallback callback) {
        mCallbacks.remove(callback);
    }
}
