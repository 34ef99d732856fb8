/*
 * Keeps a single process-wide ITinySpmTracker in a static field that callers read through
 * getTinySpmTracker and replace through setTinySpmTracker. Until a tracker is installed, and again
 * whenever null is passed in, the field holds DefaultTinySpmTracker, whose methods do nothing.
 * Because the field starts non-null and the setter never stores null, getTinySpmTracker never
 * returns null and callers need no null checks.
 */
package com.alipay.iot.framework.tiny.api.apm;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public class TinySpmTrackerManager {

    private static final String TAG = "TinySpmTrackerManager";

    /**
     * Starts as the no-op default so tracker calls are harmless before any setter runs.
     */
    private static ITinySpmTracker sTinySpmTracker = new DefaultTinySpmTracker();

    /**
     * Null-object tracker: every event and lifecycle callback has an empty body, so reports sent
     * to it are dropped.
     */
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
    private static class DefaultTinySpmTracker implements ITinySpmTracker {

        @Override
        public void click(Object page, String action, String spm) {
        }

        @Override
        public void click(Object page, String action, String spm, Map<String, String> args) {
        }

        @Override
        public void click(Object rocket, String pageName, String appID, int loginStatus, Map<String, String> params) {
        }

        @Override
        public void expose(Object page, String action, String spm) {
        }

        @Override
        public void expose(Object page, String action, String spm, Map<String, String> args) {
        }

        @Override
        public void expose(Object rocket, String pageName, String appID, int loginStatus, Map<String, String> params) {
        }

        @Override
        public void onPageCreate(Object page, String pageName) {
        }

        @Override
        public void onPageResume(Object page, String pageName) {
        }

        @Override
        public void onPageResume(Object page, String pageName, String spmId) {
        }

        @Override
        public void onPageResume(Object rocket, String pageName, int loginStatus, String params) {
        }

        @Override
        public void onPagePause(Object page, String pageName, String spmId, Map<String, String> params, String prevSpmId) {
        }

        @Override
        public void onPagePause(Object page, String pageName, String spmId, Map<String, String> params) {
        }

        @Override
        public void onPageDestroy(Object page) {
        }

        @Override
        public Object getTopPage() {
            // No page is tracked by the no-op tracker, so callers of getTopPage get null while it
            // is installed.
            return null;
        }
    }

    /**
     * Passing null resets to a fresh no-op default instead of storing null.
     */
    public static void setTinySpmTracker(ITinySpmTracker tracker) {
        if (tracker != null) {
            TinySpmTrackerManager.sTinySpmTracker = tracker;
        } else {
            TinySpmTrackerManager.sTinySpmTracker = new DefaultTinySpmTracker();
        }
    }

    /**
     * Returns the installed tracker, or the no-op default when none was set.
     */
    public static ITinySpmTracker getTinySpmTracker() {
        return sTinySpmTracker;
    }
}
