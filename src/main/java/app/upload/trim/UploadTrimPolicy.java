package app.upload.trim;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 上传信息裁剪策略
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public interface UploadTrimPolicy {
}
