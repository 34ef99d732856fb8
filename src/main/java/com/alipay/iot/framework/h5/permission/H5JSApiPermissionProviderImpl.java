/*
 * Decides whether a page URL may call a JS API. hasDomainPermission allows every call in
 * debuggable builds and then any URL on the API's whitelist. Otherwise it looks up the API's level
 * and lets hasThisPermission check the URL's domain against that level. Both lookups go through
 * the H5PermissionManagerImpl singleton, and the constructor loads that singleton's default config
 * first.
 */
package com.alipay.iot.framework.h5.permission;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5JSApiPermissionProviderImpl implements H5JSApiPermissionProvider {
    public final static String TAG = H5JSApiPermissionProviderImpl.class.getSimpleName();

    public H5JSApiPermissionProviderImpl() {
        //设置默认api权限配置
        H5PermissionManagerImpl.ins().setDefaultPermissionConfig();
    }

    @Override
    public boolean hasDomainPermission(String action, String currentUrl) {

        //默认判断不是debug java api才拦截
        // 如果是正式包，加上url白名单拦截
        if (H5Utils.isDebuggable(H5Utils.getContext())) {
            return true;
        }
        //如果url白名单里的url，不拦截
        if (H5PermissionManagerImpl.ins().urlInWhiteList(action, currentUrl)) {
            return true;
        }
        //按api级别判断当前url的域名
        String aliLevel = H5PermissionManagerImpl.ins().getAliLevel(action);
        H5Log.d(TAG, "hasDomainPermission action = " + action + " , apiLevel:" + aliLevel);
        return hasThisPermission(aliLevel, currentUrl);
    }

    @Override
    public boolean hasThisPermission(String apiLevel, String currentUrl) {
        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        // Each lower level adds one domain group: level_high allows only Alipay domains,
        // level_abovemedium adds serious Ali domains, level_medium adds Ali domains and level_low
        // adds partner domains. For example, a partner-domain URL passes level_low but fails
        // level_medium.
        if ("level_high".equals(apiLevel)) {
            return h5ConfigProvider.isAlipayDomains(currentUrl);

        } else if ("level_abovemedium".equals(apiLevel)) {
            return h5ConfigProvider.isAlipayDomains(currentUrl) || h5ConfigProvider.isSeriousAliDomains(currentUrl);

        } else if ("level_medium".equals(apiLevel)) {
            return h5ConfigProvider.isAlipayDomains(currentUrl) || h5ConfigProvider.isSeriousAliDomains(currentUrl) || h5ConfigProvider.isAliDomains(currentUrl);

        } else if ("level_low".equals(apiLevel)) {
            return h5ConfigProvider.isAlipayDomains(currentUrl) || h5ConfigProvider.isSeriousAliDomains(currentUrl) || h5ConfigProvider.isAliDomains(currentUrl) || h5ConfigProvider.isPartnerDomains(currentUrl);

        } else if ("level_none".equals(apiLevel)) {
            return true;
        }
        // A level that matches none of the names, null included, is allowed just like level_none.
        return true;
    }
}
