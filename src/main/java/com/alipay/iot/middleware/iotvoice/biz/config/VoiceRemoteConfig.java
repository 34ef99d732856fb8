/*
 * Exposes voice playback switches and a minimum volume, all read from one remote configuration
 * entry through a single shared instance. The first getter call, or init, loads the entry's
 * current JSON synchronously and registers for updates. Later calls reuse the cached object, which
 * the update listener replaces whenever a new version arrives. Each getter looks up one key and
 * falls back to a fixed default when the key or the config is missing or the read fails, so a
 * getter returns a value rather than throwing.
 */
package com.alipay.iot.middleware.iotvoice.biz.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.Map;

@MpaasClassInfo(BundleName="iot-middleware-iotvoice", ExportJarName="unknown", Level="base-component", Product="刷脸业务")
public class VoiceRemoteConfig
{
  private static volatile VoiceRemoteConfig instance;
  // Hot-patch hook; when set, calls may be redirected through PatchProxy
  public static ChangeQuickRedirect 支Asm;
  private final String TAG = "VoiceRemoteConfig";
  private final String configKey = "VOICE_PLAY_CONFIG";
  private final String minPaymentVolumeKey = "MIN_PAYMENT_VOLUME";
  private final String forceVolumeFlagKey = "FORCE_VOLUME_FLAG";
  private final String adoptUplayerVolumeFlagKey = "ADOPT_UPLAYERVOLUME_FLAG";
  private final String useVoicePlayKey = "useVoicePlay";
  /**
   * Version of the config last parsed; parseRemoteConfigItem compares against it to skip content
   * it has already applied.
   */
  private String configVersion;
  /**
   * Package-private cache of the parsed config; getVoiceConfig leaves it non-null when it returns.
   */
  JSONObject mLoadConfig;
  private RemoteConfigService remoteConfigService;
  
  private VoiceRemoteConfig()
  {
  }
  
  public static VoiceRemoteConfig getInstance()
  {
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0], VoiceRemoteConfig.class);
      if (localPatchProxyResult.isSupported) {
        return (VoiceRemoteConfig)localPatchProxyResult.result;
      }
    }
    if (instance == null) {
      synchronized (VoiceRemoteConfig.class)
      {
        if (instance == null) {
          instance = new VoiceRemoteConfig();
        }
      }
    }
    return instance;
  }
  
  /**
   * Warms the cache so the first getter call skips the synchronous read and listener registration;
   * any failure is only logged.
   */
  public void init()
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[0], this, 支Asm, false, "init()", new Class[0], Void.TYPE).isSupported)) {
      return;
    }
    try
    {
      getVoiceConfig();
    }
    catch (Exception localException)
    {
      BioLog.e("VoiceRemoteConfig", "RemoteConfigService error:[" + localException + "]");
    }
  }
  
  private JSONObject getVoiceConfig()
  {
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getVoiceConfig()", new Class[0], JSONObject.class);
      if (localPatchProxyResult.isSupported) {
        return (JSONObject)localPatchProxyResult.result;
      }
    }
    // Once this field is set, including to the empty placeholder below, later calls return here
    // and skip the service lookup and listener registration.
    if (this.mLoadConfig != null) {
      return this.mLoadConfig;
    }
    try
    {
      if (this.remoteConfigService == null) {
        this.remoteConfigService = ((RemoteConfigService)ServiceManager.getInstance().getService(RemoteConfigService.class));
      }
      if (this.remoteConfigService != null)
      {
        // Reads the item the service currently holds before registering, so values are available
        // before any update callback fires.
        parseRemoteConfigItem(this.remoteConfigService.getConfigItem("VOICE_PLAY_CONFIG"));
        // Each update passes through the same version check, so repeated notifications carrying an
        // unchanged version do not reparse.
        this.remoteConfigService.registerConfigUpdate("VOICE_PLAY_CONFIG", new RemoteConfigCallback()
        {
          public static ChangeQuickRedirect 支Asm;
          
          @Override
          public void onResponse(RemoteConfigItem paramAnonymousRemoteConfigItem, Boolean paramAnonymousBoolean, Map<String, String> paramAnonymousMap)
          {
            if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramAnonymousRemoteConfigItem, paramAnonymousBoolean, paramAnonymousMap }, this, 支Asm, false, "onResponse(com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem,java.lang.Boolean,java.util.Map)", new Class[] { RemoteConfigItem.class, Boolean.class, Map.class }, Void.TYPE).isSupported)) {
              return;
            }
            BioLog.i("VoiceRemoteConfig", String.format("getVoiceConfig, onResponse, item = %s, update = %s, map = %s", new Object[] { paramAnonymousRemoteConfigItem, paramAnonymousBoolean, paramAnonymousMap }));
            VoiceRemoteConfig.this.parseRemoteConfigItem(paramAnonymousRemoteConfigItem);
          }
        });
      }
      else
      {
        BioLog.w("VoiceRemoteConfig", "RemoteConfigService is null");
      }
    }
    catch (Exception localException)
    {
      BioLog.e("VoiceRemoteConfig", "getBCPosV3Config error", localException);
    }
    // Caching an empty object when nothing loaded makes the getters use their defaults and stops
    // further lookups; only the registered listener can later replace it.
    if (this.mLoadConfig == null) {
      this.mLoadConfig = new JSONObject();
    }
    return this.mLoadConfig;
  }
  
  /**
   * Replaces the cached JSON only for a non-null item whose version differs from the recorded one;
   * for example, with "2" recorded, an item of "3" is reparsed and an item of "2" is ignored. A
   * null item keeps the current config.
   */
  private void parseRemoteConfigItem(RemoteConfigItem paramRemoteConfigItem)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramRemoteConfigItem }, this, 支Asm, false, "parseRemoteConfigItem(com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem)", new Class[] { RemoteConfigItem.class }, Void.TYPE).isSupported)) {
      return;
    }
    if (paramRemoteConfigItem == null)
    {
      BioLog.i("VoiceRemoteConfig", "read remote config empty");
      return;
    }
    if ((TextUtils.isEmpty(this.configVersion)) || (!TextUtils.equals(this.configVersion, paramRemoteConfigItem.version)))
    {
      BioLog.i("VoiceRemoteConfig", "remote config change version :" + paramRemoteConfigItem.version + ", content:" + paramRemoteConfigItem.content);
      this.configVersion = paramRemoteConfigItem.version;
      this.mLoadConfig = FastJsonProxy.parseObject(paramRemoteConfigItem.content);
    }
  }
  
  /**
   * Returns MIN_PAYMENT_VOLUME as an int, or -1 when the key is absent or reading fails.
   */
  public int getMinForcePlayVolume()
  {
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getMinForcePlayVolume()", new Class[0], Integer.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Integer)localPatchProxyResult.result).intValue();
      }
    }
    int i = -1;
    try
    {
      JSONObject localJSONObject = getVoiceConfig();
      if ((localJSONObject != null) && (localJSONObject.containsKey("MIN_PAYMENT_VOLUME"))) {
        i = localJSONObject.getIntValue("MIN_PAYMENT_VOLUME");
      }
    }
    catch (Exception localException)
    {
      BioLog.e("VoiceRemoteConfig", "getYuPanConfig error:[" + localException.getLocalizedMessage() + "]");
    }
    BioLog.i("VoiceRemoteConfig", "getMinPaymentVolume: minForcePlayVolume: " + i);
    return i;
  }
  
  /**
   * FORCE_VOLUME_FLAG defaults to true, so a missing key, missing config or failed read leaves
   * forcing enabled.
   */
  public boolean getForcePlayFlag()
  {
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getForcePlayFlag()", new Class[0], Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    boolean bool = true;
    try
    {
      JSONObject localJSONObject = getVoiceConfig();
      if ((localJSONObject != null) && (localJSONObject.containsKey("FORCE_VOLUME_FLAG"))) {
        bool = localJSONObject.getBooleanValue("FORCE_VOLUME_FLAG");
      }
    }
    catch (Exception localException)
    {
      BioLog.e("VoiceRemoteConfig", "getYuPanConfig error:[" + localException + "]");
    }
    BioLog.i("VoiceRemoteConfig", "getMinPaymentVolume: forcePlayFlag: " + bool);
    return bool;
  }
  
  /**
   * Reads ADOPT_UPLAYERVOLUME_FLAG the same way as getForcePlayFlag, also defaulting to true when
   * the key is missing or the read fails.
   */
  public boolean getAdoptUplayerVolumeFlag()
  {
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getAdoptUplayerVolumeFlag()", new Class[0], Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    boolean bool = true;
    try
    {
      JSONObject localJSONObject = getVoiceConfig();
      if ((localJSONObject != null) && (localJSONObject.containsKey("ADOPT_UPLAYERVOLUME_FLAG"))) {
        bool = localJSONObject.getBooleanValue("ADOPT_UPLAYERVOLUME_FLAG");
      }
    }
    catch (Exception localException)
    {
      BioLog.e("VoiceRemoteConfig", "getYuPanConfig error:[" + localException + "]");
    }
    BioLog.i("VoiceRemoteConfig", "getAdoptUplayerVolumeFlag: ADOPT_UPLAYERVOLUME_FLAG: " + bool);
    return bool;
  }
  
  /**
   * useVoicePlay defaults to true; unlike the other getters, this one logs only when the key is
   * present.
   */
  public boolean getUseVoicePlay()
  {
    if (支Asm != null) {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getUseVoicePlay()", new Class[0], Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    boolean bool = true;
    try
    {
      JSONObject localJSONObject = getVoiceConfig();
      if ((localJSONObject != null) && (localJSONObject.containsKey("useVoicePlay")))
      {
        bool = localJSONObject.getBooleanValue("useVoicePlay");
        BioLog.i("VoiceRemoteConfig", "getUseVoicePlay: useVoiceFlag: " + bool);
      }
    }
    catch (Exception localException)
    {
      BioLog.e("VoiceRemoteConfig", "getYuPanConfig error:[" + localException + "]");
    }
    return bool;
  }
}
