/*
 * Wraps one IdReader for ID card reading and routes each result to the callback of the most recent
 * caller. openReader creates the reader asynchronously, and the listener stores it once connected.
 * Until then, config, readCard, the auto-read observer methods and closeReader report
 * UNINITIALIZED (-2). Every public method except shieldCode replaces the single shared callback,
 * so listener events go to whichever caller came last. readCard performs a synchronous read with
 * auto-read turned off. startReadCardObserver turns auto-read on, and results then arrive through
 * onResult, which drops the error code set by shieldCode.
 */
package com.alipay.iot.component.bpaasbox.biz.peripheral;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.card.id.IdCardInfo;
import com.alipay.iot.peripheral.card.id.IdReader;
import com.alipay.iot.peripheral.card.id.IdReaderListener;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class IdReaderButler {

    private static final String TAG = "IdReaderButler";
    /**
     * Eagerly created singleton; all callers share the reader, callback and flags below.
     */
    private static final IdReaderButler instance = new IdReaderButler();
    private int mReaderId = 0;
    private IdReaderCallback mCallback;
    private IdReader mIdReader;
    /**
     * 开启自动读身份证模式时需要屏蔽的错误码
     **/
    private int mShieldCode = -1;
    /**
     * Null until readCard or an observer method sets it. Only Boolean.TRUE enables the shield
     * check in onResult.
     */
    private Boolean mAutoRead;
    private IdReaderListener mIdReaderListener = new IdReaderListener() {

        @Override
        public void onServiceConnected(IdReader reader) {
            BioLog.i(TAG, "reader connect ");
            // The reader becomes usable only here, after openReader has returned. Calls made
            // before this point get UNINITIALIZED.
            mIdReader = reader;
            if (mCallback != null) {
                mCallback.onSuccess();
            }
        }

        @Override
        public void onServiceDisConnected() {
            BioLog.i(TAG, "reader disconnect ");
            if (mCallback != null) {
                // Only the callback is told about the disconnect; mIdReader keeps its value.
                mCallback.onError(-1, "DISCONNECTED", "reader disconnected");
            }
        }

        @Override
        public void onResult(int code, String msg, IdCardInfo card) {
            long currentTime = System.currentTimeMillis();
            // Limits the result log to one line per 5 seconds. With mStarTime at 0, the first
            // result logs, and a result arriving 3000 ms after a logged one is not logged.
            if (currentTime - mStarTime >= INTERVAL_TIME) {
                BioLog.i(TAG, "reader result code=" + code + "; msg=" + msg + "; info is null:"
                    + (card == null) + " AutoRead=" + mAutoRead + " ShieldCode=" + mShieldCode);
                mStarTime = currentTime;
            }

            // Shielding applies only in auto-read mode. After shieldCode(7), a code-7 result is
            // dropped silently while auto-read is on, but reaches onError while it is off.
            if (Boolean.TRUE.equals(mAutoRead) && code == mShieldCode) {//屏蔽设置的错误码
                return;
            }

            // A null card is reported as an error, passing the reader's code through and its
            // message as the detail.
            if (card == null) {
                if (mCallback != null) {
                    mCallback.onError(code, "error", msg);
                }
                return;
            }

            final String info = card.toString();
            BioLog.i(TAG, "reader result info=" + info);
            if (mCallback != null) {
                mCallback.onInfo(card);
            }
        }
    };
    private long mStarTime;
    private static final long INTERVAL_TIME = 5 * 1000L;

    public static IdReaderButler getInstance() {
        return instance;
    }

    /**
     * Resets the shield code, so shieldCode must be called after openReader to take effect.
     * Success is reported later through the listener's onServiceConnected, not by this method.
     */
    public final void openReader(Context context, int id, IdReaderCallback callback) {
        BioLog.i(TAG, "openReader id=" + id);
        mCallback = callback;
        mReaderId = id;
        mShieldCode = -1;
        IdReader.create(context, id, mIdReaderListener);
    }

    public final void config(int id, Bundle config, IdReaderCallback callback) {
        BioLog.i(TAG, "config id=" + id + "; config=" + config);

        mCallback = callback;
        if (mIdReader == null) {
            if (callback != null) {
                callback.onError(-2, "UNINITIALIZED", "reader not open");
            }
            return;
        }
        mIdReader.setConfigs(config);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public final void readCard(int id, IdReaderCallback callback) {
        BioLog.i(TAG, "readCard id=" + id);
        mCallback = callback;
        if (mIdReader == null) {
            if (callback != null) {
                callback.onError(-2, "UNINITIALIZED", "reader not open");
            }
            return;
        }

        // Auto-read is switched off before the synchronous read, so the two modes are not active
        // together; the returned status is only logged.
        final boolean ret = mIdReader.disableAutoRead();
        mAutoRead = false;
        BioLog.i(TAG, "readCard disable status=" + ret);

        final IdCardInfo cardInfo = mIdReader.read();

        final boolean isNull = cardInfo == null;
        BioLog.i(TAG, "readCard info back null:" + isNull);

        if (callback != null) {
            // onInfo is called even when the read returns null, so readCard callers must handle a
            // null card. The auto-read path instead maps a null card to onError.
            callback.onInfo(cardInfo);
        }
    }

    public final void startReadCardObserver(int id, IdReaderCallback callback) {
        BioLog.i(TAG, "startReadCardObserver id=" + id);
        mCallback = callback;
        if (mIdReader == null) {
            if (callback != null) {
                callback.onError(-2, "UNINITIALIZED", "reader not open");
            }
            return;
        }

        // No onSuccess is sent here. Cards read from now on reach this callback through the
        // listener's onResult.
        final boolean ret = mIdReader.enableAutoRead();
        mAutoRead = true;
        BioLog.i(TAG, "readCard enable status=" + ret);
    }

    public final void stopReadCardObserver(int id, IdReaderCallback callback) {
        BioLog.i(TAG, "stopReadCardObserver id=" + id);
        mCallback = callback;
        if (mIdReader == null) {
            if (callback != null) {
                callback.onError(-2, "UNINITIALIZED", "reader not open");
            }
            return;
        }

        final boolean ret = mIdReader.disableAutoRead();
        mAutoRead = false;
        BioLog.i(TAG, "stopReadCardObserver disable status=" + ret);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public final void closeReader(int id, IdReaderCallback callback) {
        BioLog.i(TAG, "closeReader id=" + id);
        mCallback = callback;
        if (mIdReader == null) {
            if (callback != null) {
                callback.onError(-2, "UNINITIALIZED", "reader not open");
            }
            return;
        }
        // Dropping the reference makes later calls report UNINITIALIZED until the listener
        // connects again. The shield code returns to -1.
        mIdReader = null;
        mShieldCode = -1;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 屏蔽错误码
     */
    public final void shieldCode(int shieldCode) {
        BioLog.i(TAG, "shieldCode code=" + shieldCode);
        // Takes effect only while auto-read is on; openReader and closeReader reset it to -1.
        this.mShieldCode = shieldCode;
    }

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface IdReaderCallback {
        void onError(int code, String errorDesc, String errorDetail);

        void onSuccess();

        void onInfo(IdCardInfo result);
    }

}
