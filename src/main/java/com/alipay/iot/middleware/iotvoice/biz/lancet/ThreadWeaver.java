/*
 * Holds the weaving rules that move thread and executor creation in four voice-related classes to
 * helpers in this package. SoundManager.init gets SoundManagerThread in place of new Thread(...).
 * Calls to Executors.newCachedThreadPool, newSingleThreadExecutor and newFixedThreadPool in
 * VolumeUtils, PlayAudioUtils and ContentThreadSwitcher go to the matching static method of
 * VolumeUtilsExecutors, PlayAudioUtilsExecutors or ContentThreadSwitcherExecutors. Each rule lives
 * entirely in a hook method's annotations, and the target class, the method, the call name and the
 * replacement are all given as strings.
 */
package com.alipay.iot.middleware.iotvoice.biz.lancet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.android.lancet.base.annotations.AOPReplaceInvoke;
import com.alipay.iot.android.lancet.base.annotations.AOPReplaceNewInvoke;
import com.alipay.iot.android.lancet.base.annotations.MatchClassName;
import com.alipay.iot.android.lancet.base.annotations.MatchMethodName;
import com.alipay.iot.android.lancet.base.annotations.ScopeWidthClass;
import com.alipay.iot.android.lancet.base.annotations.Weaver;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;

/**
 * Renaming or moving a helper class or method means updating the matching replaceClassName,
 * replaceMethodName or after string here, because these are plain strings that the compiler does
 * not check.
 */
@Weaver
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class ThreadWeaver {

    public static ChangeQuickRedirect 支Asm;

    /**
     * Replaces {@code new Thread(...)} in SoundManager.init with {@link SoundManagerThread}.
     */
    @MatchClassName("com.ant.mediatech.easyvoice.SoundManager")
    @MatchMethodName(value = "init", desc = "*")
    @AOPReplaceNewInvoke(before = "java.lang.Thread",
            after = "com.alipay.iot.middleware.iotvoice.biz.lancet.SoundManagerThread",
            matchInstance = false)
    public static void hookSoundManager_init() {
    }

    /**
     * Replaces Executors.newCachedThreadPool() in VolumeUtils with
     * {@link VolumeUtilsExecutors#newCachedThreadPool()}.
     */
    @MatchClassName("com.ant.mediatech.easyvoice.VolumeUtils")
    @MatchMethodName(value = "*", desc = "*")
    @AOPReplaceInvoke(
            isStatic = true,
            targetMethodName = "newCachedThreadPool",
            replaceClassName = "com.alipay.iot.middleware.iotvoice.biz.lancet.VolumeUtilsExecutors",
            replaceMethodName = "newCachedThreadPool")
    @ScopeWidthClass("java.util.concurrent.Executors")
    public ExecutorService hookVolumeUtils() {
        // The body does no work: the annotations name the Executors call to rewrite, scoped by
        // @ScopeWidthClass, and the static method that replaces it.
        return null;
    }


    /**
     * Replaces Executors.newSingleThreadExecutor() in PlayAudioUtils with
     * {@link PlayAudioUtilsExecutors#newSingleThreadExecutor()}.
     */
    @MatchClassName("com.ant.mediatech.easyvoice.PlayAudioUtils")
    @MatchMethodName(value = "*", desc = "*")
    @AOPReplaceInvoke(
            isStatic = true,
            targetMethodName = "newSingleThreadExecutor",
            replaceClassName = "com.alipay.iot.middleware.iotvoice.biz.lancet.PlayAudioUtilsExecutors",
            replaceMethodName = "newSingleThreadExecutor")
    @ScopeWidthClass("java.util.concurrent.Executors")
    public ExecutorService hookPlayAudioUtils_newSingleThreadExecutor() {
        // Both PlayAudioUtils hooks match every method of that class, and each selects one
        // Executors factory through targetMethodName.
        return null;
    }



    /**
     * Replaces Executors.newFixedThreadPool(int) in PlayAudioUtils with
     * {@link PlayAudioUtilsExecutors#newFixedThreadPool(int)}.
     */
    @MatchClassName("com.ant.mediatech.easyvoice.PlayAudioUtils")
    @MatchMethodName(value = "*", desc = "*")
    @AOPReplaceInvoke(
            isStatic = true,
            targetMethodName = "newFixedThreadPool",
            replaceClassName = "com.alipay.iot.middleware.iotvoice.biz.lancet.PlayAudioUtilsExecutors",
            replaceMethodName = "newFixedThreadPool")
    @ScopeWidthClass("java.util.concurrent.Executors")
    public ExecutorService hookPlayAudioUtils_newFixedThreadPool(int number) {
        // The number parameter mirrors the int of newFixedThreadPool(int), and
        // PlayAudioUtilsExecutors.newFixedThreadPool takes the same int.
        return null;
    }

    /**
     * Replaces Executors.newSingleThreadExecutor() in ContentThreadSwitcher with
     * {@link ContentThreadSwitcherExecutors#newSingleThreadExecutor()}.
     */
    @AOPReplaceInvoke(
            isStatic = true,
            targetMethodName = "newSingleThreadExecutor",
            replaceClassName = "com.alipay.iot.middleware.iotvoice.biz.lancet.ContentThreadSwitcherExecutors",
            replaceMethodName = "newSingleThreadExecutor")
    @MatchClassName("com.alipay.iot.common.utils.ContentThreadSwitcher")
    @MatchMethodName(value = "*", desc = "*")
    @ScopeWidthClass("java.util.concurrent.Executors")
    public ExecutorService hookContentThreadSwitcher_newSingleThreadExecutor() {
        // This target sits in com.alipay.iot.common.utils rather than com.ant.mediatech.easyvoice;
        // its annotations come in a different order from the other hooks but declare the same kind
        // of rule.
        return null;
    }
}
