/*
 * Uses Robolectric to check that opening the helper gives empty notification and navigation
 * tables, and that an upgrade empties them again after rows were added.
 */
package idn.dewa.wlb2c.slotsgg.storage;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * queryNumEntries counts every row in the named table.
     */
    private static long count(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void createsBothTablesAndUpgradeLeavesThemEmpty() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(0, count(db, "notification"));
        assertEquals(0, count(db, "navigation"));

        // One row goes into each table first, so the zero counts after onUpgrade show that rows
        // were dropped, not that the tables were never filled.
        db.execSQL("insert into notification (title) values ('a')");
        db.execSQL("insert into navigation (title) values ('b')");
        helper.onUpgrade(db, 1, 2);
        assertEquals(0, count(db, "notification"));
        assertEquals(0, count(db, "navigation"));
        helper.close();
    }
}
