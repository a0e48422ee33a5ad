/*
 * Builds one DAO per entity over a database. Each DAO takes its own copy of the master's config
 * with an identity scope of the requested type, and is registered by entity class so the session's
 * generic methods find it. The getters hand out these same instances for the session's life.
 */
package greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final GreenUserDao greenUserDao;
    private final GreenContactDao greenContactDao;
    private final GreenMessageDao greenMessageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own identity scope, so sessions share no cached entities;
        // the master's config is left unchanged.
        DaoConfig userConfig = daoConfigMap.get(GreenUserDao.class).clone();
        userConfig.initIdentityScope(type);
        DaoConfig contactConfig = daoConfigMap.get(GreenContactDao.class).clone();
        contactConfig.initIdentityScope(type);
        DaoConfig messageConfig = daoConfigMap.get(GreenMessageDao.class).clone();
        messageConfig.initIdentityScope(type);

        // Passing this session lets each DAO attach it to the entities it loads.
        greenUserDao = new GreenUserDao(userConfig, this);
        greenContactDao = new GreenContactDao(contactConfig, this);
        greenMessageDao = new GreenMessageDao(messageConfig, this);

        // Maps the entity class to its DAO, which generic session calls such as insert or load by
        // class look up.
        registerDao(GreenUser.class, greenUserDao);
        registerDao(GreenContact.class, greenContactDao);
        registerDao(GreenMessage.class, greenMessageDao);
    }

    public GreenUserDao getGreenUserDao() {
        return greenUserDao;
    }

    public GreenContactDao getGreenContactDao() {
        return greenContactDao;
    }

    public GreenMessageDao getGreenMessageDao() {
        return greenMessageDao;
    }
}
