/*
 * Lazily created singleton holding three logging collaborators: an HTTP client getter and two
 * task-diagnosis hooks. Other code sets these through the setters and reads them through the
 * getters.
 */
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName= "android-phone-mobilesdk-logging", ExportJarName= "unknown", Level="lib", Product=":android-phone-mobilesdk-logging")
public class TianyanLoggingHolder {

    /**
     * Assigned by getInstance on first call. The field is public and not final.
     */
    public static TianyanLoggingHolder INSTANCE = null;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static TianyanLoggingHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TianyanLoggingHolder();
        }
        return INSTANCE;
    }

    /**
     * Stays null until setLoggingHttpClientGetter is called, and the getter returns whatever was
     * last set.
     */
    private TianyanLoggingDelegator.LoggingHttpClientGetter loggingHttpClientGetter;

    public TianyanLoggingDelegator.LoggingHttpClientGetter getLoggingHttpClientGetter() {
        return loggingHttpClientGetter;
    }

    public void setLoggingHttpClientGetter(TianyanLoggingDelegator.LoggingHttpClientGetter loggingHttpClientGetter) {
        this.loggingHttpClientGetter = loggingHttpClientGetter;
    }


    /**
     * Null until setTaskDiagnosis is called. It is kept apart from mainTaskDiagnosis.
     */
    private TianyanLoggingDelegator.ITaskDiagnosis taskDiagnosis;

    public TianyanLoggingDelegator.ITaskDiagnosis getTaskDiagnosis() {
        return taskDiagnosis;
    }

    public void setTaskDiagnosis(TianyanLoggingDelegator.ITaskDiagnosis taskDiagnosis) {
        this.taskDiagnosis = taskDiagnosis;
    }


    /**
     * Null until setMainTaskDiagnosis is called. The setters are unsynchronized plain assignments.
     */
    private TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis;

    public TianyanLoggingDelegator.IMainTaskDiagnosis getMainTaskDiagnosis() {
        return mainTaskDiagnosis;
    }

    public void setMainTaskDiagnosis(TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis) {
        this.mainTaskDiagnosis = mainTaskDiagnosis;
    }
}
