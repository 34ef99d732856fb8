/*
 * Holds the fields of a QR code display payload read from a JSON object: the code, title, text, a
 * timeout and a page id, plus a toString for logging.
 */
package app.quavorio.result2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QrcodeData {
    public String qrcode;
    public String title;
    public String text;
    public long timeout;
    public String pageId;

    /**
     * Fields are read in order. If a read throws, for example on a null object, the error is
     * logged and reported as "vd_data_error", and the fields not yet read keep their defaults. A
     * missing timeout reads as 0.
     */
    public QrcodeData(JSONObject object) {
        try {
            qrcode = object.getString("qrcode");
            title = object.getString("title");
            text = object.getString("text");
            timeout = object.getLongValue("timeout");
            pageId = object.getString("pageId");
        } catch (Throwable t) {
            BioLog.e(t);
            AlipayLoggerFactory.getExceptionLogger().addException("vd_data_error", "Qrcode", t);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = LogHelper2.newStringBuilder("Qrcode{, qrcode='");
        LogHelper2.appendWithSeparator(builder, qrcode, '\'', ", title='");
        LogHelper2.appendWithSeparator(builder, title, '\'', ", text='");
        LogHelper2.appendWithSeparator(builder, text, '\'', ", timeout='");
        return builder.append(timeout).append('\'').append(", pageId='").append(pageId).append('\'').append('}').toString();
    }
}
