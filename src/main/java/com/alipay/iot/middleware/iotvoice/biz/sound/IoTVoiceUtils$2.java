/*
 * Receives the voice SDK's init result on behalf of IoTVoiceUtils. It logs the result and records
 * the outcome on the owner: on failure it clears voiceAPI and sets state to 0, and on success it
 * sets state to 2. It then notifies the caller's listener and every listener queued in
 * initListeners, and empties that queue.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.voice.api.SDKInitListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class IoTVoiceUtils$2 implements SDKInitListener
{
	// 热修复补丁入口，由补丁框架按名称设置
	public static ChangeQuickRedirect 支Asm;
	final IoTVoiceUtils voiceUtils;
	final SDKInitListener listener;

	IoTVoiceUtils$2(IoTVoiceUtils voiceUtils, SDKInitListener listener)
	{
		this.voiceUtils = voiceUtils;
		this.listener = listener;
	}

	@Override
	public void onFinish(boolean ret, String msg)
	{
		// The boolean is passed to the patch hook boxed as a byte, 1 for true and 0 for false.
		if (支Asm != null && PatchProxy.proxy(new Object[]{ret ? (byte) 1 : (byte) 0, msg}, this, 支Asm, false,
				"onFinish(boolean,java.lang.String)", new Class[]{boolean.class, String.class}, void.class).isSupported)
		{
			return;
		}
		BioLog.i(IoTVoiceUtils.TAG, "voiceSDKAPI init ret=" + ret + "; msg=" + msg);
		// State is updated before any listener runs, so callbacks observe the new state.
		if (!ret)
		{
			voiceUtils.voiceAPI = null;
			voiceUtils.state = 0;
		}
		else
		{
			// 初始化成功之后就是正常待命的状态
			voiceUtils.state = 2;
		}
		
		if (listener != null)
		{// 异步初始化的外部调用方抛出的callback
			listener.onFinish(ret, msg);
		}
		
		// Queued listeners run while the list's monitor is held, and the list is cleared
		// afterwards, so each queued listener is notified once per init result.
		synchronized ( voiceUtils.initListeners )
		{
			for (Iterator iterator = voiceUtils.initListeners.iterator(); iterator.hasNext();)
			{// 在异步初始化的时候，调用外抛callback的地方，这里可能会有并发，所以需要注意
				SDKInitListener initListener = (SDKInitListener) iterator.next();
				initListener.onFinish(ret, msg);
			}
			voiceUtils.initListeners.clear();
		}
	}
}
