/*
 * Process-wide singleton that turns a component id into a booth controller and keeps the shared
 * booth caches. These are preload subscribers keyed by token, a bounded list of recent tokens, the
 * current scan-code input, and a scan-code response cache that lookups are handed to. The
 * subscriber map and token list are static, so every caller sees the same entries whatever
 * instance it reaches them through.
 */
package com.alipay.dragonfly.booth.module.component;

import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodePreHotUtil;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeRespCache;
import com.alipay.dragonfly.booth.transaction.module.PreloadTransSubscriber;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothFactory {
    private static final String COMPONENT_FACE_EASTER = "BPaaSEasterV1";
    private static final String COMPONENT_FACE_EASTER_NEW = "SmileEasterLocalService";
    private static final String COMPONENT_SCAN_CODE_EASTER = "BPaaSScanEasterV1";
    private static BoothFactory _instance = null;
    private final String TAG = getClass().getSimpleName();
    /**
     * Keyed by token; adding a token that is already present replaces its earlier subscriber.
     */
    private static final Map<String, PreloadTransSubscriber> caches = new HashMap();
    private static final List<String> tokenCaches = new ArrayList();
    private final ScanCodeRespCache scanCodeRespCache = new ScanCodeRespCache();
    private ScanCodeEasterInput mScanCodeEasterInput = null;

    private BoothFactory() {
    }

    public static BoothFactory getInstance() {
        // Checks once without the lock and again inside it, so two threads that both pass the
        // first check cannot each build an instance.
        if (_instance == null) {
            synchronized (BoothFactory.class) {
                if (_instance == null) {
                    _instance = new BoothFactory();
                }
            }
        }
        return _instance;
    }

    public void addCache(String token, PreloadTransSubscriber subscriber) {
        caches.put(token, subscriber);
    }

    public PreloadTransSubscriber getTransSubscriber(String ftoken) {
        return caches.get(ftoken);
    }

    /**
     * The componentId entry must be a String or absent; a missing or unknown id falls through
     * every TextUtils.equals and returns null, so callers must handle a null component.
     */
    public IotComponent create(Map<String, Object> tinyParam) {
        String componentId = (String) tinyParam.get("componentId");
        if (TextUtils.equals(componentId, COMPONENT_SCAN_CODE_EASTER)) {
            return new ScanCodeController();
        }
        if (TextUtils.equals(componentId, COMPONENT_FACE_EASTER_NEW) || TextUtils.equals(componentId, COMPONENT_FACE_EASTER)) {
            return new FaceCodeController();
        }
        return null;
    }

    public void putToken(String token) {
        // Caps the list at 200 entries: with 199 stored the token is simply appended, but with 200
        // stored it is appended (201) and the oldest at index 0 is dropped (back to 200).
        // Duplicates are kept.
        if (tokenCaches.size() < 200) {
            tokenCaches.add(token);
            return;
        }
        tokenCaches.add(token);
        tokenCaches.remove(0);
    }

    public boolean isLastestToken(String token) {
        List<String> list = tokenCaches;
        // Requires at least one stored token, since on an empty list this reads index -1 and
        // throws.
        return TextUtils.equals(list.get(list.size() - 1), token);
    }

    public boolean contain(String token) {
        return tokenCaches.contains(token);
    }

    public ScanCodeEasterInput getCurrentInput() {
        return this.mScanCodeEasterInput;
    }

    public void setCurrentInput(ScanCodeEasterInput input) {
        this.mScanCodeEasterInput = input;
    }

    public ScanCodeRespCache.ScanCodeBuildResp getScanCodeBuildResp(String ftoken) {
        return this.scanCodeRespCache.getBuildResp(ftoken);
    }

    /**
     * Uses the same cache lookup as getScanCodeBuildResp, so ftokens and common cache keys share
     * one key space.
     */
    public ScanCodeRespCache.ScanCodeBuildResp getCommonBuildResp(String commonCacheKey) {
        return this.scanCodeRespCache.getBuildResp(commonCacheKey);
    }

    public void preHotScanCodeEasterResp() {
        ScanCodePreHotUtil.preHot();
    }
}
