/*
 * Builds a greenDAO session over one SQLite database for three entity types. Each DAO gets its own
 * copy of the shared config, with an identity scope of the requested type. Each DAO is then
 * constructed against this session and registered under its entity class, so the base session's
 * generic operations can find it. The getters return the same DAO instances for the whole life of
 * the session, and clear() empties all three identity caches.
 */
package com.garnovex.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
	
    private final DaoConfig netWifiItemsDaoConfig;
    private final DaoConfig netMobileItemsDaoConfig;
    private final DaoConfig netBlueItemsDaoConfig;

    private final NetWifiItemsDao netWifiItemsDao;
    private final NetMobileItemsDao netMobileItemsDao;
    private final NetBlueItemsDao netBlueItemsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        
        // The map must hold an entry for each of the three DAO classes, or get returns null and
        // the clone call fails. Cloning keeps this session's identity scope apart from other
        // sessions built from the same map.
        netWifiItemsDaoConfig = daoConfigMap.get(NetWifiItemsDao.class).clone();
        netWifiItemsDaoConfig.initIdentityScope(type);        
        netMobileItemsDaoConfig = daoConfigMap.get(NetMobileItemsDao.class).clone();
        netMobileItemsDaoConfig.initIdentityScope(type);
        netBlueItemsDaoConfig = daoConfigMap.get(NetBlueItemsDao.class).clone();
        netBlueItemsDaoConfig.initIdentityScope(type);

        
        netWifiItemsDao = new NetWifiItemsDao(netWifiItemsDaoConfig, this);
        netMobileItemsDao = new NetMobileItemsDao(netMobileItemsDaoConfig, this);
        netBlueItemsDao = new NetBlueItemsDao(netBlueItemsDaoConfig, this);
        
        registerDao(NetWifiItems.class, netWifiItemsDao);
        registerDao(NetMobileItems.class, netMobileItemsDao);
        registerDao(NetBlueItems.class, netBlueItemsDao);
    }
    
    /**
     * Drops cached entity instances so that later loads read rows fresh from the database; stored
     * rows are left as they are.
     */
    public void clear() {
    	netWifiItemsDaoConfig.getIdentityScope().clear();
    	netMobileItemsDaoConfig.getIdentityScope().clear();
    	netBlueItemsDaoConfig.getIdentityScope().clear();
    }

    public NetWifiItemsDao getNetWifiItemsDao() {
        return netWifiItemsDao;
    }
    
    public NetMobileItemsDao getNetMobileItemsDao() {
        return netMobileItemsDao;
    }
    
    public NetBlueItemsDao getNetBlueItemsDao() {
        return netBlueItemsDao;
    }
}
