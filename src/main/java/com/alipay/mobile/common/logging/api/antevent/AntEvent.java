/*
 * Holds one event record, filled through the nested Builder, which writes the fields directly, and
 * logged by send() through the behaviour logger under the "antevent" category with the event id as
 * tag. Only the event id, biz type, level and ext params appear in the logged text.
 */
package com.alipay.mobile.common.logging.api.antevent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * One event record (event id, biz type, level, params), built by Builder and logged by send().
 */
public class AntEvent {
    private String eventID;
    private String bizType;
    /**
     * Starts at 2 unless the builder sets another level.
     */
    private int loggerLevel = 2;
    private String param1;
    private String param2;
    private String param3;
    private String pageId;
    private String abtestId;
    private String renderBizType;
    /**
     * Final and created eagerly, so addExtParam never meets null; getExtParams hands out this live
     * map.
     */
    private final Map<String, String> extParams = new HashMap<>();
    private Map<String, String> extParams5;

    public String getEventID() {
        return eventID;
    }

    public String getBizType() {
        return bizType;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getPageId() {
        return pageId;
    }

    public String getAbtestId() {
        return abtestId;
    }

    public String getRenderBizType() {
        return renderBizType;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public Map<String, String> getExtParams5() {
        return extParams5;
    }

    public void send() {
        LoggerFactory.getBehavorLogger().event(this);
    }

    @Override
    public String toString() {
        return "eventID=" + eventID + ", bizType=" + bizType + ", level=" + loggerLevel + ", ext=" + extParams;
    }

    /**
     * build() returns the same instance each time, so setter calls made after build() still change
     * an event already built or sent.
     */
    public static class Builder {
        private final AntEvent event = new AntEvent();

        public Builder setEventID(String eventID) {
            event.eventID = eventID;
            return this;
        }

        public Builder setBizType(String bizType) {
            event.bizType = bizType;
            return this;
        }

        public Builder setLoggerLevel(int loggerLevel) {
            event.loggerLevel = loggerLevel;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            event.extParams.put(key, value);
            return this;
        }

        public AntEvent build() {
            return event;
        }
    }
}
