package com.alipay.mobile.common.logging.api.abtest;

/**
 * Looks up the experiment id logged for a page (spm) id; set on the LogContext.
 */
public interface AbtestInfoGetter {
    String getLogForSpmID(String spmId);
}
