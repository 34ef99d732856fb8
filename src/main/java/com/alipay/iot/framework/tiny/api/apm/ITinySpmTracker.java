/*
 * Declares the callbacks a tracker receives for clicks, exposures and page lifecycle steps
 * (create, resume, pause, destroy), each identified by a page or rocket object plus name and spm
 * strings. TinySpmTrackerManager holds the instance in use.
 */
package com.alipay.iot.framework.tiny.api.apm;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public interface ITinySpmTracker {

    void click(Object obj, String action, String spm);

    void click(Object obj, String action, String spm, Map<String, String> args);

    /**
     * Rocket overload: takes an app id and integer login status instead of an action and spm.
     */
    void click(Object rocket, String name, String appID, int loginStatus, Map<String, String> params);

    void expose(Object obj, String action, String spm);

    void expose(Object obj, String action, String spm, Map<String, String> args);

    void expose(Object rocket, String name, String appID, int loginStatus, Map<String, String> params);

    void onPageCreate(Object page, String pageName);

    void onPageResume(Object page, String pageName);

    void onPageResume(Object page, String pageName, String spmId);

    /**
     * Rocket variant whose extra data arrives as one params string rather than a map.
     */
    void onPageResume(Object rocket, String rocketName, int loginStatus, String params);

    void onPagePause(Object page, String pageName, String spmId, Map<String, String> params, String prevSpmId);

    void onPagePause(Object page, String pageName, String spmId, Map<String, String> params);

    void onPageDestroy(Object page);

    /**
     * Get tiny spm top page object
     */
    Object getTopPage();
}
