/*
 * One performance record, built through the nested Builder, which delegates to the setters of a
 * single instance; the monitor logger logs it under its sub type with toString() as the text.
 */
package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * One performance record: sub type, param1, logger level and extra params.
 */
public class Performance {
    private String subType;
    private String param1;
    /**
     * Defaults to 2.
     */
    private int loggerLevel = 2;
    /**
     * Final and eager, so addExtParam never meets null; getExtPramas returns this live map.
     */
    private final Map<String, String> extPramas = new HashMap<>();

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public void addExtParam(String key, String value) {
        extPramas.put(key, value);
    }

    public Map<String, String> getExtPramas() {
        return extPramas;
    }

    @Override
    public String toString() {
        return "subType=" + subType + ", param1=" + param1 + ", level=" + loggerLevel + ", ext=" + extPramas;
    }

    public static class Builder {
        /**
         * Each builder call works on this one instance and build() returns it each time, so calls
         * made after build() still change the record already handed out.
         */
        private final Performance performance = new Performance();

        public Builder setSubType(String subType) {
            performance.setSubType(subType);
            return this;
        }

        public Builder setParam1(String param1) {
            performance.setParam1(param1);
            return this;
        }

        public Builder setLoggerLevel(int loggerLevel) {
            performance.setLoggerLevel(loggerLevel);
            return this;
        }

        public Builder addExtParam(String key, String value) {
            performance.addExtParam(key, value);
            return this;
        }

        public Performance build() {
            return performance;
        }
    }
}
