package idn.dewa.wlb2c.slotsgg.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SLGGDBTest {

    private final SLGGDB store = new SLGGDB(RuntimeEnvironment.getApplication());

    private long insert(String target, String title, String date) {
        return store.insertData("m-" + title, target, title, "body " + title, "<p>" + title + "</p>", "0", "",
                "info", "img/" + title + ".png", "note", "0", date);
    }

    @Test
    public void getReadsOneNotificationById() {
        insert("ana", "first", "2026-01-01 10:00");
        long second = insert("ana", "second", "2026-01-02 10:00");

        ContentValues values = store.get(second);
        assertEquals(second, (long) values.getAsLong("id"));
        assertEquals("second", values.getAsString("title"));
        assertEquals("body second", values.getAsString("message"));
        assertEquals("img/second.png", values.getAsString("imageurl"));
        assertEquals("2026-01-02 10:00", values.getAsString("date"));

        assertTrue(store.get(99).isEmpty());
    }
}
