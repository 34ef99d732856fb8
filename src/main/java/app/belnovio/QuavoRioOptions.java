/*
 * Plain holder for album, camera, torch and vibrate flags plus a hint string.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioOptions {
    public boolean allowAlbum;
    public String hint;
    public boolean torch;
    public boolean useCamera;
    public boolean vibrate;
}
