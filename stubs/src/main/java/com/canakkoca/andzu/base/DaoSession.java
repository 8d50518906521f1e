/*
 * Stand-in for andzu's (com.canakkoca.andzu, not served) greenDAO session: hands out the DAOs of the
 * andzu database.
 */
package com.canakkoca.andzu.base;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final NetworkLogDao networkLogDao;
    private final AppLogDao appLogDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig networkLogConfig = daoConfigMap.get(NetworkLogDao.class).clone();
        networkLogConfig.initIdentityScope(type);
        DaoConfig appLogConfig = daoConfigMap.get(AppLogDao.class).clone();
        appLogConfig.initIdentityScope(type);
        networkLogDao = new NetworkLogDao(networkLogConfig, this);
        appLogDao = new AppLogDao(appLogConfig, this);
        registerDao(NetworkLog.class, networkLogDao);
        registerDao(AppLog.class, appLogDao);
    }

    public NetworkLogDao getNetworkLogDao() {
        return networkLogDao;
    }

    public AppLogDao getAppLogDao() {
        return appLogDao;
    }
}
