package com.alipay.mobile.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/** JSON text of simple beans. */
public final class JsonConvert {

    /** The JSON object text of map; null for null. */
    public static String Map2Json(Map<String, ?> map) {
        return map == null ? null : JSON.toJSONString(map);
    }
}
