/*
 * Zips a file or directory into a temp folder and uploads the zip through the multimedia file
 * service, reporting back through an UploadCallback. upload checks its arguments, builds or reuses
 * a zip named by the MD5 of the source path, compares its size with a megabyte limit, then starts
 * the upload. Every failure before the upload reports count 1; during the upload a TempRecord
 * shared by the anonymous callback throttles progress reports and numbers each callback, and the
 * zip is deleted once the upload finishes or fails.
 */
package com.alipay.iot.component.cloudcmd.biz.upload;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.iot.component.cloudcmd.biz.util.FileUtils;
import com.alipay.iot.component.cloudcmd.biz.util.SecUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;

/**
 * 上传文件
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UploadHelper {
    public static final String TAG = UploadHelper.class.getSimpleName();

    /**
     * Per-upload state shared by the callbacks: when the last progress report went out, and how
     * many callbacks have been delivered.
     */
    @MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class TempRecord {
        public long time = 0;
        public int lastCount = 0;
    }

    /**
     * 上传日志
     *
     * @param path            需要上传的文件路径
     * @param zipPath         临时目录，要有读写权限
     * @param maxFileSizeByMb 文件限制，单位MB，如果文件超过限制，不允许上传
     * @param uploadCallback   上传状态回调
     */
    public static void upload(final String path, String zipPath, final int maxFileSizeByMb, final UploadCallback uploadCallback) {
        //检查上传回调
        if (uploadCallback == null) {
            // Without a callback there is no way to report a result, so the call does nothing.
            return;
        }

        //检查当前路径是否有效
        if (TextUtils.isEmpty(path)) {
            uploadCallback.onFailed(1, "path isEmpty");
            return;
        }

        //检查临时目录是否有效
        if (TextUtils.isEmpty(zipPath)) {
            uploadCallback.onFailed(1, "zipPath isEmpty");
            return;
        }

//        绘制zip路径 [tempZipPath]/[MD5(path)] 
        final Boolean[] success = {false};
        final String[] exceptionInfo = {""};
        //压缩zip包名 tempZipPath/SecUtils.calculateMD5(path)
        final String zipPackage = zipPath + File.separator + SecUtils.calculateMD5(path);

        try {
//                判断如果zip存在，则跳过再次打包
            File md5Zip = new File(zipPackage);
            if (!md5Zip.isFile()) {
                File tempZipDir = new File(zipPath);
                // mkdir creates only the last directory level, so the parent of zipPath must
                // already exist.
                if (!tempZipDir.exists()) {
                    tempZipDir.mkdir();
                }
                //需要压缩文件的路径
                FileUtils.zip(path, zipPackage);
            }
//                 判断压缩后的文件大小
            File zipFile = new File(zipPackage);
            // If no zip file exists after zipping, success stays false and "zip failed" is
            // reported below with an empty exception text.
            success[0] = zipFile.isFile();
            if (success[0]) { //是文件时，才检查大小
                // Bytes are converted with 1024 * 1024; e.g. 6,291,456 bytes is 6.0 MB, which
                // exceeds a limit of 5, so the failure message lists the source's subdirectory
                // tree for a narrower choice. The zip is left on disk in this case.
                if ((FileUtils.getFileSize(zipFile) / 1024f / 1024f) > maxFileSizeByMb) {
                    String fileSizeInfo = ("上传文件压缩后大小超过限制(MB) fileSize = " + FileUtils.getFileSize(zipFile) / 1024f / 1024f + " limitZipSize = " + maxFileSizeByMb);
                    uploadCallback.onFailed(1, fileSizeInfo + " 请选择文件上传:" + FileUtils.getLimtNextSubDirTree(new File(path)));
                    return;
                }
            }
        } catch (Exception e) {
            // The exception text is carried into the failure message below, passed through
            // SecUtils.safeString.
            exceptionInfo[0] = String.valueOf(e);
            success[0] = false;
            BioLog.e(TAG, e);
        }

        if (!success[0]) { 
            uploadCallback.onFailed(1, "zip failed " + SecUtils.safeString(exceptionInfo[0]));
        } else {
            // lastCount is shared by all callbacks, so the count given to onSuccess or onFailed is
            // the number of progress reports plus one; e.g. three throttled reports followed by
            // completion give onSuccess(4, cloudId).
            final TempRecord tempRecord = new TempRecord();
            tempRecord.time = System.currentTimeMillis();
            tempRecord.lastCount = 0;

            APMFileService fileService = (APMFileService) AppUtils.getService(APMFileService.class);
            APFileReq req = new APFileReq();
            //文件艾迪，zip包路径。需要保证每次都有区别，因为上传是根据这个来去重的，如果
            // 文件路径又一样，则会认为文件一样，直接上传失败
            req.setUploadIdentifier(zipPackage);
            req.setBizType("biometric_face");
            req.setAliasFileName("upload.zip");
            fileService.upLoad(req, new APFileUploadCallback() {
                @Override
                public void onUploadStart(APMultimediaTaskModel task) {
                }

                @Override
                public void onUploadProgress(APMultimediaTaskModel task, int progress, long transferedBtyes, long totalBytes) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The time is reset on every report, so a report is sent when more than
                    // 2000 ms have passed since the last report (or since upload start).
                    if (currentTimeMillis - tempRecord.time > 2000) { 
                        tempRecord.lastCount++;
                        uploadCallback.onProgress(tempRecord.lastCount, progress, transferedBtyes, totalBytes);
                        tempRecord.time = currentTimeMillis;
                    }
                }

                @Override
                public void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp rsp) {
                    tempRecord.lastCount++;
                    // The cloud ID is taken from the task model, not from the response.
                    uploadCallback.onSuccess(tempRecord.lastCount, task.getCloudId());
                    // The zip is removed on both success and error, so the next upload of the same
                    // path zips it again.
                    FileUtils.deleteFilePath(zipPackage);
                }

                @Override
                public void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp) {
                    tempRecord.lastCount++;
                    uploadCallback.onFailed(tempRecord.lastCount, "upload failed");
                    FileUtils.deleteFilePath(zipPackage);
                }
            }, "biometric_face");
        }
    }
}
