/*
 * Runs one entry of a history row's menu on the item at the stored position. Action 0 shares its
 * content, 1 copies it, 2 searches for it or opens it as a link, and any other code opens it only
 * when it is a web address. Every branch first resets the clicked entry's background and ends by
 * dismissing the dialog if it is still showing. The content is read from the adapter's shared
 * items list at click time, so the position must still point at the same item.
 */
package app.qrcode.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import altelix.app.tools.qrcodereader.R;

import settings.SearchEnginePrefs;
import util.ToastUtils;

public
final
class ResultMenuListener
implements View.OnClickListener {
	public final int action;
	public final HistoryAdapter adapter;
	public final TextView textView;
	public final int position;
	public final Dialog dialog;

	public ResultMenuListener(HistoryAdapter adapter, TextView textView, int position, Dialog dialog, int action) {
		this.action = action;
		this.adapter = adapter;
		this.textView = textView;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public
	void onClick(View view) {
		switch( this.action ) {
			// Any exception from building or starting the chooser is caught and reported with a
			// toast.
			case 0:
				// share
				textView.setBackgroundResource(R.drawable.menu_list_selector);
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/html");
					intent.putExtra(Intent.EXTRA_TEXT, ((HistoryItem) adapter.items.get(position)).content);
					adapter.activity.startActivity(Intent.createChooser(intent, adapter.activity.getResources().getString(R.string.cont_30)));
				} catch (Exception e) {
					ToastUtils.showToast(adapter.activity, adapter.activity.getResources().getString(R.string.cont_12));
				}
				if( dialog != null ) {
					if( dialog.isShowing() ) {
						dialog.dismiss();
					}
				}
				break;

			case 1: {
				// copy
				textView.setBackgroundResource(R.drawable.menu_list_selector);
				// A toast confirms the copy once the clip is set.
				ClipboardManager clipboard = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", ((HistoryItem) adapter.items.get(position)).content);
				if( clip != null ) {
					clipboard.setPrimaryClip(clip);
					ToastUtils.showToast(adapter.activity, adapter.activity.getResources().getString(R.string.cont_25));
				}
				if( dialog != null ) {
					if( dialog.isShowing() ) {
						dialog.dismiss();
					}
				}
			}
			break;

			case 2: {
				// search
				textView.setBackgroundResource(R.drawable.menu_list_selector);
				try {
					String resultString = ((HistoryItem) adapter.items.get(position)).content;

					StringBuilder builder = new StringBuilder();
					String prefix = "";

					// Reads the engine choice from the same preferences file the main screen uses.
					SharedPreferences prefs = adapter.activity.getSharedPreferences("d_qr2021", Context.MODE_PRIVATE);
					int prefSearchEngine = SearchEnginePrefs.getSearchEngine(prefs);

					// Codes 0 to 8 pick a prefix. Any other code leaves the prefix empty, so the
					// content alone is parsed as the URL.
					if (prefSearchEngine == 0) { // 구글
						prefix = "https://www.google.com/search?q=";
					} else if (prefSearchEngine == 1) { // 빙
						prefix = "https://www.bing.com/search?q=";
					} else if (prefSearchEngine == 2) { // 다음
						prefix = "https://search.daum.net/search?q=";
					} else if (prefSearchEngine == 3) { // 덕덕
						prefix = "https://duckduckgo.com/?ia=com.example.scanner&q=";
					} else if (prefSearchEngine == 4) { // 에코시아
						prefix = "https://www.ecosia.org/search?q=";
					} else if (prefSearchEngine == 5) { // 네이버
						prefix = "https://search.naver.com/search.naver?where=com.example.scanner&ie=utf8&query=";
					} else if (prefSearchEngine == 6) { // 야후
						prefix = "https://search.yahoo.com/search?p=";
					} else if (prefSearchEngine == 7) { // 얀덱스
						prefix = "https://yandex.com/search/?text=";
					} else if (prefSearchEngine == 8) { // 아마존
						prefix = "https://www.amazon.ca/s?k=";
					}

					// The content is appended URL-encoded, as one search term.
					String url = builder.append(prefix).append(Uri.encode(resultString)).toString();

					if (resultString.startsWith("https:") || resultString.startsWith("http:")) {
						adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resultString)));
					} else {
						adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				} catch (ActivityNotFoundException e) {
					ToastUtils.showToast(adapter.activity, adapter.activity.getResources().getString(R.string.cont_12));
				}

				if( dialog != null ) {
					if( dialog.isShowing() ) {
						dialog.dismiss();
					}
				}
				break;
			}

			default:
				// open web
				textView.setBackgroundResource(R.drawable.menu_list_selector);
				try {
					String resultString = ((HistoryItem) adapter.items.get(position)).content;

					// Any other content, such as the plain text "abc", starts nothing, and the
					// dialog is still dismissed.
					if (resultString.startsWith("https:") || resultString.startsWith("http:")) {
						adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resultString)));
					}
				} catch (ActivityNotFoundException e) {
					ToastUtils.showToast(adapter.activity, adapter.activity.getResources().getString(R.string.cont_12));
				}
				if( dialog != null ) {
					if( dialog.isShowing() ) {
						dialog.dismiss();
					}
				}
		}
	}
}
