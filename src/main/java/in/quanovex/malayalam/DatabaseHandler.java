/*
 * Stores the videos a user saves for later in one SQLite table keyed by video id. Every method
 * opens the database file, runs one statement and closes it again, so no connection outlives a
 * call and the instance holds only the Context. initialize must have run before the other methods,
 * because they assume the table exists, and a query on a missing table fails.
 */
package in.quanovex.malayalam;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The watch-later table, in the database that WelcomeActivity opens.
 */
public class DatabaseHandler {

    private final Context context;

    public DatabaseHandler(Context context) {
        this.context = context;
    }

    /**
     * Creates the file on first use; later calls reopen the same file by name.
     */
    private SQLiteDatabase open() {
        return context.openOrCreateDatabase(AppConfig.DB_NAME, Context.MODE_PRIVATE, null);
    }

    public void initialize() {
        SQLiteDatabase database = open();
        // IF NOT EXISTS lets this run on every start without losing saved rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS watch_later(video_id TEXT PRIMARY KEY, title TEXT, description TEXT)");
        database.close();
    }

    /**
     * Saving a video again replaces its earlier entry.
     */
    public void addToWatchLater(String videoId, String title, String description) {
        SQLiteDatabase database = open();
        // Values are bound as parameters, so quotes or HTML in titles are stored as given. REPLACE
        // deletes the row with the same video_id and inserts a new one, which takes a new rowid
        // and so moves the video to the end of the list.
        database.execSQL("INSERT OR REPLACE INTO watch_later(video_id, title, description) VALUES (?, ?, ?)",
                new Object[]{videoId, title, description});
        database.close();
    }

    public ArrayList<List> watchLaterList() {
        ArrayList<List> list = new ArrayList<List>();
        SQLiteDatabase database = open();
        // rowid order is insertion order, so the oldest save comes first. The column indexes read
        // below follow this SELECT's column order.
        Cursor cursor = database.rawQuery("SELECT video_id, title, description FROM watch_later ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            List item = new List();
            item.VIDEO_ID = cursor.getString(0);
            item.TITLE = cursor.getString(1);
            item.DESCRIPTION = cursor.getString(2);
            list.add(item);
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        database.close();
        return list;
    }

    public void removeFromWatchLater(String videoId) {
        SQLiteDatabase database = open();
        // An id that is not in the table deletes nothing and raises no error.
        database.execSQL("DELETE FROM watch_later WHERE video_id = ?", new Object[]{videoId});
        database.close();
    }

    public void removeAllFromWatchLater() {
        SQLiteDatabase database = open();
        database.execSQL("DELETE FROM watch_later");
        database.close();
    }

    /**
     * One saved video as handed to the screens; each column read replaces an empty default.
     */
    public static class List {
        public String VIDEO_ID = "";
        public String TITLE = "";
        public String DESCRIPTION = "";
    }
}
