/*
 * Keeps a group voice configuration and a timer interval that come from a remote configuration
 * service, held in one shared instance. fetchGroupVoiceConfig asks the service asynchronously for
 * the group voice entry. When the entry's version differs from the last one seen, the parsed JSON
 * replaces the in-memory copy and the raw text is written to shared preferences on a background
 * thread. getVoiceItem reads that JSON, falling back to the stored text when memory is empty, and
 * picks the entry whose event id matches. fetchTaskIntervalConfig separately reads another entry,
 * copies its task_interval into timerTaskInterval, then hands the response on.
 */
package com.alipay.iot.middleware.iotvoice.biz.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.iotvoice.biz.bean.VoiceConfigData;
import com.alipay.iot.middleware.iotvoice.biz.reporter.VoicePlayV2Reporter;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@MpaasClassInfo(BundleName="iot-middleware-iotvoice", ExportJarName="unknown", Level="base-component", Product="刷脸业务")
public class CorpusRemoteConfig
{
  /**
   * Volatile so the double-checked locking in getInstance hands other threads a fully built
   * object.
   */
  private static volatile CorpusRemoteConfig instance;
  // Hot-patch hook; when set, calls may be redirected through PatchProxy
  public static ChangeQuickRedirect 支Asm;
  private final String TAG = CorpusRemoteConfig.class.getSimpleName();
  private final String corpusConfigKey = "VOICE_PLAY_CORPUS_CONFIG";
  private final String groupVoiceConfigKey = "groupVoiceConfig";
  /**
   * Version of the last group voice config applied; it is null until the first non-null response,
   * so that first response is always applied.
   */
  private String configVersion;
  private RemoteConfigService remoteConfigService;
  /**
   * Public and read directly; it stays 360 until a task interval response carries a task_interval
   * key.
   */
  public int timerTaskInterval = 360;
  /**
   * Parsed group voice JSON, set by the fetch callback or lazily loaded from shared preferences;
   * null while neither has produced a value.
   */
  private JSONObject voiceConfig;
  
  private CorpusRemoteConfig()
  {
  }
  
  public static CorpusRemoteConfig getInstance()
  {
    // When a redirect is installed and the proxy reports support, the proxied result replaces the
    // whole method body; the same guard opens every method and callback below.
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0], CorpusRemoteConfig.class);
      if (localPatchProxyResult.isSupported) {
        return (CorpusRemoteConfig)localPatchProxyResult.result;
      }
    }
    // The unsynchronized test skips the lock once the instance exists, and the second test inside
    // the lock stops two threads that both saw null from each creating one.
    if (instance == null) {
      synchronized (CorpusRemoteConfig.class)
      {
        if (instance == null) {
          instance = new CorpusRemoteConfig();
        }
      }
    }
    return instance;
  }
  
  /**
   * Returns the entry whose voice event id equals paramString, or null when there is no config, no
   * voiceConfigs key or no match.
   */
  public VoiceConfigData getVoiceItem(Context paramContext, String paramString)
  {
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramContext, paramString }, this, 支Asm, false, "getVoiceItem(android.content.Context,java.lang.String)", new Class[] { Context.class, String.class }, VoiceConfigData.class);
      if (localPatchProxyResult.isSupported) {
        return (VoiceConfigData)localPatchProxyResult.result;
      }
    }
    VoiceConfigData localObject = null;
    try
    {
      JSONObject localJSONObject = getVoiceConfig(paramContext);
      if ((localJSONObject != null) && (localJSONObject.containsKey("voiceConfigs")))
      {
        // The voiceConfigs value is read back as a string and parsed into a fresh list on every
        // call, so nothing is cached between calls.
        Iterator localIterator = FastJsonProxy.parseArray(localJSONObject.getString("voiceConfigs"), VoiceConfigData.class).iterator();
        // The loop does not stop at a match, so if two entries share an event id the later one in
        // the array wins.
        while (localIterator.hasNext())
        {
          VoiceConfigData localVoiceConfigData = (VoiceConfigData)localIterator.next();
          if (localVoiceConfigData.getVoiceEventId().equals(paramString))
          {
            localObject = localVoiceConfigData;
            BioLog.i(this.TAG, "voiceConfig:  " + localVoiceConfigData.toString());
          }
        }
      }
    }
    catch (Exception localException)
    {
      // A failure while parsing or comparing is only logged; the method then returns whatever
      // match it found before the failure, or null.
      BioLog.e(this.TAG, "getVoiceItem error:[" + localException + "]");
    }
    return localObject;
  }
  
  /**
   * Prefers the in-memory JSON and only reads the groupVoiceConfig preference when that is null;
   * an empty stored string leaves the result null, while a successful read is cached in the field
   * for later calls.
   */
  private JSONObject getVoiceConfig(Context paramContext)
  {
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramContext }, this, 支Asm, false, "getVoiceConfig(android.content.Context)", new Class[] { Context.class }, JSONObject.class);
      if (localPatchProxyResult.isSupported) {
        return (JSONObject)localPatchProxyResult.result;
      }
    }
    // Fall back to the copy cached in shared preferences
    if (this.voiceConfig == null)
    {
      String localString = SharedPreferenceUtils.get(paramContext, "groupVoiceConfig", "");
      if (!TextUtils.isEmpty(localString))
      {
        this.voiceConfig = FastJsonProxy.parseObject(localString);
        BioLog.i(this.TAG, "getVoiceConfig from local");
      }
    }
    return this.voiceConfig;
  }
  
  public void fetchGroupVoiceConfig(final Context paramContext, HashMap<String, String> paramHashMap, final String paramString, final RemoteConfigCallback paramRemoteConfigCallback)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramContext, paramHashMap, paramString, paramRemoteConfigCallback }, this, 支Asm, false, "fetchGroupVoiceConfig(android.content.Context,java.util.HashMap,java.lang.String,com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback)", new Class[] { Context.class, HashMap.class, String.class, RemoteConfigCallback.class }, Void.TYPE).isSupported)) {
      return;
    }
    try
    {
      BioLog.e(this.TAG, "fetchGroupVoiceConfig");
      // The service is looked up once and kept; if the lookup gives null, the call below throws,
      // the catch logs it, and neither the reporter nor the caller's callback runs.
      if (this.remoteConfigService == null) {
        this.remoteConfigService = ((RemoteConfigService)ServiceManager.getInstance().getService(RemoteConfigService.class));
      }
      // paramHashMap goes to the service as extra info, and the result arrives later in onResponse
      // rather than before this method returns.
      this.remoteConfigService.fetchRemoteConfigAsyncWithExtinfo("groupVoiceConfig", new RemoteConfigCallback()
      {
        public static ChangeQuickRedirect 支Asm;
        
        @Override
        public void onResponse(final RemoteConfigItem paramAnonymousRemoteConfigItem, Boolean paramAnonymousBoolean, Map<String, String> paramAnonymousMap)
        {
          if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramAnonymousRemoteConfigItem, paramAnonymousBoolean, paramAnonymousMap }, this, 支Asm, false, "onResponse(com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem,java.lang.Boolean,java.util.Map)", new Class[] { RemoteConfigItem.class, Boolean.class, Map.class }, Void.TYPE).isSupported)) {
            return;
          }
          if (paramAnonymousRemoteConfigItem != null)
          {
            // Applied when no version is recorded yet or the version differs. Example:
            // configVersion null and response version "5" parses the content and records "5"; a
            // later response with "5" skips parsing and writing but is still reported as success.
            if ((TextUtils.isEmpty(CorpusRemoteConfig.this.configVersion)) || (!TextUtils.equals(CorpusRemoteConfig.this.configVersion, paramAnonymousRemoteConfigItem.version)))
            {
              BioLog.i(CorpusRemoteConfig.this.TAG, "group voice config change , version :" + paramAnonymousRemoteConfigItem.version);
              CorpusRemoteConfig.this.configVersion = paramAnonymousRemoteConfigItem.version;
              CorpusRemoteConfig.this.voiceConfig = FastJsonProxy.parseObject(paramAnonymousRemoteConfigItem.content);
              // The raw content, not the parsed object, is persisted off the calling thread so
              // getVoiceConfig can rebuild it from preferences; the in-memory field is already
              // updated before this write runs.
              ThreadUtils.execute(new Runnable()
              {
                public static ChangeQuickRedirect 支Asm;
                
                @Override
                public void run()
                {
                  if ((支Asm != null) && (PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported)) {
                    return;
                  }
                  SharedPreferenceUtils.put(paramContext, "groupVoiceConfig", paramAnonymousRemoteConfigItem.content);
                }
              }, "voicePlaySPWrite");
            }
            // Success is recorded for every non-null item, changed or not, tagged with paramString
            // and the item's version.
            VoicePlayV2Reporter.recordGroupVoiceConfig("success", paramString, paramAnonymousRemoteConfigItem.version);
          }
          else
          {
            BioLog.i(CorpusRemoteConfig.this.TAG, "group voice config is empty");
            // A null item records a failure with an empty version and leaves the previous config
            // and version in place.
            VoicePlayV2Reporter.recordGroupVoiceConfig("fail", paramString, "");
          }
          // The caller's callback is optional here and gets the same item, flag and map after
          // local state has been updated.
          if (paramRemoteConfigCallback != null) {
            paramRemoteConfigCallback.onResponse(paramAnonymousRemoteConfigItem, paramAnonymousBoolean, paramAnonymousMap);
          }
        }
      }, paramHashMap);
    }
    catch (Exception localException)
    {
      BioLog.e(this.TAG, "fetchGroupVoiceConfig error:[" + localException + "]");
    }
  }
  
  /**
   * Unlike fetchGroupVoiceConfig there is no try/catch, so a failed service call throws to the
   * caller, and paramRemoteConfigCallback must be non-null because onResponse invokes it
   * unconditionally.
   */
  public void fetchTaskIntervalConfig(HashMap<String, String> paramHashMap, final RemoteConfigCallback paramRemoteConfigCallback)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramHashMap, paramRemoteConfigCallback }, this, 支Asm, false, "fetchTaskIntervalConfig(java.util.HashMap,com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback)", new Class[] { HashMap.class, RemoteConfigCallback.class }, Void.TYPE).isSupported)) {
      return;
    }
    if (this.remoteConfigService == null) {
      this.remoteConfigService = ((RemoteConfigService)ServiceManager.getInstance().getService(RemoteConfigService.class));
    }
    this.remoteConfigService.fetchRemoteConfigAsyncWithExtinfo("VOICE_PLAY_CORPUS_CONFIG", new RemoteConfigCallback()
    {
      public static ChangeQuickRedirect 支Asm;
      
      @Override
      public void onResponse(RemoteConfigItem paramAnonymousRemoteConfigItem, Boolean paramAnonymousBoolean, Map<String, String> paramAnonymousMap)
      {
        if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramAnonymousRemoteConfigItem, paramAnonymousBoolean, paramAnonymousMap }, this, 支Asm, false, "onResponse(com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem,java.lang.Boolean,java.util.Map)", new Class[] { RemoteConfigItem.class, Boolean.class, Map.class }, Void.TYPE).isSupported)) {
          return;
        }
        if (paramAnonymousRemoteConfigItem != null)
        {
          BioLog.i(CorpusRemoteConfig.this.TAG, "Timer task remoteConfig version:" + paramAnonymousRemoteConfigItem.version + ", content:" + paramAnonymousRemoteConfigItem.content);
          JSONObject localJSONObject = FastJsonProxy.parseObject(paramAnonymousRemoteConfigItem.content);
          // Example: content {"task_interval":600} sets timerTaskInterval to 600; content without
          // the key, a null parse result or a null item keeps the previous value.
          if ((localJSONObject != null) && (localJSONObject.containsKey("task_interval"))) {
            CorpusRemoteConfig.this.timerTaskInterval = localJSONObject.getInteger("task_interval").intValue();
          }
        }
        else
        {
          BioLog.i(CorpusRemoteConfig.this.TAG, "Timer task remote config empty");
        }
        paramRemoteConfigCallback.onResponse(paramAnonymousRemoteConfigItem, paramAnonymousBoolean, paramAnonymousMap);
      }
    }, paramHashMap);
  }
}
