/*
 * Declares the contracts between the preference store's parts and has no behavior of its own.
 * IControllerCallback groups mode, sub-mode, block, migration and change lookups and notifications
 * keyed by preference name. IANTSPInternal is a per-store handle for reload, versioned change
 * notices, mode upgrades and release. ICacheCallback reports a removed entry by name, and
 * IThreadController supplies a Handler and separate post queues for different kinds of work.
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.content.SharedPreferences;
import android.os.Handler;

import com.alipay.iot.common.antsp.biz.core.ANTSP;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-antsp",
        ExportJarName = "api", Product = "基础组件",Level = "base-component")
public class InternalInterface {

    @MpaasClassInfo(BundleName = "iot-common-antsp",
            ExportJarName = "api", Product = "基础组件",Level = "base-component")
    public interface IControllerCallback {
        String getKVFolder();
        boolean isANTSPReady();
        boolean isBlocked(String name);
        boolean isPartialLoadEnable();
        boolean isRecoverRewrite();
        ANTSP getMigrateConfig();

        int getANTSPMode(String name, int defaultValue);
        /**
         * Takes the requested mode, a sub-mode and a fallback mode, and returns the plain Android
         * SharedPreferences type whichever mode is chosen.
         */
        SharedPreferences getANTSP(String name, int mode, int subMode, int defaultMode);

        /* SubMode */
        void reloadSubMode();
        void removeSubMode(String name);
        void notifyConfigUpdate(String name, int newMode);
        void updateSubMode(String name, int subMode);
        int getSubMode(String name, int defaultValue);

        void notifyMainConfigChanged();
        void notifyMigrateInfo(String name, int mode);
        void onAccessFd(String name);
        void onChangedToANTSP(String name);
        void onChangedToAndroidSP(String prefName, int mode);
        void updateANTSPMode(String prefName, int mode);

        /**
         * The change notice carries a long version, the same type that IANTSPInternal.changed
         * receives.
         */
        void notifyChanged(String name, long version);
        void updateBlockStatus(String prefName, boolean blcoked, boolean isForce);
    }

    @MpaasClassInfo(BundleName = "iot-common-antsp",
            ExportJarName = "api", Product = "基础组件",Level = "base-component")
    public interface IANTSPInternal {
        boolean reload();
        void changed(long version);
        SharedPreferences get();

        void upgradeMode(int mode);
        void releaseFd();

        void release();
        boolean isInBackupMode();
        void notifyMigrateCalled();
        void resetMigrateLogic();
    }

    @MpaasClassInfo(BundleName = "iot-common-antsp",
            ExportJarName = "api", Product = "基础组件",Level = "base-component")
    public interface ICacheCallback {
        void onCacheRemoved(String name);
    }

    @MpaasClassInfo(BundleName = "iot-common-antsp",
            ExportJarName = "api", Product = "基础组件",Level = "base-component")
    public interface IThreadController {
        void initHandler();
        void initOthers();
        Handler getANTSPHandler();

        // Post functions and methods.
        void postAsync(Runnable r);
        void postLoad(Runnable r);
        void postApply(Runnable r);
        void postTrace(Runnable r);
        void postMain(Runnable r);
        /**
         * Only the rewrite queue takes a delay and has a matching remove method that takes the
         * same Runnable.
         */
        void postRewrite(Runnable r, long delay);
        void removeRewrite(Runnable r);
    }
}
