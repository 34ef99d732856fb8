package com.alipay.iot.barreleye.commons.api;

/** The app's resource usage as the monitoring bundle reports it: categories and their answer callback. */
public interface AppMonitorAPI {

    /** A category of resource usage; its value names the category in snapshots and reports. */
    enum Category {
        CPU("cpu"),
        MEMORY("memory"),
        FD("fd"),
        THREAD("thread"),
        TRAFFIC("traffic"),
        STORAGE("storage");

        private final String value;

        Category(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Receives one category's usage as a JSON object string (perfParams). */
    interface GetPerformanceCallback {
        void onGetValue(boolean success, Category category, String subType, String perfParams);
    }
}
