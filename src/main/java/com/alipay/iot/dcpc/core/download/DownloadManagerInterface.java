/*
 * Contract for a download manager: submit, resume and remove or delete DownloadInfo records, shut
 * down, look records up by id or target id, and ask whether an id and target pair is running.
 */
package com.alipay.iot.dcpc.core.download;

import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface DownloadManagerInterface {

    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    void resume(DownloadInfo downloadInfo);

    void remove(DownloadInfo downloadInfo, boolean isDelete);

    void destroy();

    DownloadInfo getDownloadById(String id);

    DownloadInfo getDownloadByTargetId(String targetId);

    boolean isInDownloadingProcess(String id, String targetId);
}
