/*
 * Exposes add, get, update and remove of multimedia task records through one shared instance that
 * forwards each call unchanged to APFileTaskManager and returns its result. The manager is looked
 * up on every call using the context captured once when the instance is built. The instance itself
 * is created lazily, on the first getIns() call, through the nested holder class.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.db;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.api.ITaskRecord;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.manager.APFileTaskManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class TaskRecordImpl implements ITaskRecord {

    private Context mContext;

    /**
     * Private so the holder's instance is the only one; the captured context is reused by every
     * delegating method below.
     */
    private TaskRecordImpl() {
        this.mContext = AppUtils.getApplicationContext();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerClass {

        /**
         * The JVM initializes InnerClass on first access, that is the first getIns() call, and
         * class initialization guarantees this runs once even under concurrent calls.
         */
        private static TaskRecordImpl mIns = new TaskRecordImpl();

        private InnerClass() {
        }
    }

    public static TaskRecordImpl getIns() {
        return InnerClass.mIns;
    }

    @Override
    public APMultimediaTaskModel updateTaskRecord(APMultimediaTaskModel taskRecord) {
        return APFileTaskManager.getInstance(mContext).updateTaskRecord(taskRecord);
    }

    @Override
    public APMultimediaTaskModel removeTaskRecord(String taskId) {
        return APFileTaskManager.getInstance(mContext).delTaskRecord(taskId);
    }

    @Override
    public APMultimediaTaskModel addTaskRecord(APMultimediaTaskModel taskRecord) {
        return APFileTaskManager.getInstance(mContext).addTaskRecord(taskRecord);
    }

    @Override
    public APMultimediaTaskModel getTaskRecord(String taskId) {
        return APFileTaskManager.getInstance(mContext).getTaskRecord(taskId);
    }
}
