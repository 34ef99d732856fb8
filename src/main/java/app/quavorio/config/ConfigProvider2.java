/*
 * Declares a configuration source that looks up values by group and config name and lets listeners
 * subscribe to changes of one such pair.
 */
package app.quavorio.config;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface ConfigProvider2 {
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface ConfigListener {
        /**
         * Receives the provider that reported the change together with the group and config name
         * that changed.
         */
        void onChange(ConfigProvider2 configProvider, String groupName, String configName);
    }

    boolean hasConfig(String groupName, String confName);

    String getProviderName();

    void registerListener2(ConfigListener listener, String groupName, String configName);

    <T> Object getConfig(String groupName, String configName, T defaultValue);

    void unregisterListener(ConfigListener listener, String groupName, String configName);

    /**
     * Drops the listener from every pair it is registered under.
     */
    public void removeListenerFromAll(ConfigListener listener);

    <T> Object getConfigOrDefault(String groupName, String configName, T defaultValue);

    Map<String, Object> getGroupConfigs(String groupName);
}
