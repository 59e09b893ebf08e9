/*
 * Two static updates that each change one column of the row with the given event_id; the values
 * are bound as arguments.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * Updates single rows of TB_QR_SCAN_HISTORY by their event_id.
 */
public final class HistoryDao {

    /**
     * Stores the bookmark flag of one row: 1 bookmarked, 0 not.
     */
    public static void updateStored(SQLiteDatabase db, int bookmark, int id) {
        // An id with no matching row changes nothing and raises no error.
        db.execSQL("UPDATE TB_QR_SCAN_HISTORY SET bookmark = ? WHERE event_id = ?", new Object[]{bookmark, id});
    }

    /**
     * Replaces the memo of one row.
     */
    public static void updateMemo(int id, SQLiteDatabase db, String memo) {
        db.execSQL("UPDATE TB_QR_SCAN_HISTORY SET memo = ? WHERE event_id = ?", new Object[]{memo, id});
    }
}
