/*
 * Sets up and drives voice-prompt playback as one shared instance. init picks stream types, audio
 * focus and volume handling, then on a worker thread loads the voice libraries from local storage;
 * in download mode it first runs a 50-second timer that fetches, unzips and moves a resource zip
 * before loading. Every play overload leads into one of three full versions, which check a
 * quiet-time rule, init completion and the arguments, then either start a preheat whose
 * PreheatFinish callback plays the event or hand the event straight to PlayAudioUtils. The
 * MediaPlayer, AudioTrack and SoundPool live here, and the inner callback classes route
 * completion, error and prepare events to the PlayCallback registered for the current playback.
 * mInitFinish gates playback, and release tears everything down and clears mhasInit so init can
 * run again.
 */
package com.ant.mediatech.easyvoice;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.alipay.iot.middleware.iotvoice.biz.lancet.SoundManagerThread;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;
import com.ant.mediatech.easyvoice.strategy.KeyboardConatants;
import com.alipay.iot.audio.client.api.speech.PlayChannelConstants;
import com.ant.mediatech.easyvoice.strategy.VolumeConstants;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 声音播放主操作类，管理和调用SoundManager类里的对象
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SoundManager {

    // common class
    public static final String TAG = "EasyVoice";

    // init state related
    // 0: init success; 1: init in assets; 2: init in speech; -1: init fail; -2:
    // init failed, bad url; -3: init failed, folder path is null.
    public static final int INIT_SUCCESS_RES = 0;
    /**
     * Init outcome codes passed to InitCallback.initFinish and stored in initState. On a
     * successful load, init reports 1 when the first voice library came from assets and 0 when it
     * came from the res folder, whatever the source of the second library.
     */
    public static final int INIT_SUCCESS_ASSETS = 1;
    public static final int INIT_SUCCESS_SPEECH = 2;
    public static final int INIT_FAIL = -1;
    /**
     * Reported when download mode is requested with a null URL (checked on the caller's thread) or
     * an empty one (checked on the worker thread).
     */
    public static final int INIT_URL_IS_ERR = -2;
    /**
     * Reported in download mode when AudioResUtils gives an empty zip folder path, so there is
     * nowhere to store the downloaded archive.
     */
    public static final int INIT_FOLDER_PATH_IS_NULL = -3;
    public static final int INIT_AUDIOTRACK_ERROR = -4;
    // play state related
    public static final int PLAY_PRE_HEAT = 5;
    public static final int PLAY_SUCCESS = 2;
    /**
     * Base failure code returned by the play overloads. The codes below are fixed offsets from it,
     * so changing this value shifts all of them together and keeps them apart from the positive
     * status codes.
     */
    public static final int PLAY_FAIL = -10;

    public static final int IS_PLAYING = PLAY_FAIL + 2;// -8

    public static final int PLAY_NO_RES = PLAY_FAIL + 1;// -9
    public static final int PLAY_INIT_FAIL = PLAY_FAIL - 2;// -12

    // others
    static final int VOICELIB_LOAD_FAIL = PLAY_FAIL - 3;// -13
    // the voicelib or voicelib2 is read from the "res" dir
    static final int VOICELIB_IN_RES_READY = 3;
    // the voicelib or voicelib2 is read from the assets dir
    static final int VOICELIB_IN_ASSETS_READY = 4;
    /**
     * Static outcome of the latest init attempt. It reads 0 (success) before any init has run. The
     * play paths turn it into a report message through ReportUtils.initState2Str when they refuse
     * to play because init has not finished. A repeated init call that is rejected as a duplicate
     * leaves it unchanged.
     */
    public static int initState = INIT_SUCCESS_RES;
    /**
     * 0 means AUDIO type audiotrack
     */
    protected static final int AU_TYPE = 0;
    /**
     * 1 means MEDIA TYPE mediaplayer
     */
    protected static final int ME_TYPE = 1;
    /**
     * Positions inside the String[] values of hmUserEvent, as initSound reads them: element 0 is
     * the file name, element 1 the place ("data_ex", "data" or anything else for assets), and
     * element 2 the format, which must equal "MP3".
     */
    protected static final int mHmFilename = 0;
    protected static final int mHmPlace = 1;
    protected final static int mHmAudioFormat = 2;
    /**
     * Size of the mVoiceOut buffer: 131072 bytes, which is 128 KiB or 2^17. release drops the
     * buffer and reInitVoiceOut allocates a new one of this size.
     */
    protected static final int mVoiceOutBufLen = 131072;
    /**
     * Built-in event ids. getEventIdList puts these first and appends the user-defined events
     * after them. getInEventIdLists returns this same array.
     */
    protected static final String[] eventsInit = {"ZFBDZ", "ZFDZ", "ONLYPRICE", "BATTERY", "DECIMAL", "ORDINAL",
            "pay_succeed_with_summary", "pay_succeed_face", "e3", "e4", "e24", "f3"};
    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed object.
     */
    private static volatile SoundManager instance = null;
    /**
     * auFlag and meFlag are read by volumeIsRecover. When either is true, that method stops
     * assuming the volume is restored and compares the system volume with the configured one
     * instead.
     */
    protected boolean auFlag = false;
    protected boolean meFlag = false;
    /**
     * init sets this to false when the playback stream equals the reference stream, because no
     * volume then needs adjusting. While it is true, the afterPlay methods restore volumes and a
     * volume-change receiver is registered.
     */
    protected boolean mSetVolumeFlag = true;// 声音是否需要设置,默认为需要设置
    /**
     * resetStatus sets this to true when a MediaPlayer playback begins. The prepared task sets it
     * back to false once start has been attempted, and onError does the same.
     */
    protected AtomicBoolean mIsPreparing = new AtomicBoolean(false);
    // if mediaplayer stopped or skipped
    protected AtomicBoolean mIsStopped = new AtomicBoolean(true);
    /**
     * 事件映射表
     */
    protected HashMap<String, String[]> hmUserEvent = new HashMap<String, String[]>(16);
    /**
     * Recreated by reInithmAudioLocal if it has been set to null.
     */
    protected HashMap<String, String[]> hmAudioLocal = new HashMap<String, String[]>(16);
    protected AudioManager mAudioManager;
    protected AudioTrack mAudioTrack;
    protected SoundPool mSoundPool;
    /**
     * A fresh map is made on each initSound call, so sample ids from an earlier SoundPool are
     * dropped. Key 1 holds the id of the scan_succeed sample.
     */
    protected HashMap<Integer, Integer> mSounddata;
    protected boolean mPlayFinish = false;
    /**
     * Duplicate-init guard. init sets it before its worker thread starts, and only release clears
     * it. An init that failed therefore still blocks later init calls until release.
     */
    protected boolean mhasInit = false;
    /**
     * mUrlFileSize and mLocalFileSize hold the remote and local sizes of AudioRes.zip. The
     * download timer compares them to decide whether to download and whether to unzip.
     */
    protected int mUrlFileSize = 0;
    protected int mLocalFileSize = 0;
    /**
     * mZipfileFlag and mMoveFileFlag record whether the latest unzip and the latest file move
     * succeeded. Both must be true, together with matching positive sizes, before the timer stops
     * and loads the libraries.
     */
    protected boolean mZipfileFlag = false;
    protected boolean mMoveFileFlag = false;
    /**
     * -100 is the idle value; release puts mPlayState back to it.
     */
    protected int mPlayState = -100;
    protected int mPlayState2 = -100;
    /**
     * Set to true once the SoundPool reports that a sample has finished loading.
     */
    protected boolean isLoadSP = false;
    private MediaPlayer mediaPlayer;
    /**
     * Guards every play path and every listener setter. It stays false from the start of the init
     * worker until a library load attempt has finished, and release clears it.
     */
    protected boolean mInitFinish = false;
    /**
     * The two voice library buffers are installed through setVoiceLib and setVoiceLib2, and
     * release drops both.
     */
    protected byte[] mVoiceLib = null;
    protected byte[] mVoiceLib2 = null;
    protected byte[] mVoiceOut = new byte[mVoiceOutBufLen];
    /**
     * The filter and observer are created lazily in init, only when volume adjusting is on.
     * release unregisters the observer under the same condition.
     */
    private IntentFilter intentFilter;
    private VolumeChangeObserver volumeChangeObserver;

    /**
     * These callbacks are created eagerly for the first init. release sets them to null, and init,
     * reInitMediaPlayer and the InitXxxCallBack methods create them again when they find them
     * missing.
     */
    MediaPlayerCallBack mMediaPlayerCallBack = new MediaPlayerCallBack();
    MediaPrepareCallBack mMediaPrepareCallBack = new MediaPrepareCallBack();
    MediaErrorCallBack mMediaErrorCallBack = new MediaErrorCallBack();
    SoundPoolCallback mSoundPoolCallback = new SoundPoolCallback();
    Timer mTimer;// 每隔50秒检测一下下载的进度，如果资源包已经下载成功则不去下载，否则重新下载一次，覆盖原来的
    /**
     * The task run by mTimer. Only download-mode init creates it.
     */
    TimerTask mTask;
    protected String mZipFolderPath = null;// 存放AudioRes.zip 的文件夹路径
    protected String mSoundsFolderPath = null;// 存放音频的文件夹路径
    protected String mSoundsFolderPath_ex = null;// 存放音频的文件夹路径扩展区
    protected String mZipFilePath = null;// 压缩包路径

    /**
     * Package-private, so code outside the package obtains the object through getInstance.
     */
    SoundManager() {
    }

    protected boolean getAuFlag() {
        return auFlag;
    }

    protected boolean getMeFlag() {
        return meFlag;
    }

    protected boolean getIsLoadSP() {
        return isLoadSP;
    }

    protected boolean getSetVolumeFlag() {
        return mSetVolumeFlag;
    }

    protected boolean getPlayFinish() {
        return mPlayFinish;
    }

    protected int getPlayState() {
        return mPlayState;
    }

    protected int getPlayState2() {
        return mPlayState2;
    }

    protected byte[] getVoiceLib() {
        return mVoiceLib;
    }

    protected byte[] getVoiceLib2() {
        return mVoiceLib2;
    }

    protected byte[] getVoiceOut() {
        return mVoiceOut;
    }

    protected String getStrSoundsFolderPath() {
        return mSoundsFolderPath;
    }

    protected String getStrSoundsFolderPath_ex() {
        return mSoundsFolderPath_ex;
    }

    protected MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Marks a new MediaPlayer playback as preparing and not stopped. The prepared task checks
     * mIsStopped right after start, so a stop requested during preparation still takes effect.
     */
    protected void resetStatus() {
        Log.i(TAG, "resetStatus is called");
        mIsPreparing.set(true);
        mIsStopped.set(false);
    }

    /**
     * Null until getServiceAudioManager has run; setVolumeAudioManager depends on it.
     */
    protected AudioManager getAudioManagerEnhanced() {
        return mAudioManager;
    }

    protected AudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    protected SoundPool getSoundPool() {
        return mSoundPool;
    }

    protected MediaPlayerCallBack getmMediaPlayerCallBack() {
        return mMediaPlayerCallBack;
    }

    protected MediaErrorCallBack getmMediaErrorCallBack() {
        return mMediaErrorCallBack;
    }

    protected MediaPrepareCallBack getmMediaPrepareCallBack() {
        return mMediaPrepareCallBack;
    }

    protected HashMap<String, String[]> gethmUserEvent() {
        return hmUserEvent;
    }

    protected HashMap<String, String[]> gethmAudioLocal() {
        return hmAudioLocal;
    }

    protected HashMap<Integer, Integer> getSounddata() {
        return mSounddata;
    }

    protected void setAuFlag(boolean flags) {
        auFlag = flags;
    }

    protected void setMeFlag(boolean flags) {
        meFlag = flags;
    }

    protected void setPlayState(int state) {
        mPlayState = state;
    }

    protected void setPlayState2(int state) {
        mPlayState2 = state;
    }

    protected void setVoiceLib(byte[] voicelib) {
        this.mVoiceLib = voicelib;
    }

    protected void setVoiceLib2(byte[] voicelib2) {
        this.mVoiceLib2 = voicelib2;
    }

    protected void setPlayFinish(boolean b) {
        mPlayFinish = b;
    }

    protected void setUrlFileSize(int UrlFileSize) {
        mUrlFileSize = UrlFileSize;
    }

    protected void setmAudioTrack(AudioTrack mAudioTrack) {
        this.mAudioTrack = mAudioTrack;
    }

    /*
     * 设计模式：SingleTon
     *
     * 完成初始化之后就可以直接拿到单例使用， 而不需要在每个模块再进行new操作
     */
    public static SoundManager getInstance() {
        // The first null check skips locking once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the flag unchanged to VolumeUtils.
     */
    public void setChangeRef(boolean b) {
        VolumeUtils.setChangeRef(b);
    }

    public String getVersion() {
        return "3.0.6";
    }

    /**
     * With a null context it only clears isLoadSP and builds nothing. Otherwise it prepares a
     * SoundPool holding the scan_succeed sound, resolving the file's name and place from
     * hmUserEvent or, failing that, from AudioResUtils.getMP3name.
     */
    protected void initSound(Context ctx, int AudioType) {
        if (ctx == null) {
            isLoadSP = false;
        } else {
            // An existing pool is reused. A new one gets maxStreams 1 on the given stream type and
            // srcQuality 0.
            if (mSoundPool == null) {
                mSoundPool = new SoundPool(1, AudioType, 0);
            }
            if (mSoundPoolCallback == null) {
                mSoundPoolCallback = new SoundPoolCallback();
            }
            // Registered before load is called, because SoundPool reports load completion through
            // this listener.
            mSoundPool.setOnLoadCompleteListener(mSoundPoolCallback);// 设置声音池的监听器
            mSounddata = new HashMap<Integer, Integer>(16);
            String[] mSucceed = null;//	播放成功音
            // If the map is missing, it is rebuilt from AudioResUtils before the lookup.
            if (hmUserEvent == null) {
                hmUserEvent = AudioResUtils.getUserEvent();
            }
            if (hmUserEvent != null && hmUserEvent.containsKey("scan_succeed")) {
                mSucceed = hmUserEvent.get("scan_succeed");//	获取到成功音的文件名
            } else {
                // The fallback lookup splits on "&". Its result is cached in hmUserEvent only when
                // it has exactly three parts and the third is "MP3". Any other result is still
                // passed on to the checks below.
                mSucceed = AudioResUtils.getMP3name("scan_succeed", "&");
                if ((mSucceed != null) && (mSucceed.length == 3) && "MP3".equals(mSucceed[2])) {
                    if (hmUserEvent != null) {
                        hmUserEvent.put("scan_succeed", mSucceed);	//	将这些数据放入hmUserEvent
                    }
                }
            }
            try {
                // With no entry, nothing is loaded and isLoadSP keeps its previous value. Any
                // later play that waits for this sample will not find it loaded.
                if (mSucceed == null) {
                    Log.e(TAG, "scan_succeed.mp3 not found");
                    Log.e(TAG, "Init Soundpool Fail");
                } else if ((mSucceed.length == 3) && "MP3".equals(mSucceed[2])) {
                    // The place element picks the directory. For example, {"a.mp3", "data", "MP3"}
                    // loads mSoundsFolderPath/a.mp3 at priority 1; "data_ex" uses the extension
                    // folder; any other place opens tts_sounds/a.mp3 from the APK assets. Entries
                    // that fail the length or format check load nothing.
                    if (mSucceed[1].equals("data_ex")) {
                        Log.i(TAG, "Res In Data_ex");
                        mSounddata.put(1, mSoundPool.load(mSoundsFolderPath_ex + File.separator + mSucceed[0], 1));
                    } else if (mSucceed[1].equals("data")) {
                        Log.i(TAG, "Res In Data");
                        mSounddata.put(1, mSoundPool.load(mSoundsFolderPath + File.separator + mSucceed[0], 1));
                    } else {
                        Log.i(TAG, "Res In Assets");
                        mSounddata.put(1, mSoundPool
                                .load(ctx.getAssets().openFd("tts_sounds" + File.separator + mSucceed[0]), 1));
                    }
                }
            } catch (IOException e) {
                // openFd throws IOException when the asset is missing. The sample then stays
                // unloaded and isLoadSP is cleared.
                isLoadSP = false;
                Log.e(TAG, "Init Soundpool Fail", e);
            }

            // load runs asynchronously, so completion arrives later on this listener. It only
            // marks the pool as loaded.
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    isLoadSP = true;
                    Log.i(TAG, "Load scan_succeed Completed");
                }
            });
        }
    }

    /**
     * Called after a stop. It restores the media and audio stream volumes only when init chose to
     * adjust them, then always gives up audio focus, whether or not volume was touched.
     */
    protected void afterPlay() {
        if (mSetVolumeFlag) {
            VolumeUtils.recoverVolume(ME_TYPE);
            VolumeUtils.recoverVolume(AU_TYPE);
        }
        AudioFocusUtils.abandonFocus();
    }

    /**
     * Same as afterPlay, but restores only the AudioTrack stream volume.
     */
    protected void afterPlayAU() {
        if (mSetVolumeFlag) {
            VolumeUtils.recoverVolume(AU_TYPE);
        }
        AudioFocusUtils.abandonFocus();
    }

    /**
     * Same as afterPlay, but restores only the MediaPlayer stream volume. The MediaPlayer
     * completion and error handlers call it at the end of a normal playback.
     */
    protected void afterPlayME() {
        if (mSetVolumeFlag) {
            VolumeUtils.recoverVolume(ME_TYPE);
        }
        AudioFocusUtils.abandonFocus();
    }

    /**
     * Before init finishes it returns the built-in list alone. After init it returns the built-ins
     * followed by the user event keys in HashMap order. For example, 12 built-ins and 3 user
     * events give 15 ids. A user key equal to a built-in id appears twice.
     */
    public String[] getEventIdList() {
        String[] strS = null;
        if (mInitFinish) {
            strS = eventsInit;
            // The user map is reloaded when it is null or empty, so events added to the resources
            // after init are picked up.
            if (hmUserEvent == null
                    || (hmUserEvent != null && hmUserEvent.size() == 0)) {
                hmUserEvent = AudioResUtils.getUserEvent();
            }
            try {
                Set<String> key = hmUserEvent.keySet();
                String[] rEventsIn = key.toArray(new String[key.size()]);
                String[] tmpStrS = new String[strS.length + rEventsIn.length];
                for (int i = 0; i < strS.length; i++) {
                    tmpStrS[i] = strS[i];
                }
                for (int i = 0; i < rEventsIn.length; i++) {
                    tmpStrS[strS.length + i] = rEventsIn[i];
                }
                strS = tmpStrS;
            } catch (NullPointerException err) {
                // Hit when AudioResUtils gives no map. strS still holds eventsInit, so the caller
                // receives the built-ins only.
                Log.e(TAG, "User's Event Res Not Found!", err);
            } catch (Exception err) {
                Log.e(TAG, "getEventIdList：Exception", err);
            }
        } else {
            strS = eventsInit;
        }
        return strS;
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    public String[] getInEventIdLists() {
        return eventsInit;
    }

    /**
     * These shorthand overloads force preheating on by writing true into the global
     * PreheatUtils.mPreheatFlag before delegating.
     */
    public int play(String eventId, String num, int Speaker, int Volume,
                    PlayCallback playCallback) {
        PreheatUtils.mPreheatFlag = true;
        return play(eventId, num, Speaker, Volume, PreheatUtils.mPreheatFlag, playCallback, null);
    }

    public int play(String eventId, String num, int Speaker, int Volume,
                    PlayCallback playCallback, ReportCallback reportCallback) {
        PreheatUtils.mPreheatFlag = true;
        return play(eventId, num, Speaker, Volume, PreheatUtils.mPreheatFlag, playCallback, reportCallback);
    }

    public int play(String eventId, String num, int Speaker, int Volume,
                    Boolean PreheatFlag, PlayCallback playCallback) {
        return play(eventId, num, Speaker, Volume, PreheatFlag, playCallback, null);
    }

    /**
     * Plays one event that carries a number argument. The e24 keyboard event is sent to
     * play_keyboard and all other events to PlayAudioUtils.play. It returns PLAY_FAIL,
     * PLAY_PRE_HEAT, or the status PlayAudioUtils returns.
     */
    public int play(String eventId, String numIn, int Speaker, int Volume,
                    Boolean PreheatFlag, PlayCallback playCallback, ReportCallback reportCallback) {
        Log.i(TAG, "===================================================");
        Reporter mReporter = new Reporter();
        mReporter.reportMap = new HashMap<>(20);
        mReporter.reportCallback = reportCallback;

        // Quiet-time rule: when time checking is on and TimeUtils.timeCheck fails, a non-keyboard
        // event with Volume <= 0 is dropped with PLAY_FAIL. Only a notify-style report is
        // prepared, and playCallback is not called on this path.
        int res;
        // 单独加入了keyboard相关的语音事件播报
        if (TimeUtils.useTimeFlag && !TimeUtils.timeCheck()
                && !KeyboardConatants.specialEvent(eventId)
                && Volume <= 0) {
            Log.i(TAG, "timeCheck return false");
            Log.i(TAG, "----> Version:" + getVersion() + "<----");
            Log.i(TAG, "----> Play EventId: " + eventId + "<----");
            if (reportCallback != null) {
                ReportUtils.initNotifyTmpReport(eventId, numIn, String.valueOf(Speaker),
                        String.valueOf(Volume), PreheatFlag, mReporter);
            }
            res = PLAY_FAIL;
        } else {
            // With a report callback, ReportUtils.sendBeforeReport runs before a new report for
            // this call is set up from its arguments.
            if (reportCallback != null) {
                ReportUtils.sendBeforeReport();
                ReportUtils.initReport(eventId, numIn, String.valueOf(Speaker),
                        String.valueOf(Volume), PreheatFlag, mReporter);
            }
            // This check comes before argument validation, so even an empty eventId is reported as
            // an init failure while loading is under way. The failure reason comes from the static
            // initState.
            if (!mInitFinish) {// 检测初始化是否完成
                Log.e(TAG, "PLAY_FAIL: Init not completed");
                if (reportCallback != null) {
                    ReportUtils.setMapFail(mReporter, ReportUtils.ERR_CODE_PLAY_FAIL,
                            ReportUtils.initState2Str(initState));
                }
                if (playCallback != null) {
                    playCallback.playFail();
                }
                res = PLAY_FAIL;
            } else if (IOUtils.isEmpty(eventId) || IOUtils.isEmpty(numIn) || PreheatFlag == null) {
                Log.e(TAG, "eventId or num or PreheatFlag equals null");
                ReportUtils.setMapFail(mReporter, ReportUtils.ERR_CODE_PLAY_FAIL,
                        ReportUtils.ERR_MSG_PARA_IS_NULL);
                if (playCallback != null) {
                    playCallback.playFail();
                }
                res = PLAY_FAIL;
            } else if (eventId.equals("e24") && !EventUtils.matche24(eventId, numIn)) {
                Log.i(TAG, "Play Fail, Not Support Num for e24");
                ReportUtils.setMapFail(mReporter, ReportUtils.ERR_CODE_PLAY_FAIL,
                        ReportUtils.ERR_MSG_NOT_SUPPORT_FOR_E24);
                if (playCallback != null) {
                    playCallback.playFail();
                }
                res = PLAY_FAIL;
            } else {
                Log.i(TAG, "--> Version:" + getVersion());
                Log.i(TAG, "--> Play EventId: " + eventId + ", num:" + numIn + ", Speaker:" + Speaker);
                int eventState = 1;
                // A 200-element scratch buffer handed to PlayAudioUtils.play. The event-only
                // overload passes a one-element buffer instead.
                short[] Logout = new short[200];
                // These values are written to static fields shared by every caller, so concurrent
                // play calls overwrite each other's preheat flag and event id.
                PreheatUtils.mPreheatFlag = PreheatFlag;
                EventUtils.mEventId = eventId;
                // When preheating is needed, this call returns PLAY_PRE_HEAT (5) at once. The real
                // playback starts later in PreheatFinish, and its status code is discarded.
                // playCallback still receives the outcome.
                if (PreheatUtils.needPreheat()) {
                    Log.i(TAG, "preheat needed");
                    PlayAudioUtils.preheat(new PreheatCallback() {
                        @Override
                        public void playFail() {
                        }

                        @Override
                        public void isPlaying() {
                        }

                        @Override
                        public void playFinish() {
                        }

                        @Override
                        public void PreheatFinish() {
                            if (eventId.equals("e24")) {
                                Log.i(TAG, "Use Method Play_keyboard()");
                                PlayAudioUtils.play_keyboard("e24", numIn, Volume, playCallback, mReporter);
                            } else {
                                Log.i(TAG, "Use Method Play()");
                                PlayAudioUtils.play(eventId, numIn, Speaker, Volume, Logout, playCallback, mReporter);
                            }
                        }
                    }, mReporter);
                    eventState = PLAY_PRE_HEAT;// 预热标志
                } else {
                    // Without preheating the event plays now, and PlayAudioUtils' status becomes
                    // the return value.
                    if (eventId.equals("e24")) {
                        Log.i(TAG, "Use Method Play_keyboard()");
                        eventState = PlayAudioUtils.play_keyboard("e24", numIn, Volume, playCallback, mReporter);
                    } else {
                        Log.i(TAG, "Use Method Play()");
                        eventState = PlayAudioUtils.play(eventId, numIn, Speaker, Volume, Logout,
                                playCallback, mReporter);
                    }
                }
                res = eventState;
            }
        }
        return res;
    }

    /**
     * Event-only shorthand: preheating is forced on and no report callback is used.
     */
    public int play(String eventId, int Volume, PlayCallback playCallback) {
        PreheatUtils.mPreheatFlag = true;
        return play(eventId, Volume, PreheatUtils.mPreheatFlag, playCallback);
    }

    public int play(String eventId, int Volume, PlayCallback playCallback, ReportCallback reportCallback) {
        PreheatUtils.mPreheatFlag = true;
        return play(eventId, Volume, PreheatUtils.mPreheatFlag, playCallback, reportCallback);
    }

    public int play(String eventId, int Volume, Boolean PreheatFlag,
                    PlayCallback playCallback) {
        PreheatUtils.mPreheatFlag = PreheatFlag;// 设置预热标志
        return play(eventId, Volume, PreheatUtils.mPreheatFlag, playCallback, null);
    }

    /**
     * Plays an event that takes no number. Unlike the numbered version, any event
     * KeyboardConatants.specialEvent marks goes to play_keyboard, there is no e24 format check,
     * and failures are recorded with ERR_CODE_PLAY_INIT_FAIL even when no report callback was
     * given.
     */
    public int play(String eventId, int Volume, Boolean PreheatFlag,
                    PlayCallback playCallback, ReportCallback reportCallback) {
        Log.i(TAG, "===================================================");
        Reporter mReporter = new Reporter();
        mReporter.reportMap = new HashMap<>(20);
        mReporter.reportCallback = reportCallback;

        int res;
        // 单独加入了keyboard相关的语音事件播报
        if (TimeUtils.useTimeFlag && !TimeUtils.timeCheck()
                && !KeyboardConatants.specialEvent(eventId)
                && Volume <= 0) {
            Log.i(TAG, "timeCheck return false");
            Log.i(TAG, "--> Version:" + getVersion());
            Log.i(TAG, "--> Play EventId: " + eventId);
            if (reportCallback != null) {
                ReportUtils.initNotifyTmpReport(eventId, "null", "null", String.valueOf(Volume),
                        PreheatFlag, mReporter);
            }
            res = SoundManager.PLAY_FAIL;
        } else {
            if (reportCallback != null) {
                ReportUtils.sendBeforeReport();
                ReportUtils.initReport(eventId, "null", "null", String.valueOf(Volume),
                        PreheatFlag, mReporter);
            }

            if (!mInitFinish) {// 检测初始化是否完成
                Log.e(TAG, "PLAY_FAIL: Init not completed");
                ReportUtils.setMapFail(mReporter, ReportUtils.ERR_CODE_PLAY_INIT_FAIL,
                        ReportUtils.initState2Str(initState));
                if (playCallback != null) {
                    playCallback.playFail();
                }
                res = SoundManager.PLAY_FAIL;
            } else if (IOUtils.isEmpty(eventId) || PreheatFlag == null) {
                Log.e(TAG, "eventId or PreheatFlag equals null");
                ReportUtils.setMapFail(mReporter, ReportUtils.ERR_CODE_PLAY_INIT_FAIL,
                        ReportUtils.ERR_MSG_PARA_IS_NULL);
                if (playCallback != null) {
                    playCallback.playFail();
                }
                res = SoundManager.PLAY_FAIL;
            } else {
                Log.i(TAG, "--> Version: " + getVersion());
                Log.i(TAG, "--> Play EventId: " + eventId);
                int eventState = 1;
                // A one-element scratch buffer, since this path has no number to expand.
                short[] Logout = new short[1];
                PreheatUtils.mPreheatFlag = PreheatFlag;
                if (PreheatUtils.needPreheat()) {// 需要预热
                    Log.i(TAG, "preheat needed");
                    PlayAudioUtils.preheat(new PreheatCallback() {
                        @Override
                        public void playFail() {
                        }

                        @Override
                        public void isPlaying() {
                        }

                        @Override
                        public void playFinish() {
                        }

                        @Override
                        public void PreheatFinish() {
                            // The keyboard test is made again when the preheat ends, using the
                            // eventId captured by this anonymous class.
                            if (KeyboardConatants.specialEvent(eventId)) {
                                Log.i(TAG, "Use Play_Keyboard");
                                PlayAudioUtils.play_keyboard(eventId, Volume, playCallback, mReporter);
                            } else {
                                Log.i(TAG, "Use Method Play()");
                                PlayAudioUtils.play(eventId, Volume, Logout, playCallback, mReporter);
                            }
                        }
                    }, mReporter);
                    eventState = PLAY_PRE_HEAT;
                } else { // 不需要预热，直接播放
                    if (KeyboardConatants.specialEvent(eventId)) {
                        Log.i(TAG, "Use Play_Keyboard");
                        eventState = PlayAudioUtils.play_keyboard(eventId, Volume, playCallback, mReporter);
                    } else {
                        Log.i(TAG, "Use Method Play()");
                        eventState = PlayAudioUtils.play(eventId, Volume, Logout, playCallback, mReporter);
                    }
                }

                res = eventState;
            }
        }
        return res;
    }

    /**
     * Shorthand overloads for a sequence of events. They fill in Speaker 0, preheating on and no
     * report callback, as each one's arguments show.
     */
    public int play(String[] eventId, int Volume, PlayCallback playCallback) {
        PreheatUtils.mPreheatFlag = true;
        return play(eventId, Volume, playCallback, null);
    }

    public int play(String[] eventId, int Volume, PlayCallback playCallback, ReportCallback reportCallback) {
        PreheatUtils.mPreheatFlag = true;
        return play(eventId, Volume, PreheatUtils.mPreheatFlag, playCallback, reportCallback);
    }

    public int play(String[] eventId, int Volume, Boolean PreheatFlag,
                    PlayCallback playCallback) {
        PreheatUtils.mPreheatFlag = PreheatFlag;// 设置预热标志
        return play(eventId, Volume, PreheatUtils.mPreheatFlag, playCallback, null);
    }

    public int play(String[] eventId, int Volume, Boolean PreheatFlag,
                    PlayCallback playCallback, ReportCallback reportCallback) {
        PreheatUtils.mPreheatFlag = PreheatFlag;// 设置预热标志
        return play(eventId, 0, Volume, PreheatFlag, playCallback, reportCallback);
    }

    public int play(String[] eventId, int Speaker, int Volume,
                    Boolean PreheatFlag, PlayCallback playCallback) {
        PreheatUtils.mPreheatFlag = PreheatFlag;// 设置预热标志
        return play(eventId, Speaker, Volume, PreheatFlag, playCallback, null);
    }

    /**
     * 连续播放的时候,可以在这里加入时间检测
     */
    int play(String[] eventIds, int Speaker, int Volume, Boolean PreheatFlag,
             PlayCallback playCallback, ReportCallback reportCallback) {

        // Plays several events in a row through PlayAudioUtils.play_events_in, with the same
        // quiet-time, init and preheat handling as the single-event paths.
        Log.i(TAG, "===================================================");
        Reporter mReporter = new Reporter();
        mReporter.reportMap = new HashMap<>(20);
        mReporter.reportCallback = reportCallback;

        int res = 1;
        // The quiet-time rule here has no keyboard exemption. Any sequence played with Volume <= 0
        // during quiet time fails. The initial value of res is overwritten on every branch.
        if (TimeUtils.useTimeFlag && !TimeUtils.timeCheck()
                && Volume <= 0) {
            Log.i(TAG, "timeCheck return false");
            Log.i(TAG, "--> Version:" + getVersion());
            Log.i(TAG, "--> Play EventId: " + Arrays.toString(eventIds));
            if (reportCallback != null) {
                ReportUtils.initNotifyTmpReport(Arrays.toString(eventIds), "null",
                        String.valueOf(Speaker), String.valueOf(Volume), PreheatFlag, mReporter);
            }
            res = SoundManager.PLAY_FAIL;
        } else {
            if (reportCallback != null) {
                ReportUtils.sendBeforeReport();
                ReportUtils.initReport(Arrays.toString(eventIds), "null",
                        String.valueOf(Speaker), String.valueOf(Volume), PreheatFlag, mReporter);
            }

            if (!mInitFinish) {// 检测初始化是否完成
                Log.e(TAG, "PLAY_FAIL: Init not completed");
                ReportUtils.setMapFail(mReporter, ReportUtils.ERR_CODE_PLAY_FAIL,
                        ReportUtils.initState2Str(initState));
                if (playCallback != null) {
                    playCallback.playFail();
                }
                res = SoundManager.PLAY_FAIL;
            } else {
                Log.i(TAG, "--> Version:" + getVersion());
                Log.i(TAG, "--> Play EventId: " + Arrays.toString(eventIds) + "Speaker:" + Speaker);

                // The arguments are checked only after init has finished. IOUtils.isEmpty on the
                // array rejects null and empty sequences.
                if (IOUtils.isEmpty(eventIds) || PreheatFlag == null) {
                    Log.e(TAG, "eventIds or PreheatFlag equals null");
                    ReportUtils.setMapFail(mReporter, ReportUtils.ERR_CODE_PLAY_FAIL,
                            ReportUtils.ERR_MSG_PARA_IS_NULL);
                    if (playCallback != null) {
                        playCallback.playFail();
                    }
                    res = SoundManager.PLAY_FAIL;
                } else {
                    PreheatUtils.mPreheatFlag = PreheatFlag;
                    if (PreheatUtils.needPreheat()) {
                        Log.i(TAG, "preheat needed");
                        PlayAudioUtils.preheat(new PreheatCallback() {

                            @Override
                            public void isPlaying() {
                            }

                            @Override
                            public void playFinish() {
                            }

                            @Override
                            public void playFail() {
                            }

                            @Override
                            public void PreheatFinish() {
                                // The preheat result is ignored; the sequence plays once the
                                // preheat has finished, whatever its outcome.
                                PlayAudioUtils.play_events_in(eventIds, Speaker, Volume, playCallback, mReporter);
                            }
                        }, mReporter);
                        res = PLAY_PRE_HEAT;
                    } else { // 不需要预热，直接播放
                        res = PlayAudioUtils.play_events_in(eventIds, Speaker, Volume, playCallback, mReporter);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns at once. On a pool thread it stops the current playback, calls
     * ReportUtils.sendBeforeReport, restores adjusted volumes and gives up focus, in that order.
     */
    public void stopPlay() {
        Log.i(TAG, "======================================");
        Log.i(TAG, "Into Stop_play outSide");
        VolumeUtils.mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                PlayAudioUtils.stopPlay_in();
                ReportUtils.sendBeforeReport();
                Log.i(TAG, "into afterPlay thread");
                afterPlay();
                Log.i(TAG, "out stopPlay Stopped");
            }
        });
    }

    /**
     * 恢复音量，是指将调整音量恢复到原有系统音量
     */
    public boolean volumeIsRecover() {
        // Returns false while the MediaPlayer is playing or PlayAudioUtils.mFuture is still
        // running.
        boolean isRecover = false;
        Log.i(TAG, "check volume recovered or not");
        if (!MediaPlayerUtils.mediaisplaying() && ((PlayAudioUtils.mFuture == null)
                || (PlayAudioUtils.mFuture.isDone()))) {
            // Once the outer test has passed, this repeats it, so the result normally turns on the
            // two flags. If both are false it returns true without reading the volume. Otherwise
            // it refreshes the system volume and compares trimmed strings: current "7" and
            // configured " 7" count as recovered.
            if ((!MediaPlayerUtils.mediaisplaying() && ((PlayAudioUtils.mFuture != null)
                    && (PlayAudioUtils.mFuture.isDone())
                    || (PlayAudioUtils.mFuture == null))) && !meFlag && !auFlag) {
                isRecover = true;
            } else {
                VolumeUtils.refreshSystemVolume();
                Log.i(TAG, "current sys volume:" + VolumeConstants.mCurrentVolume);
                Log.i(TAG, "current config volume:" + VolumeConstants.mConfigVolume);
                if (VolumeConstants.mCurrentVolume.trim().equals(VolumeConstants.mConfigVolume.trim())) {// 检查当前声音是否恢复
                    isRecover = true;
                }
            }
        }
        return isRecover;
    }

    /**
     * Detaches the PlayCallback and Reporter from the completion and error handlers. The handler
     * objects stay registered on the MediaPlayer, so later events reach a handler with no
     * listener, which only logs.
     */
    protected void releaseListener_in() {
        Log.i(TAG, "into releaseListener_in");
        if (mMediaPlayerCallBack != null) {
            Log.i(TAG, "releasing mMediaPlayerCallBack");
            mMediaPlayerCallBack.setListener(null, null);
            Log.i(TAG, "mMediaPlayerCallBack released");
        }
        if (mMediaErrorCallBack != null) {
            Log.i(TAG, "releasing mMediaErrorCallBack listener");
            mMediaErrorCallBack.setListener(null, null);
            Log.i(TAG, "mMediaErrorCallBack released");
        }
    }

    /**
     * synchronized, so two release calls cannot overlap. Clearing mInitFinish first makes plays
     * fail during teardown, and clearing mhasInit allows a new init afterwards.
     */
    public synchronized void release() {
        Log.i(TAG, "into release");
        mInitFinish = false;
        mhasInit = false;
        AudioFocusUtils.abandonFocus();
        // The receiver was registered only when volume adjusting was on, so it is unregistered
        // only then. Errors, such as a null context or a receiver that was never registered, are
        // logged and teardown goes on.
        if (mSetVolumeFlag) {
            VolumeUtils.recoverVolume(ME_TYPE);
            VolumeUtils.recoverVolume(AU_TYPE);
            try {
                ContextHolder.mContext.unregisterReceiver(volumeChangeObserver);
                volumeChangeObserver = null;
            } catch (NullPointerException e) {
                Log.e(TAG, "unregisterReceiver NullPointerException", e);
            } catch (Exception e) {
                Log.e(TAG, "release Exception", e);
            }
        }
        // The MediaPlayer listeners are detached before reset and release, so no completion or
        // error callback runs during teardown.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }

            if (mSoundPool != null) {
                mSoundPool.setOnLoadCompleteListener(null);
                mSoundPool.release();
                mSoundPool = null;
            }
            // Cancelling stops any further download retries from download-mode init. The field
            // keeps the cancelled timer.
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (PlayAudioUtils.mExecutor != null) {
                PlayAudioUtils.mExecutor.shutdown();
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from any of the release steps skips the remaining steps and
            // only releases the MediaPlayer again before dropping the player and track references.
            Log.e(TAG, "release IllegalStateException", e);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = null;
            mAudioTrack = null;
        }
        // The buffers are dropped here; reInitVoiceOut allocates a new mVoiceOut.
        mVoiceLib = null;
        mVoiceLib2 = null;
        mVoiceOut = null;
        mPlayState = -100;
        if (mMediaPlayerCallBack != null) {
            mMediaPlayerCallBack.setListener(null, null);
        }
        if (mMediaErrorCallBack != null) {
            mMediaErrorCallBack.setListener(null, null);
        }
        // The nulled callbacks are created again by init or by the InitXxxCallBack and
        // reInitMediaPlayer methods.
        mMediaPlayerCallBack = null;
        mMediaErrorCallBack = null;
        mMediaPrepareCallBack = null;
        mSoundPoolCallback = null;
        Log.i(TAG, "release finish");
    }

    /**
     * Recreates the map only if it is null; existing entries are kept.
     */
    protected void reInithmAudioLocal() {
        if (hmAudioLocal == null) {
            hmAudioLocal = new HashMap<String, String[]>(16);
        }
    }

    protected void reInitVoiceOut() {
        if (mVoiceOut == null) {
            mVoiceOut = new byte[mVoiceOutBufLen];
        }
    }

    /**
     * Acts only when release has cleared the callback. Without a player, reInitMediaPlayer builds
     * one with all three listeners; otherwise only the completion listener is attached to the
     * existing player.
     */
    protected void InitMediaPlayerCallBack() {
        if (mMediaPlayerCallBack == null) {
            mMediaPlayerCallBack = new MediaPlayerCallBack();
            Log.i(TAG, "init MediaPlayerCallBack");
            if (mediaPlayer == null) {
                reInitMediaPlayer();
            } else {
                mediaPlayer.setOnCompletionListener(mMediaPlayerCallBack);
            }
        }
    }

    /**
     * Same pattern as InitMediaPlayerCallBack, for the error listener.
     */
    protected void InitMediaErrorCallBack() {
        if (mMediaErrorCallBack == null) {
            mMediaErrorCallBack = new MediaErrorCallBack();
            Log.i(TAG, "init MediaErrorCallBack");
            if (mediaPlayer == null) {
                reInitMediaPlayer();
            } else {
                mediaPlayer.setOnErrorListener(mMediaErrorCallBack);
            }
        }
    }

    /**
     * Same pattern as InitMediaPlayerCallBack, for the prepared listener.
     */
    protected void InitMediaPrepareCallBack() {
        if (mMediaPrepareCallBack == null) {
            mMediaPrepareCallBack = new MediaPrepareCallBack();
            Log.i(TAG, "init MediaPrepareCallBack");
            if (mediaPlayer == null) {
                reInitMediaPlayer();
            } else {
                mediaPlayer.setOnPreparedListener(mMediaPrepareCallBack);
            }
        }
    }

    /**
     * Replaces the MediaPlayer with a fresh one: the old player is reset and released first. The
     * new one goes on the configured AUDIO_TYPE stream and gets all three callbacks, with missing
     * ones created. Any exception is logged and swallowed, so the field may then be null or partly
     * set up.
     */
    protected void reInitMediaPlayer() {
        Log.i(TAG, "into reInitMediaPlayer");
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            // setAudioStreamType must be called before the player is prepared, which is why it is
            // set straight after construction.
            mediaPlayer.setAudioStreamType(PlayChannelConstants.AUDIO_TYPE);
            if (mMediaPlayerCallBack == null) {
                mMediaPlayerCallBack = new MediaPlayerCallBack();
                Log.i(TAG, "init MediaPlayerCallBack");
            }
            mediaPlayer.setOnCompletionListener(mMediaPlayerCallBack);

            if (mMediaPrepareCallBack == null) {
                mMediaPrepareCallBack = new MediaPrepareCallBack();
                Log.i(TAG, "init MediaPrepareCallBack");
            }

            mediaPlayer.setOnPreparedListener(mMediaPrepareCallBack);

            if (mMediaErrorCallBack == null) {
                mMediaErrorCallBack = new MediaErrorCallBack();
                Log.i(TAG, "init MediaErrorCallBack");
            }
            mediaPlayer.setOnErrorListener(mMediaErrorCallBack);
        } catch (Exception e) {
            Log.e(TAG, "method reInitMediaPlayer ERROR", e);
        }
    }

    /**
     * Ignored until init has finished. Passing a PreheatCallback makes the completion handler
     * treat the next completion as the end of a preheat.
     */
    protected void mySetOnCompletionPreheat(PreheatCallback playCallbackNewHeat, Reporter reporter) {
        if (mInitFinish && mMediaPlayerCallBack != null) {
            mMediaPlayerCallBack.setListener(playCallbackNewHeat, reporter);
        }
    }

    /**
     * Ignored until init has finished or when the handler is missing. A plain PlayCallback marks
     * the next completion as a normal playback end.
     */
    protected void mySetOnCompletionMP3(PlayCallback playCallbackMP3, Reporter reporter) {
        Log.i(TAG, "into mediaplayer mySetOnCompletionMP3");
        if (mInitFinish && mMediaPlayerCallBack != null) {
            mMediaPlayerCallBack.setListener(playCallbackMP3, reporter);
            Log.i(TAG, "mediaplayer setListener new");
        }
    }

    /**
     * synchronized on the SoundManager instance, like mySetOnErrorMP3, so the two error-listener
     * setters do not run at the same time.
     */
    protected synchronized void mySetOnErrorPreheat(PreheatCallback playCallbackNewHeat, Reporter reporter) {
        if (mInitFinish && mMediaErrorCallBack != null) {
            mMediaErrorCallBack.setListener(playCallbackNewHeat, reporter);
        }
    }

    protected synchronized void mySetOnErrorMP3(PlayCallback playCallbackMP3, Reporter reporter) {
        if (mInitFinish && mMediaErrorCallBack != null) {
            mMediaErrorCallBack.setListener(playCallbackMP3, reporter);
        }
    }

    /**
     * Installs the listener that plays the SoundPool sample once loading completes. Nothing is
     * installed before init has finished or when playCallback is null.
     */
    protected void mySoundPoolCompletion(PlayCallback playCallback, Reporter reporter) {
        if (mInitFinish && playCallback != null) {
            mSoundPoolCallback.setListener(playCallback, reporter);
        }
    }

    /**
     * Needs ContextHolder.mContext, which init sets.
     */
    protected void getServiceAudioManager() {
        mAudioManager = (AudioManager) ContextHolder.mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * StreamType_index selects an entry of PlayChannelConstants.mStreamType. Flags 0 means the
     * change shows no UI and plays no sound.
     */
    protected void setVolumeAudioManager(int StreamType_index, int Volume) {
        mAudioManager.setStreamVolume(PlayChannelConstants.mStreamType[StreamType_index], Volume, 0);
    }

    /**
     * Logs only the name for each recognised value of what and of extra. Unrecognised values log
     * nothing, and a value is never passed on.
     */
    protected void LogMpError(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.i(TAG, "MEDIA_ERROR_UNKNOWN");
                break;
            case 100:
                Log.i(TAG, "MEDIA_ERROR_SERVER_DIED");
                break;
            case 200:
                Log.i(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case -1004:
                Log.i(TAG, "MEDIA_ERROR_IO");
                break;
            case -1007:
                Log.i(TAG, "MEDIA_ERROR_MALFORMED");
                break;
            case -1010:
                Log.i(TAG, "MEDIA_ERROR_UNSUPPORTED");
                break;
            case -110:
                Log.i(TAG, "MEDIA_ERROR_TIMED_OUT");
                break;
        }

        // extra is matched separately: what -1004 with extra MEDIA_INFO_UNKNOWN (1) logs
        // MEDIA_ERROR_IO and then MEDIA_INFO_UNKNOWN.
        switch (extra) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.i(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.i(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:// MEDIA_INFO_BUFFERING_START,701
                Log.i(TAG, "MEDIA_INFO_BUFFERING_END"); // start-701，end-702
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.i(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case 701:
                Log.i(TAG, "MEDIA_INFO_METADATA_UPDATE-701");
                break;
            case 802:
                Log.i(TAG, "MEDIA_INFO_METADATA_UPDATE-802");
                break;
        }
    }

    /**
     * Every overload in this group uses local resources only: resurl null, no download, no
     * resource top-up. Unless given, focus type comes from PlayChannelConstants.mAudioFocusType
     * and focus channel is AudioType.
     */
    public void init(Context con, int AudioType, int AudioTypeRef, Boolean Interrupt,
                     InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioTypeRef, Interrupt,
                true, PlayChannelConstants.mAudioFocusType, AudioType, initCallback);
    }

    public void init(Context con, int AudioType, int AudioTypeRef, Boolean Interrupt,
                     Boolean AudioFocusFlag, int AudioFocusType, int AudioFocusChannel,
                     InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioTypeRef, Interrupt,
                AudioFocusFlag, AudioFocusType, AudioFocusChannel, initCallback);
    }

    public void init(Context con, int AudioType, int AudioTypeRef, Boolean Interrupt,
                     Boolean AudioFocusFlag, int AudioFocusType, InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioTypeRef, Interrupt,
                AudioFocusFlag, AudioFocusType, AudioType, initCallback);
    }

    public void init(Context con, int AudioType, int AudioTypeRef, Boolean Interrupt,
                     Boolean AudioFocusFlag, InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioTypeRef, Interrupt,
                AudioFocusFlag, PlayChannelConstants.mAudioFocusType, AudioType, initCallback);
    }

    /**
     * These shorter overloads use STREAM_MUSIC as the reference stream. Volume is adjusted only
     * when AudioType differs from it.
     */
    public void init(Context con, int AudioType, InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioManager.STREAM_MUSIC, false,
                true, PlayChannelConstants.mAudioFocusType, AudioType, initCallback);
    }

    public void init(Context con, int AudioType, Boolean Interrupt, InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioManager.STREAM_MUSIC, Interrupt,
                true, PlayChannelConstants.mAudioFocusType, AudioType, initCallback);
    }

    public void init(Context con, int AudioType, Boolean Interrupt, Boolean AudioFocusFlag,
                     int AudioFocusType, int AudioFocusChannel, InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioManager.STREAM_MUSIC, Interrupt,
                AudioFocusFlag, AudioFocusType, AudioFocusChannel, initCallback);
    }

    public void init(Context con, int AudioType, Boolean Interrupt, Boolean AudioFocusFlag,
                     int AudioFocusType, InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioManager.STREAM_MUSIC, Interrupt,
                AudioFocusFlag, AudioFocusType, AudioType, initCallback);
    }

    public void init(Context con, int AudioType, Boolean Interrupt, Boolean AudioFocusFlag,
                     InitCallback initCallback) {
        init(con, null, false, false, AudioType, AudioManager.STREAM_MUSIC, Interrupt,
                AudioFocusFlag, PlayChannelConstants.mAudioFocusType, AudioType, initCallback);
    }

    /**
     * @param con
     * @param resurl
     * @param offlinestate
     * @param giveoffline
     * @param AudioType
     * @param AudioTypeRef
     * @param Interrupt
     */
    public void init(Context con, String resurl, Boolean offlinestate, Boolean giveoffline,
                     int AudioType, int AudioTypeRef, Boolean Interrupt, InitCallback initCallback) {
        // Takes the focus flag from PlayChannelConstants.mGetFocus, the value a previous init
        // stored.
        init(con, resurl, offlinestate, giveoffline, AudioType, AudioTypeRef,
                Interrupt, PlayChannelConstants.mGetFocus, PlayChannelConstants.mAudioFocusType,
                AudioType, initCallback);
    }

    /**
     * @param con
     * @param resurl
     * @param offlinestate            :Whether to download the audio resource,true
     *                                means to download, false is not to download,
     *                                read the audio data from the local resource by
     *                                default
     * @param giveoffline             :Whether to replenish the audio resource,true
     *                                indicates that the audio resource needs to be
     *                                replenished, false means no audio resource
     *                                needs to be replenished
     * @param AudioType               :Audio channel for volume adjustment
     *                                arrangement
     * @param AudioTypeRef            :Which audio channel is the reference audio
     *                                channel volume level
     * @param Interrupt               :Whether to interrupt the audio broadcast
     *                                when there is audio data to be broadcast
     * @param AudioFocusFlag          whether to request audio focus
     * @param AudioFocusType          audio focus type
     * @param AudioFocusChannel       audio focus stream type
     * @param initCallback            receives the init result
     */
    void init(final Context con, String resurl, Boolean offlinestate, Boolean giveoffline,
              int AudioType, int AudioTypeRef, Boolean Interrupt, final Boolean AudioFocusFlag,
              final int AudioFocusType, final int AudioFocusChannel,
              final InitCallback initCallback) {
        // Calls initFinish exactly once per call. Null flags, a null URL in download mode and
        // duplicate calls are answered on the caller's thread; all other outcomes come later from
        // the worker thread or, in download mode, from the timer thread.
        Log.i(TAG, "=========================================================");
        Log.i(TAG, "Into EasyVoice Init");
        // The Boolean arguments are unboxed later, so null values are rejected here before
        // anything changes.
        if (offlinestate == null || giveoffline == null || Interrupt == null) {
            Log.e(TAG, "INIT FAIL: online or update or Interrupt equals null ");
            if (initCallback != null) {
                initCallback.initFinish(INIT_FAIL);
            }
            initState = INIT_FAIL;
        } else if (offlinestate && resurl == null) {
            Log.e(TAG, "INIT FAIL: URL equals null");
            if (initCallback != null) {
                initCallback.initFinish(INIT_URL_IS_ERR);
            }
            initState = INIT_URL_IS_ERR;
        } else if (mhasInit) {// 防止重复init
            Log.i(TAG, "init before");
            if (initCallback != null) {
                initCallback.initFinish(INIT_SUCCESS_RES);
            }
        } else {
            mhasInit = true;
            // The Runnable is handed to a SoundManagerThread and started, so the rest of init runs
            // apart from the caller's thread.
            new SoundManagerThread(new Runnable() {
                @Override
                public void run() {
                    PlayChannelConstants.mGetFocus = AudioFocusFlag;
                    if (PlayChannelConstants.mGetFocus) {
                        Log.i(TAG, "--> AudioFocusFlag is True <--");
                    } else {
                        Log.i(TAG, "--> AudioFocusFlag is False <--");
                    }

                    // Only the four AUDIOFOCUS_GAIN variants are accepted. Any other value keeps
                    // the focus type set previously in the global.
                    if (AudioFocusType == AudioManager.AUDIOFOCUS_GAIN
                            || AudioFocusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                            || AudioFocusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                            || AudioFocusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) {
                        PlayChannelConstants.mAudioFocusType = AudioFocusType;
                    }

                    // The stream values are checked against PlayChannelConstants.mStreamType. An
                    // unknown value keeps the global's previous setting instead of failing init.
                    if (IOUtils.intInArray(AudioFocusChannel, PlayChannelConstants.mStreamType)) {
                        PlayChannelConstants.mAudioFocusChannel = AudioFocusChannel;
                    }

                    // Cleared here so any play call fails until the library load below has
                    // finished.
                    mInitFinish = false;
                    ContextHolder.mContext = con;
                    if (IOUtils.intInArray(AudioType, PlayChannelConstants.mStreamType)) {
                        PlayChannelConstants.AUDIO_TYPE = AudioType;
                    }
                    if (IOUtils.intInArray(AudioTypeRef, PlayChannelConstants.mStreamType)) {
                        PlayChannelConstants.AUDIO_TYPE_REF = AudioTypeRef;
                    }
                    FlagUtils.mInterruptFlag = Interrupt;
                    mZipFolderPath = AudioResUtils.getZipFolderPath();
                    mSoundsFolderPath = AudioResUtils.getSoundsFolderPath();
                    mSoundsFolderPath_ex = AudioResUtils.getSoundsFolderPath_ex();

                    // For example, AudioType STREAM_ALARM with reference STREAM_MUSIC turns
                    // adjusting on and reads volume settings from the sounds folder's configVolume
                    // file. Equal values turn adjusting off.
                    if (AudioType == AudioTypeRef) {
                        mSetVolumeFlag = false;
                    } else {
                        mSetVolumeFlag = true;
                        VolumeConstants.mVolumeConfigPath = mSoundsFolderPath
                                + File.separator + "configVolume";
                        VolumeUtils.checkVolumeInit(mSoundsFolderPath, VolumeConstants.mVolumeConfigPath);
                    }

                    Log.i(TAG, "Code_Version:" + getVersion());
                    Log.i(TAG, "AudioType: " + PlayChannelConstants.mStreamTypeName[PlayChannelConstants.mStreamType_index[PlayChannelConstants.AUDIO_TYPE]]);
                    Log.i(TAG, "AudioTypeRef: " + PlayChannelConstants.mStreamTypeName[PlayChannelConstants.mStreamType_index[PlayChannelConstants.AUDIO_TYPE_REF]]);

                    // An existing player is kept; only its stream type and listeners are set
                    // again.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        Log.i(TAG, "init: new MediaPlayer()");
                    }
                    mediaPlayer.setAudioStreamType(PlayChannelConstants.AUDIO_TYPE);
                    if (mMediaPlayerCallBack == null) {
                        mMediaPlayerCallBack = new MediaPlayerCallBack();
                        Log.i(TAG, "init MediaPlayerCallBack");
                    }

                    if (mMediaErrorCallBack == null) {
                        mMediaErrorCallBack = new MediaErrorCallBack();
                        Log.i(TAG, "init MediaErrorCallBack");
                    }

                    if (mMediaPrepareCallBack == null) {
                        mMediaPrepareCallBack = new MediaPrepareCallBack();
                        Log.i(TAG, "init MediaPrepareCallBack");
                    }

                    mediaPlayer.setOnCompletionListener(mMediaPlayerCallBack);
                    mediaPlayer.setOnErrorListener(mMediaErrorCallBack);
                    mediaPlayer.setOnPreparedListener(mMediaPrepareCallBack);

                    // Listens for the platform volume-change broadcast so the observer can follow
                    // volume changes while adjusting is on. A missing context is logged, and init
                    // goes on.
                    if (mSetVolumeFlag) {// 如果需要设置音量
                        if (intentFilter == null) {
                            intentFilter = new IntentFilter();
                        }
                        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                        if (volumeChangeObserver == null) {
                            volumeChangeObserver = new VolumeChangeObserver();
                        }
                        try {
                            ContextHolder.mContext.registerReceiver(volumeChangeObserver, intentFilter);
                        } catch (NullPointerException e) {
                            Log.e(TAG, "registerReceiver NullPointerException", e);
                        }
                    }
                    if (offlinestate) {
                        Log.i(TAG, "init: online mode");
                        // isEmpty also catches an empty URL, since null was already rejected on
                        // the caller's thread.
                        if (IOUtils.isEmpty(resurl)) {
                            Log.e(TAG, "Init: URL is null");
                            Log.e(TAG, "Init Finish: " + "INIT_URL_IS_ERR ");
                            if (initCallback != null) {
                                initCallback.initFinish(INIT_URL_IS_ERR);
                            }
                            initState = INIT_URL_IS_ERR;
                        } else if (IOUtils.isEmpty(mZipFolderPath)) {
                            Log.e(TAG, "init: zipFolderPath is null");
                            Log.e(TAG, "Init Finish: " + "INIT_FOLDER_PATH_IS_NULL");
                            if (initCallback != null) {
                                initCallback.initFinish(INIT_FOLDER_PATH_IS_NULL);
                            }
                            initState = INIT_FOLDER_PATH_IS_NULL;
                        } else {
                            Log.i(TAG, "init: new zip folder");
                            // The zip folder and sounds folder are created if they do not exist.
                            if (!IOUtils.fileIsExists(mZipFolderPath)) {
                                new File(mZipFolderPath).mkdirs();
                            }
                            Log.i(TAG, "init: new tts_sounds");
                            if (!IOUtils.fileIsExists(mSoundsFolderPath)) {
                                new File(mSoundsFolderPath).mkdirs();
                            }
                            mZipFilePath = mZipFolderPath + File.separator + "AudioRes.zip";
                            mLocalFileSize = 0;
                            // The local size is measured now so the first timer run can compare it
                            // with the remote size; it stays 0 when the file is missing or
                            // unreadable.
                            if (IOUtils.fileIsExists(mZipFilePath)) {
                                try {
                                    mLocalFileSize = IOUtils.getFileSize(mZipFilePath);
                                    Log.i(TAG, "init: local zip file size:" + mLocalFileSize);
                                } catch (IOException e) {
                                    Log.e(TAG, "init: ", e);
                                }
                            }

                            // The task runs at once and then every 50,000 ms until a full
                            // download, unzip and move succeeds.
                            mTimer = new Timer();
                            mTask = new TimerTask() {
                                @Override
                                public void run() {
                                    try {
                                        // Reset before the lookup so that a failed lookup that
                                        // throws leaves it at 0 instead of an old value.
                                        mUrlFileSize = 0;
                                        mUrlFileSize = DownloadResUtils.getUrlResSize(resurl);
                                        // Downloads when forced by giveoffline, when the file is
                                        // missing or empty, or when its size differs from a
                                        // positive remote size. Local 1000 with remote 1200
                                        // downloads; local 1000 with remote 0 (lookup gave
                                        // nothing) does not.
                                        if (giveoffline || !IOUtils.fileIsExists(mZipFilePath)
                                                || mLocalFileSize == 0
                                                || (mLocalFileSize != mUrlFileSize && mUrlFileSize > 0)) {
                                            try {
                                                DownloadResUtils.downloadRes(resurl, mZipFolderPath,
                                                        "AudioRes.zip");
                                            } catch (MalformedURLException e) {
                                                Log.i(TAG, "init/downloadRes: MalformedURLException", e);
                                            } catch (IOException e) {
                                                Log.i(TAG, "init/downloadRes: IOException", e);
                                            }
                                        }
                                        try {
                                            // Measured again because the download may have
                                            // replaced the file.
                                            mLocalFileSize = IOUtils.getFileSize(mZipFilePath);
                                            Log.i(TAG, "Local Zip File Size:" + mLocalFileSize +
                                                    ", Url Zip File Size:" + mUrlFileSize);
                                        } catch (IOException e) {
                                            Log.e(TAG, "init: Update local file size exception", e);
                                        }
                                        // Unzips only a complete copy: local 1200 and remote 1200
                                        // unzip; remote 0 never does, so a failed size lookup
                                        // makes the timer retry 50 seconds later.
                                        if (IOUtils.fileIsExists(mZipFilePath)
                                                && (mLocalFileSize == mUrlFileSize) && mLocalFileSize > 0) {

                                            try {
                                                mZipfileFlag = DownloadResUtils.unzip(mZipFilePath, mZipFolderPath, false);
                                            } catch (Exception e) {
                                                Log.i(TAG, "Init Finish:" + "INIT_RES_UNZIP_FAIL", e);
                                                // An unzip exception marks initState as failed
                                                // without calling initFinish, and mZipfileFlag keeps
                                                // its earlier value.
                                                initState = INIT_FAIL;
                                            }

                                            if (mZipfileFlag) {
                                                Log.i(TAG, "init: 解压成功 开始移动文件");
                                                // Moves the extracted audio files from the zip
                                                // folder into the sounds folder used for loading.
                                                mMoveFileFlag = DownloadResUtils.movefile(mZipFolderPath,
                                                        mSoundsFolderPath);
                                                if (!mMoveFileFlag) {
                                                    Log.e(TAG, "init: " + "移动音频文件失败");
                                                }
                                            } else {
                                                Log.e(TAG, "init: unzip fail");
                                                Log.i(TAG, "Init Finish: " + "INIT_RES_UNZIP_FAIL");
                                            }
                                        } else {
                                            Log.e(TAG, "init: download file error");
                                            Log.i(TAG, "Init Finish: " + "INIT_RES_DOWNLOAD_FILE_ERR");
                                        }
                                    } catch (IOException e) {
                                        Log.e(TAG, "init: IOException", e);
                                    }
                                    // 资源包下载、解压、移动都成功后再加载
                                    if ((mLocalFileSize == mUrlFileSize) && (mUrlFileSize > 0)
                                            && mZipfileFlag && mMoveFileFlag) {
                                        // Cancelled before loading so the task does not run again;
                                        // the load below runs on this timer thread.
                                        mTimer.cancel();
                                        Log.i(TAG, "download res success, cancal timer");

                                        // Same load sequence and state mapping as the
                                        // local-resource branch below.
                                        hmUserEvent = AudioResUtils.getUserEvent();
                                        initSound(ContextHolder.mContext, PlayChannelConstants.AUDIO_TYPE);
                                        int state = AudioResUtils.loadVoicelib(mSoundsFolderPath);
                                        int state2 = AudioResUtils.loadVoicelib2(mSoundsFolderPath);
                                        // Library states map to init codes by the first library's
                                        // source: (3, 4) gives INIT_SUCCESS_RES (0), (4, 3) gives
                                        // INIT_SUCCESS_ASSETS (1), and -13 from either gives
                                        // INIT_FAIL.
                                        if ((state == SoundManager.VOICELIB_LOAD_FAIL)
                                                || (state2 == SoundManager.VOICELIB_LOAD_FAIL)) {
                                            Log.i(TAG, "Init: FAIL");
                                            if (initCallback != null) {
                                                initCallback.initFinish(INIT_FAIL);
                                            }
                                            initState = INIT_FAIL;
                                        } else if ((state == VOICELIB_IN_ASSETS_READY)
                                                && (state2 == VOICELIB_IN_ASSETS_READY)) {
                                            Log.i(TAG, "Init: VOICELIB_IN_ASSETS_READY");
                                            if (initCallback != null) {
                                                initCallback.initFinish(INIT_SUCCESS_ASSETS);
                                            }
                                            initState = INIT_SUCCESS_ASSETS;
                                        } else if ((state == VOICELIB_IN_RES_READY)
                                                && (state2 == VOICELIB_IN_RES_READY)) {
                                            Log.i(TAG, "Init: VOICELIB_IN_RES_READY");
                                            if (initCallback != null) {
                                                initCallback.initFinish(INIT_SUCCESS_RES);
                                            }
                                            initState = INIT_SUCCESS_RES;

                                        } else if ((state == VOICELIB_IN_ASSETS_READY)
                                                && (state2 == VOICELIB_IN_RES_READY)) {
                                            Log.i(TAG, "Init: voicelib in VOICELIB_IN_ASSETS_READY and voicelib2 in VOICELIB_IN_RES_READY");
                                            if (initCallback != null) {
                                                initCallback.initFinish(INIT_SUCCESS_ASSETS);
                                            }
                                            initState = INIT_SUCCESS_ASSETS;

                                        } else if ((state == VOICELIB_IN_RES_READY)
                                                && (state2 == VOICELIB_IN_ASSETS_READY)) {
                                            // 不同的目录下读取
                                            Log.i(TAG, "Init: voicelib in VOICELIB_IN_RES_READY and voicelib2 in VOICELIB_IN_ASSETS_READY");
                                            if (initCallback != null) {
                                                initCallback.initFinish(INIT_SUCCESS_RES);
                                            }
                                            initState = INIT_SUCCESS_RES;
                                        } else {
                                            Log.i(TAG, "Init: FAIL");
                                            if (initCallback != null) {
                                                initCallback.initFinish(INIT_FAIL);
                                            }
                                            initState = INIT_FAIL;
                                        }
                                        // Set even when loading failed, so play gets past its init
                                        // check; the outcome is kept in initState.
                                        mInitFinish = true;
                                        Log.i(TAG, "End of initialization");
                                    }
                                }
                            };
                            mTimer.schedule(mTask, 0, 50 * 1000);
                        }
                    } else {
                        // Local mode loads the user events, the SoundPool sample and both voice
                        // libraries from mSoundsFolderPath right away on the worker thread.
                        Log.i(TAG, "init: offline mode");
                        hmUserEvent = AudioResUtils.getUserEvent();
                        initSound(ContextHolder.mContext, PlayChannelConstants.AUDIO_TYPE);
                        int state = AudioResUtils.loadVoicelib(mSoundsFolderPath);
                        int state2 = AudioResUtils.loadVoicelib2(mSoundsFolderPath);

                        if ((state == VOICELIB_LOAD_FAIL) || (state2 == VOICELIB_LOAD_FAIL)) {
                            Log.i(TAG, "Init: FAIL");
                            if (initCallback != null) {
                                initCallback.initFinish(INIT_FAIL);
                            }
                            initState = INIT_FAIL;
                        } else if ((state == VOICELIB_IN_ASSETS_READY) && (state2 == VOICELIB_IN_ASSETS_READY)) {
                            Log.i(TAG, "Init: VOICELIB_IN_ASSETS_READY");
                            if (initCallback != null) {
                                initCallback.initFinish(INIT_SUCCESS_ASSETS);
                            }
                            initState = INIT_SUCCESS_ASSETS;
                        } else if ((state == VOICELIB_IN_RES_READY) && (state2 == VOICELIB_IN_RES_READY)) {
                            Log.i(TAG, "Init: VOICELIB_IN_RES_READY");
                            if (initCallback != null) {
                                initCallback.initFinish(INIT_SUCCESS_RES);
                            }
                            initState = INIT_SUCCESS_RES;
                        } else if ((state == VOICELIB_IN_ASSETS_READY) && (state2 == VOICELIB_IN_RES_READY)) {
                            Log.i(TAG, "Init: voicelib in VOICELIB_IN_ASSETS_READY and voicelib2 in VOICELIB_IN_RES_READY");
                            if (initCallback != null) {
                                initCallback.initFinish(INIT_SUCCESS_ASSETS);
                            }
                            initState = INIT_SUCCESS_ASSETS;
                        } else if ((state == VOICELIB_IN_RES_READY) && (state2 == VOICELIB_IN_ASSETS_READY)) {
                            Log.i(TAG, "Init: voicelib in VOICELIB_IN_RES_READY and voicelib2 in VOICELIB_IN_ASSETS_READY");
                            if (initCallback != null) {
                                initCallback.initFinish(INIT_SUCCESS_RES);
                            }
                            initState = INIT_SUCCESS_RES;
                        } else {
                            Log.i(TAG, "Init: FAIL");
                            if (initCallback != null) {
                                initCallback.initFinish(INIT_FAIL);
                            }
                            initState = INIT_FAIL;
                        }
                        // Marks init finished after any load outcome; initState tells success from
                        // failure.
                        mInitFinish = true;
                        Log.i(TAG, "End of initialization");
                    }
                }
            }).start();
        }
    }

    /**
     * Download-capable overloads; the focus channel defaults to AudioType, and the shorter form
     * also takes the focus type from PlayChannelConstants.mAudioFocusType.
     */
    public void init(Context con, String resurl, Boolean offlinestate,
                     Boolean giveoffline, int AudioType, int AudioTypeRef, Boolean Interrupt,
                     Boolean AudioFocusFlag, int AudioFocusType, InitCallback initCallback) {
        init(con, resurl, offlinestate, giveoffline, AudioType, AudioTypeRef,
                Interrupt, AudioFocusFlag, AudioFocusType, AudioType, initCallback);
    }

    public void init(Context con, String resurl, Boolean offlinestate,
                     Boolean giveoffline, int AudioType, int AudioTypeRef, Boolean Interrupt,
                     Boolean AudioFocusFlag, InitCallback initCallback) {
        init(con, resurl, offlinestate, giveoffline, AudioType, AudioTypeRef,
                Interrupt, AudioFocusFlag, PlayChannelConstants.mAudioFocusType, AudioType,
                initCallback);
    }

    // SM 播放池接口监听类
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public class SoundPoolCallback implements SoundPool.OnLoadCompleteListener {

        /**
         * Set through mySoundPoolCompletion. While it is null, load completions are only logged.
         */
        private PlayCallback listener = null;
        private Reporter reporter = null;

        public void setListener(PlayCallback listener, Reporter reporter) {
            this.listener = listener;
            this.reporter = reporter;
        }

        @Override
        public synchronized void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Read into a local once, so a concurrent setListener cannot change the listener
            // between the check and the playThread call.
            PlayCallback listener = this.listener;
            if (listener != null) { // 如果不为空
                Log.i(TAG, "Load scan_succeed Completed(PlayAudioManager)");

                isLoadSP = true;
                PlayAudioUtils.playThread("S", listener, reporter);
            } else {
                Log.e(TAG, "SoundPool: playCallback == null");
            }
        }
    }

    // MP 方式播放异常监听类
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public class MediaErrorCallBack implements MediaPlayer.OnErrorListener {

        /**
         * isPreheat follows the type of the last listener set, so a PreheatCallback switches error
         * handling into preheat mode.
         */
        private PlayCallback listener;
        private Reporter reporter;
        boolean isPreheat = false;// 默认为false

        /**
         * A null listener is not a PreheatCallback, so clearing the listener also clears
         * isPreheat.
         */
        public void setListener(PlayCallback lis, Reporter reporter) {
            Log.i(TAG, "setListener(mediaplayer onError)");
            if (lis instanceof PreheatCallback) {// 如果是继承实现了PreheatCallback
                Log.i(TAG, "isPreheat = true");
                isPreheat = true;
            } else {
                Log.i(TAG, "isPreheat = false");
                isPreheat = false;
            }
            listener = lis;
            this.reporter = reporter;
        }

        @Override
        public synchronized boolean onError(MediaPlayer mp, final int what, final int extra) {

            Log.i(TAG, "into onError, OnError-Error code:" + what + " Extra code:" + extra);

            // The listener is captured before the pool hand-off, so a setListener call made after
            // the error does not redirect this error.
            final PlayCallback playCallback = listener;

            // The error is handled on a pool thread, so onError returns to the MediaPlayer at
            // once.
            VolumeUtils.mCachedThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    handleError(playCallback, what, extra);
                }
            });
            mIsPreparing.set(false);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener after this error.
            return true;
        }

        /**
         * Runs the error handling on the caller's thread, using whatever listener is set at that
         * moment and the codes the caller passes.
         */
        public void invokeDoneErrorAction(int what, int extra) {
            handleError(listener, what, extra);
        }

        /**
         * Always rebuilds the MediaPlayer. For a normal playback it also restores the media volume
         * and gives up focus, records the failure, calls playFail and clears both listeners. A
         * failed preheat calls PreheatFinish instead, so the queued playback still goes ahead.
         */
        private void handleError(PlayCallback playCallback, int what, int extra) {
            LogMpError(what, extra);
            if (!isPreheat) {// 如果是非预热
                reInitMediaPlayer();
                afterPlayME();
            } else {
                reInitMediaPlayer();
            }
            if (playCallback != null) {
                try {
                    if (isPreheat) {
                        Log.e(TAG, "Play Pre-heat Error");
                        ((PreheatCallback) playCallback).PreheatFinish();
                    } else {
                        ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
                                ReportUtils.ERR_MSG_MEDIAPLAYER_ONERROR);
                        Log.i(TAG, "Play Error(before playFail Callback)");
                        playCallback.playFail();
                        mMediaErrorCallBack.setListener(null, null);
                        if (mMediaPlayerCallBack != null) {
                            mMediaPlayerCallBack.setListener(null, null);
                        }
                        Log.i(TAG, "onError listener set null");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onCompletion Error");
                }
            } else {
                if (reporter != null) {
                    ReportUtils.setMapFail(reporter, ReportUtils.ERR_CODE_PLAY_FAIL,
                            ReportUtils.ERR_MSG_MEDIAPLAYER_ONERROR);
                    Log.e(TAG, "into error: playCallback is null");
                } else {
                    Log.e(TAG, "into error: playCallback is null and reporter is null");
                }
            }
        }
    }

    // MP 方式播放前、预热回调准备类，准备完成则开始播放
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public class MediaPrepareCallBack implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {

            // Start is moved onto PlayAudioUtils' mp3 pool. It uses the current mediaPlayer field,
            // not the mp argument, so a player swapped in meanwhile is the one started.
            PlayAudioUtils.mCachedThreadPool_mp3.execute(new Runnable() {

                @Override
                public void run() {
                    Log.i(TAG, "onPrepared mIsStopped is : " + mIsStopped.get());
                    try {
                        if ((mediaPlayer == null)) {
                            Log.i(TAG, "mediaplayer is null or mIsStopped is : " +
                                    mIsStopped.get());
                        } else {
                            mediaPlayer.start();
                            Log.i(TAG, "Pre-heat or mediaplayer Start");
                            // 如果是停止状态的话，就停止播放。
                            if (mIsStopped.get()) {
                                Log.i(TAG, "Must be stop right now");
                                mediaPlayer.stop();
                            }
                        }
                    } catch (Throwable t) {
                        if (mMediaErrorCallBack != null) {
                            // Any throwable from start or stop goes through the error handling,
                            // with fixed codes.
                            mMediaErrorCallBack.invokeDoneErrorAction(-10, -8888);
                        }
                    }
                    // Cleared in every case, even after an error, so preparation never appears
                    // stuck.
                    mIsPreparing.set(false);
                }
            });
        }
    }

    // MP 方式播放结束回调接口类
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public class MediaPlayerCallBack implements MediaPlayer.OnCompletionListener {
        /**
         * isPreheat follows the last listener type, as in MediaErrorCallBack.
         */
        boolean isPreheat = false;// 默认false
        private PlayCallback listener = null;
        private Reporter reporter = null;

        public void setListener(PlayCallback lis, Reporter reporter) {

            if (lis instanceof PreheatCallback) {// 判断是否为预热
                Log.i(TAG, "into set Listener: isPreheat true");
                isPreheat = true;
            } else {
                Log.i(TAG, "into set Listener: isPreheat false");
                isPreheat = false;
            }
            listener = lis;
            this.reporter = reporter;
        }

        @Override
        public synchronized void onCompletion(MediaPlayer mp) {
            Log.i(TAG, "into onCompletion");
            // Captured before the hand-off so the listener in place at completion time is the one
            // notified.
            final PlayCallback playCallback = listener;
            VolumeUtils.mCachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // After a preheat the volume is left as it is, because the real playback
                    // follows. After a normal playback it is restored before playFinish runs.
                    if (!isPreheat) {
                        afterPlayME();
                    }
                    if (playCallback != null) {
                        try {
                            if (isPreheat) {
                                ((PreheatCallback) playCallback).PreheatFinish();
                                Log.i(TAG, "Pre-heat Finish");
                            } else {
                                // Success is recorded before playFinish. Both listeners are then
                                // cleared so a stray later event cannot call this caller again.
                                ReportUtils.setMapSuccess(reporter, ReportUtils.SUC_MSG_FINISH);
                                Log.i(TAG, "Play Finish(before callback)");
                                playCallback.playFinish();
                                if (mMediaPlayerCallBack != null) {
                                    mMediaPlayerCallBack.setListener(null, null);
                                }
                                if (mMediaErrorCallBack != null) {
                                    mMediaErrorCallBack.setListener(null, null);
                                }
                                Log.i(TAG, "after play finish, set mediaplayer listener null");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onCompletion Error");
                        }
                    } else {
                        Log.i(TAG, "into onCompletion: playCallback == null");
                    }
                }
            });
        }
    }

    /**
     * Extends PlayCallback so a preheat listener fits in the same listener fields. The handlers
     * tell the two apart with instanceof.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    protected interface PreheatCallback extends PlayCallback {
        void PreheatFinish();
    }

    /**
     * The shown code calls playFail on validation failures and MediaPlayer errors, and playFinish
     * on MediaPlayer completion. These may run on the caller's thread or on pool threads.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public interface PlayCallback {

        /**
         * 播放出错的时候回调该接口
         */
        void playFail();

        /**
         * 当启动新播放和正在播放的时候回调该接口
         */
        void isPlaying();

        /**
         * 播放正常结束时, 默认回调该接口
         */
        void playFinish();
    }

    /**
     * initFinish receives one of the INIT_ codes. For the duplicate-call and early-validation
     * cases it runs on the caller's thread, and for loading outcomes on the worker or timer
     * thread.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public interface InitCallback {
        /**
         * 0 初始化成功
         * 1 初始化在assets的资源
         * -1 初始化失败
         * -2 初始化失败，错误的下载地址
         * -3 初始化失败，zipFolderPath为空
         */
        void initFinish(int state);
    }
}
