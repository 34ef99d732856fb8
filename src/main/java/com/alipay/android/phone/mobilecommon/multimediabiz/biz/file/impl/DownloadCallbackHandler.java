/*
 * Keeps a shared set of download listeners and fans each download event out to every registered
 * one. Registration, removal and dispatch all lock the same synchronized set, so a listener added
 * or removed on another thread waits until a dispatch in progress ends. Finished and error events
 * loop over a copy, while start and progress events loop over the live set. A new handler can take
 * over an older one's listeners through addAll, and getCallbacks hands out the live set itself.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IDownloadCallbackHandler;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DownloadCallbackHandler implements IDownloadCallbackHandler {

    private static final Logger logger = TransferUtils.transferLog().setTag("DownloadCallbackHandler");
    /**
     * A synchronized HashSet, so a listener is held at most once and listeners are called in hash
     * order, not registration order; compound steps such as check-then-iterate still lock it
     * explicitly.
     */
    protected final Set<APFileDownCallback> callbacks = Collections.synchronizedSet(new HashSet<APFileDownCallback>());

    @Override
    public void registeFileDownloadCallback(APFileDownCallback callback) {
        // Null listeners are ignored here, whereas a null passed to unregister has a meaning of
        // its own.
        if (callback == null) {
            return;
        }

        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisteFileDownloadCallback(APFileDownCallback callback) {
        synchronized (callbacks) {
            // A null argument clears every listener rather than removing one.
            if (callback == null) {
                callbacks.clear();
                return;
            }

            callbacks.remove(callback);
        }
    }

    @Override
    public boolean isEmptyCallback() {
        synchronized (callbacks) {
            return callbacks.isEmpty();
        }
    }

    @Override
    public void onDownloadStart(APMultimediaTaskModel task) {
        logger.p("notifyDownloadStart callbacks " + callbacks.size());

        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                for (APFileDownCallback c : callbacks) {
                    c.onDownloadStart(task);
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(APMultimediaTaskModel task, int percentage, long currentSize, long fileSize) {
        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                // Percentages 2 to 98 log at the p level; 0, 1, 99, 100 and any value outside that
                // range log at the d level.
                if (percentage > 1 && percentage < 99) {
                    logger.p("FileDownLoadListener callbacks " + callbacks.size() + ";progress=" + percentage);
                } else {
                    logger.d("FileDownLoadListener callbacks " + callbacks.size() + ";progress=" + percentage);
                }

                logger.p("notifyDownloadProgress callbacks " + callbacks.size());

                for (APFileDownCallback c : callbacks) {
                    c.onDownloadProgress(task, percentage, currentSize, fileSize);
                }
            }
        }


    }

    /**
     * 批量下载进度回调
     * @param task 任务
     * @param percentage 当前百分比
     * @param position 当前批量的索引位置
     * @param currentSize 当前已下载大小
     * @param fileSize 总的批量下载文件大小
     * */
    @Override
    public void onDownloadBatchProgress(APMultimediaTaskModel task, int percentage, int position, long currentSize,long fileSize){
        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                if (percentage > 1 && percentage < 99) {
                    logger.p("FileDownLoadListener callbacks " + callbacks.size() + ";progress=" + percentage);
                } else {
                    logger.d("FileDownLoadListener callbacks " + callbacks.size() + ";progress=" + percentage);
                }

                logger.p("notifyDownloadBatchProgress callbacks " + callbacks.size());

                for (APFileDownCallback c : callbacks) {
                    c.onDownloadBatchProgress(task, percentage,position, currentSize, fileSize);
                }
            }
        }
    }

    @Override
    public void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp downRsp) {
        logger.p("notifyDownFinish callbacks " + callbacks.size() + " rsp:" + downRsp);

        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                // Iterating a copy lets a listener unregister itself or others from within
                // onDownloadFinished on this same thread without disturbing the loop; the lock is
                // reentrant, so that call does not block.
                for (APFileDownCallback c : new HashSet<APFileDownCallback>(callbacks)) {
                    c.onDownloadFinished(task, downRsp);
                }
            }
        }

    }

    @Override
    public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp downRsp) {
        logger.p("notifyDownloadError callbacks " + callbacks.size() + ";rsp=" + downRsp);
        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                for (APFileDownCallback c : new HashSet<APFileDownCallback>(callbacks)) {
                    c.onDownloadError(task, downRsp);
                }
            }
        }

    }




    @Override
    public void addAll(Set<APFileDownCallback> set) {
        if (set == null) {
            return;
        }
        synchronized (callbacks) {
            callbacks.addAll(set);
        }
    }

    @Override
    public void addAll(IDownloadCallbackHandler old) {
        // The other handler's members are added into this handler's own set, so later changes to
        // the old handler's set do not carry over.
        if (old == null || old.getCallbacks() == null) {
            return;
        }
        addAll(old.getCallbacks());
    }

    @Override
    public Set<APFileDownCallback> getCallbacks() {
        synchronized (callbacks) {
            // Returns the live set, not a copy: code iterating it elsewhere needs to hold its lock
            // as this class does, and changes made through it alter who receives events.
            return callbacks;
        }
    }

    @Override
    public String peekCallbackName() {
        synchronized (callbacks) {
            if (callbacks.isEmpty()) {
                return null;
            }

            // With hash ordering, the listener named is whichever the set yields first, not
            // necessarily the earliest registered.
            APFileDownCallback first = callbacks.iterator().next();
            return first == null ? null : first.getClass().getName();
        }
    }
}
