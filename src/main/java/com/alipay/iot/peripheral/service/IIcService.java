/*
 * Defines a Binder IPC contract through which one process drives IC card readers held by another:
 * listing readers, reset and ATR, APDU exchange, PINs, memory reads and writes, the gas-card and
 * si-prefixed card calls, debit, and callback registration. The nested Stub runs on the service
 * side: onTransact picks a case by transaction code, reads the arguments from the request parcel,
 * calls the abstract method and writes the status code and any output arrays into the reply. The
 * nested Proxy runs on the client side, and asInterface hands it out when the binder belongs to
 * another process. It writes the arguments in the same order the Stub reads them, then reads the
 * reply in the order the Stub wrote it. Output buffers cross the boundary as lengths only, with -1
 * for null; the Stub allocates fresh arrays of those sizes and sends their filled contents back,
 * and the Proxy copies them into the caller's arrays. Both sides must agree on the descriptor,
 * every transaction code and every field order.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.peripheral.card.CardReaderInfo;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Most card operations return an int status code that is passed through unchanged, with no
 * interpretation here. Array parameters are either inputs sent in full or output buffers whose
 * length the caller chooses. A call made through the Proxy blocks until the service replies, and
 * fails with RemoteException if the binder transaction fails.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IIcService extends IInterface {
    /**
     * Through the Proxy the list is rebuilt with DeviceInfo.CREATOR, so each call returns a new
     * list. A null list from the service reaches the caller as null.
     */
    List<DeviceInfo> getCardReaderList() throws RemoteException;
    /**
     * A null result from the service is sent as a 0 flag and comes back to a remote caller as
     * null.
     */
    CardReaderInfo getCardReaderInfo(int cardReaderIndex) throws RemoteException;
    /**
     * cardType is an output buffer. Only its length is sent, and the service's values are copied
     * back into it after the call.
     */
    int getCardType(int cardReaderIndex, boolean needReset, int[] cardType) throws RemoteException;
    /**
     * atr and atrLen are both output buffers, each sized by the caller and filled from the reply.
     */
    int getCardAtr(int cardReaderIndex, byte[] atr, int[] atrLen) throws RemoteException;
    /**
     * All three arrays are output buffers. They come back in the order cardType, atr, atrLen.
     */
    int reset(int cardReaderIndex, int[] cardType, byte[] atr, int[] atrLen) throws RemoteException;
    /**
     * apduCmd is sent in full. respApdu and respApduLen are output buffers sized by the caller.
     */
    int transmitApdu(int cardReaderIndex, byte[] apduCmd, byte[] respApdu, int[] respApduLen) throws RemoteException;
    /**
     * Only respLen returns data. pacType and timeOut are forwarded as plain ints.
     */
    int getPac(int cardReaderIndex, int pacType, int timeOut, int[] respLen) throws RemoteException;

    /**
     * pinCode is sent in full. retryCount is an output buffer filled from the reply.
     */
    int verifyPin(int cardReaderIndex, int pinCodeType, int pos, byte[] pinCode, int[] retryCount) throws RemoteException;
    /**
     * Every argument is input only, and the status code is the only result.
     */
    int updatePin(int cardReaderIndex, int pinCodeType, int pos, byte[] newPinCode) throws RemoteException;

    /**
     * buffer is an output buffer. length is sent as a separate int, so it can differ from
     * buffer.length.
     */
    int readCard(int cardReaderIndex, int memType, int offset, byte[] buffer, int length) throws RemoteException;
    /**
     * content is sent in full. offset and len travel as separate ints alongside it.
     */
    int writeCard(int cardReaderIndex, int memType, int pos, byte[] content, int offset, int len) throws RemoteException;

    /**
     * Through the Proxy both arrays are handled as output buffers. Only their lengths cross to the
     * service, which works on new arrays of null entries, and its entries are copied back into the
     * caller's arrays.
     */
    int readGasCard(int cardReaderIndex, String[] props, String[] resultTexts) throws RemoteException;
    /**
     * pin is sent as a string. values is handled like an output buffer: only its length goes out,
     * and the service's entries are copied back.
     */
    int writeGasCard(int cardReaderIndex, String pin, String[] values) throws RemoteException;

    /**
     * readBasData is an output buffer sized by the caller.
     */
    int siReadCardBas(int cardReaderIndex, int readType, byte[] readBasData) throws RemoteException;
    /**
     * key and value are sent as strings. readData is an output buffer.
     */
    int siReadCard(int cardReaderIndex, int fileId, int recordNo, String key, String value, byte[] readData) throws RemoteException;

    /**
     * pinCode is sent in full and also read back from the reply, so any change the service makes
     * to it reaches the caller's array.
     */
    int siVerifyPin(int cardReaderIndex, int pinCodeType, byte[] pinCode) throws RemoteException;
    /**
     * newPinCode is sent in full and read back from the reply, just as in siVerifyPin.
     */
    int siChangePin(int cardReaderIndex, int pinCodeType, byte[] newPinCode) throws RemoteException;
    /**
     * keyPin is sent as a string. newPinCode goes out in full and is copied back from the reply.
     */
    int siReloadPin(int cardReaderIndex, int pinCodeType, String keyPin, byte[] newPinCode) throws RemoteException;
    /**
     * Marshalled exactly like siReloadPin; only the transaction code differs.
     */
    int siUnblockPin(int cardReaderIndex, int pinCodeType, String keyPin, byte[] newPinCode) throws RemoteException;
    /**
     * The byte[] parameter named result is an output buffer. The int return value is the status
     * code.
     */
    int siDoDebit(int cardReaderIndex, int debitAppId, String debitApp, String debitAmount, byte[] result) throws RemoteException;

    /**
     * Through the Proxy the callback's binder is sent, so the service receives its own proxy for
     * the callback object.
     */
    void registerCallback(IIcCallback callback) throws RemoteException;

    /**
     * Marshalled exactly like registerCallback; only the transaction code differs.
     */
    void unregisterCallback(IIcCallback callback) throws RemoteException;

    /**
     * Service-side base class: a concrete subclass implements the card methods and is returned
     * from a bound service, and onTransact turns each incoming parcel into a direct call on it.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public static abstract class Stub extends Binder implements IIcService {
        /**
         * Written first into every request by the Proxy and checked by enforceInterface in
         * onTransact. It is also the key that queryLocalInterface uses, so both processes must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IIcService";
        /**
         * These codes name each call on the wire, and the Proxy and the Stub must use the same
         * values. They start at 1, which is IBinder.FIRST_CALL_TRANSACTION, so they do not clash
         * with system codes such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_getCardReaderList = 1;
        static final int TRANSACTION_getCardReaderInfo = 2;
        static final int TRANSACTION_getCardType = 3;
        static final int TRANSACTION_getCardAtr = 4;
        static final int TRANSACTION_reset = 5;
        static final int TRANSACTION_transmitApdu = 6;
        static final int TRANSACTION_getPac = 7;
        static final int TRANSACTION_verifyPin = 8;
        static final int TRANSACTION_updatePin = 9;
        static final int TRANSACTION_readCard = 10;
        static final int TRANSACTION_writeCard = 11;
        static final int TRANSACTION_readGasCard = 12;
        static final int TRANSACTION_writeGasCard = 13;
        static final int TRANSACTION_siReadCardBas = 14;
        static final int TRANSACTION_siReadCard = 15;
        static final int TRANSACTION_siVerifyPin = 16;
        static final int TRANSACTION_siChangePin = 17;
        static final int TRANSACTION_siReloadPin = 18;
        static final int TRANSACTION_siUnblockPin = 19;
        static final int TRANSACTION_siDoDebit = 20;
        static final int TRANSACTION_registerCallback = 21;
        static final int TRANSACTION_unregisterCallback = 22;

        /**
         * attachInterface registers this object under DESCRIPTOR, which lets asInterface find it
         * through queryLocalInterface when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from the same process yields the Stub itself, so calls run directly and output
         * arrays are filled in place with no parceling. A remote binder is wrapped in a new Proxy.
         * A null binder gives null.
         */
        public static IIcService asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof check keeps a local object registered under the same descriptor
                // but of another type from being cast; such a binder is wrapped in a Proxy
                // instead.
                return (IIcService) ((iin == null || !(iin instanceof IIcService)) ? new Proxy(obj) : (IIcService)iin);
            }
        }

        /**
         * The Stub is its own binder, so the object handed to clients is this instance.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read fields in exactly the order the matching Proxy method writes them.
         * It must also write the reply as writeNoException, then the int status, then output
         * arrays in parameter order. Unknown codes go to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query. It is the only case that skips the
                // interface token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getCardReaderList: {
                    // Checks the token written by the Proxy's writeInterfaceToken. A mismatch
                    // throws SecurityException before the implementation is called.
                    data.enforceInterface(DESCRIPTOR);

                    List<DeviceInfo> cardReaderList = getCardReaderList();
                    reply.writeNoException();
                    // A null list is written as -1, which the Proxy's createTypedArrayList turns
                    // back into null.
                    reply.writeTypedList(cardReaderList);
                    return true;
                }
                case TRANSACTION_getCardReaderInfo: {
                    data.enforceInterface(DESCRIPTOR);

                    CardReaderInfo readerInfo = getCardReaderInfo(data.readInt());
                    reply.writeNoException();
                    // The 1/0 flag ahead of the object lets the Proxy tell a null result from a
                    // present one.
                    if(readerInfo != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value.
                        readerInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCardType: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    // A boolean travels as an int, 1 for true and 0 for false, so any nonzero
                    // value reads as true.
                    boolean needReset = data.readInt() != 0;
                    int cardTypeLen = data.readInt();
                    // The length sent by the Proxy sizes a fresh array and -1 yields null. For
                    // example, a caller's int[1] arrives as 1, so the service fills new int[1].
                    int[] cardType = cardTypeLen < 0 ? null : new int[cardTypeLen];
                    int result = getCardType(cardReaderIndex, needReset, cardType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The filled array goes back whole, and the Proxy copies it element by element
                    // into the caller's array.
                    reply.writeIntArray(cardType);
                    return true;
                }
                case TRANSACTION_getCardAtr: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int atrLen = data.readInt();
                    // Output buffers are rebuilt from their lengths in parameter order: first atr,
                    // then atrLen.
                    byte[] atr = atrLen < 0 ? null : new byte[atrLen];
                    int atrLenLen = data.readInt();
                    int[] atrLen_ = atrLenLen < 0 ? null : new int[atrLenLen];
                    int result = this.getCardAtr(cardReaderIndex, atr, atrLen_);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(atr);
                    // Reply order is status, atr, atrLen, matching the Proxy's reads.
                    reply.writeIntArray(atrLen_);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int cardTypeLen = data.readInt();
                    int[] cardType = cardTypeLen < 0 ? null : new int[cardTypeLen];
                    int atrLen = data.readInt();
                    // The three lengths are read in the order cardType, atr, atrLen, matching the
                    // order the Proxy writes them.
                    byte[] atr = atrLen < 0 ? null : new byte[atrLen];
                    int atrLenLen = data.readInt();
                    int[] atrLen_ = atrLenLen < 0 ? null : new int[atrLenLen];
                    int result = this.reset(cardReaderIndex, cardType, atr, atrLen_);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeIntArray(cardType);
                    reply.writeByteArray(atr);
                    reply.writeIntArray(atrLen_);
                    return true;
                }
                case TRANSACTION_transmitApdu: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    // The command is an input and is read with its full contents. A null command
                    // written by the Proxy comes back as null.
                    byte[] apduCmd = data.createByteArray();
                    int respApduLenLen = data.readInt();
                    // Sized from the caller's response buffer. For example, a 258-byte buffer
                    // arrives as 258 and yields new byte[258].
                    byte[] respApdu = respApduLenLen < 0 ? null : new byte[respApduLenLen];
                    int apduLenLen = data.readInt();
                    int[] apduLen = apduLenLen < 0 ? null : new int[apduLenLen];
                    int result = this.transmitApdu(cardReaderIndex, apduCmd, respApdu, apduLen);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(respApdu);
                    reply.writeIntArray(apduLen);
                    return true;
                }
                case TRANSACTION_getPac: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int pacType = data.readInt();
                    int timeOut = data.readInt();
                    int respLenLen = data.readInt();
                    // respLen is the only output of getPac. The three ints before it are plain
                    // inputs.
                    int[] respLen = respLenLen < 0 ? null : new int[respLenLen];
                    int result = getPac(cardReaderIndex, pacType, timeOut, respLen);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeIntArray(respLen);
                    return true;
                }
                case TRANSACTION_verifyPin: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int pinCodeType = data.readInt();
                    int pos = data.readInt();
                    // The PIN bytes arrive in full. Only retryCount is rebuilt from a length.
                    byte[] pinCode = data.createByteArray();
                    int retryCountLen = data.readInt();
                    int[] retryCount = retryCountLen < 0 ? null : new int[retryCountLen];
                    int result = verifyPin(cardReaderIndex, pinCodeType, pos, pinCode, retryCount);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeIntArray(retryCount);
                    return true;
                }
                case TRANSACTION_updatePin: {
                    data.enforceInterface(DESCRIPTOR);

                    // Java evaluates arguments left to right, so the three ints and the byte array
                    // are read in the order the Proxy writes them.
                    int result = updatePin(data.readInt(), data.readInt(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readCard: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int memType = data.readInt();
                    int offset = data.readInt();
                    int buffLen = data.readInt();
                    // The buffer's length and the separate length argument are read one after the
                    // other, in that order.
                    byte[] buff = buffLen < 0 ? null : new byte[buffLen];
                    int len = data.readInt();
                    int result = readCard(cardReaderIndex, memType, offset, buff, len);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(buff);
                    return true;
                }
                case TRANSACTION_writeCard: {
                    data.enforceInterface(DESCRIPTOR);

                    // Left-to-right argument evaluation reads index, memType, pos, content, offset
                    // and len in the order the Proxy writes them.
                    int result = writeCard(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readGasCard: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int propsLen = data.readInt();
                    // Both arrays start with every entry null and are sized only from the lengths
                    // sent; the implementation fills them.
                    String[] props = propsLen < 0 ? null : new String[propsLen];
                    int valuesLen = data.readInt();
                    String[] values = valuesLen < 0 ? null : new String[valuesLen];

                    int result = readGasCard(cardReaderIndex, props, values);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // props is written back before values, matching the Proxy's reads.
                    reply.writeStringArray(props);
                    reply.writeStringArray(values);
                    return true;
                }
                case TRANSACTION_writeGasCard: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    String pin = data.readString();
                    int valueLen = data.readInt();
                    // values is rebuilt from its length alone, after the pin string has been read.
                    String[] values = valueLen < 0 ? null : new String[valueLen];

                    int result = writeGasCard(cardReaderIndex, pin, values);
                    reply.writeNoException();
                    reply.writeInt(result);

                    // Only values is returned besides the status code.
                    reply.writeStringArray(values);
                    return true;
                }
                case TRANSACTION_siReadCardBas: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int readType = data.readInt();
                    int readBasDataLen = data.readInt();
                    // A length of -1 gives null, which the reply writes back as -1.
                    byte[] readBasData = readBasDataLen < 0 ? null: new byte[readBasDataLen];
                    int result = siReadCardBas(cardReaderIndex, readType, readBasData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(readBasData);
                    return true;
                }
                case TRANSACTION_siReadCard: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int fileId = data.readInt();
                    int recordNo = data.readInt();
                    // keys and values are read in the order the Proxy writes them.
                    String keys = data.readString();
                    String values = data.readString();
                    int readDataLen = data.readInt();
                    byte[] readData = readDataLen < 0 ? null: new byte[readDataLen];
                    int result = siReadCard(cardReaderIndex, fileId, recordNo, keys, values, readData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(readData);
                    return true;
                }
                case TRANSACTION_siVerifyPin: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int pinCodeType = data.readInt();
                    // The PIN is read with its contents; the variable name differs from the
                    // interface parameter but holds the same argument.
                    byte[] oldPinCode = data.createByteArray();
                    int result = siVerifyPin(cardReaderIndex, pinCodeType, oldPinCode);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The PIN array is written back after the status, so any change the
                    // implementation makes to it reaches a remote caller.
                    reply.writeByteArray(oldPinCode);
                    return true;
                }
                case TRANSACTION_siChangePin: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int pinCodeType = data.readInt();
                    byte[] newPinCode = data.createByteArray();
                    int result = siChangePin(cardReaderIndex, pinCodeType, newPinCode);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The new PIN is echoed back just as in siVerifyPin.
                    reply.writeByteArray(newPinCode);
                    return true;
                }
                case TRANSACTION_siReloadPin: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int pinCodeType = data.readInt();
                    String keyPinExt = data.readString();
                    byte[] newPinCode = data.createByteArray();
                    int result = siReloadPin(cardReaderIndex, pinCodeType, keyPinExt, newPinCode);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // keyPinExt is consumed before the PIN bytes, and the PIN array is echoed
                    // back.
                    reply.writeByteArray(newPinCode);
                    return true;
                }
                case TRANSACTION_siUnblockPin: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int pinCodeType = data.readInt();
                    String keyPinExt = data.readString();
                    byte[] newPinCode = data.createByteArray();
                    int result = siUnblockPin(cardReaderIndex, pinCodeType, keyPinExt, newPinCode);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Same wire layout and echo as siReloadPin, under a different code.
                    reply.writeByteArray(newPinCode);
                    return true;
                }
                case TRANSACTION_siDoDebit: {
                    data.enforceInterface(DESCRIPTOR);

                    int cardReaderIndex = data.readInt();
                    int debitAppId = data.readInt();
                    String debitApp = data.readString();
                    String debitAmount = data.readString();
                    int resultLen = data.readInt();
                    // result here is the output byte buffer. The int status code is named result_.
                    byte[] result = resultLen < 0 ? null : new byte[resultLen];
                    int result_ = siDoDebit(cardReaderIndex, debitAppId, debitApp, debitAmount, result);
                    reply.writeNoException();
                    reply.writeInt(result_);
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);

                    // readStrongBinder recovers the caller's callback binder, and
                    // IIcCallback.Stub.asInterface wraps it before the implementation stores it.
                    registerCallback(IIcCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);

                    // The binder read here comes from the same caller-side object as at
                    // registration, so an implementation can match the two registrations by
                    // binder.
                    unregisterCallback(IIcCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 1..22 and INTERFACE_TRANSACTION are handled by Binder's
                    // default onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
        private static class Proxy implements IIcService {
            /**
             * The remote service's binder. Every call goes through it, and the Proxy keeps no
             * other state.
             */
            private IBinder mRemote;

            Proxy(IBinder obj) {
                this.mRemote = obj;
            }

            /**
             * Returns the wrapped remote binder, not the Proxy, so passing it on keeps pointing at
             * the service.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of IIcService; exposes the descriptor this Proxy writes into every request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<DeviceInfo> getCardReaderList() throws RemoteException {
                // Parcels come from a shared pool. The finally block returns them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<DeviceInfo> result = null;
                try {
                    // The token must come first because the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so the thread blocks until the service
                    // writes the reply.
                    mRemote.transact(Stub.TRANSACTION_getCardReaderList, _data, _reply, 0);
                    // Rethrows an exception recorded by the service side, or consumes the
                    // no-exception header written by writeNoException.
                    _reply.readException();
                    // Reads the list written by writeTypedList, building each element with
                    // DeviceInfo.CREATOR.
                    result = _reply.createTypedArrayList(DeviceInfo.CREATOR);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public CardReaderInfo getCardReaderInfo(int cardReaderIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                CardReaderInfo result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    mRemote.transact(Stub.TRANSACTION_getCardReaderInfo, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero flag means an object follows; a zero flag leaves result null.
                    if(_reply.readInt() != 0) {
                        result = CardReaderInfo.CREATOR.createFromParcel(_reply);
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCardType(int cardReaderIndex, boolean needReset, int[] cardType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    // true is sent as 1 and false as 0, which the Stub decodes with != 0.
                    _data.writeInt(needReset ? 1: 0);
                    // Only the buffer length is sent, with -1 standing for null. For example, new
                    // int[2] is sent as 2.
                    if (cardType != null) {
                        _data.writeInt(cardType.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    mRemote.transact(Stub.TRANSACTION_getCardType, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // Copies the returned values into the caller's array. A length that differs
                    // from the caller's array makes Parcel throw a RuntimeException.
                    _reply.readIntArray(cardType);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCardAtr(int cardReaderIndex, byte[] atr, int[] atrLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);

                    // Each output buffer's length is written in parameter order, -1 for null,
                    // matching the Stub's reads.
                    if(atr != null) {
                        _data.writeInt(atr.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    if(atrLen != null) {
                        _data.writeInt(atrLen.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    mRemote.transact(Stub.TRANSACTION_getCardAtr, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // Reads must follow the Stub's write order: status, then atr, then atrLen.
                    _reply.readByteArray(atr);
                    _reply.readIntArray(atrLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The return sits after finally; both parcels are already recycled by then, and
                // the status was read before that.
                return result;
            }

            @Override
            public int reset(int cardReaderIndex, int[] cardType, byte[] atr, int[] atrLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);

                    // Three lengths follow the index in the order cardType, atr, atrLen.
                    if(cardType != null) {
                        _data.writeInt(cardType.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    if(atr != null) {
                        _data.writeInt(atr.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    if(atrLen != null) {
                        _data.writeInt(atrLen.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // Each returned array is copied into the matching caller buffer in the order
                    // the Stub wrote them.
                    _reply.readIntArray(cardType);
                    _reply.readByteArray(atr);
                    _reply.readIntArray(atrLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int transmitApdu(int cardReaderIndex, byte[] apduCmd, byte[] respApdu, int[] respApduLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    // The command goes with its contents; the response buffers that follow go as
                    // lengths only.
                    _data.writeByteArray(apduCmd);

                    // For example, a 256-byte response buffer is sent as 256 and a null one as -1.
                    if(respApdu != null) {
                        _data.writeInt(respApdu.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    if(respApduLen != null) {
                        _data.writeInt(respApduLen.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    mRemote.transact(Stub.TRANSACTION_transmitApdu, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // The response bytes are copied into respApdu, and then the length array is
                    // filled.
                    _reply.readByteArray(respApdu);
                    _reply.readIntArray(respApduLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int getPac(int cardReaderIndex, int pacType, int timeOut, int[] respLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(pacType);
                    _data.writeInt(timeOut);
                    if(respLen != null) {
                        _data.writeInt(respLen.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    // Unqualified because Proxy is nested inside Stub, so the constant is the same
                    // one used elsewhere.
                    mRemote.transact(TRANSACTION_getPac, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    _reply.readIntArray(respLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int verifyPin(int cardReaderIndex, int pinCodeType, int pos, byte[] pinCode, int[] retryCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(pinCodeType);
                    _data.writeInt(pos);
                    // The PIN goes in full; retryCount that follows is sent only as a length.
                    _data.writeByteArray(pinCode);
                    if(retryCount != null) {
                        _data.writeInt(retryCount.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    mRemote.transact(Stub.TRANSACTION_verifyPin, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // The service's retryCount values are copied into the caller's array.
                    _reply.readIntArray(retryCount);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int updatePin(int cardReaderIndex, int pinCodeType, int pos, byte[] newPinCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(pinCodeType);
                    _data.writeInt(pos);
                    // No output buffers here, so the reply holds only the status code.
                    _data.writeByteArray(newPinCode);
                    mRemote.transact(Stub.TRANSACTION_updatePin, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int readCard(int cardReaderIndex, int memType, int offset, byte[] buffer, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(memType);
                    _data.writeInt(offset);
                    // Sends buffer.length or -1; the separate length argument comes right after.
                    if(buffer != null) {
                        _data.writeInt(buffer.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    _data.writeInt(length);
                    mRemote.transact(Stub.TRANSACTION_readCard, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // The bytes read by the service are copied into the caller's buffer.
                    _reply.readByteArray(buffer);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int writeCard(int cardReaderIndex, int memType, int pos, byte[] content, int offset, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(memType);
                    _data.writeInt(pos);
                    // content goes in full, followed by offset and len in that order.
                    _data.writeByteArray(content);
                    _data.writeInt(offset);
                    _data.writeInt(len);
                    mRemote.transact(Stub.TRANSACTION_writeCard, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int readGasCard(int cardReaderIndex, String[] props, String[] values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    // Only the lengths of props and values are sent, props first.
                    if(props != null) {
                        _data.writeInt(props.length);
                    } else {
                        _data.writeInt(-1);
                    }
                    if(values != null) {
                        _data.writeInt(values.length);
                    } else {
                        _data.writeInt(-1);
                    }

                    mRemote.transact(Stub.TRANSACTION_readGasCard, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // Both string arrays are copied back, props first, matching the Stub's reply.
                    _reply.readStringArray(props);
                    _reply.readStringArray(values);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int writeGasCard(int cardReaderIndex, String pin, String[] values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    // The pin string precedes the length of values, matching the Stub's reads.
                    _data.writeString(pin);
                    if(values != null) {
                        _data.writeInt(values.length);
                    } else {
                        _data.writeInt(-1);
                    }

                    mRemote.transact(Stub.TRANSACTION_writeGasCard, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();

                    // The service's strings are copied into the caller's values array.
                    _reply.readStringArray(values);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int siReadCardBas(int cardReaderIndex, int readType, byte[] readBasData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(readType);
                    // readBasData is sent as a length only, -1 for null.
                    if(readBasData != null) {
                        _data.writeInt(readBasData.length);
                    } else {
                        _data.writeInt(-1);
                    }

                    mRemote.transact(Stub.TRANSACTION_siReadCardBas, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();

                    // The service's bytes are copied into readBasData.
                    _reply.readByteArray(readBasData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int siReadCard(int cardReaderIndex, int fileId, int recordNo, String keys, String values, byte[] readData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(fileId);
                    _data.writeInt(recordNo);
                    // keys then values, written as strings in the order the Stub reads them.
                    _data.writeString(keys);
                    _data.writeString(values);
                    if(readData != null) {
                        _data.writeInt(readData.length);
                    } else {
                        _data.writeInt(-1);
                    }

                    mRemote.transact(Stub.TRANSACTION_siReadCard, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();

                    // The bytes the service read are copied into readData.
                    _reply.readByteArray(readData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int siVerifyPin(int cardReaderIndex, int pinCodeType, byte[] pinCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(pinCodeType);
                    // The PIN is sent with its contents rather than as a length.
                    _data.writeByteArray(pinCode);

                    mRemote.transact(Stub.TRANSACTION_siVerifyPin, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();

                    // The echoed PIN overwrites the caller's array, so it always carries the
                    // service's final bytes.
                    _reply.readByteArray(pinCode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int siChangePin(int cardReaderIndex, int pinCodeType, byte[] newPinCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(pinCodeType);
                    // The new PIN is sent in full.
                    _data.writeByteArray(newPinCode);

                    mRemote.transact(Stub.TRANSACTION_siChangePin, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();

                    // The echoed PIN replaces the caller's array contents.
                    _reply.readByteArray(newPinCode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int siReloadPin(int cardReaderIndex, int pinCodeType, String keyPinExt, byte[] newPinCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(pinCodeType);
                    // The key string goes before the PIN bytes, matching the Stub's read order.
                    _data.writeString(keyPinExt);
                    _data.writeByteArray(newPinCode);

                    mRemote.transact(Stub.TRANSACTION_siReloadPin, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();

                    // The echoed PIN is copied back into newPinCode.
                    _reply.readByteArray(newPinCode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int siUnblockPin(int cardReaderIndex, int pinCodeType, String keyPinExt, byte[] newPinCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(pinCodeType);
                    _data.writeString(keyPinExt);
                    // Same layout as siReloadPin: key string, then PIN bytes.
                    _data.writeByteArray(newPinCode);

                    mRemote.transact(Stub.TRANSACTION_siUnblockPin, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // The echoed PIN is copied back just as in siReloadPin.
                    _reply.readByteArray(newPinCode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int siDoDebit(int cardReaderIndex, int debitAppId, String debitApp, String debitAmount, byte[] result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // Holds the status code, since result names the output byte buffer.
                int result_;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardReaderIndex);
                    _data.writeInt(debitAppId);
                    _data.writeString(debitApp);
                    _data.writeString(debitAmount);
                    // The output buffer's length is sent last, after both strings.
                    if(result != null) {
                        _data.writeInt(result.length);
                    } else {
                        _data.writeInt(-1);
                    }

                    mRemote.transact(Stub.TRANSACTION_siDoDebit, _data, _reply, 0);
                    _reply.readException();
                    result_ = _reply.readInt();
                    // The service's bytes are copied into the caller's result buffer.
                    _reply.readByteArray(result);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result_;
            }

            @Override
            public void registerCallback(IIcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, so the service side gets a null
                    // binder to work with.
                    _data.writeStrongBinder(callback != null ? callback.asBinder():null);
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IIcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same callback's binder is sent so the service can match it against what
                    // was registered.
                    _data.writeStrongBinder(callback != null ? callback.asBinder():null);
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
