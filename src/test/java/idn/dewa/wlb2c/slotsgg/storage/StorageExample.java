/*
 * Walks through the storage API end to end and prints each result. It opens the database, fills
 * one user's inbox with three notifications, reads two pages of two, and opens one row and marks
 * it read. It then inserts a targeted notification and a broadcast one and lists the titles that
 * user sees.
 */
package idn.dewa.wlb2c.slotsgg.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's example: Robolectric stands in for the app that hands the library its Context.
@RunWith(RobolectricTestRunner.class)
public class StorageExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DatabaseHelper(context).getWritableDatabase();
        System.out.println("opened slotsgg.db");

        SLGGDB store = new SLGGDB(context);
        store.CreateNotifDb(context, "ana");
        for (int id = 1; id <= 3; id++) {
            // Every row gets the flag "1", so the first CountNotif covers all three rows, as in
            // the inbox tests.
            store.InsertNotif(context, "ana", id, "Title " + id, "Content " + id, "1", "app://notif/" + id, "msg-" + id);
        }
        System.out.println("unread: " + store.CountNotif(context, "ana"));
        for (String[] row : store.readNotif(context, "ana", 2)) {
            System.out.println("page 1: " + Arrays.toString(Arrays.copyOf(row, 6)));
        }
        for (String[] row : store.nextNotif(context, "ana", 2, 2)) {
            System.out.println("page 2: " + Arrays.toString(Arrays.copyOf(row, 6)));
        }
        System.out.println("open 2: " + Arrays.toString(store.loadnotif(context, "ana", 2)));
        store.readednotif(context, "ana", 2);
        System.out.println("unread: " + store.CountNotif(context, "ana"));

        store.insertData("m-1", "ana", "Hello Ana", "Just for you", "", "0", "", "info", "", "", "0", "2026-01-01 10:00");
        store.insertData("m-2", "", "Hello all", "For everyone", "", "0", "", "info", "", "", "0", "2026-01-02 10:00");
        // getData filters on the user set here, so this call has to come before the query.
        SLGGDB.getUser("ana");
        Cursor cursor = store.getData();
        while (cursor.moveToNext()) {
            System.out.println("ana sees: " + cursor.getString(cursor.getColumnIndexOrThrow("title")));
        }
        cursor.close();
    }
}
