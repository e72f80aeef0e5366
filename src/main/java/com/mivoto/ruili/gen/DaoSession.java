/*
 * Builds one DAO for each of the four entity types, bound to this session. The constructor clones
 * each DAO's config from the master's map before giving it an identity scope, so entity caches
 * belong to this session. Registering each entity class to its DAO lets the base session's generic
 * methods find the right DAO. clear empties all four caches.
 */
package com.mivoto.ruili.gen;

import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.entity.MusicInfo;
import com.mivoto.ruili.entity.Plan;
import com.mivoto.ruili.entity.TrackInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bloodPressureConfig;
    private final DaoConfig musicInfoConfig;
    private final DaoConfig planConfig;
    private final DaoConfig trackInfoConfig;

    private final BloodPressureDao bloodPressureDao;
    private final MusicInfoDao musicInfoDao;
    private final PlanDao planDao;
    private final TrackInfoDao trackInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up here belongs to this session only. If a DAO class
        // was never registered, get returns null and clone throws.
        bloodPressureConfig = daoConfigMap.get(BloodPressureDao.class).clone();
        bloodPressureConfig.initIdentityScope(type);

        musicInfoConfig = daoConfigMap.get(MusicInfoDao.class).clone();
        musicInfoConfig.initIdentityScope(type);

        planConfig = daoConfigMap.get(PlanDao.class).clone();
        planConfig.initIdentityScope(type);

        trackInfoConfig = daoConfigMap.get(TrackInfoDao.class).clone();
        trackInfoConfig.initIdentityScope(type);

        // Each DAO is built after its config is ready, and receives this session as its owner.
        bloodPressureDao = new BloodPressureDao(bloodPressureConfig, this);
        musicInfoDao = new MusicInfoDao(musicInfoConfig, this);
        planDao = new PlanDao(planConfig, this);
        trackInfoDao = new TrackInfoDao(trackInfoConfig, this);

        // Maps entity classes to DAOs so the base session's generic methods, such as
        // insert(entity), dispatch to the matching DAO.
        registerDao(BloodPressure.class, bloodPressureDao);
        registerDao(MusicInfo.class, musicInfoDao);
        registerDao(Plan.class, planDao);
        registerDao(TrackInfo.class, trackInfoDao);
    }
    
    /**
     * Empties each DAO's identity scope, so later loads read rows from the database instead of
     * returning cached objects.
     */
    public void clear() {
        bloodPressureConfig.clearIdentityScope();
        musicInfoConfig.clearIdentityScope();
        planConfig.clearIdentityScope();
        trackInfoConfig.clearIdentityScope();
    }

    public BloodPressureDao getBloodPressureDao() {
        return bloodPressureDao;
    }

    public MusicInfoDao getMusicInfoDao() {
        return musicInfoDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public TrackInfoDao getTrackInfoDao() {
        return trackInfoDao;
    }

}
