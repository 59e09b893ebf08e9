/*
 * Static helpers around the history table. insertHistory builds one row from the current time and
 * the caller's values. queryHistory builds a filtered SELECT, and its placeholders and argument
 * list grow together. The caller owns the database and must close the returned cursor.
 */
package history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Writes and reads the rows of TB_QR_SCAN_HISTORY (see HistoryOpenHelper for the columns).
 */
public final class HistoryDbHelper {

    /**
     * Adds one row dated now, not bookmarked and without a memo. historyType is 0 for a scanned
     * code and 1 for a created one; imagePath may be "" when no image was saved.
     */
    public static void insertHistory(SQLiteDatabase db, int formatCode, String content, String imagePath, int historyType) {
        // One Date feeds scan_date, scan_time and created_at, so all three describe the same
        // moment.
        Date now = new Date();
        ContentValues values = new ContentValues();
        values.put("format_code", formatCode);
        // Locale.US keeps the digits ASCII whatever the device language is.
        values.put("scan_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        values.put("bookmark", 0);
        values.put("content", content);
        values.put("image_path", imagePath);
        values.put("history_type", historyType);
        values.put("scan_time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
        values.put("created_at", now.getTime());
        // memo is not put, so a new row's memo is NULL.
        db.insert("TB_QR_SCAN_HISTORY", null, values);
    }

    /**
     * Rows of one history type, newest first. A non-empty keyword keeps the rows whose content or
     * memo contains it; bookmarkedOnly 1 keeps only bookmarked rows. The columns come in the
     * table's order, memo at index 9.
     */
    public static Cursor queryHistory(SQLiteDatabase db, String keyword, int bookmarkedOnly, int historyType) {
        StringBuilder sql = new StringBuilder("SELECT event_id, format_code, scan_date, bookmark, content, "
                + "image_path, history_type, scan_time, created_at, memo FROM TB_QR_SCAN_HISTORY WHERE history_type = ?");
        // Arguments follow the placeholders' order: history type first, then the keyword twice.
        // E.g. keyword "tea", bookmarkedOnly 1 and historyType 0 bind ["0", "tea", "tea"] and add
        // the bookmark filter.
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(historyType));
        if (bookmarkedOnly > 0) {
            sql.append(" AND bookmark > 0");
        }
        if (keyword != null && keyword.length() > 0) {
            // The keyword is bound as an argument, not spliced into the SQL; SQLite's LIKE ignores
            // case only for ASCII letters.
            sql.append(" AND (content LIKE '%' || ? || '%' OR memo LIKE '%' || ? || '%')");
            args.add(keyword);
            args.add(keyword);
        }
        sql.append(" ORDER BY event_id DESC");
        return db.rawQuery(sql.toString(), args.toArray(new String[0]));
    }
}
