/*
 * Feeds the scan history list. In data mode each row shows one HistoryItem from items. In non-data
 * mode a single placeholder layout is inflated, chosen by searchMode and then bookmarkMode. The
 * items list is shared by reference with the row listeners, which read and change entries by
 * position, so its order must match the rows. Row state such as selected and bookmarked lives on
 * the items, and onBindViewHolder copies it onto the recycled views on every bind, while
 * updateStored writes a change to the database through its own short-lived helper.
 */
package app.qrcode.ui;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import history.HistoryOpenHelper;

import altelix.app.tools.qrcodereader.HistoryActivity;
import altelix.app.tools.qrcodereader.R;

import java.util.ArrayList;

import storage.HistoryDao;
import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;

public
final
class HistoryAdapter
extends RecyclerAdapter {
    /**
     * Held as passed in. getItemCount accepts null here, but the bind and selection code index it
     * directly.
     */
    public final ArrayList items;
    public final Activity activity;
    /**
     * When true, rows are placeholders and onBindViewHolder binds nothing. The field is final, so
     * changing mode needs a new adapter.
     */
    public final Boolean nonDataMode;
    /**
     * The shorter constructors leave this and bookmarkMode false. bookmarkMode only matters when
     * nonDataMode and searchMode are both true.
     */
    public Boolean searchMode = false;
    public Boolean bookmarkMode = false;

	public
	HistoryAdapter(ArrayList items, HistoryActivity activity, Boolean nonDataMode) {
		this.items = items;
		this.activity = activity;
		this.nonDataMode = nonDataMode;
	}

	public
	HistoryAdapter(ArrayList items, HistoryActivity activity, Boolean nonDataMode, Boolean searchMode) {
		this.items = items;
		this.activity = activity;
		this.nonDataMode = nonDataMode;
		this.searchMode = searchMode;
	}

	public
	HistoryAdapter(ArrayList items, HistoryActivity activity, Boolean nonDataMode, Boolean searchMode, Boolean bookmarkMode) {
		this.items = items;
		this.activity = activity;
		this.nonDataMode = nonDataMode;
		this.searchMode = searchMode;
		this.bookmarkMode = bookmarkMode;
	}

    // item count
    @Override
    public
    int getItemCount() {
        // A null list counts as empty, so no rows are shown instead of failing.
        return items!=null ? items.size() : 0;
    }

    // binds a history row
    @Override
    public
    void onBindViewHolder(RecyclerViewHolder holder, int position) {
        HistoryViewHolder vh = (HistoryViewHolder) holder;
        // Placeholder rows get no binding, so their layouts need not contain any of the holder's
        // view ids.
        if (!nonDataMode) {
            HistoryItem item = (HistoryItem) items.get(position);

            String content = item.content;
			vh.contentText.setText( content );

            // Dashes become dots for display only. For example, "12-34-56" shows as "12.34.56",
            // and the item keeps its original string.
            String date = item.date.replaceAll("-", ".");
            vh.dateText.setText( date );

            boolean selected = item.selected;
            vh.checkBox.setChecked( selected );

            boolean menuVisible = item.menuVisible;
            if (menuVisible) {
                vh.menuButton.setVisibility( View.VISIBLE );
            } else {
				vh.menuButton.setVisibility( View.GONE );
            }

            boolean selectable = item.selectable;
            if (selectable) {
            	vh.checkBox.setVisibility( View.VISIBLE );
			} else {
				vh.checkBox.setVisibility( View.GONE );
			}

			// Any positive value shows as bookmarked, and zero or negative shows as not
			// bookmarked. Both branches set the toggle explicitly because the holder may still
			// carry an earlier row's state.
			int bookmarked = item.bookmarked;
			if ( bookmarked > 0 ) {
				vh.bookmarkToggle.setChecked(true);
			} else {
				vh.bookmarkToggle.setChecked(false);
			}
			vh.bookmarkToggle.setOnClickListener(new HistoryRowClickListener(vh, 3, item));

			String memo = item.memo;
			if ( memo != null && memo.length() > 0 ) {
			} else {
				// A null or empty memo is shown as empty text, so the recycled view drops any
				// earlier memo.
				memo = "";
			}
			vh.memoText.setText(memo);

			Drawable barcodeDrawable;
			int barcodeFormat = item.barcodeFormat;
			// Any positive format gets the generic barcode icon. Zero and negative values get the
			// QR icon.
			if ( barcodeFormat > 0 ) {
				barcodeDrawable = vh.adapter.activity.getDrawable(R.drawable.barcode_image2);
			} else {
				barcodeDrawable = vh.adapter.activity.getDrawable(R.drawable.baseline_qr_code_24);
			}
			vh.barcodeImage.setImageDrawable(barcodeDrawable);

			String typeText = "";
			// Values 0 to 16 set a label. Any other value leaves typeText showing whatever it last
			// held.
			switch (barcodeFormat) {
				case 0: {
					// QR code
					typeText = "QR CODE";
					vh.typeText.setText(typeText);
					break;
				}
				case 1: {
					// EAN 13
					typeText = "EAN 13";
					vh.typeText.setText(typeText);
					break;
				}
				case 2: {
					// AZTEC
					typeText = "AZTEC";
					vh.typeText.setText(typeText);
					break;
				}
				case 3: {
					// CODABAR
					typeText = "CODABAR";
					vh.typeText.setText(typeText);
					break;
				}
				case 4: {
					// CODE 39
					typeText = "CODE 39";
					vh.typeText.setText(typeText);
					break;
				}
				case 5: {
					// CODE 93
					typeText = "CODE 93";
					vh.typeText.setText(typeText);
					break;
				}
				case 6: {
					// CODE 128
					typeText = "CODE 128";
					vh.typeText.setText(typeText);
					break;
				}
				case 7: {
					// DATA MATRIX
					typeText = "DATA MATRIX";
					vh.typeText.setText(typeText);
					break;
				}
				case 8: {
					// EAN 8
					typeText = "EAN 8";
					vh.typeText.setText(typeText);
					break;
				}
				case 9: {
					// ITF
					typeText = "ITF";
					vh.typeText.setText(typeText);
					break;
				}
				case 10: {
					// MAXICODE
					typeText = "MAXICODE";
					vh.typeText.setText(typeText);
					break;
				}
				case 11: {
					// PDF 417
					typeText = "PDF 417";
					vh.typeText.setText(typeText);
					break;
				}
				case 12: {
					// RSS 14
					typeText = "RSS 14";
					vh.typeText.setText(typeText);
					break;
				}
				case 13: {
					// RSS EXPANDED
					typeText = "RSS EXPANDED";
					vh.typeText.setText(typeText);
					break;
				}
				case 14: {
					// UPC A
					typeText = "UPC A";
					vh.typeText.setText(typeText);
					break;
				}
				case 15: {
					// UPC E
					typeText = "UPC E";
					vh.typeText.setText(typeText);
					break;
				}
				case 16: {
					// UPC EAN EXTENSION
					typeText = "UPC EAN EXTENSION";
					vh.typeText.setText(typeText);
					break;
				}
				default:
			}

            // The listener keeps the position from this bind and writes the check state back to
            // the item at that index.
            vh.checkBox.setOnCheckedChangeListener( new SelectionChangeListener(vh, position) );

			vh.imageWriteView.setOnClickListener( new HistoryRowClickListener(vh, 4, vh) );
            vh.menuButton.setOnClickListener( new ScreenClickListener(6, vh) );
			}
    }

	/**
	 * Sets the flag on every item and then notifies the adapter's observer. Visible checkboxes
	 * change only when rows are bound again, since onBindViewHolder copies item.selected onto
	 * them.
	 */
	public
	void setAllSelected(boolean isSelected) {
		// An empty list skips the loop, but the observer is notified either way.
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				((HistoryItem) items.get(i)).selected = isSelected;
			}
		}
		observer.notifyChanged();
	}

    // creates the row holder for the current mode
    @Override
    public
    RecyclerViewHolder onCreateViewHolder(RecyclerView parent) {
        // With search and bookmark set, you get the empty-bookmark layout. With search alone you
        // get the empty-search layout, and with neither the plain empty layout. Data mode uses
        // data_layout.
        if (nonDataMode) {
        	if (searchMode) {
				if (bookmarkMode) {
					View bookmarkEmptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.non_bookmark_data_layout, parent, false);
					return new HistoryViewHolder(HistoryAdapter.this, bookmarkEmptyView);
				} else {
					View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.non_search_data_layout, parent, false);
					return new HistoryViewHolder(HistoryAdapter.this, v);
				}
			} else {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.non_data_layout, parent, false);
				return new HistoryViewHolder(HistoryAdapter.this, v);
			}
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_layout, parent, false);
			return new HistoryViewHolder(HistoryAdapter.this, v);
		}
    }

	/**
	 * Opens a new helper and writable database on each call and hands kind and targetId to
	 * HistoryDao.updateStored. Any exception is caught and dropped, so the caller gets no sign of
	 * failure. The finally block closes the database and then the helper, each only if it was
	 * created.
	 */
	public
	void updateStored(int kind, int targetId) {
		SQLiteDatabase db = null;
		SQLiteOpenHelper dbHelper = null;
		try {
			dbHelper = new HistoryOpenHelper(activity, 1);
			db = dbHelper.getWritableDatabase();
			HistoryDao.updateStored(db, kind, targetId);
		} catch ( Exception e ) {
		} finally {
			if ( db != null ) {
				db.close();
			}
			if ( dbHelper != null ) {
				dbHelper.close();
			}
		}
	}
}
