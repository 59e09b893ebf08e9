/*
 * Saves the memo typed into the edit dialog, acting only on clicks from the linearLayout4 view
 * while the dialog is showing. It dismisses the dialog, then writes the trimmed text to the
 * database under the id of the item at the stored position, and finally shows it in the row's text
 * view.
 */
package app.qrcode.ui;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import history.HistoryOpenHelper;

import altelix.app.tools.qrcodereader.R;

import storage.HistoryDao;

public
final
class MemoEditListener
implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final EditText editText;
    public final TextView textView;

	/**
	 * The position is fixed here, so the items list must not be reordered while the dialog is
	 * open.
	 */
	public MemoEditListener(HistoryAdapter adapter, Dialog dialog, int position, EditText editText, TextView textView) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
		this.editText = editText;
		this.textView = textView;
	}

	@Override
	public 
	void onClick(View view) {
		int id = view.getId();
		if ( id == R.id.linearLayout4 ) {
			if ( dialog != null ) {
				if ( dialog.isShowing() ) {
					dialog.dismiss();
					try {
						int dbId = ((HistoryItem) adapter.items.get(position)).id;
						String memo = editText.getText().toString().trim();
						SQLiteDatabase db = null;
						SQLiteOpenHelper dbHelper = null;
						try {
							dbHelper = new HistoryOpenHelper(adapter.activity, 1);
							db = dbHelper.getWritableDatabase();
							HistoryDao.updateMemo(dbId, db, memo);
						} catch ( Exception e ) {
						} finally {
							if ( db != null ) {
								db.close();
							}
							if ( dbHelper != null ) {
								dbHelper.close();
							}
						}
						textView.setText( editText.getText().toString().trim() );
						// The item keeps the memo too, for rows rebound later and for the export.
						((HistoryItem) adapter.items.get(position)).memo = memo;
					} catch ( Exception e ) {}
				}
			}
		}
	}
}
