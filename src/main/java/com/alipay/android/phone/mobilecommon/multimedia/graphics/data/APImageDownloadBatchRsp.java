/*
 * Carries the reply of a batch original-image download: a return message plus an array of per-file
 * entries, each holding a file id and a file path. All parts are plain get/set pairs.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 
 * 批量下载原图接口返回
 * 
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APImageDownloadBatchRsp {

    private APImageRetMsg retmsg;

    /**
     * The element type is a package-private inner class, so code outside this package cannot name
     * it.
     */
    private singleImage[] images;

    /** 内部类，单个图片的文件信息 */
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
    class singleImage {

        /**
         * The inner class is non-static, so each entry needs an enclosing response instance to be
         * created.
         */
        private String FileId;

        private String DFilePath;

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String fileId) {
            FileId = fileId;
        }

        public String getDFilePath() {
            return DFilePath;
        }

        public void setDFilePath(String dFilePath) {
            DFilePath = dFilePath;
        }

    }

    public APImageRetMsg getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(APImageRetMsg retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen by this object.
     */
    public singleImage[] getImages() {
        return images;
    }

    /**
     * Keeps the caller's array reference without copying it, and null is accepted.
     */
    public void setImages(singleImage[] images) {
        this.images = images;
    }

}
