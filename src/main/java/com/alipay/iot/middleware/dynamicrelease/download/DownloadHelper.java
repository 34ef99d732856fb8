/*
 * Downloads dynamic-release resources through the multimedia file service and keeps the local
 * record store, the file explorer's dirty and clean cache marks, and event reporting in step with
 * each outcome. Each of the three static methods builds a file request from the item's URL, saves
 * to the path the file explorer derives for the item, and hands the service an anonymous callback.
 * On success that callback stamps the save path on the item and inserts it into ResourceItemDao.
 * On failure it reports the error code and may delete the stored record. downloadResourceSync also
 * marks the item dirty beforehand and notifies an IDynamicCallback, which downloadResource does
 * not.
 */
package com.alipay.iot.middleware.dynamicrelease.download;

import android.util.Log;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IDynamicCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.biz.DynamicReleaseServiceImpl;
import com.alipay.iot.middleware.dynamicrelease.model.DLEventLogger;
import com.alipay.iot.middleware.dynamicrelease.source.ResourceStrategy;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.dynamicrelease.util.DynamicReleaseUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

/**
 * 资源 下载处理类
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "\u6846\u67b6", Level = "framework")
public class DownloadHelper {

	/**
	 * Log tag for this class's own log lines; the service call itself is tagged with
	 * DynamicReleaseServiceImpl.TAG.
	 */
	private static final String		TAG						= "DL_DownloadHelper";

	/**
	 * Full download flow: reports start, marks the item dirty, downloads, then informs the
	 * optional strategy and callback of the outcome. A null strategy or callback is simply
	 * skipped.
	 */
	public static void downloadResourceSync(final ResourceItem newResourceItem,
			final IDynamicCallback callback,
			final ResourceStrategy resourceStrategy) {

		try {
			DLEventLogger.reportIoTResourceStartDownload(newResourceItem);
			APMFileService fileService = AppUtils
					.getService(APMFileService.class);
			APFileReq fileReq = new APFileReq();
			fileReq.setCloudId(newResourceItem.fileUrl);
			fileReq.setMd5(newResourceItem.fileMD5);
			
			// The same path is the save target and, on success, the item's fileSavePath, so the
			// stored record points where the service wrote the file.
			final String savePath =  DynamicReleaseUtils.getFileExplorer().getResourcePath(newResourceItem);
			fileReq.setSavePath(savePath);

		  final	long downloadStart = System.currentTimeMillis();
		  // The dirty mark is set before any bytes arrive. Both failure handlers clear it with
		  // removeDirtyCache and success adds recordCleanCache, so if neither handler runs the
		  // mark stays behind.
		  DynamicReleaseUtils.getFileExplorer().recordDirtyCache(newResourceItem);

			fileService.downLoadSync(fileReq, new APFileDownCallback() {
				
				@Override
				public final void onDownloadStart(APMultimediaTaskModel task) {
					BioLog.i(TAG,
							"start download model=" + task);
					// The strategy hears about the download only once the service reports that it
					// has started, not when the request is built.
					if(resourceStrategy != null) {
						resourceStrategy.onPreDownload(newResourceItem);
					}
				}

				// Progress is ignored; only start, finish and error change state.
				@Override
				public final void onDownloadProgress(APMultimediaTaskModel task,
						int percent, long received, long total) {
					
				}

				@Override
				public final void onDownloadBatchProgress(
						APMultimediaTaskModel task, int packageIndex,
						int totalPackage, long received, long total) {
					
				}
				
				@Override
				public final void onDownloadFinished(APMultimediaTaskModel task,
						APFileDownloadRsp apFileDownloadRsp) {
					try {
						BioLog.i(TAG, "onDownloadFinished resp:" + apFileDownloadRsp);
						boolean success = false;
						final long downloadEnd = System.currentTimeMillis();
						// Elapsed time from just before the service call to this handler, e.g. a
						// start of 1,000 and an end of 3,500 give 2,500 ms for the success event.
						long costTime = downloadEnd - downloadStart;
						// A null response counts as failure; only retCode 0 counts as success.
						if (apFileDownloadRsp != null) {
							success = apFileDownloadRsp.getRetCode() == 0;
						}
						
						if (success) {
							DLEventLogger.reportIoTResourceDownloadSuccess(newResourceItem, costTime);
							if(resourceStrategy != null) {
								resourceStrategy.onDownloadFinished(newResourceItem);
							}
							// The path is set before insert so the persisted record carries it.
							newResourceItem.fileSavePath = savePath;
							ResourceItemDao.getInstance().insert(newResourceItem);
							// The explorer is fetched again and null-checked, so the clean mark
							// and the redundancy cleanup are skipped when none is returned.
							IFileInterface fileInterface = DynamicReleaseUtils.getFileExplorer();
							if(fileInterface != null) {
								fileInterface.recordCleanCache(newResourceItem);
							}
							// The callback runs after the item is stored and marked clean but
							// before deleteRedundancyDynamicRelease, so the listener already sees
							// the record with its path.
							if(callback != null) {
								callback.onDownloadFinished(newResourceItem, savePath);
							}
							if(fileInterface != null) {
								fileInterface.deleteRedundancyDynamicRelease(newResourceItem);
							}
						} else {
							// The defaults -1 and an empty message are what a null response
							// reports.
							int errCode = -1;
							String errMsg = "";
							if (apFileDownloadRsp != null) {
								errCode = apFileDownloadRsp.getRetCode();
								errMsg = apFileDownloadRsp.getMsg();
							}
							if(resourceStrategy != null) {
								resourceStrategy.onDownloadFailed(newResourceItem, errCode, errMsg);
							}
							DLEventLogger.reportIoTResourceDownloadFailed(newResourceItem, errCode, errMsg);
							// Only return code 4 deletes this item's stored record; other codes
							// leave it.
							if (errCode == 4) {
								ResourceItemDao.getInstance().delete(
										newResourceItem);
							}
							DynamicReleaseUtils.getFileExplorer().removeDirtyCache(newResourceItem);
							if(callback != null) {
								callback.onDownloadFailed(newResourceItem, errCode, errMsg);
							}
						}
					} catch (Exception e) {
						// Any exception from the strategy, DAO, explorer or callback is logged and
						// swallowed, and later steps in the branch are skipped; e.g. a throwing
						// insert means the callback is never told.
						BioLog.e(TAG, e);
					}
				
				}

				// Same failure handling as the unsuccessful-finish branch, but with no local try,
				// so an exception here is not caught inside the handler.
				@Override
				public final void onDownloadError(APMultimediaTaskModel task,
						APFileDownloadRsp apFileDownloadRsp) {
					BioLog.w(TAG, "onDownloadError:"
							+ apFileDownloadRsp);
					int errCode = -1;
					String errMsg = "";
					if (apFileDownloadRsp != null) {
						errCode = apFileDownloadRsp.getRetCode();
						errMsg = apFileDownloadRsp.getMsg();
					}
					if(resourceStrategy != null) {
						resourceStrategy.onDownloadFailed(newResourceItem, errCode, errMsg);
					}
					DLEventLogger.reportIoTResourceDownloadFailed(newResourceItem, errCode, errMsg);
					if (errCode == 4) {
						ResourceItemDao.getInstance().delete(newResourceItem);
					}
					DynamicReleaseUtils.getFileExplorer().removeDirtyCache(newResourceItem);
					if(callback != null) {
						callback.onDownloadFailed(newResourceItem, errCode, errMsg);
					}
				}
			}, DynamicReleaseServiceImpl.TAG);
		} catch (Exception e) {
			// Failures while building the request or calling the service are logged and reported
			// as an exception event; neither strategy nor callback is told.
			BioLog.e(TAG, e);
			DLEventLogger.reportIoTResourceDownloadException(newResourceItem, Log.getStackTraceString(e));
		}
	}
	/**
	 * Same flow as downloadResourceSync minus the dirty and clean cache marks and the caller
	 * callback; the outcome is visible only through the strategy, the DAO and event reports.
	 */
	public static void downloadResource(final ResourceItem newResourceItem,
			final ResourceStrategy resourceStrategy) {
		
		try {
			DLEventLogger.reportIoTResourceStartDownload(newResourceItem);
			APMFileService fileService = AppUtils
					.getService(APMFileService.class);
			APFileReq fileReq = new APFileReq();
			fileReq.setCloudId(newResourceItem.fileUrl);
			fileReq.setMd5(newResourceItem.fileMD5);
			
			final String savePath =  DynamicReleaseUtils.getFileExplorer().getResourcePath(newResourceItem);
			fileReq.setSavePath(savePath);

		  final	long downloadStart = System.currentTimeMillis();
			fileService.downLoadSync(fileReq, new APFileDownCallback() {
				
				@Override
				public final void onDownloadStart(APMultimediaTaskModel task) {
					BioLog.i(TAG,
							"start download model=" + task);
					if(resourceStrategy != null) {
						resourceStrategy.onPreDownload(newResourceItem);
					}
				}

				@Override
				public final void onDownloadProgress(APMultimediaTaskModel task,
						int percent, long received, long total) {
					
				}

				@Override
				public final void onDownloadBatchProgress(
						APMultimediaTaskModel task, int packageIndex,
						int totalPackage, long received, long total) {
					
				}
				
				@Override
				public final void onDownloadFinished(APMultimediaTaskModel task,
						APFileDownloadRsp apFileDownloadRsp) {
					try {
						BioLog.i(TAG, "onDownloadFinished resp:" + apFileDownloadRsp);
						boolean success = false;
						final long downloadEnd = System.currentTimeMillis();
						long costTime = downloadEnd - downloadStart;
						if (apFileDownloadRsp != null) {
							success = apFileDownloadRsp.getRetCode() == 0;
						}
						
						if (success) {
							DLEventLogger.reportIoTResourceDownloadSuccess(newResourceItem, costTime);
							if(resourceStrategy != null) {
								resourceStrategy.onDownloadFinished(newResourceItem);
							}
							newResourceItem.fileSavePath = savePath;
							ResourceItemDao.getInstance().insert(newResourceItem);
							// Unlike the sync variant, the explorer is not null-checked here; a
							// null explorer throws after the insert and lands in the catch below.
							DynamicReleaseUtils.getFileExplorer().deleteRedundancyDynamicRelease(newResourceItem);
						} else {
							int errCode = -1;
							String errMsg = "";
							if (apFileDownloadRsp != null) {
								errCode = apFileDownloadRsp.getRetCode();
								errMsg = apFileDownloadRsp.getMsg();
							}
							if(resourceStrategy != null) {
								resourceStrategy.onDownloadFailed(newResourceItem, errCode, errMsg);
							}
							DLEventLogger.reportIoTResourceDownloadFailed(newResourceItem, errCode, errMsg);
							// As in the sync variant, only code 4 removes the stored record.
							if (errCode == 4) {
								ResourceItemDao.getInstance().delete(
										newResourceItem);
							}
						}
					} catch (Exception e) {
						BioLog.e(TAG, e);
					}
					
				}

				@Override
				public final void onDownloadError(APMultimediaTaskModel task,
						APFileDownloadRsp apFileDownloadRsp) {
					// No log line and no dirty-cache clearing here, matching the absence of
					// recordDirtyCache in this method.
					int errCode = -1;
					String errMsg = "";
					if (apFileDownloadRsp != null) {
						errCode = apFileDownloadRsp.getRetCode();
						errMsg = apFileDownloadRsp.getMsg();
					}
					if(resourceStrategy != null) {
						resourceStrategy.onDownloadFailed(newResourceItem, errCode, errMsg);
					}
					DLEventLogger.reportIoTResourceDownloadFailed(newResourceItem, errCode, errMsg);
					if (errCode == 4) {
						ResourceItemDao.getInstance().delete(newResourceItem);
					}
				}
			}, DynamicReleaseServiceImpl.TAG);
		} catch (Exception e) {
			BioLog.e(TAG, e);
			DLEventLogger.reportIoTResourceDownloadException(newResourceItem, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Image download with no start event, no MD5 on the request and no strategy. Success stores
	 * the record and marks it clean; a failed finish only logs, while onDownloadError deletes the
	 * record for any code and clears the dirty mark.
	 */
	public static void downloadImg(final ResourceItem newResourceItem) {
		
		try {
			APMFileService fileService = AppUtils
					.getService(APMFileService.class);
			APFileReq fileReq = new APFileReq();
			fileReq.setCloudId(newResourceItem.fileUrl);
			final String imgPath = DynamicReleaseUtils.getFileExplorer().getResourcePath(newResourceItem); 
			fileReq.setSavePath(imgPath);
      // The dirty mark is set before the timer starts, so its cost is not counted in costTime.
      DynamicReleaseUtils.getFileExplorer().recordDirtyCache(newResourceItem);
            final long downloadStart = System.currentTimeMillis();
			fileService.downLoadSync(fileReq, new APFileDownCallback() {
				
				@Override
				public final void onDownloadStart(APMultimediaTaskModel task) {
					BioLog.i(TAG,
							"start download model=" + task);
				}

				@Override
				public final void onDownloadProgress(APMultimediaTaskModel task,
						int percent, long received, long total) {
					
				}

				@Override
				public final void onDownloadBatchProgress(
						APMultimediaTaskModel task, int packageIndex,
						int totalPackage, long received, long total) {
					
				}
				
				@Override
				public final void onDownloadFinished(APMultimediaTaskModel task,
						APFileDownloadRsp apFileDownloadRsp) {
					try {
						BioLog.i(TAG, "onDownloadFinished resp:" + apFileDownloadRsp);
						boolean success = false;
						final long downLoadEnd = System.currentTimeMillis();
						long costTime = downLoadEnd - downloadStart;
						if (apFileDownloadRsp != null) {
							success = apFileDownloadRsp.getRetCode() == 0;
						}
						// Same success rule as the resource downloads: a non-null response with
						// retCode 0.
						if (success) {	
							DLEventLogger.reportIoTResourceDownloadSuccess(newResourceItem, costTime);
							newResourceItem.fileSavePath = imgPath;
							ResourceItemDao.getInstance().insert(newResourceItem);
							DynamicReleaseUtils.getFileExplorer().recordCleanCache(newResourceItem);
						} else {
							// Leaves the dirty mark and any stored record unchanged.
							BioLog.w(TAG, "onDownloadFinished but error");
						}
					} catch (Exception e) {
						BioLog.e(TAG, e);
					}
				}
				
				@Override
				public final void onDownloadError(APMultimediaTaskModel task,
						APFileDownloadRsp apFileDownloadRsp) {
					int errCode = -1;
					String errMsg = "";
					if (apFileDownloadRsp != null) {
						errCode = apFileDownloadRsp.getRetCode();
						errMsg = apFileDownloadRsp.getMsg();
					}
					DLEventLogger.reportIoTResourceDownloadFailed(newResourceItem, errCode, errMsg);
					// Deleted whatever the error code, unlike the code-4 rule in the resource
					// downloads.
					ResourceItemDao.getInstance().delete(newResourceItem);
                    DynamicReleaseUtils.getFileExplorer().removeDirtyCache(newResourceItem);
				}

			}, DynamicReleaseServiceImpl.TAG);
		} catch (Exception e) {
			// Setup or service-call failures are logged and reported as an exception event, with
			// the dirty mark left as set above.
			BioLog.e(TAG, e);
			DLEventLogger.reportIoTResourceDownloadException(newResourceItem, Log.getStackTraceString(e));
		}

	}

}
