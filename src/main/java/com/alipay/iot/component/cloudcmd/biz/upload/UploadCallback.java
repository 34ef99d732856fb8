package com.alipay.iot.component.cloudcmd.biz.upload;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 文件上传回调
 *
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface UploadCallback {
    /**
     * 上传进度回调
     *
     * @param uploadCount   上传次数 >=1
     * @param progress      上传比例
     * @param transferedBtyes  已上传的字节数
     * @param totalBytes     总字节数
     */
    void onProgress(int uploadCount, int progress, long transferedBtyes, long totalBytes);

    /**
     * 上传成功回调
     *
     * @param uploadCount   上传次数 >=1
     * @param cloudId 上传成功后的cloudId
     */
    void onSuccess(int uploadCount, String cloudId);

    /**
     * 上传失败回调
     *
     * @param uploadCount   上传次数 >=1
     * @param message 上传失败的信息
     */
    void onFailed(int uploadCount, String message);
}
