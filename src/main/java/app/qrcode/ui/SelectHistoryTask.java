/*
 * Loads history rows on a background thread into a new items list on the HistoryActivity. On the
 * main thread it then picks an adapter for the result and attaches it to the recycler view. The
 * three string arguments are the keyword, an integer flag and historyType, and they are passed to
 * HistoryDbHelper.queryHistory. The Boolean result, together with deleteMode, decides whether real
 * rows or a single default item are shown, and with which adapter flags.
 */
package app.qrcode.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import history.HistoryDbHelper;
import altelix.app.tools.qrcodereader.HistoryActivity;

import java.util.ArrayList;

public final class SelectHistoryTask extends AsyncTask<String, Void, Boolean>
{
    public final HistoryActivity activity;
    /**
     * Set from the first argument in doInBackground and used in the empty-result check.
     */
    public String query = "";

    public SelectHistoryTask(HistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public final void onPreExecute() {}

    @Override
    public final Boolean doInBackground(String... array) {
        boolean b = false;
        Boolean value;
        try {
            String query2 = array[0];
            this.query = query2;
            // The activity's items is replaced before the query, and rows are appended from this
            // background thread as the cursor is read.
            this.activity.items = new ArrayList<>();
            this.activity.database = this.activity.dbHelper.getWritableDatabase();
            // Both numeric arguments are parsed here. A non-numeric value throws
            // NumberFormatException, which the catch below turns into false.
            Cursor cursor = HistoryDbHelper.queryHistory(this.activity.database, this.query, Integer.parseInt(array[1]), Integer.parseInt(array[2]));
            if (cursor != null) {
                boolean b2 = cursor.getCount() > 0;
                if (b2) {
                    this.activity.adapter = new HistoryAdapter(this.activity.items, this.activity, Boolean.FALSE);
                    while (cursor.moveToNext()) {
                        // Columns are read by position (0, 2, 4, 3, 1, 9) in the order the
                        // HistoryItem constructor takes them, so the query's column order must
                        // match.
                        HistoryItem historyItem = new HistoryItem(cursor.getInt(0), cursor.getString(2), cursor.getString(4), cursor.getInt(3), cursor.getInt(1), cursor.getString(9));
                        this.activity.items.add(historyItem);
                    }
                    b = true;
                    value = b;
                } else if ((this.query != null && !this.query.equals("")) || Integer.parseInt(array[1]) > 0) {
                    value = true;
                } else {
                    value = false;
                }
                cursor.close();
            } else {
                value = false;
            }
        } catch (Exception ex2) {
            // Any exception gives false, so the screen falls back to a single default item.
            Log.e("selectAllHistoryTask", ex2.getMessage(), ex2);
            value = false;
        }
        return value;
    }

    @Override
    public final void onPostExecute(Boolean b) {
        // True with rows shows them and clears selectMode. True with no rows shows one default
        // item, using the three-flag adapter and clearing deleteMode when the delete flow started
        // this load. False shows one default item with selectMode on.
        if (b) {
            if (this.activity.items.size() > 0) {
                this.activity.adapter = new HistoryAdapter(this.activity.items, this.activity, Boolean.FALSE);
                this.activity.selectMode = false;
            } else if (this.activity.deleteMode) {
                this.activity.deleteMode = false;
                this.activity.items = new ArrayList<>();
                HistoryItem historyItem = new HistoryItem();
                this.activity.items.add(historyItem);
                this.activity.adapter = new HistoryAdapter(this.activity.items, this.activity, Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true));
                this.activity.selectMode = true;
            } else {
                this.activity.items = new ArrayList<>();
                HistoryItem historyItem = new HistoryItem();
                this.activity.items.add(historyItem);
                this.activity.adapter = new HistoryAdapter(this.activity.items, this.activity, Boolean.valueOf(true), Boolean.valueOf(true));
                this.activity.selectMode = true;
            }
        } else {
            this.activity.selectMode = true;
            this.activity.items = new ArrayList<>();
            HistoryItem historyItem = new HistoryItem();
            this.activity.items.add(historyItem);
            this.activity.adapter = new HistoryAdapter(this.activity.items, this.activity, Boolean.valueOf(true), Boolean.FALSE);
        }
        // The adapter chosen above is attached and notified on the main thread.
        this.activity.recyclerView.setAdapter(this.activity.adapter);
        this.activity.adapter.observer.notifyChanged();
    }
}
