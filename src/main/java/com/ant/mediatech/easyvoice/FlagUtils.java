/*
 * Derives playback-state flags from state shared with other classes: the two futures in
 * PlayAudioUtils, MediaPlayerUtils.mediaisplaying(), and SoundManager's preparing flag, finish
 * flag and play states. Each method reads these at call time with no locking of its own, so two
 * calls can disagree.
 */
package com.ant.mediatech.easyvoice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class FlagUtils {
    public static boolean mInterruptFlag = false;

    /**
     * 标记判定不可打断状态
     */
    protected static Boolean isPlayingNotInter() {
        // Because && binds tighter than ||, a running mFuture counts here only while SoundManager
        // does not report the play as finished.
        return MediaPlayerUtils.mediaisplaying() || isPreheat() || isPlay() && !SoundManager.getInstance().getPlayFinish();
    }

    /**
     * 标记判定可打断的播放状态
     */
    protected static Boolean isPlayingInter() {
        // Unlike isPlayingNotInter, this also counts mIsPreparing, and it treats a running mFuture
        // as playing regardless of the finish flag.
        return SoundManager.getInstance().mIsPreparing.get() || MediaPlayerUtils.mediaisplaying() || isPreheat() || isPlay();
    }

    /**
     * 标记判定预加载处理中的状态
     */
    protected static Boolean isPlayingPreheat() {
        // True when the media player is idle and mFuture is either null or done.
        return !MediaPlayerUtils.mediaisplaying() && playIsDone();
    }

    /**
     * 标记判定资源加载失败可进行覆盖的状态
     */
    protected static Boolean initFail() {
        int currentState = SoundManager.getInstance().getPlayState();
        // Returns true for every state other than 3 or 4, including states such as 0 or negative
        // values.
        return !((currentState == 4) || (currentState == 3));
    }

    /**
     * Applies the same 3-or-4 rule to the second play state from SoundManager.
     */
    protected static Boolean initFail2() {
        int currentState = SoundManager.getInstance().getPlayState2();
        return !((currentState == 4) || (currentState == 3));
    }


    /**
     * 检测预加载线程
     */
    protected static boolean preheatIsDone(){
        // The exact negation of isPreheat; a null future counts as done.
        return PlayAudioUtils.mFuture_pre == null || (PlayAudioUtils.mFuture_pre != null && PlayAudioUtils.mFuture_pre.isDone());
    }

    /**
     * 预加载线程状态检查
     */
    protected static boolean isPreheat(){
        return PlayAudioUtils.mFuture_pre != null && !PlayAudioUtils.mFuture_pre.isDone();
    }

    /**
     * 播放线程状态检查
     */
    protected static boolean playIsDone(){
        // The exact negation of isPlay; a null future counts as done.
        return PlayAudioUtils.mFuture == null || PlayAudioUtils.mFuture != null && PlayAudioUtils.mFuture.isDone();
    }

    /**
     * 检测播放线程
     */
    protected static boolean isPlay(){
        return PlayAudioUtils.mFuture != null && !PlayAudioUtils.mFuture.isDone();
    }

}
