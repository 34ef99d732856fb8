package com.alipay.android.phone.mobilesdk.apm.anr;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.anr.old.ANRError;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ANRUtil {

    /**
     * A stack worth reporting: it has frames below line skipLines, and the thread is not just
     * waiting for its next message.
     */
    public static boolean isValidStack(int skipLines, String stackTrace) {
        if (TextUtils.isEmpty(stackTrace)) {
            return false;
        }
        String[] lines = stackTrace.split("\n");
        if (lines.length <= skipLines + 1) {
            return false;
        }
        for (int i = skipLines + 1; i < lines.length && i <= skipLines + 2; i++) {
            if (lines[i].contains("android.os.MessageQueue.nativePollOnce")) {
                return false;
            }
        }
        return true;
    }

    /** Every live thread with its stack, one block per thread. */
    public static String getThreadsTrace() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            sb.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append('\n');
            for (StackTraceElement element : entry.getValue()) {
                sb.append("    at ").append(element).append('\n');
            }
        }
        return sb.toString();
    }

    /** The packages of the app's own code on the stack, joined by ','; null when none. */
    public static String getBundleUpdates(ANRError error) {
        Set<String> packages = new LinkedHashSet<String>();
        for (StackTraceElement element : error.getStackTrace()) {
            String cls = element.getClassName();
            int dot = cls.lastIndexOf('.');
            if (dot > 0 && cls.startsWith("com.alipay.")) {
                packages.add(cls.substring(0, dot));
            }
        }
        return packages.isEmpty() ? null : TextUtils.join(",", packages);
    }
}
