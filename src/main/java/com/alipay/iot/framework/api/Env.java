/*
 * Holds six named environment presets, each bundling a gateway URL, a second endpoint URL and the
 * asset name of a public key, and resolves a name string to one of them. The presets are shared
 * static instances registered in a name-keyed map when the class initializes. Lookup falls back to
 * the online preset whenever the name is missing or unknown, so callers never receive null from
 * the shown lookup path.
 */
package com.alipay.iot.framework.api;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public class Env {
  /**
   * When this is set, a method first hands its call to PatchProxy and returns the proxy's result
   * if isSupported is true; otherwise the normal body below runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String NAME_DEV = "dev";
  public static final String NAME_STABLE = "stable";
  public static final String NAME_TEST = "test";
  public static final String NAME_PRE = "pre";
  public static final String NAME_SIT = "sit";
  public static final String NAME_ONLINE = "online";

  public final String name;
  public final String myH2Url;
  public final String gwUrl;
  /**
   * Unlike the other fields this one is not final, so reassigning it on a shared preset such as
   * DEV changes what every holder of that instance sees.
   */
  public String publicKeyAssetsName;

  private static final String GW_URL_DEV = "http://mobilegw.aaa.alipay.net/mgw.htm";
  private static final String GW_URL_TEST = "http://mobilegw.test.alipay.net/mgw.htm";
  private static final String GW_URL_PRE = "https://mobilegwpre.alipay.com/mgw.htm";
  private static final String GW_URL_ONLINE = "https://mobilegw.alipay.com/mgw.htm";
  public static final String BID_LOG_KEY_PUBLIC_T_KEY = "bid-log-key-public_t.key";
  public static final String BID_LOG_KEY_PUBLIC_KEY = "bid-log-key-public.key";

  private static final String MYH2_URL_DEV = "https://myh2.stable.alipay.net/mgw.htm";
  private static final String MYH2_URL_TEST = "https://myh2.test.alipay.net/mgw.htm";
  private static final String MYH2_URL_PRE = "https://myh2pre.alipay.com/mgw.htm";
  private static final String MYH2_URL_ONLINE = "https://myh2.alipay.com/mgw.htm";

  /**
   * DEV and STABLE carry identical URLs and key name and differ only by name; TEST and SIT are
   * paired the same way. The first four presets use the _t key asset, while PRE and ONLINE use the
   * other one.
   */
  public static final Env DEV = new Env(NAME_DEV, MYH2_URL_DEV, GW_URL_DEV, BID_LOG_KEY_PUBLIC_T_KEY);
  public static final Env STABLE = new Env(NAME_STABLE, MYH2_URL_DEV, GW_URL_DEV, BID_LOG_KEY_PUBLIC_T_KEY);
  public static final Env TEST = new Env(NAME_TEST, MYH2_URL_TEST, GW_URL_TEST, BID_LOG_KEY_PUBLIC_T_KEY);
  public static final Env SIT = new Env(NAME_SIT, MYH2_URL_TEST, GW_URL_TEST, BID_LOG_KEY_PUBLIC_T_KEY);
  public static final Env PRE = new Env(NAME_PRE, MYH2_URL_PRE, GW_URL_PRE, BID_LOG_KEY_PUBLIC_KEY);
  public static final Env ONLINE = new Env(NAME_ONLINE, MYH2_URL_ONLINE, GW_URL_ONLINE, BID_LOG_KEY_PUBLIC_KEY);

  /**
   * Static initializers run in textual order, so all six presets already exist when the block
   * below fills this map; the shown code writes it only there and afterwards only reads it.
   */
  private static final HashMap<String, Env> ENVS = new HashMap<>();

  static {
    ENVS.put(DEV.name, DEV);
    ENVS.put(STABLE.name, STABLE);
    ENVS.put(TEST.name, TEST);
    ENVS.put(SIT.name, SIT);
    ENVS.put(PRE.name, PRE);
    ENVS.put(ONLINE.name, ONLINE);
  }

  public Env(String name, String myH2Url, String gwUrl, String publicKeyAssetsName) {
    this.name = name;
    this.myH2Url = myH2Url;
    this.gwUrl = gwUrl;
    this.publicKeyAssetsName = publicKeyAssetsName;
  }

  /**
   * The map lookup is exact and case-sensitive: "test" yields TEST, but "Test", null, "" or any
   * unregistered name all yield ONLINE.
   */
  public static Env getEnvByName(String name) {
    if (changeQuickRedirect != null) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, "getEnvByName(java.lang.String)", new Class[]{String.class}, Env.class);
      if(proxyResult.isSupported) {
        return (Env) proxyResult.result;
      }
  }
    if(TextUtils.isEmpty(name)) {
      return ONLINE;
    }
    Env env = ENVS.get(name);
    if(env == null) {
      return ONLINE;
    }
    return env;
  }

  @Override
  public String toString() {
    if (changeQuickRedirect != null) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
      if(proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
  }
    // The key asset name is printed in the result alongside both URLs.
    return "Env{" +
      "name='" + name + '\'' +
      ", myH2Url='" + myH2Url + '\'' +
      ", gwUrl='" + gwUrl + '\'' +
      ", publicKeyAssetsName='" + publicKeyAssetsName + '\'' +
      '}';
  }
}
