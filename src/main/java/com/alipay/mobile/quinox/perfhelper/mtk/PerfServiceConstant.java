/*
 * Command ids numbered 0 to 12, in the form PerfServiceProxy.userGetCapability takes as cmd_id.
 * The names cover frequency level counts, performance index bounds, cluster facts and foreground
 * type. As interface fields, each is implicitly public static final.
 */
package com.alipay.mobile.quinox.perfhelper.mtk;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * constant value of command id.
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework", ExportJarName = "unknown")
public interface PerfServiceConstant {
    int CMD_GET_CPU_FREQ_LEVEL_COUNT = 0;
    int CMD_GET_CPU_FREQ_LITTLE_LEVEL_COUNT = 1;
    int CMD_GET_CPU_FREQ_BIG_LEVEL_COUNT = 2;
    int CMD_GET_GPU_FREQ_LEVEL_COUNT = 3;
    int CMD_GET_MEM_FREQ_LEVEL_COUNT = 4;
    int CMD_GET_PERF_INDEX_MIN = 5;
    int CMD_GET_PERF_INDEX_MAX = 6;
    int CMD_GET_PERF_NORMALIZED_INDEX_MAX = 7;
    int CMD_GET_CLUSTER_NUM = 8;
    int CMD_GET_CLUSTER_CPU_NUM = 9;
    int CMD_GET_CLUSTER_CPU_FREQ_MIN = 10;
    int CMD_GET_CLUSTER_CPU_FREQ_MAX = 11;
    int CMD_GET_FOREGROUND_TYPE = 12;
}
