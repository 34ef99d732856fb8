/*
 * Keeps the most recent call record per caller for debugging, in one process-wide instance. The
 * before-invoke and after-invoke hooks each build a timestamped CallRecord and store it under the
 * caller name, so an after record replaces the before record for the same caller. getAllRecords
 * hands out a copied list of what is held.
 */
package com.alipay.iot.middleware.clientaibiz.debug;

import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class DebugRecordCollector {
    public static final DebugRecordCollector sInstance = new DebugRecordCollector();
    /**
     * Keyed by callFrom, so it holds one record per caller. A LinkedHashMap keeps callers in the
     * order they first appeared, because replacing the value of an existing key does not move it.
     * Every access locks on this map.
     */
    private Map<String, CallRecord> mComponentCallRecord = new LinkedHashMap<>();

    private DebugRecordCollector() {

    }

    public static DebugRecordCollector getInstance() {
        return sInstance;
    }

    public void addAfterInvokeRecord(String callFrom, int version, String method,
                                     String params, List<IClientAIOperation> operations) {
        CallRecord record = new CallRecord(System.currentTimeMillis(), callFrom,
                version, method, params, operations);

        synchronized (mComponentCallRecord) {
            mComponentCallRecord.put(callFrom, record);
        }
    }

    /**
     * Operations are not known before the call runs, so this record carries null operations until
     * the matching after-invoke record overwrites it.
     */
    public void addBeforeInvokeRecord(String callFrom, int version, String method,
                                      String params) {
        CallRecord record = new CallRecord(System.currentTimeMillis(), callFrom,
                version, method, params, null);

        synchronized (mComponentCallRecord) {
            mComponentCallRecord.put(callFrom, record);
        }
    }

    /**
     * Copies under the lock so callers can iterate the result while other threads keep adding
     * records.
     */
    public List<CallRecord> getAllRecords() {
        ArrayList<CallRecord> list = new ArrayList<>();
        synchronized (mComponentCallRecord) {
            list.addAll(mComponentCallRecord.values());
        }
        return list;
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
    public static class CallRecord {
        public final long timestamp;
        public final String componentName;
        public final int versionCode;
        public final String opType;
        public final String params;
        public final List<IClientAIOperation> operations;

        public CallRecord(long timestamp, String componentName, int versionCode, String opType,
                          String params, List<IClientAIOperation> operations) {
            this.timestamp = timestamp;
            this.componentName = componentName;
            this.versionCode = versionCode;
            this.opType = opType;
            this.params = params;
            this.operations = operations;
        }
    }
}
