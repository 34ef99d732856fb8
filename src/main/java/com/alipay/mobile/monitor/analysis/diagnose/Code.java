package com.alipay.mobile.monitor.analysis.diagnose;

/** Outcome and trigger codes of diagnosis tasks. */
public enum Code {
    RESULT_SUCCESS,
    ZIPPING_ERROR,
    UPLOADING_ERROR,
    FILE_UPLOADING_RETRY,
    NO_SPACE,
    NET_NOT_MATCH,
    TASK_BY_PUSH,
    TASK_BY_MANUAL
}
