/*
 * Holds one identity certificate record for face verification: name, number, type, the Base64
 * photo string, a decoded Bitmap and extra key/value info. The constructor decodes the photo once
 * and takes the photo quality from the extra info. toString gives a log form that masks the number
 * and shows only the photo string's length.
 */
package app.quavorio.cert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CertEntry {
    private static final String TAG = "QuavoRio1V1TaskManager_CertEntry";
    public String certName;
    public String certNo;
    public String certType;
    public Bitmap photo;
    public String photoQuality;
    public String certPhoto64Str;
    public Map<String, String> extInfo = new HashMap<>();

    /**
     * extInfo must be non-null, since its entries are copied and it is queried directly. A null or
     * empty photo string leaves photo null.
     */
    public CertEntry(String certName, String certNo, String certType, String certPhoto64Str, Map<String, String> extInfo) {
        this.certName = certName;
        this.certNo = certNo;
        this.certType = certType;
        this.certPhoto64Str = certPhoto64Str;
        Bitmap bmpCertPhoto = null;
        if (!TextUtils.isEmpty(certPhoto64Str)) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, and
                // decodeByteArray returns null for bytes that are not an image. In both cases
                // photo ends up null and construction still succeeds.
                byte[] photoData = Base64.decode(certPhoto64Str, Base64.DEFAULT);
                if (photoData != null && photoData.length > 0) {
                    bmpCertPhoto = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                } else {
                    bmpCertPhoto = null;
                }
            } catch (Exception e) {
                BioLog.e(TAG, "decode photo error,", e);
                bmpCertPhoto = null;
            }
        }
        this.photo = bmpCertPhoto;
        // Entries are copied into this entry's own map, so later changes to the caller's map do
        // not show here.
        this.extInfo.putAll(extInfo);
        // Quality comes straight from the certPhotoQuality entry, which may itself be null. When
        // the key is absent the quality is LOW.
        if (extInfo.containsKey("certPhotoQuality")) {
            try {
                this.photoQuality = extInfo.get("certPhotoQuality");
            } catch (Exception e) {
                BioLog.w("CertManager", "parse photoQuality exception:", e);
                this.photoQuality = "LOW";
            }
        } else {
            this.photoQuality = "LOW";
        }
    }

    @Override
    public String toString() {
        final String ext;
        if (extInfo != null) {
            ext = TextUtils.join(",", extInfo.entrySet());
        }
        StringBuilder sb = LogHelper2.create("CertEntry{");
        sb.append("certName='").append(certName).append('\'');
        // The certificate number is never written, only a masked placeholder.
        sb.append(", certNo='***").append('\'');
        sb.append(", certType='");
        LogHelper2.appendWithSuffix(sb, certType, '\'', ", certQuality='");
        LogHelper2.appendWithSuffix(sb, photoQuality, '\'', ", certPhoto64Str='");
        // Logs only the photo string's length, e.g. 2048 for a 2048-character string, or null when
        // there is no string.
        sb.append(certPhoto64Str == null ? null : certPhoto64Str.length()).append('\'');
        sb.append(", extInfo=").append(extInfo == null ? "null" : TextUtils.join(",", extInfo.entrySet()));
        sb.append('}');
        return sb.toString();
    }
}
