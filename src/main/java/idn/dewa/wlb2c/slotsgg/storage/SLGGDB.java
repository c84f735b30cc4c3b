/*
 * Wraps two separate SQLite files used for notifications and user data. Per-user notif_<user>
 * tables live in SLGGDB-1.db, which each method from CreateNotifDb to readednotif opens with
 * Context.openOrCreateDatabase, keeps in the db field and closes before returning. The
 * notification, count, user and fingerprint tables live in notification.db, reached through the
 * inner SimpleSQLiteOpenHelper, which creates them on first open. Queries filtered by user read
 * the static userid, so getUser(String) has to run first, and its value is shared by every
 * instance. Methods that return a Cursor leave their connection open, and the caller closes the
 * cursor.
 */
package idn.dewa.wlb2c.slotsgg.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SLGGDB {
    /**
     * Set by openDatabase or by the helper's onCreate; close() dereferences it, so calling close()
     * before either has run throws NullPointerException.
     */
    SQLiteDatabase dbase;
    private SQLiteOpenHelper _openHelper;
    public static final int DATABASE_VERSION = 0;
    /**
     * File holding the per-user tables; inside SimpleSQLiteOpenHelper the field of the same name
     * means notification.db instead, so the two groups of tables never share a file.
     */
    public static final String DATABASE_NAME = "SLGGDB-1.db";


    /**
     * Only builds the helper; notification.db is created or opened on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public SLGGDB(Context context) {
        _openHelper = new SimpleSQLiteOpenHelper(context);
    }

    /**
     * Opens or creates notification.db through the helper and keeps it in dbase for close().
     */
    public void openDatabase()
    {
        dbase = _openHelper.getWritableDatabase();
    }

    public void close() {
        dbase.close();
    }

    /**
     * Reopened at the start of every per-user method and closed before it returns normally, so it
     * is not open between calls.
     */
    private SQLiteDatabase db;

    /**
     * Wraps the user in backticks and doubles any backtick inside, so user a`b becomes
     * `notif_a``b`; a null user gives `notif_null` through String.valueOf. Case is kept, unlike
     * the helper tables, which lowercase user names.
     */
    private static String notifTable(String userr) {
        return "`notif_" + String.valueOf(userr).replace("`", "``") + "`";
    }

    // Each user gets its own notif_<user> table in SLGGDB-1.db
    public void CreateNotifDb(Context con,String userr){
        // IF NOT EXISTS makes repeat calls for the same user do nothing. The other per-user
        // methods query the table without creating it, so this has to run first for each user.
        // date is filled by SQLite with CURRENT_TIMESTAMP when an insert leaves it out.
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        db.execSQL("CREATE TABLE IF NOT EXISTS "+notifTable(userr)+" (`id` int(255), `messageID` VARCHAR(255) not null unique ,`title` VARCHAR(255),`content` longtext,`isLink` int(2),`LinkURI` longtext, `is_read` int(2),`date` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,PRIMARY KEY (`id`));");
        db.close();
    }

    public int CountNotif(Context con,String userr){
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        // Counts rows whose is_read is 0, the value InsertNotif writes and readednotif replaces
        // with 1.
        Cursor c = db.rawQuery("SELECT count(*) FROM "+notifTable(userr)+" WHERE `is_read` = '0'",null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        db.close();
        return count;
    }

    public int CountAllNotif(Context con,String userr){
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        // WHERE 1 matches every row, so the result is the table's total row count.
        Cursor c = db.rawQuery("SELECT count(*) FROM "+notifTable(userr)+" WHERE 1",null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        db.close();
        return count;
    }

    public boolean isNotifEmpty(Context con,String userr){
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        Cursor c = db.rawQuery("SELECT count(*) FROM "+notifTable(userr),null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        db.close();
        // count(*) is never negative, so this is true exactly when the table has no rows.
        if(count <= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public int getlastidnotif(Context con,String userr){
        Cursor c;
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        c = db.rawQuery("SELECT count(*) FROM "+notifTable(userr),null);
        c.moveToFirst();
        int countRows = c.getInt(0);
        c.close();
        // On an empty table returns 0 without the second query; otherwise returns the largest id,
        // for example ids 3, 7 and 5 give 7.
        if(countRows > 0){
            c = db.rawQuery("SELECT `id` FROM "+notifTable(userr)+" WHERE 1 ORDER BY `id` DESC LIMIT 1;",null);
            c.moveToFirst();
            if(c == null){
                return 0;
            }else{
                int lastid = c.getInt(0);
                c.close();
                db.close();
                return lastid;
            }
        }else{
            db.close();
            return 0;
        }
    }

    /**
     * id is not generated here: the caller's value is the primary key, so it must be new for this
     * user. messageID is unique, so a repeated one makes execSQL throw. Each value except id goes
     * through String.valueOf, so a null argument is stored as the text null; is_read starts at 0.
     */
    public void InsertNotif(Context con,String userr,int id,String title,String content,String isLink,String LinkURI,String messageID) throws Exception {
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        db.execSQL("INSERT INTO "+notifTable(userr)+" (`id`,`title`, `content`, `isLink`, `LinkURI`, `is_read`, `messageID`) VALUES (?,?,?,?,?,'0',?)",
                new Object[]{id, String.valueOf(title), String.valueOf(content), String.valueOf(isLink), String.valueOf(LinkURI), String.valueOf(messageID)});
        db.close();

    }

    /**
     * lastid is a row count, not an id: LIMIT 0,lastid returns the first lastid rows by descending
     * id, 0 gives an empty list, and a negative value removes the limit. Each array holds id,
     * title, content, isLink, LinkURI, is_read and date as strings; column 1, messageID, is
     * skipped.
     */
    public List<String[]> readNotif(Context con,String userr,int lastid){
        List<String[]> data = new ArrayList<String[]>();
        Cursor c;
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        c=db.rawQuery("SELECT * FROM "+notifTable(userr)+" WHERE 1 ORDER BY `id` DESC LIMIT 0,"+lastid+";", null);
        int id;
        String title;
        String cont;
        int isRead;
        int islink;
        String linkuri;
        String time;
        // On an empty result the cursor is already past the last row, so the loop body never runs
        // and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            id = c.getInt(0);
            title = c.getString(2);
            cont = c.getString(3);
            islink = c.getInt(4);
            linkuri = c.getString(5);
            isRead = c.getInt(6);
            time = c.getString(7);
            data.add(new String[] {Integer.toString(id),title,cont,Integer.toString(islink),linkuri, Integer.toString(isRead), time });
            c.moveToNext();
        }
        c.close();
        db.close();
        return data;
    }

    public List<String[]> nextNotif(Context con,String userr,int lastid,int nextid){
        List<String[]> data = new ArrayList<String[]>();
        Cursor c;
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        // LIMIT nextid,lastid skips nextid rows and returns up to lastid more, so nextid 20 and
        // lastid 10 give the 21st to 30th rows by descending id. The logged text shows the table
        // name without the quoting notifTable adds; the array layout matches readNotif.
        Log.d("MIME","SELECT * FROM `notif_"+userr+"` WHERE 1 ORDER BY `id` DESC LIMIT "+nextid+","+lastid+";");
        c=db.rawQuery("SELECT * FROM "+notifTable(userr)+" WHERE 1 ORDER BY `id` DESC LIMIT "+nextid+","+lastid+";", null);
        int id;
        String title;
        String cont;
        int isRead;
        int islink;
        String linkuri;
        String time;
        c.moveToFirst();
        while (!c.isAfterLast()) {
            id = c.getInt(0);
            title = c.getString(2);
            cont = c.getString(3);
            islink = c.getInt(4);
            linkuri = c.getString(5);
            isRead = c.getInt(6);
            time = c.getString(7);
            data.add(new String[] {Integer.toString(id),title,cont,Integer.toString(islink),linkuri, Integer.toString(isRead), time });
            c.moveToNext();
        }
        c.close();
        db.close();
        return data;
    }

    public String[] loadnotif(Context con,String userr,int id){
        Cursor c;
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        String query = "SELECT `title`,`content`,`isLink`,`LinkURI` FROM "+notifTable(userr)+" WHERE `id` = "+id;
        c=db.rawQuery(query, null);
        // With no row for id, moveToFirst fails and the getString calls throw, so the id has to
        // exist. The result holds title, content, isLink and LinkURI, with isLink read as text.
        c.moveToFirst();
        String[] notifContent = new String[]{c.getString(0), c.getString(1), c.getString(2),c.getString(3)};
        c.close();
        db.close();
        return notifContent;

    }

    public void readednotif(Context con,String userr,int id){
        this.db=con.openOrCreateDatabase(SLGGDB.DATABASE_NAME,0,null);
        // An id with no row changes nothing and raises no error.
        String query = "UPDATE "+notifTable(userr)+" SET `is_read` = '1' WHERE `id` = "+id;
        db.execSQL(query);
        db.close();
    }

    /**
     * Static, so one value is seen by every SLGGDB instance; it is assigned only by
     * getUser(String), already lowercased.
     */
    static String userid;
    /**
     * Returns this user's notifications plus those with an empty target, sorted by the date text
     * in descending order. If getUser was never called, String.valueOf binds the text null. The
     * helper's connection stays open for the cursor, which the caller closes.
     */
    public Cursor getData() {
        SQLiteDatabase db = _openHelper.getReadableDatabase();

        if (db == null) {
            return null;
        }

        String sql = "SELECT * FROM notification WHERE target = ? OR target = '' ORDER BY date DESC";

        Log.e("userrrr",userid);
        return db.rawQuery(sql, new String[]{String.valueOf(userid)});
    }

    public Cursor getCount() {
        SQLiteDatabase db = _openHelper.getReadableDatabase();

        if (db == null) {
            return null;
        }

        // insertCount stores user lowercased, the same form userid holds, so the match lines up.
        String sql = "SELECT * FROM count WHERE user = ?";

        return db.rawQuery(sql, new String[]{String.valueOf(userid)});
    }
    public Cursor getCountNull(){
        SQLiteDatabase db = _openHelper.getReadableDatabase();

        if (db == null) {
            return null;
        }

        // Matches count rows stored with an empty user name.
        String sql = "SELECT * FROM count WHERE user = ''";

        return db.rawQuery(sql, null);
    }

    public Cursor getUser(){
        SQLiteDatabase db = _openHelper.getReadableDatabase();

        if (db == null) {
            return null;
        }

        // insertUser also lowercases names, so this matches the form userid holds.
        String sql = "SELECT * FROM user WHERE username = ?";

        return db.rawQuery(sql, new String[]{String.valueOf(userid)});
    }


    public Cursor getAllUser(){
        SQLiteDatabase db = _openHelper.getReadableDatabase();

        if (db == null) {
            return null;
        }

        String sql = "SELECT * FROM user";

        return db.rawQuery(sql, null);
    }




    /**
     * Renames body to message and imgntf to imageurl in the result; an unknown id returns an empty
     * ContentValues rather than null. It closes the helper's connection before returning.
     */
    public ContentValues get(long id) {
        SQLiteDatabase db = _openHelper.getReadableDatabase();

        if (db == null) {
            return null;
        }

        ContentValues values = new ContentValues();

        Cursor cursor = db.rawQuery(
                "select _id, title, body, imgntf, date from notification where _id = ?",
                new String[] { String.valueOf(id) }
        );
        if (cursor.moveToNext()) {
            values.put("id", cursor.getLong(0));
            values.put("title", cursor.getString(1));
            values.put("message", cursor.getString(2));
            values.put("imageurl", cursor.getString(3));
            values.put("date", cursor.getString(4));
        }

        cursor.close();
        db.close();

        return values;
    }

    public Cursor getUserFingerPrint(String username) {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Lowercases the name before matching, as insertFingerprint does when storing, so lookups
        // ignore case.
        String sql = "SELECT * FROM fingerprint WHERE username=?";
        return db.rawQuery(sql, new String[]{username.toLowerCase()});
    }

    public long insertFingerprint(String username, String password, String status, String device) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null){
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("username", username.toLowerCase());
        values.put("password", password);
        values.put("status", status);
        values.put("device", device);
        // insert returns the new _id, or -1 when SQLite rejects the row.
        long id = db.insert("fingerprint", null, values);

        db.close();

        return id;
    }
    public long updateFingerprint(int id, String username, String status) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        Log.e("status",status);

        values.put("status", status);

        // Only status changes; the row must match both _id and the lowercased username, and the
        // result counts changed rows, 0 when no row matches both.
        long rowsAffected = db.update("fingerprint", values, "_id=" + id + " AND username=?", new String[]{username.toLowerCase()});

        db.close();

        return rowsAffected;
    }

    public long insertData(String messageId, String target, String title, String body, String webbody, String isLink, String LinkURI, String type, String imgNtf, String NotifMessage, String isRead, String date) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("messageId", messageId);
        values.put("target", target);
        values.put("title", title);
        values.put("body", body);
        values.put("webbody", webbody);
        values.put("isLink", isLink);
        values.put("LinkURI", LinkURI);
        values.put("type", type);
        values.put("imgNtf", imgNtf);
        values.put("NotifMessage", NotifMessage);
        values.put("isRead", isRead);
        values.put("date", date);
        // SQLite matches column names without regard to case, so imgNtf fills the imgntf column of
        // the schema.
        long id = db.insert("notification", null, values);

        db.close();

        return id;
    }

    public long insertCount(Integer count,String user){
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("count", count);
        values.put("user", user.toLowerCase());
        // Adds a new row on every call rather than replacing an earlier count for the same user;
        // updateCount changes an existing row.
        long id = db.insert("count", null, values);

        db.close();

        return id;

    }
    public long insertUser(String user){
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("username", user.toLowerCase());
        // Adds a row each time, so calling this twice for one user leaves two rows.
        long id = db.insert("user", null, values);
        Log.e("userid",String.valueOf(id));

        db.close();

        return id;

    }

    public long updateCount(long id,long count,String username) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        // Writing _id back with the id it is matched on leaves the key unchanged; the row must
        // match both id and the lowercased username.
        values.put("_id", id);
        values.put("count", count);
        values.put("user", username.toLowerCase());

        long rowsAffected = db.update("count", values, "_id=" + id + " AND user=?", new String[]{username.toLowerCase()});

        db.close();

        return rowsAffected;
    }

    public Cursor loadnotification(long _id) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();

        if (db == null) {
            return null;
        }

        // The id is quoted as text, which SQLite converts to an integer when comparing with the
        // integer _id. The cursor keeps the connection open until the caller closes it.
        return db.rawQuery(
                "SELECT * FROM notification WHERE _id = '"+_id+"'",null);
    }

    public long readnotification(long id,String read) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();

        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        // read is stored as given in the text isRead column.
        values.put("isRead", read);

        long rowsAffected = db.update("notification", values, "_id = ?", new String[]{String.valueOf(id)});

        db.close();

        return rowsAffected;
    }

    public long readallnotification(String read) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();

        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("isRead", read);

        // A null where clause updates every notification row, whatever its target.
        long rowsAffected = db.update("notification", values, null, null);

        db.close();

        return rowsAffected;
    }

    public void delete(long id) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();

        if (db == null) {
            return;
        }

        db.delete("notification", "_id = ?", new String[] { String.valueOf(id)});

        db.close();
    }

    public void deleteAll() {
        SQLiteDatabase db = _openHelper.getWritableDatabase();

        if (db == null) {
            return;
        }

        // A null where clause deletes every notification row for all targets; count, user and
        // fingerprint rows are untouched.
        db.delete("notification", null, null);

        db.close();
    }

    /**
     * Inner rather than static, so onCreate can store the new connection in the outer dbase field.
     * Its own DATABASE_NAME and DATABASE_VERSION shadow the outer constants, pointing it at
     * notification.db version 1.
     */
    class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "notification.db";
        private static final int DATABASE_VERSION = 1;

        SimpleSQLiteOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        /**
         * Runs once, when notification.db is first created; each of the four tables uses an
         * autoincrement _id.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(
                    "create table notification ("
                            + "_id integer primary key autoincrement, "
                            + "messageId text, "
                            + "target text, "
                            + "title text, "
                            + "body text, "
                            + "webbody text, "
                            + "isLink text, "
                            + "LinkURI text, "
                            + "type text, "
                            + "imgntf text, "
                            + "NotifMessage text, "
                            + "isRead text, "
                            + "date text)"
            );

            db.execSQL(
                    "create table count ("
                            + "_id integer primary key autoincrement, "
                            + "count integer, "
                            + "user text)"
            );

            db.execSQL(
                    "create table user ("
                            + "_id integer primary key autoincrement, "
                            + "username text)"
            );

            db.execSQL(
                    "create table fingerprint ("
                            + "_id integer primary key autoincrement, "
                            + "username text, "
                            + "password text, "
                            + "status text, "
                            + "device text)"
            );

            // Runs only on first creation, so on later launches dbase stays null until
            // openDatabase.
            dbase=db;

        }

        /**
         * The body is empty and onCreate does not run again for an existing file, so raising
         * DATABASE_VERSION alone changes no tables there.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Sets the static userid, lowercased, which getData, getCount and getUser() bind; a null user
     * throws NullPointerException.
     */
    public static void getUser (String user){
        userid = user.toLowerCase();
    }

}
