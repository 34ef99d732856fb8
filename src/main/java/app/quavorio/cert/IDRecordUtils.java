/*
 * Writes face-verification trace events to the sequence logger. One event marks the start of
 * identity verification and carries the certificate fields, whether a photo is present and whether
 * 1:1 was already running. Another marks an ignored verification and carries a status code and
 * message.
 */
package app.quavorio.cert;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IDRecordUtils {
    private final static String TAG = "IDRecordUtils";
    /**
     * A null entry is logged with an empty string for each field, hasPhoto false, and null extra
     * info.
     */
    public static void logIdVerifyEnter(CertEntry certEntry, boolean running1V1) {
        Map<String, String> extInfo = certEntry == null ? null : certEntry.extInfo;
        AlipayLoggerFactory.getSequenceLogger()
                .add("idVerifyEnter")
                .param("certName", certEntry != null ? certEntry.certName : "")
                .param("certNo", certEntry != null ? certEntry.certNo : "")
                .param("certType", certEntry != null ? certEntry.certType : "")
                .param("photoQuality", certEntry != null ? certEntry.photoQuality : "")
                .param("hasPhoto", String.valueOf(certEntry != null && !TextUtils.isEmpty(certEntry.certPhoto64Str)))
                .param("concurrent", String.valueOf(running1V1))
                .params(extInfo)
                .submit();
    }

    /**
     * The status code is logged as its decimal string, e.g. 3 becomes "3", while msg is passed
     * through as given.
     */
    public static void logIdVerifyIgnore(int status, String msg) {
        AlipayLoggerFactory.getSequenceLogger()
                .add("idVerifyIgnore")
                .param("msg", msg)
                .param("code", String.valueOf(status))
                .submit();
    }
}
