/*
 * Checks that the Application Robolectric builds from the manifest is a MyApplication whose
 * startup has already set the shared instance, a first-run flag, the SDK's Vistor account and ZH
 * model, and a working DAO session.
 */
package com.mivoto.ruili.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.gen.BloodPressureDao;
import com.mivoto.ruili.utils.MySharedPf;

import com.mivoto.ruili.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host starts the manifest's Application; its onCreate readies the SDK, the database and the prefs. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void onCreateReadiesSdkDatabaseAndPrefs() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        // The default here is 0, so the 1 read back was written during startup.
        assertEquals(1, MySharedPf.getInstance(app).getInt("isFirstRun", 0));
        assertEquals("Vistor", HardSdk.getInstance().getAccount());
        assertNotNull(HardSdk.getInstance().getBandModel("ZH"));

        BloodPressureDao dao = DaoManager.getInstance().getDaoSession().getBloodPressureDao();
        dao.insert(new BloodPressure("Vistor", 80, 120, 30, "2026-12-17 08:00"));
        // One row for the account means the reading just inserted is the only one stored for it.
        assertEquals(1, dao.queryBuilder().where(BloodPressureDao.Properties.Account.eq("Vistor")).list().size());
    }
}
