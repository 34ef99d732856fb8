package com.ant.mediatech.easyvoice;

import java.util.Map;

/** Receives the report map of one play (Reporter.reportMap) when it is sent. */
public interface ReportCallback {
    void onEvent(Map map);
}
