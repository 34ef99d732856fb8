/*
 * Queues and orders the "tail" voice clips that follow an amount or main-body announcement on the
 * pay result page, all through one process-wide instance. A playAmount or playMainBody call starts
 * the lead voice. While that voice is unfinished, playUrl parks clips in one of two queues, and
 * the lead voice's completion callback marks the amount finished and calls playUrls to drain them.
 * Config switches read in setMainResult choose between three modes: direct playback with no
 * queueing, a FIFO list that plays every clip in turn, or a weight-sorted list whose top clip
 * plays. Flags for the pay result page and the identity-check (nuclear) result page decide whether
 * a clip plays now, waits, or is dropped as already played, and setMainResult resets them for each
 * new result.
 */
package com.alipay.dragonfly.payresult.server;

import app.text.LogHelper2;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.utils.VoiceUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.dragonfly.payresult.utils.ResultPageVoice;
import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责管理voiceTails任务
 *
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class VoiceTailService {

    private static String TAG = "VoiceTailService";
    /**
     * Created lazily by getInstance and shared by every caller, so queue and flag state carry over
     * from one pay result to the next until reset.
     */
    private static VoiceTailService         instance;

    /** 老逻辑：关闭优先级排序时使用的播报队列 **/
    private final List<String>          mTailUrls           = new ArrayList<>();

    /** 待播报---尾巴voice **/
    private final List<VoiceObject>     mVoiceTailObjects   = new ArrayList<>();
    /**
     * Weight given to clips that come without one, including those from the deprecated
     * playUrl(String); VoiceObject ordering puts higher weights first, so a clip weighted 80 plays
     * before one weighted 50.
     */
    public final static int  DEFAULT_WEIGHT = 50;

    private       MainResult            mMainResult;
    /**
     * Ftoken and barcode are copied from the main result in setMainResult and attached to every
     * playback report; a null result keeps the previous values.
     */
    private String                      mFtoken;
    private String                      mBarcode;
    /**
     * Set by clearUrls and cleared by setMainResult; playUrls only reports a stop when it is set
     * and still goes on to play the next queued clip.
     */
    private boolean                     isPageClose         = false;
    /**
     * Guards the two queues when playUrl enqueues, when clearUrls empties them and when playUrls
     * takes the FIFO head.
     */
    private final Object                tailsLock           = new Object();

    /** 是否关闭播报队列优先级排序功能 **/
    private boolean                     mIsCloseVoiceTailPrioritySort;

    /** 是否关闭Voice队列管理模式 **/
    private boolean                     mCloseVoiceTail;

    /** 金额播报是否结束 **/
    private boolean                     mIsAmountFinish;

    /** 当前是否支付结果页面在显示 **/
    private final AtomicBoolean mPayResultPageShowing = new AtomicBoolean(false);

    /** 支付结果页面显示时是否已播报过 **/
    private final AtomicBoolean mPayResultPageVoicePlayed = new AtomicBoolean(false);

    /** 核身结果页面状态 **/
    private final AtomicBoolean mNuclearResultPageShowing = new AtomicBoolean(false);
    /**
     * Set once the main-body voice finishes successfully; while the nuclear page flag is true,
     * isAmountFinish returns this flag instead of the amount flag, and both are cleared right
     * after the main-body voice ends.
     */
    private final AtomicBoolean mNuclearResultVoicePlayed = new AtomicBoolean(false);

    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private VoiceTailService() {
    }

    /**
     * Double-checked creation: the outer check avoids locking after the first call, and the inner
     * check stops two threads that both saw null from creating two instances.
     */
    public static VoiceTailService getInstance() {
        if (instance == null) {
            synchronized (VoiceTailService.class) {
                if (instance == null) {
                    instance = new VoiceTailService();
                }
            }
        }
        return instance;
    }

    /**
     * A queued tail clip in priority mode; equality and hashing use url and weight only, so a clip
     * with the same url and weight but another schemeId counts as a duplicate and is not queued.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static class VoiceObject implements Comparable<VoiceObject> {
        public final String   url;

        /** 播报权重----默认50 **/
        public final int      weight;
        public final String   schemeId;

        /**
         * Private, so only VoiceTailService code can create entries, and here only playUrl does.
         */
        private VoiceObject(String url, int weight, String schemeId) {
            this.url        = url;
            this.weight     = weight;
            this.schemeId   = schemeId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            VoiceObject that = (VoiceObject) o;
            return this.weight == that.weight && this.url.equals(that.url);
        }

        /**
         * Consistent with equals because both branches derive from url and weight only:
         * Arrays.hashCode on KitKat and later, otherwise the hash of the concatenated string, e.g.
         * "a.mp3" and 50 give "a.mp350".
         */
        @Override
        public int hashCode() {
            int result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                result = Arrays.hashCode(new Object[]{
                        this.url, this.weight
                });
            } else {
                result = String.valueOf(this.url + this.weight).hashCode();
            }
            return result;
        }

        /**
         * Sorts by descending weight, then for equal weights by descending url, with a null url
         * after any non-null one; for example (a,50), (b,50), (c,80) sort to c, b, a. A null
         * argument sorts after this object.
         */
        @Override
        public int compareTo(VoiceObject o) {
            if (o == null) {
                return -1;
            }
            // 权重高的排在前面
            if (this.weight > o.weight) {
                return -1;
            } else if (this.weight < o.weight){
                return 1;
            }
            // Equal urls, including two nulls, compare as 0, so for equal weights compareTo agrees
            // with equals.
            if ((this.url != null && this.url.equals(o.url)) || (this.url == null && o.url == null)) {
                return 0;
            } else if (this.url == null) {
                return 1;
            }else if (o.url == null) {
                return -1;
            }

            // 权重相同则按url倒序
            return o.url.compareTo(this.url);
        }
    }



    /**
     * Drains the queue after the lead voice ends. Priority mode sorts the list and plays only its
     * top entry: a failure moves on to the next entry, and a successful finish ends the chain.
     * FIFO mode takes the head under tailsLock and recurses from both finish and fail, so every
     * queued url plays in insertion order until the list is empty. Each clip goes through playUrl,
     * which here normally plays at once because the amount flag is already true.
     */
    private void playUrls() {

        // Reported on every drain attempt, even when the queue is empty.
        IotReportUtils.reportResultTailVoice(this.mFtoken, this.mBarcode);
        // 页面已退出则上报中止
        if (isPageClose) {
            IotReportUtils.reportResultStopVoice(this.mFtoken, this.mBarcode);
        }
        if (!mIsCloseVoiceTailPrioritySort) {

            FLog.i(TAG, LogHelper2.newBuilder("[playUrls] voice tail size=")
                    .append(mVoiceTailObjects.size()).toString());

            VoiceObject voiceObject = null;
            if (mVoiceTailObjects.size() > 0) {

                // Sorting at drain time rather than on insert means a heavier clip that arrived
                // later still plays first.
                Collections.sort(mVoiceTailObjects);// 排序
                voiceObject = mVoiceTailObjects.remove(0);
            }
            if (null != voiceObject) {

                playUrl(voiceObject.url, voiceObject.weight, voiceObject.schemeId, new IPlayCallback() {
                    @Override
                    public void playFinish() {
                        FLog.i(TAG, "[playFinish] voice tail object");
                    }

                    @Override
                    public void isPlaying() {

                    }

                    @Override
                    public void playFail(int errorCode, String des) {
                        FLog.i(TAG, "[playFail] voice tail object");
                        // Tries the next-ranked clip, so one failing url does not silence the
                        // whole tail.
                        playUrls();
                    }
                });
            }else {
                FLog.i(TAG, "[playUrls] VoiceObject not found");
            }
        } else {

            FLog.i(TAG, LogHelper2.newBuilder("[playUrls] size=").append(mTailUrls.size())
                    .toString());
            String url;
            synchronized (tailsLock) {
                url = null;
                // An empty list leaves url null, and TextUtils.isEmpty then ends the chain without
                // a callback.
                if (mTailUrls.size() > 0) {
                    url = mTailUrls.get(0);
                    mTailUrls.remove(0);
                }
            }

            if (!TextUtils.isEmpty(url)) {
                playUrl(url, DEFAULT_WEIGHT, null, new IPlayCallback() {
                    @Override
                    public void playFinish() {
                        FLog.i(TAG, LogHelper2.newBuilder("[playFinish] size=").append(mTailUrls.size())
                                .toString());
                        // Chains the next url.
                        playUrls();
                    }

                    @Override
                    public void isPlaying() {

                    }

                    @Override
                    public void playFail(int code, String des) {
                        FLog.i(TAG, LogHelper2.newBuilder("[playFail] size=").append(mTailUrls.size())
                                .toString());
                        playUrls();
                    }
                });
            }
        }
    }


    /**
     * Cleared after the main-body voice ends, so later isAmountFinish calls fall back to the
     * amount and page flags.
     */
    private void resetNuclearResultVars() {
        this.mNuclearResultPageShowing.set(false);
        this.mNuclearResultVoicePlayed.set(false);
    }

    /**
     * Drops every pending clip in both queues and marks the page closed and not showing. After
     * this, isAmountFinish returns true unless the nuclear page is showing, so later playUrl calls
     * play at once.
     */
    public void clearUrls() {
        FLog.i(TAG, LogHelper2.newBuilder("[clearUrls] showingPayResult ")
                .append(mPayResultPageShowing.get()).toString());

        synchronized (tailsLock) {
            mTailUrls.clear();
            mVoiceTailObjects.clear();
        }
        isPageClose = true;
        mPayResultPageShowing.set(false);
    }

    /**
     * Decides whether a tail may play now. For example, amount unfinished with the page showing
     * gives false, so the clip is queued, while a page that is not showing gives true whatever the
     * amount flag says.
     */
    public boolean isAmountFinish() {
        final boolean mIsAmountFinish = this.mIsAmountFinish;
        final boolean pageShowing = this.mPayResultPageShowing.get();

        BioLog.i(TAG, "mIsAmountFinish=" + mIsAmountFinish + "; mPayResultPageShowing=" + pageShowing);

        // 核身结果页面显示时，以核身结果播报是否完成为准
        if (this.mNuclearResultPageShowing.get()) {
            return this.mNuclearResultVoicePlayed.get();
        }

        return mIsAmountFinish || !pageShowing;
    }

    /**
     * 只播金额，内部无其它数据
     *
     * @param eventId
     * @param amount
     */
    public void playAmount(String eventId, String amount, boolean isShowResult) {
        // The page flag comes from the caller, and the played and amount flags are reset, so clips
        // that arrive before the amount ends are queued.
        mPayResultPageShowing.set(isShowResult);
        this.mPayResultPageVoicePlayed.set(false);
        this.mIsAmountFinish = false;
        VoiceUtils.getInstance().playAmount(eventId, amount, new IPlayCallback() {
            @Override
            public void playFinish() {
                FLog.i(TAG, "[playAmount] play finish");
                playNext();
            }

            @Override
            public void isPlaying() {

            }

            @Override
            public void playFail(int code, String des) {
                // On failure the amount is marked finished but playUrls is not called, so queued
                // clips wait for a later drain; the other playAmount overload drains in both
                // cases.
                mIsAmountFinish = true;
                FLog.i(TAG, "[playAmount] play fail");
            }

            private void playNext() {
                // Must be set before playUrls, because playUrl rereads it through isAmountFinish
                // and would otherwise queue the clip again.
                mIsAmountFinish = true;
                if (!mCloseVoiceTail) {
                    playUrls();
                }
            }
        });
    }

    /**
     * Setting the nuclear page flag first makes isAmountFinish report false until the main-body
     * voice finishes, so tails that arrive meanwhile are queued.
     */
    public void playMainBody(final String url) {

        FLog.i(TAG, LogHelper2.newBuilder("[playMainBody] closeVoiceTail=").append(mCloseVoiceTail)
                .append(" url=").append(url).toString());

        this.mNuclearResultPageShowing.set(true);

        VoiceUtils.getInstance().playWithUrl(url, new IPlayCallback() {
            @Override
            public void playFinish() {
                FLog.i(TAG, "[playMainBody] play finish");
                mNuclearResultVoicePlayed.set(true);
                // playNext runs before the reset, so isAmountFinish still sees the nuclear page
                // with its voice played and returns true; the drained clip then plays instead of
                // going back into the queue.
                playNext();
                resetNuclearResultVars();
            }

            @Override
            public void isPlaying() {

            }

            @Override
            public void playFail(int errorCode, String des) {
                FLog.i(TAG, "[playMainBody] play fail");
                playNext();
                resetNuclearResultVars();
            }

            private void playNext() {
                mIsAmountFinish = true;
                if (!mCloseVoiceTail) {
                    playUrls();
                }
            }
        });
    }

    /**
     * Plays a payment's marketing voice, when present and not switched off in config, as a tail
     * clip with its own weight and schemeId and no callback. Each missing piece makes it log and
     * return.
     */
    public void playPaymentVoice(PayInfo info) {
        if (null == info) {
            FLog.i(TAG, "[playPaymentVoice] fail, info null");
            return;
        }
        if (null == info.voiceBroadcast) {
            FLog.i(TAG, "[playPaymentVoice] fail, voiceBroadcast null");
            return;
        }
        if (TextUtils.isEmpty(info.voiceBroadcast.materialUrl)) {
            FLog.i(TAG, LogHelper2.newBuilder("[playPaymentVoice] fail, materialUrl invalid ")
                    .append(info.voiceBroadcast).toString());
            return;
        }

        if (PayResultConfig.getInstance().closePayResultMarketingVoice()) {
            FLog.i(TAG, LogHelper2.newBuilder("[playPaymentVoice] fail, closePayResultMarketingVoice ")
                    .append(info.voiceBroadcast).toString());
            return;
        }

        FLog.i(TAG, LogHelper2.newBuilder("[playPaymentVoice] ").append(info.voiceBroadcast).toString());
        playUrl(info.voiceBroadcast.materialUrl, info.voiceBroadcast.weight, info.voiceBroadcast.schemeId);
    }

    /**
     * Uses the default weight, with no schemeId and no callback.
     */
    @Deprecated
    public void playUrl(String url) {
        FLog.i(TAG, "[playUrl] default without weight");
        playUrl(url, DEFAULT_WEIGHT, null, null);
    }

    /**
     * 标记金额播报已结束
     */
    public void resetPlayAmount() {
        // Only sets the flag and does not drain, so clips already queued stay until playUrls runs.
        mIsAmountFinish = true;
    }

    /**
     * 每次调用时都需要重置{@link #mPayResultPageVoicePlayed} 与 {@link #mIsAmountFinish}
     *
     * @param mainResult
     */
    public void setMainResult(MainResult mainResult) {
        // Per-result reset, so a new result starts with the amount pending and no tail played yet.
        this.isPageClose            = false;
        this.mIsAmountFinish        = false;
        this.mPayResultPageVoicePlayed.set(false);
        this.mMainResult            = mainResult;
        if (null != mainResult) {
            this.mFtoken            = mainResult.ftoken;
            this.mBarcode           = mainResult.barCode;
        }

        // The switches are read only here, so a config change takes effect at the next
        // setMainResult.
        this.mIsCloseVoiceTailPrioritySort = PayResultConfig.getInstance().closeVoiceTailPrioritySort();
        this.mCloseVoiceTail               = PayResultConfig.getInstance().closeVoiceTail();
    }

    /**
     * Leaves the played flag as it is; from now on isAmountFinish depends on the amount flag, and
     * in priority mode only one tail plays per showing.
     */
    public void showingPayResult() {
        FLog.i(TAG, LogHelper2.newBuilder("showingPayResult ").append(mPayResultPageShowing.get()).toString());
        this.mPayResultPageShowing.set(true);
    }

    /**
     * 播放Url
     *
     * @param url
     * @param weight
     */
    public void playUrl(String url, int weight, String schemeId) {
        FLog.i(TAG, "[playUrl] without callback");
        // The clip is queued or played with no callback, so the caller never learns the outcome.
        playUrl(url, weight, schemeId, null);
    }

    /**
     * 播放金额
     *
     * @param amount
     * @param isAlipayCode
     * @param isFacePage
     */
    public void playAmount(String amount, boolean isFacePage, boolean isAlipayCode) {

        FLog.i(TAG, "[playAmount] amount="+amount+" isFacePage="+isFacePage+" isAlipayCode="+isAlipayCode
                +"; closeVoiceTail="+mCloseVoiceTail);

        // Unlike the eventId overload, this one leaves the page and played flags unchanged and
        // drains the queue after both success and failure.
        VoiceUtils.getInstance().playAmount(amount, isFacePage, isAlipayCode, new IPlayCallback() {
            @Override
            public void playFinish() {
                FLog.i(TAG, "[playAmount] play finish");

                playNext();
            }

            @Override
            public void isPlaying() {

            }

            @Override
            public void playFail(int code, String des) {
                FLog.i(TAG, "[playAmount] play fail");

                playNext();
            }

            private void playNext() {
                mIsAmountFinish = true;
                if (!mCloseVoiceTail) {
                    playUrls();
                }
            }
        });
    }

    /**
     * 播放Url
     * 1.金额未播报完时加入tail到{@link #mVoiceTailObjects}，之后由 {@link #playUrls()}进行播放
     * 2.执行 {@link #playAmount(String, String, boolean)}，在{@link IPlayCallback#playFinish()}后会执行{@link #playUrls()}进行播放
     * 2.1 其中如果执行该方法时金额已播报完毕，尾巴会立刻进行播放
     *
     * @param url
     * @param weight
     * @param schemeId may be null
     * @param callback
     */
    public void playUrl(final String url, final int weight, final String schemeId, final IPlayCallback callback) {
        // The flags are read once here, so the decision below works from one consistent snapshot
        // even if callbacks change them during the call.
        final boolean closeVoiceTail    = this.mCloseVoiceTail;
        final boolean amountFinish      = this.isAmountFinish();
        final boolean pageShowing       = this.mPayResultPageShowing.get();
        // The played flag counts only while the page is showing; off the page, priority mode never
        // ignores a clip.
        final boolean payResultPlayed   = pageShowing && this.mPayResultPageVoicePlayed.get();

        LogHelper2.appendBoolAndLog(new StringBuilder().append("[playUrl] url=").append(url)
                .append("; weight=").append(weight)
                .append("; schemeId=").append(schemeId)
                .append("; callback=").append(callback)
                .append("; closeVoiceTail=").append(closeVoiceTail)
                .append("; amountFinish=").append(amountFinish)
                .append("; payResultPlayed=")
                , payResultPlayed, TAG);

        // Direct mode bypasses the queues, the flags and the tail reports.
        if (closeVoiceTail) {
            // 关闭队列管理则直接播放
            ResultPageVoice.getInstance().playUrl(url);
        } else {
            // Priority mode allows one tail per showing of the pay result page, and FIFO mode
            // skips this check; the caller's callback is not invoked on this return.
            if (!mIsCloseVoiceTailPrioritySort && payResultPlayed) {
                FLog.i(TAG, "[playUrl] ignore, already played");
                return;
            }
            // 金额播报后则进行尾巴的播报，否则加入队列暂存
            if (amountFinish) {
                if (pageShowing) {
                    // Marks this showing as used before playback starts, so in priority mode clips
                    // that arrive during playback are ignored.
                    mPayResultPageVoicePlayed.set(true);
                }
                IotReportUtils.reportResultNormalVoice(this.mFtoken, this.mBarcode);
                // elapsedRealtime is monotonic, so the measured duration is unaffected by
                // wall-clock changes.
                final long audioStartTime = SystemClock.elapsedRealtime();
                ResultPageVoice.getInstance().playUrl(url, new IPlayCallback() {
                    @Override
                    public void playFinish() {
                        long endTime = SystemClock.elapsedRealtime();
                        long payResultVoiceTime = endTime - audioStartTime;

                        PaySpmReportUtils.eventResultVoiceTail(mFtoken, mBarcode, schemeId, url, audioStartTime, endTime,
                                "true", null, null);

                        FLog.i(TAG, LogHelper2.newBuilder("[playUrl] playFinish ut=").append(payResultVoiceTime).toString());

                        if (null != callback) {
                            callback.playFinish();
                        }
                    }

                    @Override
                    public void isPlaying() {
                        if (null != callback) {
                            callback.isPlaying();
                        }
                    }

                    @Override
                    public void playFail(int code, String des) {

                        long endTime = SystemClock.elapsedRealtime();
                        long payResultVoiceTime = endTime - audioStartTime;

                        // The code is reported as a string with a leading space, e.g. 3 becomes "
                        // 3".
                        PaySpmReportUtils.eventResultVoiceTail(mFtoken, mBarcode, schemeId, url, audioStartTime, endTime,
                                "false", " " + code, des);

                        FLog.i(TAG, LogHelper2.newBuilder("[playUrl] playFail ut=").append(payResultVoiceTime).toString());

                        if (null != callback) {
                            callback.playFail(code, des);
                        }
                    }
                }, false);
            } else {
                // The FIFO list keeps duplicates, while the priority list skips an entry equal to
                // one already queued by url and weight.
                synchronized (tailsLock) {
                    if (mIsCloseVoiceTailPrioritySort) {
                        // 兜底老逻辑开关
                        mTailUrls.add(url);
                    } else {
                        VoiceObject object = new VoiceObject(url, weight, schemeId);
                        if (!mVoiceTailObjects.contains(object)) {
                            mVoiceTailObjects.add(object);
                            FLog.i(TAG,
                                    "[playUrl] add VoiceTailObjects size=" + mVoiceTailObjects.size());
                        } else {
                            FLog.i(TAG,
                                    "[playUrl] add VoiceTailObjects ignore, has same");
                        }
                    }
                }
            }
        }
    }
}
