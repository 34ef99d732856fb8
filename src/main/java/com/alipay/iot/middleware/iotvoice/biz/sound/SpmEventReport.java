/*
 * Turns voice play events into analytics records. Play-begin calls and the success and failure
 * calls build a string map of fields. Both the success and failure paths go through
 * reportCommonPlay. Every map is handed to event, which wraps the logger call in a Runnable and
 * passes it to ThreadUtils.executeSerially. All records carry module IoTVoice and use the same
 * event id, so begin and result rows differ only by their keys.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.iotvoice.api.PlayOptions;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 微端播放事件埋点SPM和TLOG工具类
 */

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class SpmEventReport {
    /**
     * Tag used for the debug log in reportPlaySuccess.
     */
    private static final String TAG = "IoTVoiceUtil";
    // 热修复补丁入口，由补丁框架按名称设置
    public static ChangeQuickRedirect 支Asm;

    /**
     * 上传播放失败事件
     *
     * @param playType 播放入口
     * @param bizType  播放业务类型
     * @param error    错误类型
     */

    public static void reportPlayFail(String playType, String bizType, ErrorEnum error){
        if(支Asm != null && PatchProxy.proxy(new Object[]{playType, bizType, error}, null, 支Asm, true,
                "reportPlayFail(java.lang.String,java.lang.String,com.alipay.iot.middleware.iotvoice.biz.sound.ErrorEnum)",
                new Class[]{String.class, String.class, ErrorEnum.class}, void.class).isSupported){
            return;
        }
        // Passes a null session id, so the record has no voiceSessionId key.
        reportPlayFail(playType, bizType, null, error);
    }

    public static void reportPlayFail(String playType, String bizType, Long sessionId, ErrorEnum error){
        if(支Asm != null && PatchProxy.proxy(new Object[]{playType, bizType, sessionId, error}, null, 支Asm, true,
                "reportPlayFail(java.lang.String,java.lang.String,java.lang.Long,com.alipay.iot.middleware.iotvoice.biz.sound.ErrorEnum)",
                new Class[]{String.class, String.class, Long.class, ErrorEnum.class}, void.class).isSupported){
            return;
        }
        reportCommonPlay(playType, bizType, sessionId, error);
    }

    /**
     * 上传播放成功事件
     *
     * @param playType 播放入口
     * @param bizType  播放业务类型
     * @param error    错误类型(一般指播放状态即ErrorEnum.SUCCESS_PLAY)
     */

    public static void reportPlaySuccess(String playType, String bizType, Long sessionId, ErrorEnum error){
        if(支Asm != null && PatchProxy.proxy(new Object[]{playType, bizType, sessionId, error}, null, 支Asm, true,
                "reportPlaySuccess(java.lang.String,java.lang.String,java.lang.Long,com.alipay.iot.middleware.iotvoice.biz.sound.ErrorEnum)",
                new Class[]{String.class, String.class, Long.class, ErrorEnum.class}, void.class).isSupported){
            return;
        }
        // Only the success path writes this debug log line; failures go straight to the record.
        BioLog.d(TAG, String.format("reportPlaySuccess, playType = %s, bizType = %s, sessionId = %s, errorEnum = %s",
                playType, bizType, sessionId, error));
        reportCommonPlay(playType, bizType, sessionId, error);
    }

    public static void reportPlayBegin(String action, String eventId, PlayOptions playOptions){
        if(支Asm != null && PatchProxy.proxy(new Object[]{action, eventId, playOptions}, null, 支Asm, true,
                "reportPlayBegin(java.lang.String,java.lang.String,com.alipay.iot.middleware.iotvoice.api.PlayOptions)",
                new Class[]{String.class, String.class, PlayOptions.class}, void.class).isSupported){
            return;
        }
        // The options are flattened to text first, because the record map holds only strings.
        String playOptionsString = convertPlayOptions(playOptions);
        reportPlayBegin(action, eventId, playOptionsString);

    }

    private static String convertPlayOptions(PlayOptions playOptions){
        if(支Asm != null){
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{playOptions}, null, 支Asm, true,
                    "convertPlayOptions(com.alipay.iot.middleware.iotvoice.api.PlayOptions)",
                    new Class[]{PlayOptions.class}, String.class);
            if(patchResult.isSupported){
                return (String) patchResult.result;
            }
        }
        // Null options give just "[voice start]"; otherwise the result is "[voice start],
        // playOptions = [...]" with the options' toString inside the brackets.
        if(playOptions == null){
            return "[voice start]";
        }
        return String.format("%s, playOptions = [%s]", "[voice start]", playOptions);
    }

    public static void reportPlayBegin(String action, String eventId, String playOption){
        if(支Asm != null && PatchProxy.proxy(new Object[]{action, eventId, playOption}, null, 支Asm, true,
                "reportPlayBegin(java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class}, void.class).isSupported){
            return;
        }
        Map<String, String> params = new HashMap<String, String>(8);
        params.put("module", "IoTVoice");
        params.put("playType", action);
        // The caller's event id is stored under the key sessionId, while result records use
        // voiceSessionId.
        params.put("sessionId", eventId);
        params.put("playOption", playOption);
        event("1020194", params);
    }

    private static void reportCommonPlay(String playType, String bizType, Long sessionId, ErrorEnum error){
        if(支Asm != null && PatchProxy.proxy(new Object[]{playType, bizType, sessionId, error}, null, 支Asm, true,
                "reportCommonPlay(java.lang.String,java.lang.String,java.lang.Long,com.alipay.iot.middleware.iotvoice.biz.sound.ErrorEnum)",
                new Class[]{String.class, String.class, Long.class, ErrorEnum.class}, void.class).isSupported){
            return;
        }

        Map<String, String> params = new HashMap<String, String>(8);
        params.put("module", "IoTVoice");
        params.put("playType", playType);
        params.put("biz_code", bizType);
        // error must not be null, or this dereference throws. getSubMessage is read here on the
        // calling thread, so any detail that appendSubMessage stored for this thread is copied
        // into the map; it would not be visible if read inside the Runnable.
        params.put("subCode", error.getSubCode());
        params.put("subMsg", error.getSubMessage());
        params.put("solution", error.getSolution());
        // The key is left out, not set to "null", when there is no session.
        if(sessionId != null){
            params.put("voiceSessionId", String.valueOf(sessionId));
        }

        event("1020194",params);
    }

    private static void event(final String eventId, final Map<String, String> params){
        if(支Asm != null && PatchProxy.proxy(new Object[]{eventId, params}, null, 支Asm, true,
                "event(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class},
                void.class).isSupported){
            return;
        }
        // The logger call is wrapped in a Runnable and handed to ThreadUtils.executeSerially under
        // the name IoTVoiceThread instead of being called inline.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // Both callers in this class always pass a new map, so this guard only matters for
                // other callers.
                if(params == null){
                    return;
                }
                AlipayLoggerFactory.getEventLogger().event(eventId, "smile", params);
            }
        }, "IoTVoiceThread", "IoTVoiceThread");
    }
}
