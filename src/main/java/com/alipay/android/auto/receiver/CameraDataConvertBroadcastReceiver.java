/*
 * Turns raw camera captures into pictures whenever a broadcast arrives. It resolves the workspace
 * paths, creates the picture folder or hands an existing one to delDir, then for each of three
 * streams (color, slir, depth) builds a frame from the index-0 config and data files in the raw
 * folder when both exist. Utils.saveToPic runs last, after however many frames could be built.
 */
package com.alipay.android.auto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.auto.automation.AutomationConfig;
import com.alipay.android.auto.automation.AutomationUtils;
import com.alipay.android.auto.utils.Utils;

import java.io.File;

@Deprecated
public class CameraDataConvertBroadcastReceiver extends BroadcastReceiver {
    /**
     * Reassigned from the workspace path on every onReceive and only read within that call.
     */
    private File picdir;

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent != null) {
            AutomationUtils.logInfo("onReceive......action:" + intent.getStringExtra("action"));
            // The paths are null until the workspace is set, so the folder is resolved here.
            AutomationConfig.initWorkspace(context);
            picdir = new File(AutomationConfig.picdir);

            // A missing folder is created here; an existing one is passed to delDir instead of
            // being recreated.
            if (!picdir.exists()) {
                picdir.mkdir();
            } else {
                AutomationUtils.delDir(new File(AutomationConfig.picdir));
            }

            File rawDir = new File(AutomationConfig.rawdir);

            File colorConfigFile = new File(rawDir, Utils.getColorConfigName(0));
            File colorDataFile = new File(rawDir, Utils.getColorDataName(0));
            AutomationUtils.logInfo("colorConfigFile.exists :" + colorConfigFile.exists() + ", colorDataFile.exists : " + colorDataFile.exists());
            // A stream is skipped, leaving only the log line above, unless both its config and
            // data file exist; index 0 selects the first capture's file names.
            if (colorConfigFile.exists() && colorDataFile.exists()) {
                Utils.buildTGFrameFromFile(colorConfigFile, colorDataFile, 0, "rgb");
            }

            File slirConfigFile = new File(rawDir, Utils.getSlirConfigName(0));
            File slirDataFile = new File(rawDir, Utils.getSlirDataName(0));
            AutomationUtils.logInfo("slirConfigFile.exists :" + slirConfigFile.exists() + ", slirDataFile.exists : " + slirDataFile.exists());
            if (slirConfigFile.exists() && slirDataFile.exists()) {
                Utils.buildTGFrameFromFile(slirConfigFile, slirDataFile, 0, "slir");
            }

            File depthConfigFile = new File(rawDir, Utils.getDepthConfigName(0));
            File depthDataFile = new File(rawDir, Utils.getDepthDataName(0));
            AutomationUtils.logInfo("depthConfigFile.exists :" + depthConfigFile.exists() + ", depthDataFile.exists : " + depthDataFile.exists());
            if (depthConfigFile.exists() && depthDataFile.exists()) {
                Utils.buildTGDepthFrameFromFile(depthConfigFile, depthDataFile, 0);
            }

            // Runs even when no stream had its files, so it follows anywhere from zero to three
            // built frames.
            Utils.saveToPic();
        }
    }
}
