package com.alipay.iot.middleware.iotvoice.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * Local service contract for voice playback. The play, playEvent, playFile, playTTSSession and
 * strongPlay methods return a task id, and stop(long) takes that id. The postPlay methods return
 * nothing, so this class offers no id to stop one of them by. Volume settings use the range -1 to
 * 10, where -1 keeps the system volume. Timeouts are in milliseconds, and the docs cap them at 10
 * seconds. Most methods are abstract, so every implementation must supply them. Only strongPlayEx
 * and clearPostPlay have bodies here.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public abstract class IoTVoiceService extends LocalService {
    /**
     * Patch redirect hook. The two methods with bodies in this class do not consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 播放TTS语音，播放失败不会弹窗提示
     *
     * @param speakText 需要播放的语音文案
     * @return 返回播放任务id
     */
    public abstract long play(String speakText);

    /**
     * 播放TTS语音
     *
     * @param speakText 需要播放的语音文案
     * @param bizName   TTS播放业务类型
     * @return 返回播放任务id
     */
    public abstract long play(String speakText, String bizName);


    /**
     * 播放TTS语音， 播放失败不会弹窗提示
     *
     * @param speakText     需要播放的语音文案
     * @param bizName       TTS播放业务类型
     * @param callback      播放状态侦听器
     * @return 返回播放任务id
     */
    public abstract long play(String speakText, String bizName, IPlayCallback callback);


    /**
     * 播放TTS语音，播放失败不会弹窗提示
     *
     * @param speakText 需要播放的语音文案
     * @param iPlayCallback   播放状态侦听器
     * @return 返回播放任务id
     */
    public abstract long play(String speakText, IPlayCallback iPlayCallback);


    /**
     * 播放TTS语音， 播放失败不会弹窗提示
     *
     * @param ttsScript     需要播放的语音文案
     * @param options       播放选项
     * @param callback      播放状态侦听器
     * @return 返回播放任务id
     */
    public abstract long playEvent(String ttsScript, PlayOptions options, IPlayCallback callback);


    /**
     * 播放多条TTS语音， 播放失败不会弹窗提示
     *
     * @param ttsScriptList 需要播放的语音文案
     * @param options       播放选项
     * @param callback      播放状态侦听器
     * @return 返回播放任务id
     */
    public abstract long playEvents(String[] ttsScriptList, PlayOptions options, IPlayCallback callback);


    /**
     * 播放语音，播放失败不会弹窗提示
     *
     * @param playUrl 播放文件url路径
     * @return 返回播放任务id
     */
    public abstract long playWithUrl(String playUrl, IPlayCallback callback);


    /**
     * Spelled with a capital R and a separate overload that takes PlayOptions. It does not replace
     * playWithUrl, and callers must use the exact spelling.
     */
    public abstract long playWithURl(String audioPath, PlayOptions params, IPlayCallback callback);


    /**
     * 播放文件， 播放失败不会弹窗提示
     * @param audioFile     硬件侧提供的语音Stream或语音文件的url
     * @param moneyAmount   需要播报的声音文件中包含的播报额度(即文案对应的金额，非文件本身的时长)
     * @param voiceType     当前播报语音文件的类型，需要定义具体类型
     * @param callback      播放状态侦听器
     * @return 返回播放任务id
     */
    public abstract long playFile(final File audioFile, String moneyAmount, VoiceType voiceType, final IPlayCallback callback);

    /**
     * 播放语音，播放失败不会弹窗提示
     *
     * @param audioFile     硬件侧提供的语音Stream或语音文件的url
     * @param params   播放选项
     * @param callback      播放状态侦听器
     * @return 返回播放任务id
     */
    public abstract long playFile(final File audioFile, PlayOptions params, IPlayCallback callback);


    /**
     * 播放多条TTS语音
     *
     * @param speakText 需要播放的语音文案
     * @return 返回播放任务id
     */
    public abstract long play(String[] speakText);

    /**
     * 播放多条TTS语音
     *
     * @param speakText   需要播放的语音文案
     * @return 返回播放任务id
     */
    public abstract long play(String[] speakText, int mode);


    /**
     * 播放多条TTS语音
     *
     * @param speakText   需要播放的语音文案
     * @param iPlayCallback 播放状态侦听器
     * @return 返回播放任务id
     */
    public abstract long play(String[] speakText,IPlayCallback iPlayCallback);


    /**
     * 播放TTS语音会话，获取当前播放语音的session Id and MsgId
     * @param speakText       需要播放的语音文案
     * @param options         播放选项
     * @param iSpeechCallback 播放状态侦听器
     * @return 返回任务id
     */
    public abstract long playTTSSession(String speakText, PlayOptions options, ISpeechTTSCallback iSpeechCallback);

    /**
     * 播放TTS语音会话，获取当前播放语音的session Id and MsgId
     * @param speakText        需要播放的语音文案
     * @param bizName          TTS播放业务类型
     * @param speechTTSSessionType 用于区分播放模式， SYNTHESIZE为“合成”， 即以音频文件返回合成的语音，回调方法onResult将返回音频文件的路径。 SYNTHESIZE_SPEAK为“合成并播放”， 即合成语音并自动播放，onResult方法将返回空，请忽略
     * @param voiceType        当前播报语音文件的类型，需要定义具体类型, 参考VoiceType
     * @param iSpeechCallback  播放状态侦听器
     * @param timeout          超时时间， 单位为毫秒, 最大值为10s, 超过10s时, 播放超时需要直接中断播放, 释放音响
     */
    public abstract long playTTSSession(String speakText, String bizName, SpeechTTSSessionType speechTTSSessionType,
                                        VoiceType voiceType, ISpeechTTSCallback iSpeechCallback, int timeout);



    /**
     * post播放TTS语音，播放失败不会弹窗提示
     *
     * @param speakText 需要播放的语音文案
     */
    public abstract void postPlay(String speakText);


    /**
     * post播放TTS语音，播放失败不会弹窗提示
     *
     * @param speakText     需要播放的语音文案
     * @param bizName       TTS播放业务类型
     * @param minVolume     音量设置, 音量范围 -1(不调整)~0~10, 0为静音, 10为最大音量
     * @param voiceType     当前播报语音文件的类型，需要定义具体类型
     * @param timeout       超时时间， 单位为毫秒, 最大值为10s, 超过10s时, 播放超时需要直接中断播放, 释放音响
     */
    public abstract void postPlay(String speakText, String bizName, int minVolume, VoiceType voiceType, int timeout);

    /**
     * 强播TTS语音, 播放失败不会弹窗提示
     *
     * @param speakText 需要播放的语音文案
     * @return 返回播放任务id
     */
    public abstract long strongPlay(String speakText);


    /**
     * 强播TTS语音, 播放失败不会弹窗提示
     *
     * @param speakText 需要播放的语音文案
     * @param callback  播放状态侦听器
     * @return 返回播放任务id
     */
    public abstract long strongPlay(String speakText, IPlayCallback callback);


    /**
     * Not abstract, so subclasses need not implement it. The default plays nothing and always
     * returns 0.
     */
    public long strongPlayEx(String speakText) {
        return 0;
    }


    /**
     * 强播TTS语音, 播放失败不会弹窗提示
     *
     * @param speakText 需要播放的语音文案
     * @param bizName   TTS播放业务类型
     * @return 返回播放任务id
     */
    public abstract long strongPlay(String speakText,final String bizName);


    /**
     * post播放TTS语音, 播放失败不会弹窗提示
     *
     * @param speakText     需要播放的语音文案
     * @param iPlayCallback 播放状态侦听器
     */
    public abstract void postPlay(String speakText, IPlayCallback iPlayCallback);


    /**
     * post播放TTS语音, 播放失败不会弹窗提示
     *
     * @param speakText 需要播放的语音文案
     * @param bizName   TTS播放业务类型
     */
    public abstract void postPlay(String speakText, String bizName);


    /**
     * post播放url语音文件, 播放失败不会弹窗提示
     *
     * @param speakUrl      需要播放的语音url
     * @param minVolume     播放音量设置, 音量范围 -1(不调整)~0~10, 0为静音, 10为最大音量
     * @param voiceType     当前播报语音文件的类型，需要定义具体类型
     * @param timeout       超时时间， 单位为毫秒, 最大值为10s, 超过10s时, 播放超时需要直接中断播放, 释放音响
     */
    public abstract void postPlayUrl(String speakUrl, int minVolume, VoiceType voiceType, int timeout);


    /**
     * post播放音频文件, 播放失败不会弹窗提示
     *
     * @param params        播放参数设置
     * @param audioFile     需要播放的语音文件
     * @param iPlayCallback 播放状态侦听器
     */
    public abstract void postPlayFile(final File audioFile, PlayOptions params, IPlayCallback iPlayCallback);


    /**
     * post播放TTS语音, 播放失败不会弹窗提示
     *
     * @param speakText     需要播放的语音文案
     * @param bizName       TTS播放业务类型
     * @param iPlayCallback 播放状态侦听器
     */
    public abstract void postPlay(String speakText, final String bizName, IPlayCallback iPlayCallback);


    /**
     * post播放TTS播报文案, 播放失败不会弹窗提示
     *
     * @param ttsScript     需要播放的语音文案
     * @param options       播放参数设置
     * @param iPlayCallback 播放状态侦听器
     */
    public abstract void postPlayEvent(String ttsScript, PlayOptions options, IPlayCallback iPlayCallback);


    /**
     * post播放多条TTS播报文案, 播放失败不会弹窗提示
     *
     * @param options    播放参数设置
     * @param ttsScriptList   需要播放的语音文案
     * @param iPlayCallback 播放状态侦听器
     */
    public abstract void postPlayEvents(String[] ttsScriptList, PlayOptions options, IPlayCallback iPlayCallback);


    /**
     * post播放TTS语音会话, 播放失败不会弹窗提示
     *
     * @param speakText        需要播放的语音文案
     * @param option           播放参数设置
     * @param iSpeechCallback  播放状态侦听器
     */
    public abstract void postPlayTTSSession(String speakText, PlayOptions option, ISpeechTTSCallback iSpeechCallback);



    /**
     * Same capital R spelling as playWithURl. Like the other post methods, it returns no task id.
     */
    public abstract void postPlayWithURl(String postPlayUrl, PlayOptions option, IPlayCallback callback);


    /**
     * post播放多条TTS语音, 播放失败不会弹窗提示
     *
     * @param speakText     需要播放的语音文案
     * @param minVolume     播放音量设置, 音量范围 -1(不调整)~0~10, 0为静音, 10为最大音量
     * @param voiceType     当前播报语音文件的类型，需要定义具体类型
     * @param timeout       超时时间， 单位为毫秒, 最大值为10s, 超过10s时, 播放超时需要直接中断播放, 释放音响
     */
    public abstract void postPlay(String[] speakText, int minVolume, VoiceType voiceType, int timeout);


    /**
     * 停止播放对应任务
     *
     * @param taskId 播放任务id
     */
    public abstract void stop(long taskId);


    /**
     * 将缓存队列的播放任务清空,此功能不会停止正在播放的声音
     * 注意！！！此接口谨慎调用，通常不会有使用场景。
     */
    public abstract void stopAll();


    /**
     * Empty by default, so a subclass that does not override it clears nothing.
     */
    public void clearPostPlay() {

    }

    /**
     * Overload of stopAll that takes options. Unlike clearPostPlay it is abstract, so every
     * implementation must provide it.
     */
    public abstract void stopAll(PlayOptions playOptions);


    /**
     * 析构函数，防止内存泄露
     */
    public abstract void release();


    /**
     * 检查当前是否允许播放语音
     *
     * @return 是否允许
     */
    public abstract boolean isSoundEnable();


    /**
     * 设置是否允许播放语音
     *
     * @param soundEnable 是否允许播放语音
     */
    public abstract void setSoundEnable(boolean soundEnable);


    /**
     * 检查当前是否有语音播放
     *
     * @return 是否有语音播放
     */
    public abstract boolean isPlaying();
}
