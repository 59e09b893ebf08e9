/*
 * Runs one deferred action chosen by kind, and each case casts object to the type it expects. Kind
 * 0 takes a HistoryDeleteDialogListener, 1 a HistoryClickListener, 2 an IntroActivity, 3 a
 * MainActivity, 4 a WifiActivity, and any other value an AutoFocusRunner.
 * HistoryDeleteDialogListener and HistoryClickListener post kinds 0 and 1 with a one-second delay
 * after showing the activity's loading view, and these cases hide it again. Both history cases
 * work on the HistoryActivity's shared items list and database: kind 0 deletes rows and reloads
 * through SelectHistoryTask, and kind 1 writes a CSV file and shares it.
 */
package app.qrcode.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import camera.AutoFocusRunner;
import altelix.app.tools.qrcodereader.IntroActivity;
import altelix.app.tools.qrcodereader.MainActivity;
import altelix.app.tools.qrcodereader.R;
import altelix.app.tools.qrcodereader.WifiActivity;
import dialog.OkClickListener;
import share.ShareIntentBuilder;
import util.ToastUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the two final fields set at construction, so an instance runs the same action each
 * time it is posted.
 */
public final class ActionRunnable implements Runnable
{
    /**
     * Chooses the case in run. Any value outside 0 to 4 falls to the auto-focus branch, so an
     * unknown kind casts object to AutoFocusRunner.
     */
    public final int kind;

    /**
     * Must be of the type that the chosen case casts to, or run throws ClassCastException.
     */
    public final Object object;

    public ActionRunnable(int intValue, Object object)
    {
        this.kind = intValue;
        this.object = object;
    }

    @Override public final void run()
    {
        switch (this.kind)
        {
            case 0:
                // Deletes the selected history entries and reloads the list
                HistoryDeleteDialogListener listener = (HistoryDeleteDialogListener)object;
                int itemPosition = listener.activity.items.size();
                ArrayList<Integer> deletePositionList = new ArrayList<Integer>();
                // On an empty list this case runs no query and starts no reload, and it leaves the
                // loading view as it was.
                if(listener.activity.items.size() > 0)
                {
                    // Stores the writable handle on the activity, where SelectHistoryTask and the
                    // close handler of HistoryClickListener also use it.
                    listener.activity.database = listener.activity.dbHelper.getWritableDatabase();
                    // Each selected item issues its own DELETE by id before the reload. For
                    // example, three selected rows give three statements.
                    for (int k = 0; k < listener.activity.items.size(); k++)
                    {
                        HistoryItem item = listener.activity.items.get(k);
                        if(item.selected)
                        {
                            deletePositionList.add(k);
                            listener.activity.database.execSQL("DELETE FROM " + "TB_QR_SCAN_HISTORY" + " WHERE " + "event_id" + " =" + item.id);
                        }
                    }
                    // The reload passes the current keyword, a second argument of 0 and
                    // historyType. The task rebuilds items on a background thread and swaps the
                    // adapter when it finishes.
                    new SelectHistoryTask(listener.activity).execute(listener.activity.keyword, "0", listener.activity.historyType);
                    // The loading view is hidden as soon as the reload is started, not when it
                    // completes.
                    listener.activity.loadingView.setVisibility(View.GONE);
                    ToastUtils.showToast(listener.activity, listener.activity.getResources().getString(R.string.cont_95));
                }
                return;
            case 1:
                // Writes the history to a CSV file in the cache and shares it
                HistoryClickListener listener2 = (HistoryClickListener)object;
                // Export needs a first item with a positive id. A list whose first item has an id
                // of zero or less goes to the else branch and shows a message instead.
                if(listener2.activity.items != null && listener2.activity.items.size() > 0 && listener2.activity.items.get(0).id > 0)
                {
                    // The name depends only on the activity's timeStamp, so two exports with the
                    // same timeStamp write the same cache file.
                    String fileName = "qr_barcode_list_" + listener2.activity.timeStamp + ".csv";
                    String csv;
                    FileWriter fileWriter = null;
                    try
                    {
                        // The file lives in the app's cache directory, which other apps cannot
                        // read directly; this is why the share step below uses a content URI and
                        // read grants.
                        csv = listener2.activity.getCacheDir().getAbsolutePath() + "/" + fileName;
                        fileWriter = new FileWriter(csv);
                        // tempFile is kept on the activity because the share step below builds its
                        // URI from it.
                        listener2.activity.tempFile = new File(csv);
                        // Header row, then one line per item numbered from 1; for example, the
                        // third item starts with "3". A null memo becomes an empty field, and a
                        // field with a comma, quote or line break is quoted, so every line keeps
                        // four columns.
                        fileWriter.append("No");
                        fileWriter.append(',');
                        fileWriter.append("Contents");
                        fileWriter.append(',');
                        fileWriter.append("Memo");
                        fileWriter.append(',');
                        fileWriter.append("Date");
                        fileWriter.append('\n');
                        for (int i = 0; i < listener2.activity.items.size(); i++)
                        {
                            HistoryItem item = listener2.activity.items.get(i);
                            fileWriter.append(String.valueOf(i + 1));
                            fileWriter.append(',');
                            fileWriter.append(csvField(item.content));
                            fileWriter.append(',');
                            if(item.memo != null)
                                fileWriter.append(csvField(item.memo));
                            else
                                fileWriter.append("");
                            fileWriter.append(',');
                            // The date goes out as it is, without the quoting that content and
                            // memo get.
                            fileWriter.append(item.date);
                            fileWriter.append('\n');
                        }
                        // Closing here flushes the data before the file is shared. The second
                        // close in the finally block has no effect on a writer that is already
                        // closed.
                        fileWriter.close();
                        listener2.activity.loadingView.setVisibility(View.GONE);
                    } catch (Exception e0) {
                        e0.printStackTrace();
                        // Nothing is shared from a file that could not be written.
                        listener2.activity.loadingView.setVisibility(View.GONE);
                        ToastUtils.showToast(listener2.activity, listener2.activity.getResources().getString(R.string.share_failed));
                        return;
                    } finally {
                        try {
                            if (fileWriter != null) fileWriter.close();
                        } catch (Exception ignored) {}
                    }
                    try
                    {
                        // Any failure from here on, such as a URI that cannot be built or a start
                        // that fails, ends in the share_failed toast.
                        Uri share = FileProvider.getUriForFile(listener2.activity, listener2.activity.tempFile);
                        ShareIntentBuilder builder = new ShareIntentBuilder(listener2.activity, 2);
                        builder.intent.setType("text/csv");
                        builder.setStream(share);
                        Intent intent = builder.createIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Every activity that can handle the share intent gets read access to the
                        // URI here, on top of the flag set on the intent itself.
                        List<ResolveInfo> resInfoList =  listener2.activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList)
                        {
                            String packageName = resolveInfo.activityInfo.packageName;
                            listener2.activity.getApplicationContext().grantUriPermission(packageName, share, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        listener2.activity.startActivity(intent);
                    } catch(Exception ignored) {
                        ToastUtils.showToast(listener2.activity, listener2.activity.getResources().getString(R.string.share_failed));
                    }
                } else {
                    listener2.activity.loadingView.setVisibility(View.GONE);
                    ToastUtils.showToast(listener2.activity, listener2.activity.getResources().getString(R.string.cont_84));
                }
                return;
            case 2:
                IntroActivity activity = ((IntroActivity)this.object);
                int mode = IntroActivity.DEFAULT;
                // Skipped while the activity is finishing, so no dialog window is attached to a
                // closing screen.
                if(!activity.isFinishing())
                {
                    // alertBuilder acts as a shown-once guard: after the first run it is non-null,
                    // so later runs show nothing. The dialog cannot be cancelled, so only its
                    // button, handled by OkClickListener kind 4, closes it.
                    if(activity.alertBuilder == null)
                    {
                        activity.alertBuilder = new AlertDialog.Builder(activity);
                        activity.alertBuilder.setTitle("안내");
                        activity.alertBuilder.setMessage("루팅이 의심되는 폰은 앱을 이용할 수 없습니다.").setCancelable(false).setPositiveButton("확인",
                                new OkClickListener(4, activity));
                        activity.alertBuilder.create().show();
                    }
                }
                return;
            case 3:
                // Restarts the scanner preview
                MainActivity mainActivity = (MainActivity)object;
                // Nothing happens when scannerView is null. The aspect tolerance, focus and flash
                // are set before the runner starts, and resultListener points back at the activity
                // so that the next decoded result reaches it.
                if (mainActivity.scannerView != null)
                {
                    mainActivity.resultLayout.setVisibility(View.GONE);
                    mainActivity.scannerView.setAspectTolerance(mainActivity.aspectRatio);
                    mainActivity.scannerView.setAutoFocus(true);
                    mainActivity.scannerView.setFlash(mainActivity.flashOn);
                    mainActivity.scannerView.resultListener = mainActivity;
                    if ((mainActivity.scannerView.runner) != null)
                    {
                        mainActivity.scannerView.runner.start();
                    }
                }
                return;
            case 4:
                ((WifiActivity)object).scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return;
            default:
                // Triggers auto focus, retrying later if the camera refuses
                AutoFocusRunner vs = ((AutoFocusRunner)this.object);
                // Focus is asked for only when a holder exists and focusing, previewing and
                // started are all true. Otherwise the run does nothing and schedules no retry.
                if (vs.holder != null)
                {
                    if (vs.focusing)
                    {
                        if (vs.previewing)
                        {
                            if (vs.started)
                            {
                                try {
                                    vs.holder.camera.autoFocus(vs.autoFocusCallback);
                                } catch (RuntimeException ignored) {
                                    // A RuntimeException from autoFocus reposts focusRunnable
                                    // after 1000 ms to try again.
                                    vs.handler.postDelayed(vs.focusRunnable, 1000);
                                }
                            }
                        }
                    }
                }
        }
    }

    /** A CSV field: quoted, with each quote doubled, when it holds a comma, quote or line break. */
    private static String csvField(String value) {
        // (?s) lets the dot match line breaks, so a line break anywhere in the value triggers
        // quoting. For example, 1,2 becomes "1,2", and a"b becomes "a""b" wrapped in quotes.
        return value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }
}
