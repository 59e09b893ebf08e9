/*
 * Creates the history table the first time the database file is opened and otherwise leaves it
 * alone. HistoryDbHelper, HistoryDao and CreateCodeTest all depend on the column names and
 * positions set here.
 */
package history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the history database. Its one table, TB_QR_SCAN_HISTORY, keeps the scanned (history_type
 * 0) and created (history_type 1) codes. Readers take the columns by index in the order created
 * here: 0 event_id, 1 format_code, 2 scan_date, 3 bookmark, 4 content, 5 image_path, 6
 * history_type, 7 scan_time, 8 created_at, 9 memo.
 */
public final class HistoryOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "qr_history.db";

    /**
     * CreateCodeTest opens with version 1. A higher number would call onUpgrade, which changes
     * nothing, and a number lower than the file's makes SQLiteOpenHelper's default downgrade
     * throw.
     */
    public HistoryOpenHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // scan_date is "yyyy-MM-dd", scan_time "HH:mm:ss" and created_at the insert time in
        // milliseconds. bookmark is 0 or 1.
        db.execSQL("CREATE TABLE TB_QR_SCAN_HISTORY ("
                + "event_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "format_code INTEGER NOT NULL DEFAULT 0, "
                + "scan_date TEXT, "
                + "bookmark INTEGER NOT NULL DEFAULT 0, "
                + "content TEXT, "
                + "image_path TEXT, "
                + "history_type INTEGER NOT NULL DEFAULT 0, "
                + "scan_time TEXT, "
                + "created_at INTEGER, "
                + "memo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far, so there is nothing to migrate.
    }
}
