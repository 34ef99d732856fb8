/*
 * Adapts the SDK's text-to-speech callback to the caller's callback. Status, error and result
 * objects are turned into strings with String.valueOf. onStatus only forwards the event. onError
 * and onResult also report the outcome under bizName and then remove the session in atomicLong
 * from BizSessionManager, since these end the session.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.voice.api.ISpeechTTSCallback;
import com.alipay.iot.voice.api.SpeechTTSError;
import com.alipay.iot.voice.api.SpeechTTSResult;
import com.alipay.iot.voice.api.SpeechTTSStatus;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class IoTVoiceUtils$25 implements ISpeechTTSCallback
{
	// 热修复补丁入口，由补丁框架按名称设置
	public static ChangeQuickRedirect 支Asm;
	final IoTVoiceUtils voiceUtils;
	final com.alipay.iot.middleware.iotvoice.api.ISpeechTTSCallback speechCallback;
	final String tag;
	final String bizName;
	/**
	 * This holds the manager-side session id. It is read at each event and can differ from the
	 * sessionId the SDK passes into the callbacks.
	 */
	final AtomicLong atomicLong;

	IoTVoiceUtils$25(IoTVoiceUtils voiceUtils, com.alipay.iot.middleware.iotvoice.api.ISpeechTTSCallback speechCallback,
			String tag, String bizName, AtomicLong atomicLong)
	{
		this.voiceUtils = voiceUtils;
		this.speechCallback = speechCallback;
		this.tag = tag;
		this.bizName = bizName;
		this.atomicLong = atomicLong;
	}

	@Override
	public void onStatus(long sessionId, SpeechTTSStatus status)
	{
		// The long id is boxed into a Long so it can be placed in the Object array passed to the
		// patch hook.
		if (支Asm != null && PatchProxy.proxy(new Object[]{new Long(sessionId), status}, this, 支Asm, false,
				"onStatus(long,com.alipay.iot.voice.api.SpeechTTSStatus)",
				new Class[]{long.class, SpeechTTSStatus.class}, void.class).isSupported)
		{
			return;
		}
		if (speechCallback != null)
		{
			// String.valueOf turns a null status into the text "null" instead of throwing.
			speechCallback.onStatus(sessionId, String.valueOf(status));
		}
	}

	@Override
	public void onError(long sessionId, SpeechTTSError error)
	{
		if (支Asm != null && PatchProxy.proxy(new Object[]{new Long(sessionId), error}, this, 支Asm, false,
				"onError(long,com.alipay.iot.voice.api.SpeechTTSError)", new Class[]{long.class, SpeechTTSError.class},
				void.class).isSupported)
		{
			return;
		}
		if (speechCallback != null)
		{
			speechCallback.onError(sessionId, String.valueOf(error));
		}
		// The SDK's sessionId fills the error-code slot of the sub-message; for sessionId 42 the
		// text begins "voiceapi: errorCode = 42". The report's voiceSessionId still comes from
		// atomicLong.
		SpmEventReport.reportPlayFail(tag, bizName, Long.valueOf(atomicLong.get()),
				ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(sessionId), String.valueOf(error)));
		BizSessionManager.getInstance().removePlaySession(bizName, atomicLong.get());
	}

	@Override
	public void onResult(long sessionId, SpeechTTSResult result)
	{
		if (支Asm != null && PatchProxy.proxy(new Object[]{new Long(sessionId), result}, this, 支Asm, false,
				"onResult(long,com.alipay.iot.voice.api.SpeechTTSResult)",
				new Class[]{long.class, SpeechTTSResult.class}, void.class).isSupported)
		{
			return;
		}

		if (speechCallback != null)
		{
			speechCallback.onResult(sessionId, String.valueOf(result));
		}
		// A result counts as a completed play: it is reported as SUCCESS_PLAY and the session is
		// removed.
		SpmEventReport.reportPlaySuccess(tag, bizName, atomicLong.get(), ErrorEnum.SUCCESS_PLAY);
		BizSessionManager.getInstance().removePlaySession(bizName, atomicLong.get());
	}
}
