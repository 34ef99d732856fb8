/*
 * Keeps one lazily built instance that owns a ConfigRegister for each of five config keys, each
 * seeded with a default object. Static getters return each register's current config.
 * registerConfig has to be called to register the five keys. Before that call, the getters return
 * whatever the registers hold. The converge-domain register carries a listener that rebuilds a
 * ConvergeDomainConf on every update, so domain lookups go through that parsed object instead of
 * the raw string.
 */
package com.alipay.xmedia.apmutils.config;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.net.ConvergeDomainConf;
import com.alipay.xmedia.common.basicmodule.configloader.loader.APMConfigRegisterListener;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigRegister;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class XMediaConfiger {

    private final static String NET_CONF_KEY = "APM_XMEDIA_CONFIG_NET";
    private final static String QUERY_CONF = "APM_XMEDIA_CONFIG_QUERY";
    private final static String AFTS_LINK_CONF = "APM_AFTS_NETLINK";
    public final static String MULTIMEDIA_CONVERGE_DOMAIN = "APMULTIMEDIA_CONVERGE_DOMAIN";
    private final static String COMMON_CONF = "APM_XMEDIA_CONFIG_UTIL_CONF";

    private ConfigRegister<Net> mNetConf = new ConfigRegister<>(NET_CONF_KEY, new Net());
    private ConfigRegister<QueryCacheConf> mQueryConf = new ConfigRegister<QueryCacheConf>(QUERY_CONF, new QueryCacheConf());
    private ConfigRegister<AftsLinkConf> mAftsLinkConf = new ConfigRegister<>(AFTS_LINK_CONF, new AftsLinkConf());
    /**
     * The parsed domain conf below starts from the same empty string, so lookups have a non-null
     * object before the first update arrives.
     */
    private ConfigRegister<String> mConvergeDomain = new ConfigRegister<>(MULTIMEDIA_CONVERGE_DOMAIN, new String(""));
    private ConvergeDomainConf mConvergeDomainConf = new ConvergeDomainConf("");
    private ConfigRegister<CommonConf> mCommonConf = new ConfigRegister<>(COMMON_CONF, new CommonConf());

    /**
     * Registers in the fixed order net, query, AFTS link, converge domain, common. The constructor
     * has already attached the converge-domain listener, so updates delivered after this call
     * reach it.
     */
    public void registerConfig() {
        mNetConf.registerConfig();
        mQueryConf.registerConfig();
        mAftsLinkConf.registerConfig();
        mConvergeDomain.registerConfig();
        mCommonConf.registerConfig();
    }

    private XMediaConfiger() {
        mConvergeDomain.setConfigListener(new APMConfigRegisterListener<String>() {
            @Override
            public void onUpdateConfig(String s) {
                // Swaps in a fresh parse of the new string instead of changing the existing
                // object.
                mConvergeDomainConf = new ConvergeDomainConf(s);
            }
        });
    }

    @MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
    static class InnerClass {
        private static final XMediaConfiger configer = new XMediaConfiger();

        private InnerClass() {}
    }

    public static XMediaConfiger getInstance() {
        return InnerClass.configer;
    }

    public static Net getNetConf() {
        return getInstance().mNetConf.getConfig();
    }

    public static QueryCacheConf getQueryConf() {
        return getInstance().mQueryConf.getConfig();
    }

    public static AftsLinkConf getAftsConf() {
        return getInstance().mAftsLinkConf.getConfig();
    }

    public static CommonConf getUtilConf() {
        // Reads the holder field directly, which returns the same instance that getInstance
        // returns.
        return InnerClass.configer.mCommonConf.getConfig();
    }

    public static String getConvergeTargetDomain(String orginDomain) {
        // Copies the field into a local so that the null check and the lookup use the same object
        // even if the listener replaces it in between. When the field is null, the method returns
        // null.
        ConvergeDomainConf mConvergeDomainConf = getInstance().mConvergeDomainConf;
        return null != mConvergeDomainConf ? mConvergeDomainConf.getConvergeTargetDomain(orginDomain) : null;
    }

}
