/*
 * Base for file uploaders: it holds a transfer environment and an upload callback, and forwards
 * start, progress, finish and error events to that callback, each tagged with the task info read
 * from the environment. init should run before any event is sent so the task info is set; the
 * listener may be set at any time.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.upload;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransferEnv;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload.IFileUpload;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public abstract class AbstractFileUploader implements IFileUpload{
    protected APFileUploadCallback mListener;
    protected ITransferEnv mEnv;
    /**
     * Null until init runs, so events sent earlier carry a null task.
     */
    protected APMultimediaTaskModel taskInfo;

    @Override
    public String transferName() {
        // Uses the runtime subclass, so each concrete uploader reports its own class name.
        return getClass().getSimpleName();
    }

    @Override
    public int priority() {
        return 0;
    }

    @Override
    public void setUploadListener(APFileUploadCallback listener) {
        mListener = listener;
    }

    @Override
    public void init(ITransferEnv transferEnv) {
        mEnv = transferEnv;
        // Read once here; later events reuse this value rather than asking the environment again.
        taskInfo = transferEnv.getTaskInfo();
    }

    public void onUploadStart(){
        // With no listener set, events are silently dropped.
        if(mListener != null){
            mListener.onUploadStart(taskInfo);
        }
    }

    public void onUploadProgress(int flag, long count, long total){
        if(mListener != null){
            mListener.onUploadProgress(taskInfo,flag,count,total);
        }
    }

    public void onUploadFinished(APFileUploadRsp rsp){
        if(mListener != null){
            mListener.onUploadFinished(taskInfo,rsp);
        }
    }

    public void onUploadError(APFileUploadRsp errorRsp){
        if(mListener != null){
            mListener.onUploadError(taskInfo,errorRsp);
        }
    }

    @Override
    public void cancel() {

    }
}
