/*
 * Keeps the current certificate record in memory as cachedCert. It is loaded from the store file
 * when the singleton is first created, and the init request replaces or clears it. Queries such as
 * checkUsable, isExpire and isDeviceTimeError read that field. The index and creation time are
 * decoded from fixed big-endian offsets inside the Base64 certificate. Only loading, updating and
 * removing take the lock. updateCert changes memory at once and hands the file write to
 * AsyncTaskExecutor.
 */
package com.alipay.android.phone.offlinecode.helper;

import android.text.TextUtils;

import com.alipay.android.phone.offlinecode.log.OcLogcat;
import com.alipay.android.phone.offlinecode.model.OCInitRpcResponse;
import com.alipay.android.phone.offlinecode.task.AsyncTaskExecutor;
import com.alipay.android.phone.offlinecode.utils.BaseUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

/**
 * OfflineCode 证书数据管理助手类
 */
@MpaasClassInfo(ExportJarName = "unknown",BundleName = "iot-component-scanfaceservice", Product = "业务组件", Level = "product")
public class OfflineDataCacheHelper {

    private static final String TAG = OfflineDataCacheHelper.class.getSimpleName();
    /**
     * Null means no usable record; each getter checks this first and returns an empty default.
     */
    public OCInitRpcResponse cachedCert;
    public Object lock = new Object();

    /**
     * 是否设备时间错误
     */
    public boolean isDeviceTimeError() {
        if (cachedCert == null) {
            return true;
        }
        long cTime = System.currentTimeMillis();
        long certCreateTime = getCertCreateTime();
        OcLogcat.i(TAG, "currentTimeMillis: " + cTime + ", certCreateTime: " + certCreateTime);
        // True when the clock is more than two minutes (120000 ms) behind the certificate's
        // creation time. With creation at 1,000,000 and now at 870,000, 990,000 < 1,000,000, so it
        // is flagged. An unreadable creation time yields Long.MAX_VALUE, which also counts as an
        // error.
        return cTime + 120000L < certCreateTime;
    }

    /**
     * 创建时间
     */
    private long getCertCreateTime() {
        if (cachedCert != null && !TextUtils.isEmpty(cachedCert.certStr)) {
            byte[] cert = BaseUtils.transformBase64(cachedCert.certStr);
            // The creation time is the big-endian long at bytes 24 to 31, so at least 32 bytes are
            // required.
            if (cert != null && cert.length >= 32) {
                try {
                    ByteBuffer certBuffer = ByteBuffer.allocate(cert.length);
                    certBuffer.put(cert);
                    long createTime = certBuffer.getLong(24);
                    OcLogcat.i(TAG, "getCertCreateTime createTime: " + createTime);
                    return createTime;
                } catch (Throwable e) {
                    OcLogcat.e(TAG, "getCertCreateTime exp: ", e);
                }
            }
        }
        return Long.MAX_VALUE;
    }

    /**
     * Loading in the constructor means the first getInstance call reads and decrypts the stored
     * file on the calling thread.
     */
    public OfflineDataCacheHelper() {
        //加载数据
        loadDataFromFile();
    }

    public static volatile OfflineDataCacheHelper instance = null;

    public static OfflineDataCacheHelper getInstance() {
        if (null == instance) {
            synchronized (OfflineDataCacheHelper.class) {
                if (null == instance) {
                    instance = new OfflineDataCacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 是否可用
     *
     * @param paramPid 支付宝用户ID
     */
    public boolean checkUsable(String paramPid) {
        // The pid match ignores case. The record must also hold both certificate and private key
        // and must not have passed expDate.
        if (TextUtils.isEmpty(paramPid)) {
            return false;
        }
        if (null == cachedCert) {
            return false;
        }

        if (!paramPid.equalsIgnoreCase(cachedCert.pid)) {
            return false;
        }

        if (!isCertExistent()) {
            return false;
        }

        if (isExpire()) {
            return false;
        }

        return true;
    }

    public String getCert() {
        if (null == cachedCert) {
            return "";
        }

        return cachedCert.certStr;
    }

    /**
     * 获取过期时间
     */
    public long getExpDate() {
        if (null == cachedCert) {
            return 0;
        }
        return cachedCert.expDate;
    }

    /**
     * 证书index
     */
    public String getIndex() {
        if (cachedCert != null && !TextUtils.isEmpty(cachedCert.certStr)) {
            byte[] cert = BaseUtils.transformBase64(cachedCert.certStr);
            // The index is the big-endian long at bytes 8 to 15 of the decoded certificate,
            // returned as decimal text. Shorter or missing certificates give "".
            if (cert != null && cert.length >= 16) {
                ByteBuffer certBuffer = ByteBuffer.allocate(cert.length);
                certBuffer.put(cert);
                long index = certBuffer.getLong(8);
                OcLogcat.i(TAG, "getIndex, index: " + index);
                return String.valueOf(index);
            }
        }
        return "";
    }

    /**
     * 获取pid
     */
    public String getPid() {
        if (null == cachedCert) {
            return "";
        }
        return cachedCert.pid;
    }

    /**
     * 获取私钥
     */
    public String getPriKey() {
        if (null == cachedCert) {
            return "";
        }

        return cachedCert.priKey;
    }

    public long getRefreshCycleMS() {
        if (null == cachedCert) {
            return 0;
        }
        // Multiplying by 1000L keeps the arithmetic in long; 300 seconds becomes 300000 ms.
        return cachedCert.refreshCycleSec * 1000L;
    }

    /**
     * 判断证书是否存在
     */
    public boolean isCertExistent() {
        if (null == cachedCert || TextUtils.isEmpty(cachedCert.certStr)
                || TextUtils.isEmpty(cachedCert.priKey)) {
            OcLogcat.w(TAG, "证书数据不存在");
            return false;
        } else {
            return true;
        }
    }

    public boolean isExpire() {
        if (null == cachedCert) {
            return true;
        }

        // expDate is compared with epoch milliseconds; a value equal to the current time is not
        // yet expired.
        return cachedCert.expDate < System.currentTimeMillis();
    }

    /**
     * 加载数据
     */
    public void loadDataFromFile() {
        synchronized (lock) {
            // Any read, parse or decryption failure leaves cachedCert null.
            cachedCert = OfflineCodeStoreHelper.getFtokenCertData(OfflineCodeStoreHelper.DEFAULT_FILE_NAME);
        }
    }

    /**
     * 删除证书
     */
    public void removeCert() {
        synchronized (lock) {
            OcLogcat.i(TAG, "删除证书");
            cachedCert = null;
            OfflineCodeStoreHelper.removeOfflineCodeData(OfflineCodeStoreHelper.DEFAULT_FILE_NAME);
        }
    }

    /**
     * 更新证书
     *
     * @param certData 证书数据
     */
    public void updateCert(final OCInitRpcResponse certData) {
        synchronized (lock) {
            OcLogcat.i(TAG, "更新证书");
            // The in-memory record is replaced immediately. The file is written later on the
            // executor thread, after the lock is released.
            cachedCert = certData;
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int tryCnt = 0;
                    // Stops at the first successful write. The write is attempted at most four
                    // times, with tryCnt counting the failed attempts.
                    while (!OfflineCodeStoreHelper.setOfflineCodeData(
                            OfflineCodeStoreHelper.DEFAULT_FILE_NAME, certData) && tryCnt < 3) {
                        tryCnt++;
                    }
                    if (tryCnt >= 3) {
                        OcLogcat.e(TAG, "updateCert failed");
                    }
                }
            }, "updateCert");
        }
    }
}
