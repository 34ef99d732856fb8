package app.upload.blob;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;

import java.util.Map;

/**
 * 缓存上传项
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public class UploadBlobItem {
    public PelsafenFaceDataConfig config;
    /**
     * A null faceData marks an item with only config and extras. upload then calls
     * addPelsafenDataExtInfo for it.
     */
    public PelsafenFaceData faceData;
    public Map<String, Object> extras;
}
