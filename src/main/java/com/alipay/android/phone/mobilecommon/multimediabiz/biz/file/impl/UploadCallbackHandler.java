/*
 * Holds the set of upload listeners and relays each upload event to all of them, guarding
 * registration and dispatch with the lock of one synchronized set. Start and progress loop over
 * the live set while error and finish loop over a copy, so a listener may unregister itself from
 * within those two. Listeners from an earlier handler can be merged in through addAll, and
 * getCallbacks exposes the live set.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload.IUploadCallbackHandler;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class UploadCallbackHandler implements IUploadCallbackHandler {
    private static final Logger logger = TransferUtils.transferLog().setTag("UploadCallbackHandler");

    /**
     * A HashSet underneath, so duplicates collapse to one entry and call order follows hashing,
     * not registration.
     */
    private final Set<APFileUploadCallback> callbacks = Collections.synchronizedSet(new HashSet<APFileUploadCallback>());


    @Override
    public void registeFileUploadCallback(APFileUploadCallback callback) {
        if (callback == null) {
            return;
        }

        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisteFileUploadCallback(APFileUploadCallback callback) {
        synchronized (callbacks) {
            // Passing null removes every listener at once.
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
    public void addAll(Set<APFileUploadCallback> set) {
        if (set == null) {
            return;
        }

        synchronized (callbacks) {
            callbacks.addAll(set);
        }

    }

    @Override
    public void addAll(IUploadCallbackHandler old) {
        if (old == null || old.getCallbacks() == null) {
            return;
        }

        // Merges the other handler's current listeners into this set under its lock; later changes
        // to the old set are not reflected here.
        synchronized (callbacks) {
            callbacks.addAll(old.getCallbacks());
        }
    }

    @Override
    public Set<APFileUploadCallback> getCallbacks() {
        synchronized (callbacks) {
            // The live set is returned, so code iterating it outside this class needs to hold its
            // lock, and edits through it change who is notified.
            return callbacks;
        }
    }

    @Override
    public String peekCallbackName() {
        synchronized (callbacks) {
            if (callbacks.isEmpty()) {
                return null;
            }
            // The name comes from whichever listener the hash order yields first, so with several
            // registered it is not tied to registration order.
            APFileUploadCallback first = callbacks.iterator().next();
            return first == null ? null : first.getClass().getName();
        }
    }

    @Override
    public int size() {
        synchronized (callbacks) {
            return callbacks.size();
        }
    }

    @Override
    public void add(APFileUploadCallback callback) {
        if (callback == null) {
            return;
        }

        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    @Override
    public void onUploadStart(APMultimediaTaskModel task) {

        logger.d("notifyUploadStart callbacks " + callbacks.size());

        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                for (APFileUploadCallback c : callbacks) {
                    c.onUploadStart(task);
                }
            }
        }

    }


    @Override
    public void onUploadProgress(APMultimediaTaskModel task, int percentage, long currentSize, long fileSize) {

        // Every upload event logs at the d level, progress included, unlike the download handler's
        // split by percentage.
        logger.d("notifyUploadProgress callbacks progress:" + percentage + ", total:" + fileSize
                + ", callbacks:" + callbacks.size());

        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                for (APFileUploadCallback c : callbacks) {
                    c.onUploadProgress(task, percentage, currentSize, fileSize);
                }
            }
        }
    }

    @Override
    public void onUploadError(APMultimediaTaskModel task, APFileUploadRsp upRsp) {
        logger.d("notifyUploadError callbacks " + callbacks.size() + ", rsp:" + upRsp);

        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                // The copy keeps the loop intact if a listener unregisters during onUploadError;
                // the lock is reentrant for the same thread.
                for (APFileUploadCallback c : new HashSet<APFileUploadCallback>(callbacks)) {
                    c.onUploadError(task, upRsp);
                }
            }
        }

    }

    @Override
    public void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp upRsp) {
        logger.d("notifyUploadFinish callbacks " + callbacks.size() + ", rsp:" + upRsp);

        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                for (APFileUploadCallback c : new HashSet<APFileUploadCallback>(callbacks)) {
                    c.onUploadFinished(task, upRsp);
                }
            }
        }
    }
}
