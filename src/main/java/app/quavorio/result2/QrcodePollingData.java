/*
 * Holds the same QR code display payload as the plain variant plus a polling interval, read from a
 * JSON object and printable for logs.
 */
package app.quavorio.result2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QrcodePollingData {
    public String qrcode;
    public String title;
    public String text;
    public long interval;
    public long timeout;
    public String pageId;

    /**
     * Reads in field order. A throw, such as on a null object, is logged and reported as
     * "vd_data_error" under "QrcodePolling", and later fields stay at their defaults. A missing
     * interval or timeout reads as 0.
     */
    public QrcodePollingData(JSONObject object) {
        try {
            qrcode = object.getString("qrcode");
            title = object.getString("title");
            text = object.getString("text");
            interval = object.getLongValue("interval");
            timeout = object.getLongValue("timeout");
            pageId = object.getString("pageId");
        } catch (Throwable t) {
            BioLog.e(t);
            AlipayLoggerFactory.getExceptionLogger().addException("vd_data_error", "QrcodePolling", t);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = LogHelper2.newStringBuilder("QrcodePolling{, qrcode='");
        LogHelper2.appendWithSeparator(builder, qrcode, '\'', ", title='");
        LogHelper2.appendWithSeparator(builder, title, '\'', ", text='");
        LogHelper2.appendWithSeparator(builder, text, '\'', ", timeout='");
        // In the output, interval follows timeout, although it comes before it among the fields.
        return builder.append(timeout).append('\'').append(", interval='").append(interval).append('\'').append(", pageId='")
                .append(pageId).append('\'').append('}').toString();
    }
}
