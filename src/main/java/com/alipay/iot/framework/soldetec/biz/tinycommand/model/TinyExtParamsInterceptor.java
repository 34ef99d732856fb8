/*
 * Adds origin parameters to an app's extension params through the ExtParamsInterceptor hook. The
 * constructor is private, so the class is used through the shared TINY_EXT_PARAMS_INTERCEPTOR
 * instance. For apps whose os field is nonzero, it writes the scene, the origin sign and, when
 * available, the target bizTid from SoldeTecTinyCommandManager. Apps with os 0 pass through
 * unchanged.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.model;

import android.text.TextUtils;

import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.app.ExtParamsInterceptor;
import com.alipay.iot.framework.soldetec.biz.tinycommand.manager.SoldeTecTinyCommandManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public final class TinyExtParamsInterceptor implements ExtParamsInterceptor {
    public static final TinyExtParamsInterceptor TINY_EXT_PARAMS_INTERCEPTOR = new TinyExtParamsInterceptor();
    private static final String SCENE_W_CONN_A = "W_CONN_A";
    private static final String TAG = "TinyExtParamsInterceptor";

    private TinyExtParamsInterceptor() {
    }

    /**
     * Mutates extParams in place; a null app or map returns without doing anything.
     */
    @Override
    public final void afterExtParams(AppModel appModel, Map<String, String> extParams) {
        if (appModel == null || extParams == null) {
            return;
        }
        if (0 != appModel.os) {
            extParams.put("scene", SCENE_W_CONN_A);
            // A null sign is stored as "", so the key is always present for nonzero os.
            extParams.put("orginAppSign", appModel.sign == null ? "" : appModel.sign);
            String targetbizTid = SoldeTecTinyCommandManager.getInstance().getTargetBizTid();
            // A null or empty tid adds no key, leaving any existing value untouched, and is only
            // logged.
            if(!TextUtils.isEmpty(targetbizTid)){
                extParams.put("orginBiztid", targetbizTid);
            }else{
                BioLog.i(TAG, "targetBizTid empty, appId="+appModel.appId);
            }
        }
    }
}
