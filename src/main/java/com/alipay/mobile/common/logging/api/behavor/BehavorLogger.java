package com.alipay.mobile.common.logging.api.behavor;

import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

/**
 * Writes behaviour and event records to the log context, a behaviour under its behaviour type
 * ("behavor" when it has none).
 */
public class BehavorLogger {

    public void event(String behaviourID, Behavor behavor) {
        String id = behaviourID == null || behaviourID.isEmpty() ? "event" : behaviourID;
        String logType = behavor == null || behavor.getBehaviourPro() == null || behavor.getBehaviourPro().isEmpty()
                ? "behavor" : behavor.getBehaviourPro();
        LoggerFactory.append(new LogEvent(logType, id, LogEvent.Level.INFO, String.valueOf(behavor)));
    }

    public void click(Behavor behavor) {
        event("clicked", behavor);
    }

    public void event(AntEvent antEvent) {
        LoggerFactory.append(new LogEvent("antevent", antEvent.getEventID(), LogEvent.Level.INFO, antEvent.toString()));
    }
}
