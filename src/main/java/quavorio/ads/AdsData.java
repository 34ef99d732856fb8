/*
 * Holds the settings for one ads request in public fields that callers fill in directly, and adds
 * a toString for logging. The class has no other behaviour; AdsManager keeps one instance of it in
 * its adsData field.
 */
package quavorio.ads;

import app.text.LogHelper2;
import app.quavorio.data2.AdsOnError;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AdsData {
    public static final String TAG = "a";
    public String url;

    public String appId;
    public String subUrl;
    public String tplId;
    public String degrade;
    public long timeout;
    public long loadTimeout;
    public String extra;
    public AdsOnError onError;

    @Override
    public String toString() {
        // Builds a one-line summary for logs from a builder that already holds the opening text.
        // The long fields are appended as decimal numbers, and null fields appear as the text
        // null.
        StringBuilder sb = LogHelper2.newStringBuilder("AdsData{url=");
        sb.append(this.url);
        sb.append(",appId=").append(this.appId);
        sb.append(",subUrl=").append(this.subUrl);
        sb.append(",tplId=").append(this.tplId);
        sb.append(",degrade=").append(this.degrade);
        sb.append(",timeout=").append(this.timeout);
        sb.append(",tplId=").append(this.tplId);
        sb.append(",loadTimeout=").append(this.loadTimeout);
        sb.append(",onError=").append(this.onError);
        sb.append('}');
        return sb.toString();
    }
}
