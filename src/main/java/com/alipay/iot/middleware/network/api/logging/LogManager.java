package com.alipay.iot.middleware.network.api.logging;

import android.content.Context;

import java.util.Set;

/**
 * The program's log files: installs BioLog's logger, flushes and uploads the logs by type. The
 * implementation, LogManagerImpl, is loaded by name.
 */
public abstract class LogManager {
    private static final String IMPL = "com.alipay.iot.middleware.network.biz.logging.LogManagerImpl";
    private static volatile LogManager instance;

    /**
     * Null while the implementation cannot be created; the next call tries again.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    try {
                        instance = (LogManager) Class.forName(IMPL).getConstructor().newInstance();
                    } catch (Throwable th) {
                        BioLog.w("LogManager", "failed to create instance:" + th);
                    }
                }
            }
        }
        return instance;
    }

    public abstract void init(Context context);

    public abstract void flush(boolean upload);

    public abstract void flush(String logType, boolean upload);

    public abstract void uploadAfterSync(String logType);

    public abstract void upload(String logType);

    public abstract void forceUpload(String logType);

    public abstract Logger getLogger();

    public abstract void setLogConfig(LogConfig config);

    /**
     * Size limit of the app log, and the tags and levels (at or below ignoreLevel) left out.
     */
    public static class LogConfig {
        private int appLogMaxSize;
        private Set<String> ignoreTagSet;
        private int ignoreLevel = -1;

        public int getAppLogMaxSize() {
            return appLogMaxSize;
        }

        public void setAppLogMaxSize(int appLogMaxSize) {
            this.appLogMaxSize = appLogMaxSize;
        }

        public Set<String> getIgnoreTagSet() {
            return ignoreTagSet;
        }

        public void setIgnoreTagSet(Set<String> ignoreTagSet) {
            this.ignoreTagSet = ignoreTagSet;
        }

        public int getIgnoreLevel() {
            return ignoreLevel;
        }

        public void setIgnoreLevel(int ignoreLevel) {
            this.ignoreLevel = ignoreLevel;
        }

        @Override
        public String toString() {
            return "LogConfig{appLogMaxSize=" + appLogMaxSize + ", ignoreTagSet=" + ignoreTagSet
                    + ", ignoreLevel=" + ignoreLevel + '}';
        }
    }
}
