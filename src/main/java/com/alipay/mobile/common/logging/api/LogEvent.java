/*
 * Immutable log record whose Level maps each severity to the matching android.util.Log priority,
 * which LoggerFactory.append and LogContext pass to Log.println.
 */
package com.alipay.mobile.common.logging.api;

/**
 * One line for the log: category, tag, level and message.
 */
public class LogEvent {
    public enum Level {
        VERBOSE(android.util.Log.VERBOSE), DEBUG(android.util.Log.DEBUG), INFO(android.util.Log.INFO),
        WARN(android.util.Log.WARN), ERROR(android.util.Log.ERROR);

        public final int levelInt;

        Level(int levelInt) {
            this.levelInt = levelInt;
        }
    }

    private final String category;
    private final String tag;
    private final Level level;
    private final String message;

    public LogEvent(String category, String tag, Level level, String message) {
        this.category = category;
        this.tag = tag;
        // A null level becomes INFO, so getLevel never returns null and readers can use levelInt
        // without a check; category, tag and message may stay null.
        this.level = level == null ? Level.INFO : level;
        this.message = message;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public Level getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
