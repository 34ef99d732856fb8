// Stand-in for the peripheral-connect app's contactless card service (INfcService): a Mifare-style card that a run lays on
// a reader (its number, sectors of four 16-byte blocks, a key per sector) is read and written once its sector's key is verified.
package connectapp;

import com.alipay.iot.peripheral.card.CardReaderInfo;
import com.alipay.iot.peripheral.card.nfc.NfcReader;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.service.INfcCallback;
import com.alipay.iot.peripheral.service.INfcService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NfcService extends INfcService.Stub {
    /** A card: its number, 64 blocks of 16 bytes and a key per sector of four blocks. */
    public static class Card {
        public final byte[] number;
        /**
         * Block 0 and each sector's last block are plain data here. On a Mifare Classic 1K card,
         * block 0 holds the maker's data and is read-only, and block 4n+3 is the trailer with the
         * sector's keys and access bits. Here the keys live apart in keys, so writing block 3
         * leaves sector 0's key unchanged.
         */
        public final byte[][] blocks = new byte[64][16];
        public final byte[][] keys = new byte[16][];

        public Card(byte[] number, byte[] key) {
            this.number = number;
            Arrays.fill(keys, key);
        }
    }

    public final Map<Integer, Integer> beeps = new ConcurrentHashMap<>();

    private final List<DeviceInfo> mReaders = new CopyOnWriteArrayList<>();
    private final Map<Integer, Card> mCards = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> mLoadedKeys = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> mVerifiedSector = new ConcurrentHashMap<>();
    private final Map<String, Integer> mModes = new ConcurrentHashMap<>();
    private final List<INfcCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public void attach(DeviceInfo reader) {
        mReaders.add(reader);
    }

    /** A card laid on reader id (null: taken off); the sector verified before is forgotten. */
    public void lay(int id, Card card) {
        mVerifiedSector.remove(id);
        if (card == null) {
            mCards.remove(id);
        } else {
            mCards.put(id, card);
        }
    }

    private DeviceInfo reader(int id) {
        for (DeviceInfo reader : mReaders) {
            if (reader.getId() == id) {
                return reader;
            }
        }
        return null;
    }

    /** The card whose block's sector was verified on reader id, else null. */
    private Card verified(int id, int block) {
        Card card = mCards.get(id);
        Integer sector = mVerifiedSector.get(id);
        return card != null && block >= 0 && block < 64 && sector != null && sector == block / 4 ? card : null;
    }

    @Override
    public List<DeviceInfo> getCardReaderList() {
        return new ArrayList<>(mReaders);
    }

    @Override
    public CardReaderInfo getCardReaderInfo(int id) {
        DeviceInfo reader = reader(id);
        return reader == null ? null : new CardReaderInfo(String.valueOf(reader.getDeviceModel()), "",
                "", reader.getSerialNumber(), reader.getProductName());
    }

    @Override
    public int getDeviceMode(int id, boolean useless) {
        return mModes.getOrDefault(id + ":device", 0);
    }

    @Override
    public int setDeviceMode(int id, int mode, boolean useless) {
        mModes.put(id + ":device", mode);
        return NfcReader.SUCCESS;
    }

    @Override
    public int getMode(int id, int markMode) {
        return mModes.getOrDefault(id + ":" + markMode, 0);
    }

    @Override
    public int setMode(int id, int markMode, int value) {
        mModes.put(id + ":" + markMode, value);
        return NfcReader.SUCCESS;
    }

    @Override
    public void beep(int id, int ms) {
        beeps.merge(id, ms, Integer::sum);
    }

    @Override
    public void reset(int id) {
        mVerifiedSector.remove(id);
        mLoadedKeys.remove(id);
    }

    @Override
    public int readCardNo(int id, byte[] cardNo) {
        Card card = mCards.get(id);
        if (card == null) {
            return NfcReader.ERROR_FIND_CARD_FAIL;
        }
        System.arraycopy(card.number, 0, cardNo, 0, Math.min(cardNo.length, card.number.length));
        return NfcReader.SUCCESS;
    }

    @Override
    public int loadKey(int id, int sector, byte[] pwd) {
        if (reader(id) == null || pwd == null || pwd.length != 6 || sector < 0 || sector >= 16) {
            return NfcReader.ERROR_LOAD_KEY;
        }
        mLoadedKeys.put(id, pwd.clone());
        return NfcReader.SUCCESS;
    }

    @Override
    public int verifyKey(int id, int type, int block, byte[] pwd) {
        // type is never read. Each sector has one key here, while a Mifare Classic sector has a
        // key A and a key B, each with its own rights.
        Card card = mCards.get(id);
        if (card == null) {
            return NfcReader.ERROR_FIND_CARD_FAIL;
        }
        byte[] key = pwd != null ? pwd : mLoadedKeys.get(id);
        if (block < 0 || block >= 64 || key == null || !Arrays.equals(key, card.keys[block / 4])) {
            mVerifiedSector.remove(id);
            return NfcReader.ERROR_KEY_VERFIY;
        }
        mVerifiedSector.put(id, block / 4);
        return NfcReader.SUCCESS;
    }

    @Override
    public int changeKey(int id, int block, byte[] oldPwd, byte[] newPwd, byte[] control) {
        Card card = verified(id, block);
        if (card == null || !Arrays.equals(oldPwd, card.keys[block / 4]) || newPwd == null || newPwd.length != 6) {
            return NfcReader.ERROR_KEY_VERFIY;
        }
        card.keys[block / 4] = newPwd.clone();
        return NfcReader.SUCCESS;
    }

    @Override
    public int readBlock(int id, int block, byte[] data, int len) {
        Card card = verified(id, block);
        if (card == null) {
            return NfcReader.ERROR_READ_BLOCK;
        }
        System.arraycopy(card.blocks[block], 0, data, 0, Math.min(Math.min(len, 16), data.length));
        return NfcReader.SUCCESS;
    }

    @Override
    public int writeBlock(int id, int block, byte[] data, int len) {
        Card card = verified(id, block);
        if (card == null || data == null) {
            return NfcReader.ERROR_WRITE_BLOCK;
        }
        System.arraycopy(data, 0, card.blocks[block], 0, Math.min(Math.min(len, 16), data.length));
        return NfcReader.SUCCESS;
    }

    private static ByteBuffer value(byte[] block) {
        return ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public int initValue(int id, int block, int value) {
        Card card = verified(id, block);
        if (card == null) {
            return NfcReader.ERROR_WRITE_BLOCK;
        }
        // Only bytes 0 to 3 are set, little-endian. A Mifare value block also holds the inverted
        // value, the value again and address bytes in its other twelve bytes, and readValue checks
        // none of them.
        value(card.blocks[block]).putInt(0, value);
        return NfcReader.SUCCESS;
    }

    @Override
    public int readValue(int id, int block, int[] value) {
        Card card = verified(id, block);
        if (card == null) {
            return NfcReader.ERROR_READ_BLOCK;
        }
        value[0] = value(card.blocks[block]).getInt(0);
        return NfcReader.SUCCESS;
    }

    @Override
    public int incValue(int id, int block, int value) {
        int[] current = new int[1];
        int result = readValue(id, block, current);
        return result != NfcReader.SUCCESS ? result : initValue(id, block, current[0] + value);
    }

    @Override
    public int decValue(int id, int block, int value) {
        return incValue(id, block, -value);
    }

    @Override
    public void registerCallback(INfcCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void unregisterCallback(INfcCallback callback) {
        mCallbacks.remove(callback);
    }
}
