/*
 * Keeps one current BioAppDescription, which each call to liteZimInit or zimInit replaces whole.
 * onCreate calls init, so a lite description with a null zimId exists from creation on. parse
 * turns a caller's face-init JSON into a ZimInitGwResponse, or null on failure, and zimInit
 * accepts that null: it then copies only the caller's zimId and config.
 */
package com.alipay.iot.scanfaceservice.zim.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.init.ZimInitGwResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Holds the description of the current verification: a lite one (no face-init reply: the server
 * gives the verify id with the first upload) or one from the caller's face-init reply.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BioAppManager extends BioService implements Cloneable {
    private static final String TAG = "BioAppManager";

    private BioAppDescription bioAppDescription;

    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        super.onCreate(bioServiceManager);
        init();
    }

    public void init() {
        // Puts a lite placeholder in place before any verification starts, so getBioAppDescription
        // does not return null after onCreate.
        liteZimInit(null, null);
    }

    public BioAppDescription getBioAppDescription() {
        return bioAppDescription;
    }

    /**
     * A null config adds nothing.
     */
    public BioAppDescription liteZimInit(String zimId, Map<String, String> config) {
        BioAppDescription description = new BioAppDescription();
        description.setZimId(zimId);
        putAll(description, config);
        // Added after the config is copied, so a zimMode key in the config is overwritten with
        // "lite".
        description.addExtProperty("zimMode", "lite");
        bioAppDescription = description;
        return description;
    }

    /**
     * A description from a face-init reply; a zimId of the caller wins over the reply's.
     */
    public BioAppDescription zimInit(String zimId, ZimInitGwResponse response, Map<String, String> config) {
        BioAppDescription description = new BioAppDescription();
        description.setZimId(zimId);
        // With a null reply, only the caller's zimId and config go in, and cfg and bistoken stay
        // null.
        if (response != null) {
            // TextUtils.isEmpty treats null and "" alike, so an empty caller zimId also falls back
            // to the reply's.
            if (TextUtils.isEmpty(zimId)) {
                description.setZimId(response.zimId);
            }
            description.setCfg(response.protocol);
            if (response.extParams != null) {
                description.setBistoken(response.extParams.get("bistoken"));
                // bistoken gets its own field and also stays among the extra properties with the
                // other reply parameters.
                putAll(description, response.extParams);
            }
        }
        // Copied after the reply's parameters, so the caller's config wins on shared keys. For
        // example, extParams {mode: a} and config {mode: b} leave mode = b.
        putAll(description, config);
        bioAppDescription = description;
        return description;
    }

    public ZimInitGwResponse parse(String zimInitResponse) {
        try {
            return JSON.parseObject(zimInitResponse, ZimInitGwResponse.class);
        } catch (Throwable e) {
            // Any parse failure is logged as a warning and returns null instead of throwing.
            BioLog.w(TAG, e);
            return null;
        }
    }

    private static void putAll(BioAppDescription description, Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                description.addExtProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public BioAppManager clone() {
        try {
            // The clone is shallow: the copy shares the same BioAppDescription object with the
            // original.
            return (BioAppManager) super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone is not expected to throw; the
            // checked exception is turned into an AssertionError.
            throw new AssertionError(e);
        }
    }
}
