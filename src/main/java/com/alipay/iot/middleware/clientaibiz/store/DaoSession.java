/*
 * Gives per-session access to both DAOs. The constructor clones each DAO's config from the
 * master's map and gives the clone its own identity scope of the requested type. It then builds
 * the DAO over the clone and registers it under its entity class, so generic session calls find
 * the right DAO. Sessions do not share cached entities, and clear empties both caches.
 */
package com.alipay.iot.middleware.clientaibiz.store;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig commonStoreItemDaoConfig;
    private final DaoConfig pelsafenAIDataDaoConfig;

    private final CommonStoreItemDao commonStoreItemDao;
    private final PelsafenAIDataDao pelsafenAIDataDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps this session's cache out of the master's shared
        // config.
        commonStoreItemDaoConfig = daoConfigMap.get(CommonStoreItemDao.class).clone();
        commonStoreItemDaoConfig.initIdentityScope(type);

        pelsafenAIDataDaoConfig = daoConfigMap.get(PelsafenAIDataDao.class).clone();
        pelsafenAIDataDaoConfig.initIdentityScope(type);

        commonStoreItemDao = new CommonStoreItemDao(commonStoreItemDaoConfig, this);
        pelsafenAIDataDao = new PelsafenAIDataDao(pelsafenAIDataDaoConfig, this);

        registerDao(CommonStoreItem.class, commonStoreItemDao);
        registerDao(PelsafenAIData.class, pelsafenAIDataDao);
    }

    public void clear() {
        // Only cached entity objects are dropped; rows in the database are untouched.
        commonStoreItemDaoConfig.clearIdentityScope();
        pelsafenAIDataDaoConfig.clearIdentityScope();
    }

    public CommonStoreItemDao getCommonStoreItemDao() {
        return commonStoreItemDao;
    }

    public PelsafenAIDataDao getPelsafenAIDataDao() {
        return pelsafenAIDataDao;
    }

}
