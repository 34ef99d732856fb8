/*
 * Mutable holder for one playback request: a speech id, a callback, a timeout in milliseconds, and
 * a session id generated when the object is constructed.
 */
package com.alipay.iot.audio.client.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechPlaySession {
    private static AtomicInteger sessionCounter = new AtomicInteger(0);

    public String speechId;

    /**
     * Wall-clock milliseconds plus a process-wide counter. For example, the first two sessions
     * created at time t get t+0 and t+1.
     */
    protected long sessionId = System.currentTimeMillis()
            + sessionCounter.getAndIncrement();

    public long getSessionId() {
        return sessionId;
    }

    public ISpeechPlayCallback callback;

    public long timeoutMillisecond;

}
