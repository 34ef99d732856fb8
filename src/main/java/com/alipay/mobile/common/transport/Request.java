package com.alipay.mobile.common.transport;

import java.util.HashMap;
import java.util.Map;

/** A unit of work for a Transport: tags that travel with it, its callback, and its cancel state. */
public abstract class Request {
    protected TransportCallback mCallback;
    private final Map<String, String> tags = new HashMap<String, String>();
    private volatile boolean canceled;
    private String cancelMsg;

    public void setTransportCallback(TransportCallback callback) {
        this.mCallback = callback;
    }

    public TransportCallback getCallback() {
        return mCallback;
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }

    public String getTag(String key) {
        return tags.get(key);
    }

    public Map<String, String> getTags() {
        return tags;
    }

    /** The worker checks this between steps and stops, reporting onCancelled. */
    public void cancel(String msg) {
        cancelMsg = msg;
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getCancelMsg() {
        return cancelMsg;
    }
}
