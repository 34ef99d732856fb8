/*
 * Applies a downloaded hot patch described by a ResourceInfo and reports each stage to an optional
 * IotPatchHandlerListener. handlePatchInfo compares the version stored in IotConfig with
 * info.version. A matching version is only reported. Otherwise the existing patches are cleaned
 * and the new one is added from info.downloadPath, and on success the config and version are
 * stored and a restart action from DcpService is run. rollback cleans the patches, sets the config
 * to "0" and asks the listener to restart.
 */
package com.alipay.iot.framework.cloudfix.biz;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.dynamicrelease.api.entry.RestartAction;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IotPatchHandler {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = IotPatchHandler.class.getSimpleName();

    private final Context mContext;
    private final IotPatchHandlerListener mListener;

    public IotPatchHandler(Context context, IotPatchHandlerListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void handlePatchInfo(ResourceInfo info) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "handlePatchInfo(com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)", new Class[]{ResourceInfo.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "handleConfig:" + info);
            // The stored version is "" when none was saved, so the first patch with a non-empty
            // version always takes the update path.
            String version = IotConfig.getHotPatchVersion(mContext);
            //version compare
            if (version.equals(info.version)) {//same
                LoggerFactory.getTraceLogger().info(TAG, "same version ===> ignore");
                if (mListener != null) {
                    // Reports the stored version with true to signal that nothing changes.
                    mListener.onReceiveConfig(version, true);
                }
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "different version ===> update");
                if (mListener != null) {
                    mListener.onReceiveConfig(info.version, false);
                }
                try {
                    if (mListener != null) {
                        // Signalled before any load attempt, passing the path already carried in
                        // info.
                        mListener.onPatchDownloadSuccess(info.downloadPath);
                    }
                    AInstantRunManager manager = AInstantRunManager.getInstance();
                    // Existing patches are cleaned before the new one is added, so a failed add
                    // leaves no earlier patch in place.
                    manager.cleanPatches(false);
                    int result = manager.addNewPatch(info.downloadPath, true);
                    // 补丁加载结果
                    if (result == 16) {
                        LoggerFactory.getTraceLogger().info(TAG, "load patch success");
                        // The whole success branch, including saving identify and version and
                        // running the restart action, happens only when a listener was given.
                        if (mListener != null) {
                            IotConfig.updateHotPatchConfig(mContext, info.identify);
                            IotConfig.updateHotPatchVersion(mContext, info.version);

                            final DcpService dcpServiceImpl = ServiceManager.getInstance().getService(DcpService.class);
                            List<ResourceInfo> resourceInfosnew = new ArrayList<>();
                            resourceInfosnew.add(info);
                            // The restart action is derived from a one-element list holding just
                            // this patch's ResourceInfo.
                            RestartAction restartAction = dcpServiceImpl.getRestartAction(resourceInfosnew);
                            BioLog.i(TAG, "installedResources ,begin to execute restartAction=" + restartAction);
                            dcpServiceImpl.executeRestartAction(restartAction, true);
                            // onPatchLoadSuccess fires only for restart type 0; other types are
                            // executed without this callback.
                            if (restartAction.getType() == 0) {
                                mListener.onPatchLoadSuccess(info.version);
                            }
                        }
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "load patch fail");
                        if (mListener != null) {
                            mListener.onPatchLoadFail(result);
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                    if (mListener != null) {
                        mListener.onHandleException(e);
                    }
                }
            }
        }
    }

    public void rollback() {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "rollback()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "rollback");
            AInstantRunManager.getInstance().cleanPatches(true);
            // Only the config is reset to "0"; the stored version is left unchanged.
            IotConfig.updateHotPatchConfig(mContext, "0");
            mListener.needReStart();
        }
    }

}
