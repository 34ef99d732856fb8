/*
 * Checks how the bus stores synced service configs and rules in its SQLite database. Tests publish
 * a service DSL to fake config servers, run init for the app and read the row back through
 * ServiceDao. Rows are keyed by the app id and service code joined with an underscore. Other tests
 * alter the published MD5, write a higher stored database version, or store a rule under a similar
 * service key.
 */
package com.alipay.iot.framework.soldetec.biz.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.soldetec.api.IBPaaSService2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceDaoTest {
    private static final String DSL = "{\"serviceCode\":\"pay.convert\",\"dslVersion\":1,\"start\":\"a\",\"nodes\":[]}";

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Before
    public void startServers() throws Exception {
        SoldeTecTestHost.startServers(files.getRoot());
    }

    @After
    public void stopServers() {
        SoldeTecTestHost.stopServers();
    }

    /** A synced service is downloaded and stored; the next init sends its version and keeps it. */
    @Test
    public void syncedServiceIsStoredAndReused() throws Exception {
        SoldeTecTestHost.publish("2021004", "3.1.0", "pay.convert", DSL);
        IBPaaSService2 bus = SoldeTecTestHost.bus();
        assertNull(SoldeTecTestHost.init(bus, "2021004"));
        // The stored row keeps the published version and the MD5 of the DSL's UTF-8 bytes, as the
        // test host computes it.
        ServiceItem item = ServiceDao.ins(RuntimeEnvironment.getApplication()).query("2021004_pay.convert");
        assertEquals("3.1.0", item.appVersion);
        assertEquals(SoldeTecTestHost.md5(DSL.getBytes("UTF-8")), item.fileMd5);

        assertNull(SoldeTecTestHost.init(bus, "2021004"));
        // syncs records each sync request the server receives; the second one, from the repeated
        // init, must carry the version stored by the first.
        assertEquals("3.1.0", SoldeTecTestHost.server.syncs.get(1).getString("configVersion"));
    }

    /** A service file whose MD5 is not the config's is dropped and the init fails. */
    @Test
    public void corruptServiceFileFailsInit() throws Exception {
        SoldeTecTestHost.publish("2021005", "1.0.0", "pay.convert", DSL);
        // The fileMd5 of the first service detail is overwritten before init runs; the test then
        // expects init to fail with E60010 and to leave no row for the service.
        SoldeTecTestHost.server.apps.get("2021005").getJSONArray("serviceDetails").getJSONObject(0)
                .put("fileMd5", "00000000000000000000000000000000");
        assertEquals("E60010", SoldeTecTestHost.init(SoldeTecTestHost.bus(), "2021005"));
        assertNull(ServiceDao.ins(RuntimeEnvironment.getApplication()).query("2021005_pay.convert"));
    }

    /** A database left by a newer version of the bus (an app rolled back) is rebuilt empty and stays usable. */
    @Test
    public void newerDatabaseIsRebuiltOnDowngrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SqliteOpenHelper(app).getWritableDatabase().close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("soldetec.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // With version 5 written into the file, the next SqliteOpenHelper opens a database whose
        // stored version is 5; the test expects an empty, queryable service table afterwards.
        db.setVersion(5);
        db.close();

        assertEquals(0, new SqliteOpenHelper(app).getDao(ServiceItem.class).queryForAll().size());
    }

    /** Renewing a service's rules keeps those of a service whose code begins with the same letters. */
    @Test
    public void ruleRenewalKeepsAnotherServicesRules() {
        ServiceDao dao = ServiceDao.ins(RuntimeEnvironment.getApplication());
        RuleItem other = new RuleItem();
        other.id = AppConfigTask.serviceKey("2021006", "pay2") + "_limit";
        other.rule = "{}";
        dao.insertRule(other);
        // The deleted prefix is the pay service key plus an underscore, while the other rule's id
        // is the pay2 key plus _limit. That rule must survive, so deletion cannot match on the
        // letters of the pay key alone.
        dao.deleteRuleByKey(AppConfigTask.serviceKey("2021006", "pay") + "_");
        assertNotNull(dao.queryRule(other.id));
    }
}
