/*
 * Deserialized booth content description that checks whether it can be rendered. fastjson maps
 * JSON keys onto fields by their JSONField names. checkAvailable returns a code and a message: 3
 * for an unsupported engine type or a missing module list, otherwise the verdict of the first
 * ContentModule, which gives 0 on success, 2 for a missing or unverified signature and 3 for
 * missing url or data.
 */
package com.alipay.bizoperation.framework.booth.module.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.bizoperation.framework.utils.RsaChecker;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class ContentData {
    /**
     * SUPPORT_ENGINE_TYPES copies this list once at class initialization, so later changes to list
     * do not affect validation.
     */
    public static List<String> list = Arrays.asList("h5", "cube", "lottie", "image", "native");

    public static final Set<String> SUPPORT_ENGINE_TYPES = new HashSet<>(list);

    public Map<String, String> extraInfo = new HashMap<>();

    @JSONField(name = "ftoken")
    public String ftoken;

    @JSONField(name = "booth_token")
    public String token;

    @JSONField(name = "engine_type")
    public String engineType;

    public String barCode;

    public String pushVersion;

    @JSONField(name = "fail_content_list")
    public List<Object> failContentList;

    @JSONField(name = "content_list")
    public List<ContentModule> contentModuleList;

    public Pair<Integer, String> checkAvailable(Context context, RsaChecker rsaChecker) {
        // A null engineType is simply not contained, which gives 3 with the message "Not support
        // engineType: null".
        if (SUPPORT_ENGINE_TYPES.contains(engineType)) {
            if (contentModuleList == null) {
                return new Pair<>(Integer.valueOf(3),
                        "ContentData.contentModuleList==null.");
            } else if (contentModuleList.isEmpty()) {
                return new Pair<>(Integer.valueOf(3),
                        "ContentData.contentModuleList is empty.");
            } else {
                // Only the first module is validated; any further modules pass through unchecked.
                return contentModuleList.get(0).checkAvailable(context, engineType, rsaChecker);
            }
        } else {
            return new Pair<>(Integer.valueOf(3),
                    "Not support engineType: " + engineType);
        }
    }

    @Override
    public String toString() {
        // ftoken, barCode, pushVersion, extraInfo and failContentList are left out of the printed
        // form.
        return "ContentData{"
                + "contentModuleList=["
                + (contentModuleList == null ? "null" : TextUtils.join("|", contentModuleList))
                + "], engineType='"
                + engineType
                + '\''
                + ", token='"
                + token
                + '\''
                + '}';
    }
}
