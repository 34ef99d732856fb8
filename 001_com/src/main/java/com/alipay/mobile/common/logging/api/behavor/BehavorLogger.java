package com.alipay.mobile.common.logging.api.behavor;

import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

/**
 * Writes behaviour and event records to the log context.
 */
public class BehavorLogger {

    public void event(String behaviourID, Behavor behavor) {
        String id = behaviourID == null || behaviourID.isEmpty() ? "event" : behaviourID;
        LoggerFactory.append(new LogEvent("behavor", id, LogEvent.Level.INFO, String.valueOf(behavor)));
    }

    public void click(Behavor behavor) {
        event("clicked", behavor);
    }

    public void event(AntEvent antEvent) {
        LoggerFactory.append(new LogEvent("antevent", antEvent.getEventID(), LogEvent.Level.INFO, antEvent.toString()));
    }
}
