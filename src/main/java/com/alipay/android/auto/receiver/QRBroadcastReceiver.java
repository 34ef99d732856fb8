/*
 * Switches a QR automation mode between none, collect and replay in response to broadcasts.
 * onReceive sets up the workspace and hands the intent to a worker thread with its own Looper.
 * handleIntent first sets the mode to none, then for collect or replay starts a second thread that
 * prepares files, waits until three seconds have passed since handling began, resets the index and
 * only then sets the new mode. Any other action leaves the mode at none.
 */
package com.alipay.android.auto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alipay.android.auto.automation.AutomationConfig;
import com.alipay.android.auto.automation.AutomationEnum;
import com.alipay.android.auto.automation.AutomationUtils;
import com.alipay.android.auto.utils.FileUtil;
import com.alipay.android.auto.utils.Utils;

import java.io.File;
import java.io.IOException;

public class QRBroadcastReceiver extends BroadcastReceiver {

    /**
     * Minimum time in milliseconds, 3000, between the start of handleIntent and the switch to the
     * new mode.
     */
    private static final long timeout = 1000L * 3;

    @Override
    public void onReceive(Context context, final Intent intent) {
        AutomationConfig.initWorkspace(context);

        if (intent != null) {
            // Looper.prepare gives this worker a Looper of its own, quit once handleIntent
            // returns; handleIntent returns as soon as it has started its own thread, so the quit
            // does not wait for it.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    handleIntent(intent);
                    Looper.myLooper().quit();
                }
            }.start();
        }
    }

    protected void handleIntent(final Intent intent) {
        // The mode stays none through all the file preparation and the wait, until a branch below
        // sets collect or replay.
        AutomationUtils.setAutomationQR(AutomationEnum.AUTOMATION_ENUM_NONE.getAutomationID());
        // Taken before any file work, so preparation time counts toward the three seconds; if
        // preparation alone takes longer, there is no extra wait.
        final long  starttime = System.currentTimeMillis();

        AutomationUtils.directoryPrepare();
        String action = intent.getStringExtra("action");
        final String data = intent.getStringExtra("data");

        AutomationUtils.logInfo(String.format("onReceive......action:%s, data:%s", action, data));

        if ("collect".equalsIgnoreCase(action)) {
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    // Earlier raw captures are removed before collect mode is set.
                    AutomationUtils.delDir(new File(AutomationConfig.qr_rawdir));
                    waitforTimeout(starttime);
                    AutomationUtils.resetIndex();
                    AutomationUtils.setAutomationQR(AutomationEnum.AUTOMATION_QR_COLLECT.getAutomationID());
                    Looper.myLooper().quit();
                }
            }.start();
        } else if ("replay".equalsIgnoreCase(action)) {
            new Thread() {
                @Override
                public void run() {
                    // Reads the data extra again from the intent; it is the same value as the
                    // captured data variable.
                    if ("true".equalsIgnoreCase(intent.getStringExtra("data"))) {
                        File zipDir = new File(AutomationConfig.qr_zipdir);
                        File ripeDir = new File(AutomationConfig.qr_ripedir);
                        File unzipResultDir = new File(AutomationConfig.unzipresultdir);
                        AutomationUtils.delDir(ripeDir);
                        AutomationUtils.delDir(unzipResultDir);

                        // Only the first entry listFiles returns is unzipped, and listFiles gives
                        // no fixed order, so with several archives the one chosen is not fixed. A
                        // null result for a missing folder, or an empty one, skips the unzip.
                        File[] files = zipDir.listFiles();
                        if (files != null && files.length > 0) {
                            File zipFile = files[0];
                            AutomationUtils.unzip(zipFile, AutomationConfig.qr_ripedir);
                        }
                        // The marker is made whether or not an archive was unzipped; a failure to
                        // create it is only printed, and the exists log below shows the outcome.
                        File unzipEndTmp = new File(unzipResultDir, "unzip_end.tmp");
                        if (!unzipEndTmp.exists()) {
                            try {
                                unzipEndTmp.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        AutomationUtils.logInfo("unzipEndTmp.exists : " + unzipEndTmp.exists());
                    } else {
                        // Without data=true: ripe keeps the existing ripe folder as it is, live
                        // replaces it with a copy of the raw folder, and any other value changes
                        // no files.
                        if ("ripe".equalsIgnoreCase(data)) {
                            AutomationUtils.logInfo(String.format("onReceive......data:%s\uff0creuse data under/sdcard/qingting/qrripe/ ", data));
                        } else if ("live".equalsIgnoreCase(data)) {
                            try {
                                AutomationUtils.delDir(new File(AutomationConfig.qr_ripedir));
                                FileUtil.copyDirectory(AutomationConfig.qr_rawdir, AutomationConfig.qr_ripedir);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Unlike the collect thread, this one does not prepare a Looper.
                    waitforTimeout(starttime);
                    AutomationUtils.resetIndex();
                    AutomationUtils.setAutomationQR(AutomationEnum.AUTOMATION_QR_REPLAY.getAutomationID());
                }
            }.start();
        } else {
            AutomationUtils.setAutomationQR(AutomationEnum.AUTOMATION_ENUM_NONE.getAutomationID());
        }
    }

    /**
     * Polls every 200 ms until timeout has passed since starttime; called 1200 ms after start, it
     * sleeps about nine times and returns near the 3000 ms mark. A start more than 3 s in the past
     * returns at once.
     */
    protected void waitforTimeout(long starttime) {
        while (System.currentTimeMillis() - starttime < timeout) {
            Utils.commonSleep(200L);
        }
    }
}
