/*
 * Base for file downloaders. init copies the task settings from an IFileDownloadEnv into protected
 * fields and keeps the env itself, which later answers the cancel, network and callback queries.
 * Subclasses report through the notify methods, which forward to the listener given to
 * setDownloadListener and do nothing while none is set. init has to run before checkCanceled,
 * isCanceled, isNoNetwork, hasCallback or peekFirstCallbackName, because those read the env field,
 * which stays null until then.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IFileDownload;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IFileDownloadEnv;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

/**
 * @ModuleName:  download core
 * @Description: core download process
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class AbstractDownloader implements IFileDownload {
    /**
     * The tag comes from the runtime class, so each subclass logs under its own simple name, not
     * under this abstract class's name.
     */
    protected final Logger logger = TransferUtils.transferLog().setTag(this.getClass().getSimpleName());

    protected String bizType;

    protected String savePath;

    /**
     * Filled from the env's secondary save path, not from a separate temporary-path getter.
     */
    protected String tmpSavePath;

    protected String md5;

    protected APMultimediaTaskModel taskInfo;

    protected String name;

    protected APFileDownCallback mDownloadListener;

    /**
     * Kept private so subclasses reach the env only through the delegating helpers below.
     */
    private IFileDownloadEnv mEnv;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    AbstractDownloader() {
    }

    @Override
    public void init(IFileDownloadEnv env) {
        this.bizType = env.getBizType();
        this.savePath = env.getSavePath();
        this.tmpSavePath = env.getSecondarySavePath();
        this.md5 = env.getMd5();
        this.taskInfo = env.getTaskInfo();
        this.name = env.getName();
        this.mEnv = env;
    }

    protected void notifyDownloadStart() {
        // The start notice needs both a listener and the downloadCallbackTwice config flag; the
        // other notices need only the listener.
        if (mDownloadListener != null && ConfigUtils.downloadCallbackTwice()) {
            mDownloadListener.onDownloadStart(taskInfo);
        }
    }

    protected void notifyDownloadProgress(int progress, long totalBytes, long transientBytes) {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadProgress(taskInfo, progress, totalBytes, transientBytes);
        }
    }

    protected void notifyDownloadBatchProgress(int batchIndex, int batchCount, long totalBytes, long transientBytes) {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadBatchProgress(taskInfo, batchIndex, batchCount, totalBytes, transientBytes);
        }
    }

    protected void notifyDownFinish(APFileDownloadRsp rsp) {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadFinished(taskInfo, rsp);
        }
    }

    protected void notifyDownloadError(APFileDownloadRsp rsp) {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadError(taskInfo, rsp);
        }
    }
    protected void checkCanceled(){
        mEnv.checkCanceled();
    }
    
    @Override
    public void setDownloadListener(APFileDownCallback listener) {
        this.mDownloadListener = listener;

    }

    protected boolean isCanceled(){
        return mEnv.isCanceled();
    }
    protected boolean isNoNetwork(int connectType) {
        return mEnv.isNoNetwork(connectType);
    }
    protected boolean hasCallback(){
        return mEnv.hasCallback();
    }
    protected String peekFirstCallbackName(){
        return mEnv.peekFirstCallbackName();
    }
    @Override
    public int priority() {
        return 0;
    }

    @Override
    public String transferName() {
        // Uses the same runtime simple name as the logger tag.
        return this.getClass().getSimpleName();
    }


}
