/*
 * Extends a downloaded resource record with app-level state: a used flag, in-memory package bytes
 * and the folder the package was unpacked into. That folder path is stored inside the extInfo JSON
 * string under one key rather than in its own field, so every folder method parses or rewrites
 * extInfo. needDownload and needUntar check the saved file and the unpacked folder on disk to
 * decide which preparation steps remain. removeUnTar deletes that folder from disk.
 */
package com.alipay.iot.framework.tiny.api.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyAppInfo extends ResourceItem {

    /**
     * JSON key inside extInfo that holds the unpacked folder path.
     */
    private static String UN_TAR_FOLDER = "unTarFolder";

    // 是否使用过
    private boolean isUsed;


    private byte[] appContent;

    public TinyAppInfo() {
    }

    /**
     * Builds an app record from a resource record by copying each listed field, so the download
     * metadata (paths, URL, MD5, sign, flags) carries over.
     */
    public TinyAppInfo(ResourceItem item) {
        this.fileIdentify = item.fileIdentify;
        this.identify = item.identify;
        this.resName = item.resName;
        this.resType = item.resType;
        this.resVersion = item.resVersion;

        this.fileSavePath = item.fileSavePath;
        this.fileUrl = item.fileUrl;
        this.fileMD5 = item.fileMD5;

        this.isInternal = item.isInternal;
        this.extInfo = item.extInfo;
        this.taskId = item.taskId;
        this.isLoaded = item.isLoaded;

        this.isRollback = item.isRollback;
        this.needRestart = item.needRestart;
        this.fileSign = item.fileSign;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public byte[] getContent() {
        return appContent;
    }

    public void setAppContent(byte[] appContent) {
        this.appContent = appContent;
    }

    /**
     * True only when extInfo parses, its unTarFolder value is non-empty, and that path exists on
     * disk. A parse error is logged and gives false.
     */
    public boolean hasUntared() {
        boolean ret = false;
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(extInfo);
                String unTarFolder = jsonObject.getString(UN_TAR_FOLDER);
                ret = !TextUtils.isEmpty(unTarFolder) && new File(unTarFolder).exists();
            } catch (Exception e) {
                BioLog.e("IoTTiny", e);
            }
        }
        return ret;
    }

    /**
     * Parses the existing extInfo so its other keys survive, then sets the folder and writes the
     * JSON back. Empty or unparsable extInfo is replaced by a new object, which drops the old
     * text.
     */
    public void setUntarFolder(String tarFolder) {
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(extInfo)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = JSONObject.parseObject(extInfo);
            } catch (Exception e) {
                BioLog.e("IoTTiny", e);
                jsonObject = new JSONObject();
            }
        }
        jsonObject.put(UN_TAR_FOLDER, tarFolder);
        extInfo = jsonObject.toJSONString();
    }

    /**
     * Returns "" when extInfo is empty or unparsable. It returns null when the JSON has no
     * unTarFolder key.
     */
    public String getUnTarFolder() {
        if (TextUtils.isEmpty(extInfo)) {
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(extInfo);
        } catch (Exception e) {
            BioLog.e("IoTTiny", e);
            return "";
        }
        String ret = jsonObject.getString(UN_TAR_FOLDER);
        BioLog.i("IoTTiny", "getUnTarFolder ret:" + ret);
        return ret;
    }

    /**
     * App id and version are stored in the inherited identify and resVersion fields.
     */
    public String getAppId() {
        return identify;
    }

    public String getVersion() {
        return resVersion;
    }

    public void setAppId(String appId) {
        this.identify = appId;
    }

    public void setVersion(String version) {
        this.resVersion=version;
    }

    @Override
    public String toString() {
        return super.toString() +
                "TinyAppInfo{" +
                ", isUsed=" + isUsed +
                ", content=" + (appContent == null ? null : appContent.length) +
                ", extInfo=" + extInfo +
                '}';
    }

    /**
     * 是否需要解压包
     */
    public boolean needUntar() {
        // Unpacking is needed when no folder is recorded or the recorded one is gone. For example,
        // {"unTarFolder":"/x"} with /x deleted gives true.
        String folder = getUnTarFolder();
        return TextUtils.isEmpty(folder) || !exists(new File(folder));
    }

    /**
     * 是否需要从服务器下载包
     */

    public boolean needDownload() {
        // A download is needed only when a URL exists and the saved file path is empty or missing
        // on disk. Without fileUrl this is always false.
        return !TextUtils.isEmpty(fileUrl) && (TextUtils.isEmpty(fileSavePath) || !exists(new File(fileSavePath)));
    }

    private boolean exists(File file){
        return file == null ? false : file.exists();
    }

    /**
     * Deletes the recorded folder with the recursive flag set but leaves its path in extInfo, so
     * needUntar reports true afterwards. Failures are logged, not thrown.
     */
    public void removeUnTar() {
        BioLog.i("IoTTiny", "removeUnTar");
        try {
            String unTarFolder = getUnTarFolder();
            if (!TextUtils.isEmpty(unTarFolder) && exists(new File(unTarFolder))) {
                FileUtils.removeFile(new File(unTarFolder), true);
            }
        }catch (Exception e){
            BioLog.e("IoTTiny", e);
        }
    }

}
