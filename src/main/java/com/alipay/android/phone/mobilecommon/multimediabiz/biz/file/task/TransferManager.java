/*
 * Keeps two registries ordered by priority, one for downloaders and one for uploaders, in a single
 * shared instance. Registration inserts each transfer by descending priority and skips one already
 * present by equals. Matching walks a list in that order, and the first transfer whose
 * matchNetChannel accepts the request wins. Each list has its own lock, so registering and
 * matching on the same list never overlap.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransfer;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IFileDownload;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload.IFileUpload;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件传输管理类
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Product = "\u6846\u67b6", Level = "framework")
public class TransferManager {
    private static final Logger logger = TransferUtils.transferLog().setTag("TransferManager");

    private List<IFileDownload> mDownloaderList = new LinkedList<IFileDownload>();
    private List<IFileUpload> mUploaderList = new LinkedList<IFileUpload>();

    private TransferManager() {}

    public static TransferManager getIns() {
        return InnerClass.mIns;
    }

    /**
     * 注册下载器，按优先级插入对应的位置
     */
    public void registerDownloader(IFileDownload downloader) {
        if (downloader != null) {
            synchronized (mDownloaderList) {
                if (!mDownloaderList.contains(downloader)) {
                    insertSort(mDownloaderList, downloader);
                }
            }
        }
    }

    /**
     * 注册上传器，按优先级插入对应的位置
     */
    public void registerUploader(IFileUpload uploader) {
        if (uploader != null) {
            synchronized (mUploaderList) {
                if (!mUploaderList.contains(uploader)) {
                    insertSort(mUploaderList, uploader);
                }
            }
        }
    }

    /**
     * 匹配下载器
     */
    public IFileDownload matchDownloader(APFileReq fileReq, List fileReqList) {
        Bundle args = new Bundle();
        // Downloaders get the request count, or 0 for a null list, under extra_no_cache_size;
        // uploaders are given null args instead.
        args.putInt("extra_no_cache_size", fileReqList != null ? fileReqList.size() : 0);
        synchronized (mDownloaderList) {
            Iterator<IFileDownload> iter = mDownloaderList.iterator();
            while (iter.hasNext()) {
                IFileDownload downloader = iter.next();
                if (downloader != null && (downloader.matchNetChannel(fileReq, args))) {
                    logger.d("matchDownloader success name:" + downloader.transferName());
                    // Returns what FileTaskUtils.createTransfer builds from the matched class, not
                    // the registered object itself.
                    return FileTaskUtils.createTransfer(downloader.getClass());
                }
            }
        }
        logger.d("matchDownloader failed");
        return null;
    }

    /**
     * 匹配上传器
     */
    public IFileUpload matchUploader(APFileReq fileReq) {
        synchronized (mUploaderList) {
            Iterator<IFileUpload> iter = mUploaderList.iterator();
            while (iter.hasNext()) {
                IFileUpload uploader = iter.next();
                if (uploader != null && (uploader.matchNetChannel(fileReq, null))) {
                    logger.d("matchUploader success name:" + uploader.transferName());
                    return FileTaskUtils.createTransfer(uploader.getClass());
                }
            }
        }
        logger.d("matchUploader failed");
        return null;
    }

    /**
     * 按优先级（从高到低）将传输对象插入到list中
     */
    private static <T extends ITransfer> boolean insertSort(List<T> list, T item) {
        // Binary search over a list in descending priority. With priorities 9,5,1, inserting 3
        // compares against 5 and moves low to 2. The loop then ends with low equal to high, and
        // since 1 is below 3 the item goes in at index 2, giving 9,5,3,1. Inserting another 5 hits
        // the equal middle at index 1, which bumps mid to 2, so it lands after the existing 5.
        if (!list.isEmpty()) {
            int low = 0;
            int high = list.size() - 1;
            int mid = 0;
            while (low < high) {
                mid = (low + high) / 2;
                if (list.get(mid).priority() < item.priority()) {
                    high = mid - 1;
                } else if (list.get(mid).priority() > item.priority()) {
                    low = mid + 1;
                } else {
                    mid++;
                    break;
                }
            }
            // When the search narrows to one slot, the item goes before that slot if the slot's
            // priority is lower, and after it otherwise. In the other cases mid is used as left by
            // the loop, either just past an equal entry or from the last step.
            mid = (low == high) ? ((list.get(low).priority() < item.priority()) ? low : low + 1) : mid;
            list.add(mid, item);
            return true;
        } else {
            return list.add(item);
        }

    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Product = "\u6846\u67b6", Level = "framework")
    static class InnerClass {
        /**
         * The holder class delays creation until the first getIns call, and class initialization
         * ensures the instance is created only once.
         */
        private static TransferManager mIns = new TransferManager();

        private InnerClass() {}
    }

}
