/*
 * Exercises SLGGDB's per-user inbox API, which takes a Context and a user name on every call,
 * under Robolectric. A helper creates a user's inbox and inserts rows whose flag alternates with
 * id parity. The tests check that message ids are unique, that users stay apart, that unread and
 * total counts are right, that paging runs newest first, and that a row can be marked read.
 */
package idn.dewa.wlb2c.slotsgg.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SLGGDBInboxTest {

    private final Context con = RuntimeEnvironment.getApplication();
    private final SLGGDB store = new SLGGDB(con);

    /**
     * CreateNotifDb runs before any insert, so calling this with no ids sets up an empty inbox.
     * The fourth value is id % 2: id 5 gives "1" and id 2 gives "0".
     */
    private void fill(String user, int... ids) throws Exception {
        store.CreateNotifDb(con, user);
        for (int id : ids) {
            store.InsertNotif(con, user, id, "title " + id, "content " + id, String.valueOf(id % 2), "link " + id, "msg-" + id);
        }
    }

    @Test
    public void insertRefusesARepeatedMessageAndKeepsUsersApart() throws Exception {
        fill("ana", 1, 2);
        fill("bob", 1);

        // Reusing "msg-1" under a new id must fail with a constraint error and leave that user's
        // count at two, while the other user's identical message id is accepted.
        assertThrows(SQLiteConstraintException.class,
                () -> store.InsertNotif(con, "ana", 3, "t", "c", "0", "", "msg-1"));
        assertEquals(2, store.CountAllNotif(con, "ana"));
        assertEquals(1, store.CountAllNotif(con, "bob"));
    }

    @Test
    public void countsEmptyAndFilledInboxes() throws Exception {
        fill("ana");
        assertTrue(store.isNotifEmpty(con, "ana"));
        assertEquals(0, store.getlastidnotif(con, "ana"));

        fill("ana", 5, 9, 7);
        assertFalse(store.isNotifEmpty(con, "ana"));
        assertEquals(3, store.CountNotif(con, "ana"));
        assertEquals(3, store.CountAllNotif(con, "ana"));
        assertEquals(9, store.getlastidnotif(con, "ana"));
    }

    @Test
    public void pagesNewestFirst() throws Exception {
        fill("ana", 1, 2, 3, 4, 5);

        List<String[]> first = store.readNotif(con, "ana", 2);
        assertEquals(2, first.size());
        String[] newest = first.get(0);
        // Only the first six fields are compared, because field six is only checked for being
        // non-null and its value is not fixed by the inserts.
        assertArrayEquals(new String[]{"5", "title 5", "content 5", "1", "link 5", "0"}, Arrays.copyOf(newest, 6));
        assertNotNull(newest[6]);
        assertEquals("4", first.get(1)[0]);

        // With a page size of 2 and an offset of 2, ids 5 and 4 are skipped, so the page starts at
        // 3.
        List<String[]> next = store.nextNotif(con, "ana", 2, 2);
        assertEquals(2, next.size());
        assertEquals("3", next.get(0)[0]);
        assertEquals("2", next.get(1)[0]);
    }

    @Test
    public void loadsOneAndMarksItRead() throws Exception {
        fill("ana", 1, 2, 3);

        assertArrayEquals(new String[]{"title 2", "content 2", "0", "link 2"}, store.loadnotif(con, "ana", 2));
        store.readednotif(con, "ana", 2);
        // After id 2 is marked read, CountNotif reports 2 of the rows while the total stays at 3.
        assertEquals(2, store.CountNotif(con, "ana"));
        assertEquals(3, store.CountAllNotif(con, "ana"));
    }
}
