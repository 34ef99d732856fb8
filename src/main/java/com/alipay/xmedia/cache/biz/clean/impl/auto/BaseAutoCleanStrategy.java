/*
 * Abstract base for the auto-clean strategies. It provides a table of priority numbers for
 * subclasses, a logger tagged per concrete class, and defaults: priority 0, the simple class name
 * as strategy name, and interval cleaning enabled. Subclasses return one of the priority constants
 * and implement doClean; how these numbers order the runs is left to the caller.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanStrategy;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.common.biz.log.Logger;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class BaseAutoCleanStrategy implements APMAutoCleanStrategy {

    /**
     * Declaration order does not follow value; for instance CLEAN_LAST is 11, below ZOMBIE at 12
     * and OLD_CACHE at 15.
     */
    protected static final int PRIORITY_CLEAN_BUSINESS = 4;
    protected static final int PRIORITY_CLEAN_SECURITY = 30;
    protected static final int PRIORITY_CLEAN_LAST = 11;
    protected static final int PRIORITY_CLEAN_INVALID_RES = 10;
    protected static final int PRIORITY_CLEAN_ZOMBIE = 12;
    protected static final int PRIORITY_CLEAN_EXPIRED_FILETYPE = 13;
    protected static final int PRIORITY_CLEAN_EXPIRED_BIZTYPE = 14;
    protected static final int PRIORITY_CLEAN_OLD_CACHE = 15;
    protected static final int PRIORITY_CLEAN_OLD_VER = 16;
    protected static final int PRIORITY_CLEAN_TMP_DIR = 17;
    protected static final int PRIORITY_CLEAN_EXPIRED = 21;

    /**
     * getClass() resolves to the concrete subclass, so each strategy logs under its own name, for
     * example AutoCleanLastStrategy.
     */
    protected Logger logger = CleanUtils.getCacheCleanLog(getClass().getSimpleName());

    @Override
    public int priority() {
        return 0;
    }

    @Override
    public String strategyName() {
        // The name comes from the class, so renaming a strategy class also changes the name it
        // reports.
        return getClass().getSimpleName();
    }

    @Override
    public boolean needIntervalClean() {
        return true;
    }
}
