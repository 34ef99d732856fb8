/*
 * Runs a named task unless a marker for that task saved today is still in SharedPreferences. The
 * marker is written just before the task runs and removed in a finally block, so it survives only
 * when the process ends while the task is still running. In that case further calls on the same
 * day skip the task and log a warning.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class FuseGuard {
	private static final String SP_NAME = "fuse_judge_sp";
	private static final String KEY_PREFIX_LAST_FAILED_DAY = "last_failed_day_";
	private static final String TAG = "FuseGuard";

	/**
	 * The date is fixed when the guard is built, and each run call builds a new guard.
	 */
	private final String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private final SharedPreferences sp;
	private final String spKey;

	/**
	 * Returns true only when the task was started, and an exception thrown by the task still
	 * reaches the caller after the marker is removed.
	 */
	public static boolean run(Runnable r, String workName) {
		boolean hasRun = false;
		FuseGuard guard = new FuseGuard(workName);
		if (!guard.isTodayFailed()) {
			hasRun = true;
			try {
				// commit writes synchronously, so the marker is stored before the task begins.
				guard.markBeginWork();
				r.run();
			} finally {
				guard.markWorkDone();
			}
		} else {
			TraceLogger.w(TAG, "fuse " + workName + ", today failed.");
		}
		return hasRun;
	}

	private FuseGuard(String workName) {
		sp = ContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		spKey = KEY_PREFIX_LAST_FAILED_DAY + workName;
	}
	private void markWorkDone() {
		sp.edit().remove(spKey).commit();
	}

	private void markBeginWork() {
		sp.edit().putString(spKey, todayStr).commit();
	}

	private boolean isTodayFailed() {
		// TextUtils.equals accepts the null returned when no marker exists, and a marker from an
		// earlier day does not match, so the task runs.
		return TextUtils.equals(todayStr, sp.getString(spKey, null));
	}
}
