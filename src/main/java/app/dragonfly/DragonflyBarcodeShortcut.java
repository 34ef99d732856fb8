/*
 * Sends a barcode, a token and its creation time to another app's content provider with one
 * provider call, at most once for each recorded payment trace. sendBarcodeByShortcut first checks
 * the caller's payTraceId against the shared lastSent record. It then reuses the
 * ProviderConnection in cachedConnection while that connection's client, alive flag and binder all
 * hold; otherwise it acquires a new unstable client, links to its binder's death and caches it. A
 * failed acquisition is recorded in acquireFailed and lastAcquireFailTime, and later calls skip
 * reconnecting for an hour. ProviderConnection.binderDied marks the cached connection dead and
 * closes it, so the next send reconnects.
 */
package app.dragonfly;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DragonflyBarcodeShortcut {
    public static final String TAG = "DragonFlyBarcodeShortcut";

    /**
     * Set when acquiring the provider client fails after all retries and cleared on success;
     * together with lastAcquireFailTime it gates new acquisition attempts.
     */
    public static volatile boolean acquireFailed = false;
    /**
     * Holds SystemClock.elapsedRealtime of the last failed acquisition, in milliseconds since
     * boot, so changes to the wall clock do not shorten or stretch the back-off.
     */
    public static volatile long lastAcquireFailTime = 0;
    /**
     * Holds the connection reused by later sends; it is closed and cleared when found unusable,
     * and replaced after each fresh acquisition.
     */
    public static final AtomicReference<ProviderConnection> cachedConnection = new AtomicReference<>(null);
    /**
     * Names the payment trace a barcode may be sent for; sendBarcodeByShortcut only reads it and
     * refuses any payTraceId that differs from the record's.
     */
    public static volatile SentRecord lastSent = null;

    /**
     * Returns true only when the provider call returns a bundle whose success value is true; every
     * early rejection, missing connection or thrown call returns false. The record's sent flag is
     * claimed before the call, so a failed call still uses up the single attempt for that trace.
     */
    public static boolean sendBarcodeByShortcut(final Context context, final String barcode, final String ftoken, final long createTimestamp, final String payTraceId) {
        SentRecord record = lastSent;
        // TextUtils.equals treats two nulls as equal, so a null payTraceId matches a record whose
        // payTraceId is also null.
        if (null == record || !TextUtils.equals(payTraceId, record.payTraceId)) {
            BioLog.e(TAG, "sendBarcodeToDragonflyByShortcut fail, payTraceId not match, payTraceId="+payTraceId+", record="+record);
            return false;
        }
        // compareAndSet lets only the first caller for a record go on, even when several threads
        // race; later calls with the same trace return false.
        boolean isFirstSend = record.sent.compareAndSet(false, true);
        if (!isFirstSend) {
            BioLog.e(TAG, "sendBarcodeToDragonflyByShortcut failed, already send, "
                    + "barcodeCreateTimeMillis=" + createTimestamp + ", payTraceId="+payTraceId);
            return false;
        }
        BioLog.i(TAG, "sendBarcodeToDragonflyByShortcut "
                + "barcodeCreateTimeMillis=" + createTimestamp + ", payTraceId="+payTraceId);
        Bundle bundle = new Bundle();
        bundle.putString("barcode", barcode);
        bundle.putString("ftoken", ftoken);
        bundle.putLong("create_timestamp_millis", createTimestamp);
        bundle.putString("startSmileTime", record.startSmileTime);
        final Uri uri = Uri.parse("content://" + "com.alipay.zoloz.dragonfly.cashier.settings");
        boolean sent = false;
        ProviderConnection connection = cachedConnection.get();
        // A cached connection counts as usable only if close has not cleared its client,
        // binderDied has not cleared alive, and the provider binder still reports itself alive.
        boolean isConnectionAlive = connection != null && connection.client != null
                && connection.alive.get() && connection.iContentProviderBinder != null
                && connection.iContentProviderBinder.isBinderAlive();
        if (isConnectionAlive) {
            // 读缓存成功，不进入分支
        } else {
            // A stale connection is closed before it is dropped so its death link and client are
            // released; if binderDied already closed it, close only logs.
            if (connection != null) {
                connection.close();
                cachedConnection.set(null);
            }
            // Back-off: after a failed acquisition no new attempt is made for 3600000 ms, one
            // hour. Example: a failure at 10000 ms elapsed blocks reconnects until elapsedRealtime
            // reaches 3610000.
            if (acquireFailed && SystemClock.elapsedRealtime() - lastAcquireFailTime < 3600000L) {
                BioLog.e(TAG, "ensureAcquireContentProvider fail, but retry interval not reach");
                connection = null;
            } else {
                boolean enableRetry = false;
                // An unstable client is used so that the provider's process dying does not also
                // kill this process.
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
                if (null == client) {
                    enableRetry = true;
                }
                if (enableRetry) {
                    // Up to two more tries, each after a 100 ms sleep, so a missing provider
                    // blocks the calling thread for about 200 ms before the failure is recorded.
                    for (int count = 0; count < 2; count++) {
                        SystemClock.sleep(100L);
                        BioLog.i(TAG, "retry acquireContentProviderClient " + (uri) + "; count=" + (count + 1));
                        client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
                        if (client != null) {
                            break;
                        }
                    }
                }
                if (null != client) {
                    acquireFailed = false;
                    lastAcquireFailTime = 0;
                    IInterface provider = null;
                    try {
                        // Reads ContentProviderClient's private mContentProvider field by
                        // reflection to reach the provider's binder; any failure, such as the
                        // field not existing on this platform version, is caught and leaves
                        // provider null.
                        Field mContentProvider = ContentProviderClient.class.getDeclaredField("mContentProvider");
                        if (null != mContentProvider) {
                            if (!mContentProvider.isAccessible()) {
                                mContentProvider.setAccessible(true);
                            }
                            provider = (IInterface) mContentProvider.get(client);
                        } else {
                            BioLog.e(TAG, "ContentProviderClientWrapper.getIContentProvider fail, field 'mContentProvider' is null");
                        }
                    } catch (Throwable throwable) {
                        BioLog.w(TAG, throwable);
                    }

                    IBinder binder = null;
                    if (null == provider) {
                        BioLog.e(TAG, "warn: ContentProviderClientWrapper.wrap cannot keep cache, contentProvider is null");
                    } else {
                        binder = provider.asBinder();
                        if (null == binder) {
                            BioLog.e(TAG, "warn: ContentProviderClientWrapper.wrap cannot keep cache, contentProvider is null");
                        }
                    }
                    // The connection is built even when binder is null; it then keeps connected
                    // false and fails the liveness check, so the next send closes it and acquires
                    // again.
                    connection = new ProviderConnection(client, binder);
                    boolean connected = true;
                    // Locks on the connection so the death link and the connected flag change
                    // together, relative to close, which locks the same object.
                    synchronized (connection) {
                        if (connection.connected) {
                            BioLog.e(TAG, "ContentProviderClientWrapper.connect called twice? mIsConnected is true");
                        } else if (null != connection.iContentProviderBinder) {
                            try {
                                // Registers this connection to receive binderDied when the
                                // provider's process goes away.
                                connection.iContentProviderBinder.linkToDeath(connection, 0);
                                connection.connected = true;
                            } catch (RemoteException e) {
                                BioLog.e(TAG, e);
                                connected = false;
                            }
                        } else {
                            BioLog.e(TAG, "ContentProviderClientWrapper.connect fail, mIContentProviderBinder is null");
                            connected = false;
                        }
                    }
                    if (!connected) {
                        BioLog.e(TAG, "ContentProviderClientWrapper.tryWrap fail, connect fail");
                    }
                    // Cached even when linking failed; the call below still uses its client for
                    // this send.
                    cachedConnection.set(connection);
                } else {
                    acquireFailed = true;
                    lastAcquireFailTime = SystemClock.elapsedRealtime();
                    connection = null;
                }
            }
        }

        if (connection != null) {
            try {
                // Synchronous binder call into the provider with a method string, an argument
                // string and the bundle built above; any exception, including a dead provider, is
                // logged and leaves sent false.
                Bundle result = connection.client.call("barcodeShortcut", "BARCODE_SHORTCUT", bundle);
                if (result != null && result.containsKey("success")) {
                    BioLog.e(TAG, "barcode shortcut call result " + result.getBoolean("success"));
                    if (result.getBoolean("success")) {
                        sent = true;
                    }
                }
            } catch (Throwable t) {
                BioLog.e(TAG, t);
            }
        } else {
            BioLog.e(TAG, "ensureAcquireContentProvider fail");
        }
        // Flushes binder commands still pending on this thread, such as reference releases, to the
        // driver before returning.
        Binder.flushPendingCommands();
        return sent;
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class ProviderConnection implements IBinder.DeathRecipient {
        public ContentProviderClient client;

        public IBinder iContentProviderBinder;

        public boolean connected = false;

        public final AtomicBoolean alive = new AtomicBoolean(true);

        public ProviderConnection(ContentProviderClient client, IBinder iContentProviderBinder) {
            this.client = client;
            this.iContentProviderBinder = iContentProviderBinder;
        }

        /**
         * Unlinks the death notice only if a link was made, then closes the client with close on
         * API 24 and later and release before that; client is nulled in finally, so a second call
         * only logs.
         */
        public void close() {
            synchronized (this) {
                if (null != client) {
                    if (connected && null != iContentProviderBinder) {
                        try {
                            iContentProviderBinder.unlinkToDeath(this, 0);
                        } catch (Throwable e) {
                            BioLog.e(TAG, e);
                        }
                    }
                    iContentProviderBinder = null;
                    connected = false;
                    try {
                        if (Build.VERSION.SDK_INT >= 24) {
                            client.close();
                        } else {
                            client.release();
                        }
                    } catch (Throwable e) {
                        BioLog.e(TAG, e);
                    } finally {
                        client = null;
                    }
                } else {
                    BioLog.e(TAG, "ContentProviderClientWrapper.close called twice? mClient is null");
                }
            }
        }

        @Override
        public void binderDied() {
            alive.set(false);
            close();
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class SentRecord {
        public final String payTraceId;

        public final String startSmileTime;

        public final AtomicBoolean sent = new AtomicBoolean(false);

        public SentRecord(String payTraceId, String startSmileTime) {
            this.payTraceId = payTraceId;
            this.startSmileTime = startSmileTime;
        }

        @NonNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("SessionMatchCheckRecord{");
            sb.append("payTraceId='").append(payTraceId).append('\'');
            sb.append(", startSmileTime='").append(startSmileTime).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

}
