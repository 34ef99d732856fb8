/*
 * Captures the supportCategory value from startup extension data once at construction and offers
 * two checks on it; the remaining fields are left for callers to fill.
 */
package app.quavorio.alert;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class SupportCategoryInfo {
    public final String supportCategory;
    public String bizId;
    public byte[] imageBytes;
    public String imageBase64;
    public Bitmap avatarBitmap;
    public Bitmap backgroundBitmap;

    /**
     * A null startupData, null extInfo or missing key leaves supportCategory null; any other value
     * is stored via toString().
     */
    public SupportCategoryInfo(StartupData startupData) {
        String supportCategory = null;
        if (null != startupData) {
            Map<String, Object> ext = startupData.extInfo;
            if (null != ext) {
                Object obj = ext.get("supportCategory");
                if (null != obj) {
                    supportCategory = obj.toString();
                }
            }
        }
        this.supportCategory = supportCategory;
    }

    /**
     * Checks presence only, so an empty string counts, unlike hasSupportCategory, which also
     * rejects empty values.
     */
    public static boolean containsSupportCategory(Map<String, ?> ext) {
        return (ext != null) && (ext.get("supportCategory") != null);
    }

    public boolean hasSupportCategory() {
        return !TextUtils.isEmpty(supportCategory);
    }
}
