/*
 * Fills in an app-center request. The bundle id is the package name, the channel is fixed, and the
 * client is the app's version name. The environment and endpoint depend on the build: a debuggable
 * build whose environment is not online gets pre-release values, and every other case gets
 * production. The same request object is changed in place and returned.
 */
package com.alipay.iot.framework.h5.provider;

import android.content.Context;

import com.alipay.iot.framework.h5.utils.AppUtils;
import com.alipay.iot.framework.h5.utils.EnvUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5AppProviderImpl extends H5BaseAppProvider {
    private Context context;

    public H5AppProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public AppReq setReq(AppReq req) {
        // Changes req in place, so a null req throws here.
        req.bundleid = context.getPackageName();
        req.channel = "offical";
        req.env = "production";//线上，开发/测试为prepub
        req.httpReqUrl = "https://nebula.alipay.com/api/app";
        // debug 包且非线上环境时使用预发环境，否则使用线上环境
        if (AppInfo.getInstance().isDebuggable() && !EnvUtils.isOnline()) {
            // Taken only when both conditions hold. For example, a debuggable build with an online
            // environment falls to the else branch.
            req.env = "prepub";
            req.httpReqUrl = "https://hpmweb-pre.alipay.com/api/app";
        } else {
            // These assignments, not the ones above the if, decide the final env and URL.
            req.env = "production";
            req.httpReqUrl = "https://hpmweb.alipay.com/api/app";
        }

        req.client = AppUtils.getAppVersionName(context);
        return req;
    }
}
