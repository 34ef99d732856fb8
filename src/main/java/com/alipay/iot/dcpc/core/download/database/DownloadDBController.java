/*
 * Declares the storage operations the download engine uses on download records and their thread
 * segments. It fetches one record by download id or target id, writes back record and segment
 * state, deletes either kind, and lists records by status or all unfinished ones.
 */
package com.alipay.iot.dcpc.core.download.database;

import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.iot.dcpc.core.download.bean.DownloadThreadInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface DownloadDBController {

    DownloadInfo getDownloadedInfoById(String downloadId);

    DownloadInfo getDownloadedInfoByTarget(String targetId);

    void updateDBDownloadInfo(DownloadInfo downloadInfo);

    void updateDBDownloadThread(DownloadThreadInfo downloadThreadInfo);

    void delete(DownloadInfo downloadInfo);

    void delete(DownloadThreadInfo downloadThreadInfo);

    List<DownloadInfo> getDownloadInfoByStatus(int status);

    List<DownloadInfo> getAllUnFinishedInfo();
}
