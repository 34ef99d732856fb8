package com.alipay.xmedia.common.biz.qveradapter;

import android.net.Uri;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface ISandboxAdapter {

    /**
     * 判断文件是否存在
     * @param fileUri
     * @return
     */
    public boolean checkFileExist(String fileUri);

    /**
     * 注册ICache
     */
    public void registerICache();

    /**
     * 判断文件路径是否是content://
     * @param fileUri
     * @return
     */
    public boolean isContentUriPath(String fileUri);


    /**
     * 拷贝文件
     * @param fileUri
     * @param destPath
     * @return
     */
    public String copyUriFile(String fileUri, String destPath);
    
    /**
     * 获取图片头部类型
     * @param imageUri
     * @return
     */
    public int getImageHeaderType(Uri imageUri);
}
