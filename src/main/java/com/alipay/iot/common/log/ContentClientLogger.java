/*
 * Formats log messages and, when service logging is enabled, hands each one to
 * ContentThreadSwitcher.INS as a log action that sends a LogRelayReq to the service side through
 * ClientServiceIPC under the name "logRelay". The d and e overloads format the message, prefix the
 * tag with iotvoicesdk.clt, then post it, and both take the same relay path. Nothing is written
 * locally, and while logging is disabled (the default) messages are formatted and then dropped.
 */
package com.alipay.iot.common.log;

import com.alipay.iot.common.ipc.ClientServiceIPC;
import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.iot.common.ipc.bean.LogRelayReq;
import com.alipay.iot.common.utils.ContentThreadSwitcher;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class ContentClientLogger {
    private static final String TAG = "iotvoicesdk.clt";
    /**
     * Static switch read by postLog and postErrorLog; it starts false, so nothing is relayed until
     * enableServiceLog(true) is called.
     */
    private static boolean enabled = false;

    // Sends the log line to the service side over IPC
    private static void relayLog(String tag, String msg) {
        ClientServiceIPC.invoke("logRelay", BaseResp.class, new LogRelayRequestor(tag, msg));
    }

    public static void enableServiceLog(boolean enable) {
        enabled = enable;
    }

    public static void d(final String tag, String fmt, final Object... args) {
        final String msg = formatMessage(fmt, args);
        // Example: tag "net" becomes "iotvoicesdk.clt_net"; the overload without a tag uses the
        // bare prefix.
        postLog(TAG + "_" + tag, msg);
    }

    public static void d(String fmt, final Object... args) {
        final String msg = formatMessage(fmt, args);
        postLog(TAG, msg);
    }

    private static void postLog(final String tag, final String msg) {
        // The flag is checked when the message is posted, not when the action runs, so a message
        // posted while enabled is still relayed after logging is disabled.
        if (enabled) {
            // The IPC call is wrapped in a Runnable and handed to ContentThreadSwitcher.INS, which
            // decides where and when it runs.
            ContentThreadSwitcher.INS.startLogAction(new Runnable() {
                @Override
                public void run() {
                    relayLog(tag, msg);
                }
            });

        }
    }

    public static void e(final String tag, String fmt, final Object... args) {
        final String msg = formatMessage(fmt, args);
        postErrorLog(TAG + "_" + tag, msg);
    }

    public static void e(String fmt, final Object... args) {
        final String msg = formatMessage(fmt, args);
        postErrorLog(TAG, msg);
    }

    private static void postErrorLog(final String tag, final String msg) {
        if (enabled) {
            ContentThreadSwitcher.INS.startLogAction(new Runnable() {
                @Override
                public void run() {
                    relayLog(tag, msg);
                }
            });

        }
    }

    private static String formatMessage(String fmt, Object... args) {
        String fm = fmt;
        // If the format and arguments don't match, the stack trace is printed and the raw fmt is
        // returned, e.g. "%d" with "x" yields "%d"; a null fmt makes String.format throw, so null
        // is returned.
        try {
            fm = String.format(fmt, args);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return fm;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static final class LogRelayRequestor implements ClientServiceIPC.FuncRequestor<BaseReq, BaseResp> {
        final String tag;
        final String msg;

        LogRelayRequestor(String tag, String msg) {
            this.tag = tag;
            this.msg = msg;
        }

        @Override
        public final BaseReq getParam() {
            LogRelayReq logRelayReq = new LogRelayReq();
            logRelayReq.tag = this.tag;
            logRelayReq.msg = this.msg;
            return logRelayReq;
        }

        @Override
        public final void onFinish(BaseResp baseResp) {
        }
    }
}
