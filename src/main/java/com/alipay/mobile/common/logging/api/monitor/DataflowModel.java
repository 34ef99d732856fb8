/*
 * One network traffic record: obtain() fills type, url, sizes and diagnose and marks it in use;
 * report() hands it to the monitor logger, which logs toString(), and then recycle() resets every
 * field and clears the in-use flag. Header arrays, bundle and ids are held but do not appear in
 * the logged text.
 */
package com.alipay.mobile.common.logging.api.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * One network traffic record; report() logs it once, then it is recycled.
 */
public class DataflowModel {
    public DataflowID type;
    public String url;
    public String host;
    public long reqSize;
    public long respSize;
    public String diagnose;
    public String bundle;
    public String appId;
    public String bizId;
    public String fileId;
    public boolean isUpload;
    public Header[] reqHeaders;
    public Header[] respHeaders;
    public Map<String, String> params;
    public Map<String, String> extParams;
    private int loggerLevel = 2;
    /**
     * True from obtain() until recycle(); a model made with new stays false.
     */
    private boolean inUse;

    public static DataflowModel obtain(DataflowID type, String url, long reqSize, long respSize, String diagnose) {
        DataflowModel model = new DataflowModel();
        model.type = type;
        model.url = url;
        model.reqSize = reqSize;
        model.respSize = respSize;
        model.diagnose = diagnose;
        model.inUse = true;
        return model;
    }

    public void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    public String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    public void removeParam(String key) {
        if (params != null) {
            params.remove(key);
        }
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void recycle() {
        inUse = false;
        type = null;
        url = null;
        host = null;
        reqSize = 0;
        respSize = 0;
        diagnose = null;
        bundle = null;
        appId = null;
        bizId = null;
        fileId = null;
        isUpload = false;
        reqHeaders = null;
        respHeaders = null;
        params = null;
        extParams = null;
        // Restores the same default level 2 a new model starts with.
        loggerLevel = 2;
    }

    public void report() {
        // Logging comes first because recycle() nulls the fields toString() reads.
        LoggerFactory.getMonitorLogger().dataflow(this);
        recycle();
    }

    @Override
    public String toString() {
        // Size is the sum of both directions: reqSize 100 and respSize 250 print as size=350; a
        // null type prints as "unknown".
        return (type == null ? DataflowID.UNKNOWN : type).getDes() + ", url=" + url + ", host=" + host
                + ", size=" + (reqSize + respSize) + ", diagnose=" + diagnose + ", params=" + params;
    }
}
