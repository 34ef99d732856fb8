/*
 * Registers a broadcast receiver that drives bundle update, rollback, restart and config actions
 * from intent extras, for testing. registerMockReceiver builds the filter and registers a
 * MockTestReceiver, whose onReceive reads the "saction" and "pathOrName" extras and hands all work
 * to a ThreadUtils worker named "JuggleMockTest". With a path, "ub" on a non-empty directory
 * batch-updates every entry through Juggle, "rb" rolls one bundle file back through
 * BundleManager2, and every other case ends in a direct QuinoxAgent.updateBundles call. Without a
 * path, "restart", "config" and "allInfo" exercise BundleManager2, DcpService and JuggleConfig.
 */
package com.alipay.iot.framework.juggle.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.framework.juggle.biz.bundle.BundleManager2;
import com.alipay.iot.framework.juggle.biz.bundle.entry.ResourceEntry;
import com.alipay.iot.framework.juggle.biz.config.JuggleConfig;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.zoloz.common.utils.AssetsUtil;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 测试用
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MockTest {
    private static final String TAG = MockTest.class.getSimpleName();

    /**
     * Each call creates and registers a separate receiver, so after two calls every matching
     * broadcast is handled twice.
     */
    public static void registerMockReceiver(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter ipuIntentFilter = new IntentFilter();
        ipuIntentFilter.addAction("com.alipay.zoloz.smile2pay.receiver.action.jugglemock");
        MockTestReceiver ipuTestReceiver = new MockTestReceiver();
        // Registered only in debuggable builds (JuggleImpl), where adb sends it from outside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flags overload only exists from API 33, so older releases use the two-argument
            // form.
            context.registerReceiver(ipuTestReceiver, ipuIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(ipuTestReceiver, ipuIntentFilter);
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static class MockTestReceiver extends BroadcastReceiver {
        /**
         * Same text as the action in registerMockReceiver's filter, which uses its own literal
         * rather than this constant.
         */
        public static final String ACTION_JUGGLE_TEST = "com.alipay.zoloz.smile2pay.receiver.action.jugglemock";

        private static final AtomicBoolean initialized = new AtomicBoolean(false);

        /**
         * Overwritten on each broadcast; readConfigFile on the worker thread uses whichever
         * context the latest broadcast stored.
         */
        private Context context;

        /**
         * 模拟广播：saction 区分测试场景，pathOrName 为 bundle 路径或名称
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            this.context = context;

            BioLog.i(TAG, "MockTestReceiver.onReceive() : action=" + action);
            // Either extra may be missing; a null or empty saction makes the worker do nothing at
            // all.
            final String sAction = intent.getStringExtra("saction");
            final String pathOrName = intent.getStringExtra("pathOrName");
            // onReceive runs on the main thread by default, so the work goes to a worker thread
            // and onReceive returns at once.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(sAction)) {
                        if (!TextUtils.isEmpty(pathOrName)) {
                            boolean bResult = false;
                            List<String> bundleNames = new ArrayList<>();
                            List<String> bundlePaths = new ArrayList<>();
                            HashSet<String> updatedBundles = new HashSet<>();
                            // "ub" and "rb" are matched case-sensitively, unlike the actions in
                            // the no-path branch, which ignore case.
                            if (TextUtils.equals(sAction, "ub")) {
                                // Used only if the path is not a non-empty directory; it then
                                // reaches updateBundles below as a name, with an empty path list.
                                bundleNames.add(pathOrName);
                                File file = new File(pathOrName);
                                if (file.isDirectory()) {
                                    String[] fileList = file.list();
                                    if (fileList != null && fileList.length > 0) {
                                        // An empty Bundle passed along and logged after the call.
                                        Bundle userData = new Bundle();
                                        ArrayList<String> fullPathList = new ArrayList<String>(1);
                                        for (int i = 0; i < fileList.length; i++) {
                                            String filePath = pathOrName;
                                            // Adds a separator only when the path lacks a trailing
                                            // '/', so "/sdcard/b" with entry "x.jar" and
                                            // "/sdcard/b/" with the same entry both give
                                            // "/sdcard/b/x.jar".
                                            if (pathOrName.charAt(pathOrName.length() - 1) != '/') {
                                                filePath += "/";
                                            }
                                            filePath += fileList[i];
                                            fullPathList.add(filePath);
                                        }
                                        // file.list() names every entry, subdirectories included,
                                        // so each one is passed on as a path.
                                        Juggle.getInstance().updateBundle(false, null, fullPathList, userData);
                                        BioLog.d(TAG, "batch updateBundles:" + pathOrName + "-->" + userData);
                                        // Returning here skips the generic updateBundles call
                                        // below.
                                        return;
                                    }
                                }
                            } else if (TextUtils.equals(sAction, "rb")) {
                                // rollback
                                // 回滚单个bundle
                                bundlePaths.add(pathOrName);
                                // Built from the bundle file itself; taskId, identify and
                                // packageSize are fixed test values, so BundleManager2 reports an
                                // ignored rollback for this task id at most once per process.
                                ResourceInfo info = new ResourceInfo();
                                // Returns null for a file that cannot be read as a bundle; the
                                // path then falls through to the update call below as a bundle
                                // path.
                                com.alipay.mobile.quinox.bundle.Bundle foundBundle = QuinoxAgent.getInstance().makeBundleFromFile(pathOrName);
                                BioLog.d(TAG, "makeBundleFromFile:" + pathOrName + "-->" + foundBundle);
                                if (foundBundle != null) {
                                    info.bundleName = foundBundle.getName();
                                    info.downloadPath = pathOrName;
                                    info.taskId = "task123-wb230705";
                                    info.packageSize = 123;
                                    info.version = foundBundle.getVersion();
                                    info.identify = "id123456";

                                    List<ResourceInfo> resources = new ArrayList<ResourceInfo>();
                                    resources.add(info);
                                    // Uses the publishId and taskType BundleManager2 already
                                    // holds, and succeeds only if the file's version is strictly
                                    // below both the cached and the running version.
                                    BundleManager2.getInstance().rollbackBundle2(resources);
                                    return;
                                }
                            }
                            // Reached for "ub" on a plain file or empty directory, "rb" on an
                            // unreadable file, and any other action with a path, where both lists
                            // are empty.
                            try {
                                //update
                                bResult = QuinoxAgent.getInstance().updateBundles(bundleNames, bundlePaths, updatedBundles);
                            } catch (Exception e) {
                                BioLog.w(TAG, e);
                            }
                            BioLog.i(TAG, "updateBundles sAction=" + sAction + ",bResult=" + bResult + ", addedBundleNames" +
                                    updatedBundles);
                        } else {
                            // All intent extras are converted, so the test keys below arrive as
                            // extra entries beside saction.
                            if (sAction.equalsIgnoreCase("restart")) {
                                Bundle bundle = intent.getExtras();
                                Map mapIn = Converter.bundleToMap(bundle);

                                BundleManager2 manager = BundleManager2.getInstance();

                                BioLog.i("BundleManager", "mockTestInterface Enter, mapIn=" + mapIn);
                                List<ResourceEntry> entries = new ArrayList<>(5);
                                DcpService dcpService = manager.getDcpService();
                                // Only key presence matters; the fixed name and version form one
                                // entry that getValidResourceInfos2 looks up through DcpService,
                                // and the returned list is discarded.
                                if (mapIn.containsKey("getValidResourceInfos")) {
                                    ResourceEntry entry = new ResourceEntry();
                                    entry.setBundleName("iot-framework-tiny");
                                    entry.setVersion("6.0.1.230803204357");
                                    entries.add(entry);
                                    manager.getValidResourceInfos2(entries);
                                } else if (mapIn.containsKey("needRestartAction")) {
                                    List<ResourceInfo> resources = new ArrayList<>(1);
                                    ResourceInfo resourceInfo = new ResourceInfo();
                                    resourceInfo.bundleName = "iot-component-scanfaceui";
                                    resourceInfo.downloadPath = "no patch";
                                    resourceInfo.identify = "iot-component-scanfaceui&scanfaceui";
                                    resourceInfo.version = "1.0.1";
                                    resourceInfo.taskExtraInfo = new Bundle();
                                    String needRestartAction = (String) mapIn.get("needRestartAction");
                                    resourceInfo.taskExtraInfo.putString("needRestartAction", needRestartAction);
                                    resources.add(resourceInfo);

                                    if (dcpService != null) {
                                        dcpService.executeRestartAction(dcpService.getRestartAction(resources), false);
                                    }
                                }
                            } else {
                                if (sAction.equalsIgnoreCase("config")) {
                                    // A missing, unreadable or unparsable file yields "", which is
                                    // still passed to updateJuggleConfig2.
                                    String str = readConfigFile();
                                    JuggleConfig.getInstance().updateJuggleConfig2(str);
                                } else if (sAction.equalsIgnoreCase("allInfo")) {
                                    // 全部信息
                                    JuggleConfig.getInstance();
                                    JuggleConfig.dumpAllInfo();
                                }
                            }
                        }
                    }
                }
            }, "JuggleMockTest");
        }

        /**
         * Reads juggle_config.json from the app's external files directory, parses it with
         * fastjson and serialises it again, so the caller gets re-serialised JSON or "" on any
         * failure. Depends on onReceive having stored context first.
         */
        private String readConfigFile() {
            File externalFilePrivateDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, which is
            // treated like a missing directory.
            if (externalFilePrivateDir == null || !externalFilePrivateDir.exists()) {
                BioLog.w(TAG, "sdcard = " + externalFilePrivateDir + ", not exists.");
                return "";
            }
            String fileName = "juggle_config.json";
            File configFile = new File(externalFilePrivateDir, fileName);
            if (!configFile.exists() || !configFile.canRead()) {
                BioLog.i(TAG, "debug configFile : " + configFile + ", not exist or can't read.");
                return "";
            }
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(configFile);
                // The bytes are decoded with the platform default charset; a parse error throws
                // and is caught below, returning "".
                JSONObject jsonObject = JSON.parseObject(new String(AssetsUtil.input2byte(inputStream)));
                String jsonData = "";
                if (jsonObject != null) {
                    jsonData = jsonObject.toString();
                }
                return jsonData;
            } catch (Throwable t) {
                BioLog.w(TAG, t);
                return "";
            } finally {
                // Runs on both the success and error paths; a close failure is only logged and
                // does not change the returned string.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    BioLog.w(TAG, e);
                }
            }
        }
    }
}
