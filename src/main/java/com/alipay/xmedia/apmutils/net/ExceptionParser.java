/*
 * Single-instance parser that maps IO failures to numeric error codes by reading their root
 * cause's message. parseException gives -1 when the loadDiskLog setting is 0, for any non-IO
 * throwable, or when no known text matches, while matchException accepts every IOException
 * regardless of that setting.
 */
package com.alipay.xmedia.apmutils.net;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.config.XMediaConfiger;
import com.alipay.xmedia.serviceapi.except.APMExceptionParser;

import java.io.IOException;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public enum ExceptionParser implements APMExceptionParser {
    INS;

    @Override // com.alipay.xmedia.serviceapi.except.APMExceptionParser
    public final int parseException(Throwable exception) {
        if (XMediaConfiger.getUtilConf().loadDiskLog != 0 && (exception instanceof IOException)) {
            return parseExceptionMsg(ExceptUtils.getRootCause(exception).getMessage());
        }
        return -1;
    }

    @Override // com.alipay.xmedia.serviceapi.except.APMExceptionParser
    public final boolean matchException(Throwable exception) {
        return exception instanceof IOException;
    }

    private static int parseExceptionMsg(String message) {
        int errorCode = -1;
        // A null or empty message keeps the -1 result.
        if (!TextUtils.isEmpty(message)) {
            // The checks are case-sensitive and tested in order, so a message with both texts gets
            // 2100.
            if (message.contains("No space left on device")) {
                errorCode = 2100;
            } else if (message.contains("Permission denied")) {
                errorCode = 2102;
            }
        }
        return errorCode;
    }
}
