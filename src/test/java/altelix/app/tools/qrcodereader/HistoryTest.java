/*
 * Exercises HistoryActivity end to end against the real SQLite history table. Rows are seeded
 * through HistoryOpenHelper and HistoryDbHelper, and each of them is then opened, clicked or
 * searched on screen. The visible row views are read back and compared with column values queried
 * directly from TB_QR_SCAN_HISTORY. Loading and deleting run through tasks and posted messages, so
 * every helper idles the main looper after acting, and deletes also advance the clock by one
 * second before anything is asserted. Each database use opens and closes its own connection, so
 * the activity never shares a handle with the test. queryRules checks the query's filtering rules
 * without any screen.
 */
package altelix.app.tools.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import history.HistoryOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import history.HistoryDbHelper;
import storage.HistoryDao;

/** The history screen, scanned ("0", main screen) or created ("1", create menu). */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * With the executor running tasks inline, a test never waits on a background thread; idling
     * the main looper is enough to deliver the list.
     */
    @Before
    public void runTasksInPlace() {
        // SelectHistoryTask's background work runs at execute(); its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void listShowsSavedRowsNewestFirstOfItsType() {
        // save takes (format, content, type), where type 0 is the scanned history and type 1 the
        // created one; the returned event_id lets the test reach the row later.
        int hello = save(0, "hello", 0);
        int ean = save(1, "4006381333931", 0);
        save(7, "made here", 1);
        // This opens the same database the activity reads, and try-with-resources closes it before
        // the screen is built.
        try (SQLiteDatabase db = new HistoryOpenHelper(app, 1).getWritableDatabase()) {
            HistoryDao.updateStored(db, 1, ean);
            HistoryDao.updateMemo(hello, db, "my note");
        }
        // The scanned screen lists only type 0 rows, newest first, so ean, saved after hello,
        // comes first and "made here" is absent.
        HistoryActivity scanned = open("0");
        List<View> rows = rows(scanned);
        assertEquals(Arrays.asList("4006381333931", "hello"), contents(scanned));
        // Both rows were saved today, so the date column must show today's date as yyyy.MM.dd.
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        assertEquals(today, text(rows.get(0), R.id.date_text));
        assertEquals("EAN 13", text(rows.get(0), R.id.type_text));
        assertEquals("QR CODE", text(rows.get(1), R.id.type_text));
        // A row without a memo shows an empty string in memo_text.
        assertEquals("", text(rows.get(0), R.id.memo_text));
        assertEquals("my note", text(rows.get(1), R.id.memo_text));
        // updateStored(db, 1, ean) bookmarked ean only, so only its toggle starts checked.
        assertTrue(toggle(rows.get(0)).isChecked());
        assertFalse(toggle(rows.get(1)).isChecked());

        // The created screen shows only the type 1 row, and format 7 is rendered as "DATA MATRIX".
        HistoryActivity created = open("1");
        assertEquals(Arrays.asList("made here"), contents(created));
        assertEquals("DATA MATRIX", text(rows(created).get(0), R.id.type_text));
    }

    @Test
    public void emptyHistoryShowsEmptyRowsAndExportRefuses() {
        // With no rows at all, the list holds a single empty-state row whose text is read by
        // contents.
        HistoryActivity activity = open("0");
        assertEquals(Arrays.asList("No history yet"), contents(activity));

        click(activity, R.id.btn_img_bookmark);
        assertEquals(Arrays.asList("No bookmarked items"), contents(activity));

        click(activity, R.id.export_text);
        // Export finishes its work after a delay, so one second of looper time must pass before
        // its toast appears; it starts no share and hides the spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("There is no history to export", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void searchFiltersByKeyword() {
        // Only apple is bookmarked, so the bookmark view shows apple, yet the search below must
        // still find banana.
        int apple = save(0, "apple pie", 0);
        save(0, "banana", 0);
        try (SQLiteDatabase db = new HistoryOpenHelper(app, 1).getWritableDatabase()) {
            HistoryDao.updateStored(db, 1, apple);
        }
        HistoryActivity activity = open("0");
        click(activity, R.id.btn_img_bookmark);
        click(activity, R.id.img_search_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_wrap_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtTitle).getVisibility());

        // A search lists every row of the screen that matches, also after the bookmark view.
        search(activity, " an ");
        // " an " only matches "banana" if the keyword is trimmed before matching, since "banana"
        // contains no spaces.
        assertEquals(Arrays.asList("banana"), contents(activity));
        search(activity, "cherry");
        assertEquals(Arrays.asList("Nothing matches the search"), contents(activity));

        // The back button leaves search mode, restores the title and empties the search field.
        click(activity, R.id.img_back_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtTitle).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
    }

    @Test
    public void bookmarkToggleIsStoredAndBookmarkButtonShowsOnlyThose() {
        int first = save(0, "first", 0);
        int second = save(0, "second", 0);
        HistoryActivity activity = open("0");
        // Row 0 is "second", the newer row, and its toggle writes bookmark 1 at once without any
        // save step.
        toggle(rows(activity).get(0)).performClick();
        assertEquals(1, column(second, "bookmark"));
        assertEquals(0, column(first, "bookmark"));

        // The bookmark view then lists only rows whose bookmark column is 1.
        click(activity, R.id.btn_img_bookmark);
        assertEquals(Arrays.asList("second"), contents(activity));
        assertTrue(toggle(rows(activity).get(0)).isChecked());

        // Unchecking inside the bookmark view writes 0 back to the column.
        toggle(rows(activity).get(0)).performClick();
        assertEquals(0, column(second, "bookmark"));
    }

    @Test
    public void memoButtonEditsAndStoresTheMemo() {
        int id = save(0, "with memo", 0);
        HistoryActivity activity = open("0");
        rows(activity).get(0).findViewById(R.id.image_write_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.memo_edit)).setText("  shop list  ");
        // linearLayout4 saves the memo: the input "  shop list  " is stored and shown trimmed, as
        // "shop list".
        dialog.findViewById(R.id.linearLayout4).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("shop list", text(rows(activity).get(0), R.id.memo_text));
        assertEquals("shop list", columnText(id, "memo"));

        // The memo stays on the row when the rows are rebuilt (select mode), and the dialog shows it.
        click(activity, R.id.btn_delete_list);
        // Select mode rebuilds the rows, so this checks that the memo comes from the stored data,
        // not from the old view.
        assertEquals("shop list", text(rows(activity).get(0), R.id.memo_text));
        rows(activity).get(0).findViewById(R.id.image_write_view).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("shop list", ((EditText) dialog.findViewById(R.id.memo_edit)).getText().toString());
        // linearLayout3 cancels the dialog and leaves the stored memo unchanged.
        dialog.findViewById(R.id.linearLayout3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("shop list", columnText(id, "memo"));
    }

    @Test
    public void rowMenuSharesCopiesSearchesAndOpens() {
        // The link is saved second, so it is row 0 and "salt & pepper" is row 1.
        save(0, "salt & pepper", 0);
        save(0, "https://example.com/a", 0);
        HistoryActivity activity = open("0");
        View link = rows(activity).get(0);
        View plain = rows(activity).get(1);

        // Share dismisses the menu and wraps a send intent in a chooser, with the content as
        // EXTRA_TEXT.
        Dialog menu = menu(link, R.id.menu_share);
        assertFalse(menu.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/a", send.getStringExtra(Intent.EXTRA_TEXT));

        menu(plain, R.id.menu_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("salt & pepper", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());

        // Plain text becomes a web search query with its content percent-encoded (space to %20, &
        // to %26), while a link is opened as it stands.
        menu(plain, R.id.menu_search);
        assertEquals(Uri.parse("https://www.google.com/search?q=salt%20%26%20pepper"),
                shadowOf(activity).getNextStartedActivity().getData());
        menu(link, R.id.menu_search);
        assertEquals(Uri.parse("https://example.com/a"), shadowOf(activity).getNextStartedActivity().getData());

        menu(link, R.id.menu_open);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.com/a"), open.getData());
        // Open on text that is not a link still dismisses the menu but starts nothing.
        Dialog noLink = menu(plain, R.id.menu_open);
        assertFalse(noLink.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void selectAndDeleteRemoveExactlyTheCheckedRows() {
        // Newest first, the screen shows c, b, a, so row 1 is b.
        save(0, "a", 0);
        int b = save(0, "b", 0);
        save(0, "c", 0);
        HistoryActivity activity = open("0");
        // Select mode shows select-all and per-row checkboxes and hides each row's menu button.
        click(activity, R.id.btn_delete_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_all_btn).getVisibility());
        assertEquals(View.VISIBLE, rows(activity).get(1).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.GONE, rows(activity).get(1).findViewById(R.id.img_menu).getVisibility());

        rows(activity).get(1).findViewById(R.id.checkbox).performClick();
        click(activity, R.id.delete_btn);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete the selected items?", shadowOf(confirm).getMessage().toString());
        // Choosing No in the confirmation keeps every row.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("c", "b", "a"), contents(activity));

        click(activity, R.id.delete_btn);
        // Yes deletes only the checked row b, and column then returns -1 because the row is gone
        // from the table.
        confirmDelete();
        assertEquals(Arrays.asList("c", "a"), contents(activity));
        assertEquals(-1, column(b, "bookmark"));
        // After a delete the screen shows the cont_95 toast and brings back the delete-list
        // button, meaning it has left select mode.
        assertEquals(activity.getString(R.string.cont_95), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete_list).getVisibility());

        click(activity, R.id.btn_delete_list);
        // Select-all checks every row, so the following delete empties the history.
        click(activity, R.id.select_all_btn);
        assertTrue(((CheckBox) rows(activity).get(0).findViewById(R.id.checkbox)).isChecked());
        click(activity, R.id.delete_btn);
        confirmDelete();
        assertEquals(Arrays.asList("No history yet"), contents(activity));
    }

    @Test
    public void exportWritesTheCsvToTheCacheAndSharesIt() throws Exception {
        // "two" is saved after "one, two", so it is newer and is exported first.
        int id = save(0, "one, two", 0);
        save(6, "two", 0);
        try (SQLiteDatabase db = new HistoryOpenHelper(app, 1).getWritableDatabase()) {
            HistoryDao.updateMemo(id, db, "a \"b\"");
        }
        HistoryActivity activity = open("0");
        // The spinner shows while export runs and is hidden once the one-second delay has passed.
        click(activity, R.id.export_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spin_kit).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/csv", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI's last path segment names a file in the cache directory, and that file
        // must be the activity's tempFile.
        File csv = new File(app.getCacheDir(), uri.getLastPathSegment());
        assertEquals(activity.tempFile.getCanonicalPath(), csv.getCanonicalPath());
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Rows are numbered from 1 in display order. "one, two" is quoted because it contains a
        // comma, and the memo a "b" becomes "a ""b""" because inner quotes are doubled and the
        // field is quoted; an empty memo is written as nothing between the commas.
        assertEquals(Arrays.asList("No,Contents,Memo,Date", "1,two,," + date, "2,\"one, two\",\"a \"\"b\"\"\"," + date),
                Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    public void closeLeavesTheScreen() {
        HistoryActivity activity = open("1");
        click(activity, R.id.close_text);
        assertTrue(activity.isFinishing());
    }

    /**
     * queryHistory takes the keyword, a bookmark filter (1 for bookmarked only) and the type. The
     * keyword matches content or memo without regard to case, so "alpha" finds a by "Alpha" and b
     * by its memo. The apostrophe in "it's" must not break the query. "gamma" is type 1, so the
     * type 0 query cannot find it.
     */
    @Test
    public void queryRules() {
        int a = save(0, "Alpha it's", 0);
        int b = save(0, "beta", 0);
        save(0, "gamma", 1);
        try (SQLiteDatabase db = new HistoryOpenHelper(app, 1).getWritableDatabase()) {
            HistoryDao.updateMemo(b, db, "alpha memo");
            HistoryDao.updateStored(db, 1, a);
            assertEquals(Arrays.asList(b, a), ids(HistoryDbHelper.queryHistory(db, "", 0, 0)));
            assertEquals(Arrays.asList(b, a), ids(HistoryDbHelper.queryHistory(db, "alpha", 0, 0)));
            assertEquals(Arrays.asList(a), ids(HistoryDbHelper.queryHistory(db, "it's", 0, 0)));
            assertEquals(Arrays.asList(a), ids(HistoryDbHelper.queryHistory(db, "alpha", 1, 0)));
            assertEquals(Arrays.asList(), ids(HistoryDbHelper.queryHistory(db, "gamma", 0, 0)));
            assertEquals(1, ids(HistoryDbHelper.queryHistory(db, "", 0, 1)).size());
            assertEquals(Arrays.asList(), ids(HistoryDbHelper.queryHistory(db, "", 1, 1)));
        }
    }

    @Test
    public void deleteInASearchRemovesTheCheckedRowByItsIdAndKeepsTheSearch() {
        // The search "x" lists "x two" then "x one", so row 1 is x1.
        int x1 = save(0, "x one", 0);
        save(0, "other", 0);
        int x2 = save(0, "x two", 0);
        HistoryActivity activity = open("0");
        click(activity, R.id.img_search_btn);
        search(activity, "x");
        click(activity, R.id.btn_delete_list);
        // The checked row is deleted by its event_id, not by its position in the filtered list: x1
        // goes and x2 keeps bookmark 0.
        rows(activity).get(1).findViewById(R.id.checkbox).performClick();
        click(activity, R.id.delete_btn);
        confirmDelete();
        // After the delete the search stays applied, so "other" does not come back.
        assertEquals(Arrays.asList("x two"), contents(activity));
        assertEquals(-1, column(x1, "bookmark"));
        assertEquals(0, column(x2, "bookmark"));

        // Nothing checked: delete leaves select mode without asking.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Entering select mode and deleting with nothing checked opens no new dialog and restores
        // the normal rows.
        click(activity, R.id.btn_delete_list);
        click(activity, R.id.delete_btn);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, rows(activity).get(0).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.VISIBLE, rows(activity).get(0).findViewById(R.id.img_menu).getVisibility());
    }

    /** Yes in the delete confirmation, then the deferred delete (1 s). */
    private static void confirmDelete() {
        // The first idle runs what the Yes click posted; the one-second idle then runs the delayed
        // delete and refresh, without which the rows would still be listed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The third argument of insertHistory is left empty. The new row's id is taken as
     * max(event_id), which relies on each insert getting a larger id than any row before it.
     */
    private int save(int format, String content, int type) {
        try (SQLiteDatabase db = new HistoryOpenHelper(app, 1).getWritableDatabase()) {
            HistoryDbHelper.insertHistory(db, format, content, "", type);
            try (Cursor c = db.rawQuery("SELECT max(event_id) FROM TB_QR_SCAN_HISTORY", null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        }
    }

    /**
     * Returns null when no row has this event_id, which is how a deleted row is recognised.
     */
    private String columnText(int id, String column) {
        try (SQLiteDatabase db = new HistoryOpenHelper(app, 1).getWritableDatabase();
             Cursor c = db.rawQuery("SELECT " + column + " FROM TB_QR_SCAN_HISTORY WHERE event_id = " + id, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The int value of a column, -1 when the row is gone. */
    private int column(int id, String column) {
        String value = columnText(id, column);
        return value == null ? -1 : Integer.parseInt(value);
    }

    /**
     * Reads the first column of every row and closes the cursor, so each call needs a fresh
     * cursor.
     */
    private static List<Integer> ids(Cursor c) {
        List<Integer> ids = new ArrayList<>();
        while (c.moveToNext()) ids.add(c.getInt(0));
        c.close();
        return ids;
    }

    /**
     * HIST_TYPE is passed as a string, and the idle after setup delivers the posted query result
     * so the rows are present on return.
     */
    private static HistoryActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class);
        intent.putExtra("HIST_TYPE", type);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idling after the click lets any refresh the click posted run before the caller asserts.
     */
    private static void click(HistoryActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(HistoryActivity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.edit_text);
        edit.setText(keyword);
        // Sending IME_ACTION_SEARCH submits the search the way the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the menu dialog so the caller can check whether the entry dismissed it.
     */
    private static Dialog menu(View row, int entry) {
        row.findViewById(R.id.img_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(entry).performClick();
        return dialog;
    }

    private static List<View> rows(HistoryActivity activity) {
        // The row views are the children of the first child of recycler_view.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recycler_view)).getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Each row's content, or for an empty-state row its message. */
    private static List<String> contents(HistoryActivity activity) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity)) {
            TextView content = row.findViewById(R.id.content_text);
            // Empty-state rows have no content_text, so their message is read from their first
            // child instead.
            texts.add(content != null ? content.getText().toString()
                    : ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The checked state of img_bookmark mirrors the row's bookmark column.
     */
    private static ToggleButton toggle(View row) {
        return row.findViewById(R.id.img_bookmark);
    }
}
