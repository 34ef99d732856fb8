package com.alipay.mobile.logmonitor.upload;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;

/** One upload of diagnosis data: where its files gather, who asked for it and on which network it may go. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class DiagnosisTask {

    public static final int NETWORK_ANY = 0;
    public static final int NETWORK_WIFI = 1;

    public String taskId;
    public String userId;
    /** Directory (under the app's external files) the task's files gather in. */
    public String dirName;
    public Code trigger;
    public int networkType = NETWORK_ANY;
    /** Trace mode: 0 method tracing, 1 sampled method tracing. */
    public int mode;
    /** Bytes the trace may take. */
    public long sizeLimit = 8L * 1024 * 1024;
    /** Uploaded files are renamed ".pzt" instead of being kept as they are. */
    public boolean renamePositiveFiles;
}
