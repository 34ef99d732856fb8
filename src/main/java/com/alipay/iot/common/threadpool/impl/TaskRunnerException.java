/*
 * Wraps another throwable in a RuntimeException whose overrides answer for the wrapped one when it
 * is non-null: stack trace, cause, printing and toString come from it, and the messages put this
 * exception's own text in front of its text. With no wrapped throwable each override falls back to
 * plain Throwable behaviour, and create picks a constructor by Android API level.
 */
package com.alipay.iot.common.threadpool.impl;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Task runner exception
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class TaskRunnerException extends RuntimeException {

    /**
     * Copies of the constructor arguments read by the overrides; message is the prefix that
     * getMessage and getLocalizedMessage place before the wrapped text.
     */
    private final String message;
    private final Throwable throwable;

    /**
     * Constructor
     *
     * @param message   The message
     * @param throwable The throwable
     */
    public TaskRunnerException(String message, Throwable throwable) {
        super(message, throwable);
        this.message = message;
        this.throwable = throwable;
    }

    /**
     * Create exception with specified message
     *
     * @param message   The message
     * @param throwable The throwable
     * @return The exception instance
     */
    public static TaskRunnerException create(String message, Throwable throwable) {
        // From API level N the four-argument Throwable constructor is available, so suppression
        // and stack-trace capture are switched off; older levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new TaskRunnerException(message, throwable, false, false);
        } else {
            return new TaskRunnerException(message, throwable);
        }
    }

    /**
     * Constructor
     *
     * @param message            The message
     * @param throwable          The throwable
     * @param enableSuppression  Whether or not suppression is enabled or disabled
     * @param writableStackTrace Whether or not the stack trace should be writable
     */
    public TaskRunnerException(String message, Throwable throwable, boolean enableSuppression,
                               boolean writableStackTrace) {
        super(message, throwable, enableSuppression, writableStackTrace);
        this.message = message;
        this.throwable = throwable;
    }

    /**
     * The two-argument Throwable constructor calls this before the throwable field is assigned, so
     * the super branch records this exception's own stack then; later calls refill the wrapped
     * throwable's trace and return it instead of this.
     */
    @Override
    public synchronized Throwable fillInStackTrace() {
        Throwable result;
        if (null != throwable) {
            result = throwable.fillInStackTrace();
        } else {
            result = super.fillInStackTrace();
        }
        return result;
    }

    /**
     * Returns the wrapped throwable's own cause, one level deeper than the cause passed to super.
     */
    @Override
    public synchronized Throwable getCause() {
        Throwable result;
        if (null != throwable) {
            result = throwable.getCause();
        } else {
            result = super.getCause();
        }
        return result;
    }

    /**
     * Same joining as getMessage, using the wrapped throwable's localized text.
     */
    @Override
    public String getLocalizedMessage() {
        String result;
        if (null != throwable) {
            result = message + throwable.getLocalizedMessage();
        } else {
            result = super.getLocalizedMessage();
        }
        return result;
    }

    /**
     * Joins with no separator: message "Run failed: " and wrapped message "timeout" give "Run
     * failed: timeout"; a null prefix puts "null" before the wrapped text.
     */
    @Override
    public String getMessage() {
        String result;
        if (null != throwable) {
            result = message + throwable.getMessage();
        } else {
            result = super.getMessage();
        }
        return result;
    }

    /**
     * Reports the wrapped throwable's frames, showing where it was thrown rather than where it was
     * wrapped.
     */
    @Override
    public StackTraceElement[] getStackTrace() {
        StackTraceElement[] result;
        if (null != throwable) {
            result = throwable.getStackTrace();
        } else {
            result = super.getStackTrace();
        }
        return result;
    }

    /**
     * Get throwable
     *
     * @return The throwable
     */
    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public synchronized Throwable initCause(Throwable cause) {
        Throwable result;
        if (null != throwable) {
            result = throwable.initCause(cause);
        } else {
            result = super.initCause(cause);
        }
        return result;
    }

    /**
     * All three print overloads write the wrapped throwable's trace, so the output names its
     * class, not TaskRunnerException.
     */
    @Override
    public void printStackTrace() {
        if (null != throwable) {
            throwable.printStackTrace();
        } else {
            super.printStackTrace();
        }
    }

    @Override
    public void printStackTrace(PrintStream printStream) {
        if (null != throwable) {
            throwable.printStackTrace(printStream);
        } else {
            super.printStackTrace(printStream);
        }
    }

    @Override
    public void printStackTrace(PrintWriter printWriter) {
        if (null != throwable) {
            throwable.printStackTrace(printWriter);
        } else {
            super.printStackTrace(printWriter);
        }
    }

    /**
     * Replaces the wrapped throwable's frames; this exception's own trace is left unchanged.
     */
    @Override
    public void setStackTrace(StackTraceElement[] stackTraceElements) {
        if (null != throwable) {
            throwable.setStackTrace(stackTraceElements);
        } else {
            super.setStackTrace(stackTraceElements);
        }
    }

    /**
     * Gives only the wrapped throwable's class and message, without this exception's prefix.
     */
    @Override
    public String toString() {
        String result;
        if (null != throwable) {
            result = throwable.toString();
        } else {
            result = super.toString();
        }
        return result;
    }
}
