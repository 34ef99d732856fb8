// Stand-in for the peripheral-connect app's IC-card reader service (IIcService): it reads and, once the card's PIN is
// verified, writes the memory card a run inserts in one of its readers; a wrong PIN costs one of the card's tries.
package connectapp;

import com.alipay.iot.peripheral.card.CardReaderInfo;
import com.alipay.iot.peripheral.card.ic.IcReader;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.service.IIcCallback;
import com.alipay.iot.peripheral.service.IIcService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** CPU-card APDUs, PAC, gas and social-security cards are not modelled: they answer ERROR_CMD_NOT_SUPPORT. */
public class IcService extends IIcService.Stub {
    /** A memory card: its type (IcReader.CardType), PIN, tries left and one main zone. */
    public static final class Card {
        final int type;
        final byte[] pin;
        final byte[] memory;
        int tries = 3;
        boolean unlocked;

        public Card(int type, byte[] pin, int size) {
            this.type = type;
            this.pin = pin;
            this.memory = new byte[size];
        }
    }

    private final Map<Integer, DeviceInfo> mReaders = new ConcurrentHashMap<>();
    private final Map<Integer, Card> mCards = new ConcurrentHashMap<>();

    public void attach(DeviceInfo reader) {
        mReaders.put(reader.getId(), reader);
    }

    public void insert(int id, Card card) {
        mCards.put(id, card);
    }

    private Card card(int id) {
        return mReaders.containsKey(id) ? mCards.get(id) : null;
    }

    /** No card in that reader (or no such reader): the service finds no card to work on. */
    private int missing(int id) {
        return IcReader.ERROR_CARD_TYPE_ERR_CARD_NOT_FOUND;
    }

    @Override
    public List<DeviceInfo> getCardReaderList() {
        return new ArrayList<>(mReaders.values());
    }

    @Override
    public CardReaderInfo getCardReaderInfo(int id) {
        return null;
    }

    @Override
    public int getCardType(int id, boolean needReset, int[] cardType) {
        Card card = card(id);
        if (card == null) {
            return missing(id);
        }
        cardType[0] = card.type;
        return IcReader.SUCCESS;
    }

    @Override
    public int getCardAtr(int id, byte[] atr, int[] atrLen) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int reset(int id, int[] cardType, byte[] atr, int[] atrLen) {
        Card card = card(id);
        if (card == null) {
            return missing(id);
        }
        card.unlocked = false;
        return getCardType(id, true, cardType);
    }

    @Override
    public int transmitApdu(int id, byte[] apduCmd, byte[] respApdu, int[] respApduLen) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int getPac(int id, int pacType, int timeOut, int[] respLen) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int verifyPin(int id, int cardType, int zone, byte[] pinCode, int[] retryCount) {
        Card card = card(id);
        if (card == null) {
            return missing(id);
        }
        if (card.tries > 0 && Arrays.equals(card.pin, pinCode)) {
            card.tries = 3;
            card.unlocked = true;
        } else if (card.tries > 0) {
            card.tries--;
        }
        retryCount[0] = card.tries;
        return card.unlocked ? IcReader.SUCCESS : IcReader.ERROR_VERIFY_PIN_FAILED;
    }

    @Override
    public int updatePin(int id, int cardType, int zone, byte[] newPinCode) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int readCard(int id, int cardType, int zone, byte[] buffer, int length) {
        Card card = card(id);
        if (card == null) {
            return missing(id);
        }
        if (length > buffer.length || length > card.memory.length) {
            return IcReader.ERROR_ERR_MC_READ_EXCEED_MAX_LENGTH;
        }
        System.arraycopy(card.memory, 0, buffer, 0, length);
        return IcReader.SUCCESS;
    }

    @Override
    public int writeCard(int id, int cardType, int zone, byte[] content, int index, int len) {
        Card card = card(id);
        if (card == null) {
            return missing(id);
        }
        if (!card.unlocked) {
            return IcReader.ERROR_ERR_MC_WRITE_UNSATISFACTORY_SECURITY;
        }
        if (index < 0 || len > content.length || index + len > card.memory.length) {
            return IcReader.ERROR_ERR_MC_WRITE_EXCEED_RANGE;
        }
        System.arraycopy(content, 0, card.memory, index, len);
        return IcReader.SUCCESS;
    }

    @Override
    public int readGasCard(int id, String[] props, String[] resultTexts) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int writeGasCard(int id, String pin, String[] values) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int siReadCardBas(int id, int readType, byte[] readBasData) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int siReadCard(int id, int fileId, int recordNo, String key, String value, byte[] readData) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int siVerifyPin(int id, int pinCodeType, byte[] pinCode) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int siChangePin(int id, int pinCodeType, byte[] newPinCode) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int siReloadPin(int id, int pinCodeType, String keyPin, byte[] newPinCode) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int siUnblockPin(int id, int pinCodeType, String keyPin, byte[] newPinCode) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public int siDoDebit(int id, int debitAppId, String debitApp, String debitAmount, byte[] result) {
        return IcReader.ERROR_CMD_NOT_SUPPORT;
    }

    @Override
    public void registerCallback(IIcCallback callback) {
    }

    @Override
    public void unregisterCallback(IIcCallback callback) {
    }
}
