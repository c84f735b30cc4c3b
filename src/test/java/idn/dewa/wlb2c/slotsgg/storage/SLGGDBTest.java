/*
 * Covers SLGGDB's Context-free API on one store instance: notification rows from insertData,
 * per-user unread counts, stored user names and fingerprint logins. Several queries filter on a
 * user set beforehand through the static SLGGDB.getUser, so tests call it before reading, and the
 * name is expected to match regardless of case. Cursors are read by column name through a helper
 * that also closes them.
 */
package idn.dewa.wlb2c.slotsgg.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SLGGDBTest {

    private final SLGGDB store = new SLGGDB(RuntimeEnvironment.getApplication());

    /**
     * Every field except target and date is built from the title, so rows can be told apart by
     * title, and isRead starts at "0".
     */
    private long insert(String target, String title, String date) {
        return store.insertData("m-" + title, target, title, "body " + title, "<p>" + title + "</p>", "0", "",
                "info", "img/" + title + ".png", "note", "0", date);
    }

    /**
     * Reads one column from each remaining row and then closes the cursor, so the cursor cannot be
     * used after this call.
     */
    private static List<String> values(Cursor cursor, String column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
        }
        cursor.close();
        return values;
    }

    @Test
    public void getReadsOneNotificationById() {
        insert("ana", "first", "2026-01-01 10:00");
        long second = insert("ana", "second", "2026-01-02 10:00");

        // get exposes body as message and imgntf as imageurl, and it returns an empty
        // ContentValues for an unknown id such as 99.
        ContentValues values = store.get(second);
        assertEquals(second, (long) values.getAsLong("id"));
        assertEquals("second", values.getAsString("title"));
        assertEquals("body second", values.getAsString("message"));
        assertEquals("img/second.png", values.getAsString("imageurl"));
        assertEquals("2026-01-02 10:00", values.getAsString("date"));

        assertTrue(store.get(99).isEmpty());
    }

    @Test
    public void getDataListsTheUsersAndBroadcastNotificationsNewestFirst() {
        insert("ana", "old", "2026-01-01 10:00");
        insert("", "all", "2026-01-03 10:00");
        insert("bob", "other", "2026-01-04 10:00");
        insert("ana", "new", "2026-01-02 10:00");

        // With the user set to a differently cased name, getData must return that user's rows plus
        // the rows with an empty target, ordered by date descending so the broadcast row comes
        // first, and it must leave out the other user's row.
        SLGGDB.getUser("Ana");
        assertEquals(Arrays.asList("all", "new", "old"), values(store.getData(), "title"));
    }

    @Test
    public void loadsAndMarksNotificationsRead() {
        long a = insert("ana", "a", "2026-01-01 10:00");
        long b = insert("ana", "b", "2026-01-02 10:00");

        assertEquals(Arrays.asList("a"), values(store.loadnotification(a), "title"));
        // The return value is the number of rows updated; readallnotification later reports 2
        // because it updates both rows.
        assertEquals(1, store.readnotification(a, "1"));
        assertEquals(Arrays.asList("1"), values(store.loadnotification(a), "isRead"));
        assertEquals(Arrays.asList("0"), values(store.loadnotification(b), "isRead"));

        assertEquals(2, store.readallnotification("1"));
        assertEquals(Arrays.asList("1"), values(store.loadnotification(b), "isRead"));
    }

    @Test
    public void deletesOneOrAll() {
        long a = insert("ana", "a", "2026-01-01 10:00");
        long b = insert("ana", "b", "2026-01-02 10:00");

        store.delete(a);
        assertEquals(0, store.loadnotification(a).getCount());
        assertEquals(1, store.loadnotification(b).getCount());
        store.deleteAll();
        assertEquals(0, store.loadnotification(b).getCount());
    }

    @Test
    public void keepsUnreadCountsPerUser() {
        // getCountNull returns the row stored with an empty user. updateCount changes a row only
        // when the user matches, so it returns 0 for a mismatch and 1 for the owner.
        long ana = store.insertCount(3, "Ana");
        store.insertCount(1, "");

        SLGGDB.getUser("ANA");
        assertEquals(Arrays.asList("3"), values(store.getCount(), "count"));
        assertEquals(Arrays.asList("1"), values(store.getCountNull(), "count"));
        assertEquals(0, store.updateCount(ana, 5, "bob"));
        assertEquals(1, store.updateCount(ana, 5, "Ana"));
        assertEquals(Arrays.asList("5"), values(store.getCount(), "count"));
    }

    @Test
    public void storesUsersLowerCase() {
        // Names are stored lower-cased, so the mixed-case insert is found under the lower-case
        // filter.
        store.insertUser("Ana");
        store.insertUser("bob");

        SLGGDB.getUser("ana");
        assertEquals(Arrays.asList("ana"), values(store.getUser(), "username"));
        assertEquals(Arrays.asList("ana", "bob"), values(store.getAllUser(), "username"));
    }

    @Test
    public void keepsFingerprintLogins() {
        long id = store.insertFingerprint("Ana", "secret", "on", "pixel");

        assertEquals(Arrays.asList("on"), values(store.getUserFingerPrint("ANA"), "status"));
        // An update needs both the row id and a matching user, while the lookups by user ignore
        // case.
        assertEquals(0, store.updateFingerprint((int) id, "bob", "off"));
        assertEquals(1, store.updateFingerprint((int) id, "Ana", "off"));
        assertEquals(Arrays.asList("off"), values(store.getUserFingerPrint("ana"), "status"));
    }
}
