package com.alipay.mobile.common.netsdkextdependapi.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.netsdkextdepend.appinfo.DefaultAppInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilTest {

    /** The network SDK's app bean is the default one from the bean table and reports the installed version. */
    @Test
    public void defaultAppBeanReportsTheInstalledVersion() {
        AppInfoManager bean = AppInfoManagerFactory.getInstance().getDefaultBean();
        assertTrue(bean instanceof DefaultAppInfoManager);
        assertEquals("6.1.0.3346", AppInfoUtil.getProductVersion());
    }
}
