/*
 * Implements ITaskRecord by forwarding each add, update, get and remove call unchanged to the task
 * record object returned by EnvUtils.getTaskRecord(), looked up afresh on every call; lookup and
 * removal are keyed by a task's local id.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.EnvUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.api.ITaskRecord;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class TaskRecord implements ITaskRecord {
    /**
     * The Context is accepted but not stored, so the constructor keeps no state.
     */
    public TaskRecord(Context mContext) {
    }

    @Override
    public APMultimediaTaskModel updateTaskRecord(APMultimediaTaskModel task) {
        return EnvUtils.getTaskRecord().updateTaskRecord(task);
    }

    @Override
    public APMultimediaTaskModel removeTaskRecord(String localId) {
        return EnvUtils.getTaskRecord().removeTaskRecord(localId);
    }

    @Override
    public APMultimediaTaskModel addTaskRecord(APMultimediaTaskModel task) {
        return EnvUtils.getTaskRecord().addTaskRecord(task);
    }

    @Override
    public APMultimediaTaskModel getTaskRecord(String localId) {
        return EnvUtils.getTaskRecord().getTaskRecord(localId);
    }
}
