/*
 * String keys for the three active-clean strategies; APMActiveCleanParam.Builder writes one into
 * strategyName depending on which setCleanParam overload was last called.
 */
package com.alipay.xmedia.cache.api.clean.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ActiveCleanStrategyName {

    /**
     * 主动清理策略维度
     */
    public static final String WHITE_SET_STATEGY = "active_clean_strategy_white_set";
    public static final String ITEM_MATCH_STATEGY = "active_clean_strategy_item_match";
    public static final String PARAM_DELETE_STATEGY = "active_clean_strategy_delete_param";
}
