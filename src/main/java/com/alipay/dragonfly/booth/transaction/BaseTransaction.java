/*
 * Base for tasks that carry a transaction id and run a fixed three-step body. run calls onStart,
 * onCall and onCompelete in that order, and subclasses put their work in onCall.
 * onTransactionPrepare has to run before run, because onCall reads transactionID when it builds
 * its action.
 */
package com.alipay.dragonfly.booth.transaction;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.TransactionTask;

/**
 * 事务基类
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public abstract class BaseTransaction implements TransactionTask{
    protected final String TAG = getClass().getSimpleName();
    /**
     * Starts as an empty string, so an action built before onTransactionPrepare receives that
     * empty id.
     */
    protected String transactionID = "";

    public void onTransactionPrepare(String transID){
        BioLog.i(TAG,"onTransactionPrepare transactionID="+transID);
        // Stored for subclasses, which read it in onCall.
        transactionID = transID;
    }
    public void onTransactionBefore(String transID){
    }
    public void onTransactionAfter(String transID){
        BioLog.i(TAG,"onTransactionPrepare transactionID="+transID);
    }
    public void onStart(){
    }
    public void onCall(){
    }
    public void onCompelete(){
    }


    @Override
    public void run() {
        onStart();
        onCall();
        onCompelete();
    }
}
