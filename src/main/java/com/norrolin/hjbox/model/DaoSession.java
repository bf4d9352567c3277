/*
 * Holds the single LocalVInfoModelDao for one session, built from the config that DaoMaster
 * registered.
 */
package com.norrolin.hjbox.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Provides access to all DAOs in the current session.
 */
public class DaoSession extends AbstractDaoSession {

  private final DaoConfig localVInfoModelDaoConfig;
  private final LocalVInfoModelDao localVInfoModelDao;

  public DaoSession(Database db, IdentityScopeType type,
      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
          daoConfigMap) {
    super(db);
    // The config is cloned so that this session's identity scope is its own; the map must hold
    // LocalVInfoModelDao, which the DaoMaster constructor registers.
    localVInfoModelDaoConfig = daoConfigMap.get(LocalVInfoModelDao.class).clone();
    localVInfoModelDaoConfig.initIdentityScope(type);
    localVInfoModelDao = new LocalVInfoModelDao(localVInfoModelDaoConfig, this);
    registerDao(LocalVInfoModel.class, localVInfoModelDao);
  }

  public void clear() {
    // Drops cached entities, so later reads in this session come from the database.
    localVInfoModelDaoConfig.clearIdentityScope();
  }

  public LocalVInfoModelDao getLocalVInfoModelDao() {
    return localVInfoModelDao;
  }

}
