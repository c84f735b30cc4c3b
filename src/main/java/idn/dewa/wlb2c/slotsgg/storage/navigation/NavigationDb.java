/*
 * Static schema hooks for the navigation table, each run against an SQLite database the caller
 * passes in.
 */
package idn.dewa.wlb2c.slotsgg.storage.navigation;

import android.database.sqlite.SQLiteDatabase;

public class NavigationDb {

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table navigation ("
                        + "_id integer primary key autoincrement, "
                        + "title text, "
                        + "LinkURI text)"
        );
    }

    public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are ignored: every stored row is dropped, then onCreate recreates
        // the empty table.
        db.execSQL("drop table if exists navigation");
        onCreate(db);
    }
}
