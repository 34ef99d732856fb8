/*
 * Exposes the voice playback service by forwarding every playback, state and stop call to the
 * shared IoTVoiceUtils singleton, after preparing volume and voice type wherever an overload takes
 * them. onCreate queues the component's initialization on a serial background executor and returns
 * at once, so nothing here makes later play calls wait for init to finish. Overloads with an
 * integer minVolume pass it through VolumeUtil.handleVolumeFromUpLayer first. PlayOptions
 * overloads let VolumeUtil adjust the options, given the event id or ids when there are any,
 * before forwarding them. API VoiceType values are converted with TypeConvert.transform, and two
 * postPlay overloads look the type up from the events when none is given.
 */
package com.alipay.iot.middleware.iotvoice.biz.service;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.iot.middleware.iotvoice.api.ISpeechTTSCallback;
import com.alipay.iot.middleware.iotvoice.api.PlayOptions;
import com.alipay.iot.middleware.iotvoice.api.SpeechTTSSessionType;
import com.alipay.iot.middleware.iotvoice.api.VoiceType;
import com.alipay.iot.middleware.iotvoice.biz.sound.IoTVoiceUtils;
import com.alipay.iot.middleware.iotvoice.biz.sound.TypeConvert;
import com.alipay.iot.middleware.iotvoice.biz.sound.VolumeUtil;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class IoTVoiceServiceImpl extends com.alipay.iot.middleware.iotvoice.api.IoTVoiceService {
    /**
     * Log tag for every message from this class, taken from the class's simple name so it follows
     * a rename.
     */
    public static final String TAG = IoTVoiceServiceImpl.class.getSimpleName();

    /**
     * Does not block the caller. Init runs through ThreadUtils.executeSerially under the task name
     * "init_iot_voice" and the group "IoTVoiceService", so onCreate returns before IoTVoiceUtils
     * is initialized.
     */
    @Override
    public void onCreate(ServiceManager serviceManager) {
        // 此处做异步初始化，避免阻塞
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // Timing starts inside the task, so the logged cost covers only the init call and
                // not the time spent waiting in the executor queue.
                long start = System.currentTimeMillis();
                // 初始化IoTVoice组件
                IoTVoiceUtils.getInstance().init(serviceManager.getApplicationContext(), false, null);
                BioLog.i(TAG, String.format("  IoTVoice init time cost：%d ms.", (System.currentTimeMillis() - start)));
            }
        }, "init_iot_voice", "IoTVoiceService");
    }

    @Override
    public void onDestroy() {
        // Delegates to release, which only writes a log line, so destroying the service does not
        // stop or free any playback by itself.
        release();
    }

    @Override
    public long play(String eventId) {
        BioLog.i(TAG, "eventId =" + eventId);
        // The eventId is logged before forwarding, and the long returned by IoTVoiceUtils is
        // passed back to the caller unchanged.
        return IoTVoiceUtils.getInstance().play(eventId);
    }

    @Override
    public long play(String[] eventIds) {
        return IoTVoiceUtils.getInstance().play(eventIds);
    }

    @Override
    public long play(String eventId, IPlayCallback ipcCallback) {
        return IoTVoiceUtils.getInstance().play(eventId, ipcCallback);
    }

    @Override
    public long play(String eventId, String extInfo) {
        return IoTVoiceUtils.getInstance().play(eventId, extInfo);
    }

    @Override
    public long play(String[] eventIds, IPlayCallback ipcCallback) {
        return IoTVoiceUtils.getInstance().play(eventIds, ipcCallback);
    }

    @Override
    public long play(String[] eventIds, int minVolume) {
        BioLog.i(TAG, String.format("postPlay, eventIds = %s, minVolume = %s", TypeConvert.getArrayString(eventIds), minVolume));
        // The caller's minVolume is not used as is; it is mapped by
        // VolumeUtil.handleVolumeFromUpLayer, and only the mapped value reaches IoTVoiceUtils.
        int processVolume = VolumeUtil.getInstance().handleVolumeFromUpLayer(minVolume);
        return IoTVoiceUtils.getInstance().play(eventIds, processVolume);
    }

    @Override
    public long play(String eventId, String ext, IPlayCallback ipcCallback) {
        return IoTVoiceUtils.getInstance().play(eventId, ext, ipcCallback);
    }

    @Override
    public long strongPlay(String eventId) {
        return IoTVoiceUtils.getInstance().strongPlay(eventId);
    }

    @Override
    public long strongPlay(String eventId, IPlayCallback ipcCallback) {
        return IoTVoiceUtils.getInstance().strongPlay(eventId, ipcCallback);
    }

    @Override
    public long strongPlay(String eventId, String ext) {
        return IoTVoiceUtils.getInstance().strongPlay(eventId, ext);
    }

    @Override
    public void postPlay(String eventId) {
        IoTVoiceUtils.getInstance().postPlay(eventId);
    }

    @Override
    public void postPlay(String eventId, IPlayCallback ipcCallback) {
        IoTVoiceUtils.getInstance().postPlay(eventId, ipcCallback);
    }

    @Override
    public void postPlay(String eventId, String extInfo) {
        IoTVoiceUtils.getInstance().postPlay(eventId, extInfo);
    }

    @Override
    public void postPlay(String eventId, String extInfo, IPlayCallback ipcCallback) {
        IoTVoiceUtils.getInstance().postPlay(eventId, extInfo, ipcCallback);
    }

    @Override
    public void postPlay(String[] eventIds, int minVolume, VoiceType voiceType, int delayedTime) {
        BioLog.i(TAG, String.format("postPlay, eventIds = %s, minVolume = %s, delayedTime = %s, voiceType = %s",
                TypeConvert.getArrayString(eventIds), minVolume, delayedTime, voiceType));
        // 播放音量处理
        int processVolume = VolumeUtil.getInstance().handleVolumeFromUpLayer(minVolume);
        // A null voiceType is allowed here. The type is then derived from the event ids by
        // VolumeUtil.getVoiceType, for example postPlay(ids, 5, null, 0) plays with the type
        // VolumeUtil picks for ids. A non-null type is converted to the internal form instead.
        if (voiceType == null) {
            IoTVoiceUtils.getInstance().postPlay(eventIds, processVolume, VolumeUtil.getInstance().getVoiceType(eventIds), delayedTime);
        } else {
            IoTVoiceUtils.getInstance().postPlay(eventIds, processVolume, TypeConvert.transform(voiceType), delayedTime);
        }
    }

    @Override
    public void postPlay(String eventId, String extInfo, int minVolume, VoiceType voiceType, int delayedTime) {
        BioLog.i(TAG, String.format("postPlay, eventId = %s, minVolume = %s, delayedTime = %s, voiceType = %s",
                eventId, minVolume, delayedTime, voiceType));
        // 播放音量处理
        int processVolume = VolumeUtil.getInstance().handleVolumeFromUpLayer(minVolume);
        // Single-event version of the same rule: with no voiceType, VolumeUtil chooses one from
        // eventId alone, and extInfo is forwarded untouched in both branches.
        if (voiceType == null) {
            IoTVoiceUtils.getInstance().postPlay(eventId, extInfo, processVolume, VolumeUtil.getInstance().getVoiceType(eventId), delayedTime);
        } else {
            IoTVoiceUtils.getInstance().postPlay(eventId, extInfo, processVolume, TypeConvert.transform(voiceType), delayedTime);
        }
    }

    @Override
    public void postPlayUrl(String url, int minVolume, VoiceType voiceType, int delayedTime) {
        BioLog.i(TAG, String.format("postPlayUrl, url = %s, delayedTime = %s", url, delayedTime));
        // 播放音量处理
        int processVolume = VolumeUtil.getInstance().handleVolumeFromUpLayer(minVolume);
        // Unlike the postPlay overloads above, there is no null check, and voiceType always goes
        // straight through TypeConvert.transform.
        IoTVoiceUtils.getInstance().postPlayUrl(url, processVolume, TypeConvert.transform(voiceType), delayedTime);
    }

    @Override
    public long playWithUrl(String url, IPlayCallback ipcCallback) {
        // The caller supplies no volume, so the automatic minimum from VolumeUtil.getMinVolumeAuto
        // is used and null is passed for the third argument.
        return IoTVoiceUtils.getInstance().playUrl(url, VolumeUtil.getInstance().getMinVolumeAuto(), null, ipcCallback);
    }

    @Override
    public long playEvent(String eventId, PlayOptions options, IPlayCallback ipcCallback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, eventId, null);

        // Runs after the options have been adjusted using eventId, so IoTVoiceUtils receives the
        // options with any volume change VolumeUtil made.
        return IoTVoiceUtils.getInstance().playEvent(eventId, options, ipcCallback);
    }

    @Override
    public void postPlayEvent(String eventId, PlayOptions options, IPlayCallback callback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, eventId, null);

        IoTVoiceUtils.getInstance().postPlayEvent(eventId, options, callback);
    }

    @Override
    public long playEvents(String[] eventIds, PlayOptions options, IPlayCallback ipcCallback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, null, eventIds);

        // Passes the event array as the third argument of adjustPlayOptionVolume, so volume can
        // depend on every event being played.
        return IoTVoiceUtils.getInstance().playEvents(eventIds, options, ipcCallback);
    }

    @Override
    public void postPlayEvents(String[] eventIds, PlayOptions options, IPlayCallback callback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, null, eventIds);

        IoTVoiceUtils.getInstance().postPlayEvents(eventIds, options, callback);
    }

    @Override
    public long playWithURl(String url, PlayOptions options, IPlayCallback ipcCallback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, null, null);

        // A URL has no event id, so adjustPlayOptionVolume gets null for both the single id and
        // the array.
        return IoTVoiceUtils.getInstance().playWithURl(url, options, ipcCallback);
    }

    @Override
    public void postPlayWithURl(String url, PlayOptions options, IPlayCallback callback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, null, null);

        IoTVoiceUtils.getInstance().postPlayWithURl(url, options, callback);
    }

    @Override
    public long playTTSSession(String text, PlayOptions options, ISpeechTTSCallback callback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, null, null);

        // TTS text is handled like a URL: no event id is available, so the options are adjusted
        // with both ids null.
        return IoTVoiceUtils.getInstance().playTTSSession(text, options, callback);
    }

    @Override
    public void postPlayTTSSession(String text, PlayOptions options, ISpeechTTSCallback callback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, null, null);

        IoTVoiceUtils.getInstance().postPlayTTSSession(text, options, callback);
    }

    @Override
    public long playFile(File audioFile, String extInfo, VoiceType voiceType,
                         IPlayCallback ipcCallback) {
        // Volume is left as it is here; this overload takes no volume or options, and only the
        // voice type is converted.
        return IoTVoiceUtils.getInstance().playFile(audioFile, extInfo, TypeConvert.transform(voiceType), ipcCallback);
    }

    @Override
    public long playFile(File audioFile, PlayOptions options,
                         IPlayCallback ipcCallback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, null, null);

        return IoTVoiceUtils.getInstance().playFile(audioFile, options, ipcCallback);
    }

    @Override
    public void postPlayFile(File audioFile, PlayOptions options, IPlayCallback callback) {
        // 播放音量处理
        VolumeUtil.getInstance().adjustPlayOptionVolume(options, null, null);

        IoTVoiceUtils.getInstance().postPlayFile(audioFile, options, callback);
    }

    @Override
    public long playTTSSession(String text, String extInfo, SpeechTTSSessionType type, VoiceType voiceType,
                               ISpeechTTSCallback ipcCallback, int minVolume) {
        // minVolume is forwarded as given, without going through handleVolumeFromUpLayer, and the
        // session type is mapped by TypeConvert.changeSpeechTTSSessionType.
        return IoTVoiceUtils.getInstance().playTTSSession(text, extInfo, TypeConvert.changeSpeechTTSSessionType(type), minVolume,
                TypeConvert.transform(voiceType), ipcCallback);
    }

    @Override
    public boolean isPlaying() {
        return IoTVoiceUtils.getInstance().isPlaying();
    }

    @Override
    public void setSoundEnable(boolean enable) {
        // Enable state is kept in IoTVoiceUtils, so isSoundEnable reads the same value back from
        // there.
        IoTVoiceUtils.getInstance().setSoundEnable(enable);
    }

    @Override
    public boolean isSoundEnable() {
        return IoTVoiceUtils.getInstance().isSoundEnable();
    }

    @Override
    public void clearPostPlay() {
        // Clears only queued postPlay requests, forwarding with no arguments.
        IoTVoiceUtils.getInstance().clearPostPlay();
    }

    @Override
    public void release() {
        // Performs no cleanup and only logs, so calling it repeatedly or via onDestroy has no
        // effect beyond the message.
        BioLog.i(TAG, "voice release methods not implement");
    }

    @Override
    public void stop(long id) {
        // The id is forwarded unchanged, matching the long returned by the play methods.
        IoTVoiceUtils.getInstance().stop(id);
    }

    @Override
    public void stopAll(PlayOptions options) {
        // Options are passed straight through, without the volume adjustment used by the play
        // overloads.
        IoTVoiceUtils.getInstance().stopAll(options);
    }

    @Override
    public void stopAll() {
        IoTVoiceUtils.getInstance().stopAll();
    }
}
