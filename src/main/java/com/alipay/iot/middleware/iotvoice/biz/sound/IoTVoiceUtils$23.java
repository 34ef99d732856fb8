/*
 * Bridges the SDK's play listener to the caller's IPlayCallback for a file play under the fixed
 * business code SMILE_UNKNOWN. Each event is forwarded to the callback when one was given, and
 * then reported. A finish or failure also removes the session in atomicLong from
 * BizSessionManager. isPlaying reports VOICE_PLAYING and keeps the session registered, because
 * playback continues.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.iot.voice.api.IPlayListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class IoTVoiceUtils$23 implements IPlayListener
{
	// 热修复补丁入口，由补丁框架按名称设置
	public static ChangeQuickRedirect 支Asm;
	final IoTVoiceUtils voiceUtils;
	final IPlayCallback callback;
	final String tag;
	/**
	 * The session id is read when each event arrives, not when the listener is built, so the id
	 * can be set after construction.
	 */
	final AtomicLong atomicLong;

	IoTVoiceUtils$23(IoTVoiceUtils voiceUtils, IPlayCallback callback, String tag, AtomicLong atomicLong)
	{
		this.voiceUtils = voiceUtils;
		this.callback = callback;
		this.tag = tag;
		this.atomicLong = atomicLong;
	}

	@Override
	public void playFinish()
	{
		if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "playFinish()", new Class[0],
				void.class).isSupported)
		{
			return;
		}
		if (callback != null)
		{
			callback.playFinish();
		}
		SpmEventReport.reportPlaySuccess(tag, "SMILE_UNKNOWN", atomicLong.get(), ErrorEnum.SUCCESS_PLAY);
		// Removal only matches a session that was registered under SMILE_UNKNOWN.
		BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", atomicLong.get());
	}

	@Override
	public void playFail(int errorCode, String errMsg)
	{
		if (支Asm != null && PatchProxy.proxy(new Object[]{errorCode, errMsg}, this, 支Asm, false,
				"playFail(int,java.lang.String)", new Class[]{int.class, String.class}, void.class).isSupported)
		{
			return;
		}
		if (callback != null)
		{
			// The SDK code and message become the thread's subMessage for PLAY_FILE_FAIL. Example:
			// code 5 with "busy" gives "voiceapi: errorCode = 5, errMsg = busy". The second call
			// below sets the same text for the report.
			callback.playFail(errorCode, ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
					String.valueOf(errorCode), errMsg).toString());
		}
		SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN", Long.valueOf(atomicLong.get()),
				ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errorCode), errMsg));
		BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", atomicLong.get());
	}

	@Override
	public void isPlaying()
	{
		if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "isPlaying()", new Class[0],
				void.class).isSupported)
		{
			return;
		}
		if (callback != null)
		{
			callback.isPlaying();
		}
		// Reported through the success path with VOICE_PLAYING. The session stays registered.
		SpmEventReport.reportPlaySuccess(tag, "SMILE_UNKNOWN", atomicLong.get(), ErrorEnum.VOICE_PLAYING);
	}

}
