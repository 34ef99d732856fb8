/*
 * Decides whether a tiny app qualifies for cache-blank handling by checking its app id and
 * resource version against a JSON list from BoothConfig. isTinyCacheApp first reparses that list
 * if the config string changed, then takes appId from the app's schema URL, resolves the
 * TinyAppInfo through the cube view's schema parser, and passes if a list entry has the same id
 * and a minVersion the app's resVersion reaches. The parsed list and the string it came from live
 * in the singleton. A missing appId, cube view or parser yields false.
 */
package com.alipay.dragonfly.booth.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.dragonfly.booth.module.tiny.RocketBlankItem;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.model.TinyAppData;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.schema.ISchemaParser;
import com.alipay.iot.framework.tiny.api.schema.SchemaInfo;
import com.alipay.iot.framework.tiny.api.ui.CubeViewInterface;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class TinyCacheBlankManager {
    final static String TAG = TinyCacheBlankManager.class.getSimpleName();

    private static TinyCacheBlankManager instance;
    /**
     * Config string the list was last built from. Comparing against it skips reparsing when
     * unchanged, and since it starts empty, an empty config on the first call leaves the list
     * empty without parsing.
     */
    String blank = "";
    List<RocketBlankItem> list = new ArrayList<RocketBlankItem>();

    private TinyCacheBlankManager() {

    }

    public static TinyCacheBlankManager getInstance() {
        if (instance == null) {
            synchronized (TinyCacheBlankManager.class) {
                if (instance == null) {
                    instance = new TinyCacheBlankManager();
                }
            }
        }
        return instance;
    }

    /**
     * On change the list is cleared before parsing, and blank is updated even if parsing then
     * fails, so a bad string is not retried until the config changes. An error partway keeps the
     * entries read before it. For example, [{"id":"A","minVersion":"1.0"}] yields one item.
     */
    private void loadConfig() {

        String tempBlank = BoothConfig.getInstance().getTinyCacheBlank();
        if(!TextUtils.equals(blank, tempBlank)) {
            blank=tempBlank;
            list.clear();
            if (!TextUtils.isEmpty(blank)) {
                try {
                    JSONArray jsonArray = new JSONArray(blank);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RocketBlankItem RocketBlankItem = new RocketBlankItem();
                        RocketBlankItem.id = jsonObject.getString("id");
                        RocketBlankItem.minVersion = jsonObject.getString("minVersion");
                        list.add(RocketBlankItem);
                    }
                } catch (Throwable e) {
                    BioLog.e(TAG, e);
                }
                BioLog.i(TAG, "[refreshLoadConfig] blank=" + blank + ",list.size=" + list.size());
            } else {
                BioLog.i(TAG, "[refreshLoadConfig] blank=" + blank);
            }
        }else{
            BioLog.i(TAG, "[refreshLoadConfig] blank is not refresh");
        }
    }

    /**
     * tinyService must not be null, since getCubeViewInterface is called before the appId is
     * checked. The config reload runs on every call.
     */
    public boolean isTinyCacheApp(TinyService tinyService, TinyAppData tinyAppData) {
        loadConfig();
        String appId = "";
        appId = getSchemaAppId(tinyAppData);
        boolean isTiny = false;
        CubeViewInterface mCubeView = tinyService.getCubeViewInterface();

        if (!TextUtils.isEmpty(appId)) {
            if (mCubeView != null) {
                ISchemaParser iSchemaParser = mCubeView.getSchemaParser();
                if (iSchemaParser != null) {
                    TinyAppInfo info = iSchemaParser
                            .getTinyAppInfoFromSchema(new SchemaInfo(appId));
                    isTiny = validateVersion(info, list);
                } else {
                    BioLog.e(TAG, "[isTinyCacheApp] iSchemaParser=" + iSchemaParser);
                }
            } else {
                BioLog.e(TAG, "[isTinyCacheApp] cubeViewInterface=" + mCubeView);
            }
        } else {
            BioLog.e(TAG, "[isTinyCacheApp] appid=" + appId);
        }
        return isTiny;
    }

    /**
     * Stops at the first entry whose id matches and for which compareVersion(resVersion,
     * minVersion) is zero or more. Several entries with the same id therefore act as alternatives,
     * and a null appInfo or list gives false.
     */
    private boolean validateVersion(TinyAppInfo appInfo, List<RocketBlankItem> list) {
        boolean isResult = false;
        if (list != null && appInfo != null) {
            for(RocketBlankItem rocketBlankItem:list) {
                if (rocketBlankItem.id.equals(appInfo.getAppId())) {
                    if (StringUtils.compareVersion(appInfo.resVersion, rocketBlankItem.minVersion) >= 0) {
                        isResult = true;
                        break;
                    }
                }
            }
        }
        BioLog.i("[validateVersion] appInfo=" + appInfo + ",isResult=" + isResult);
        return isResult;
    }

    private String getSchemaAppId(TinyAppData tinyAppData) {
        String appId = "";
        if (tinyAppData != null  ) {
            String schemaUrl = tinyAppData.mSchema;
            if (!TextUtils.isEmpty(schemaUrl)) {
                BioLog.i(TAG, "parseSchema:" + schemaUrl);
                try {
                    Uri uri = Uri.parse(schemaUrl);
                    appId = uri.getQueryParameter("appId");
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }
        return appId;
    }

}
