/*
 * Handles clicks on the main screen's controls with one class, where the action code given at
 * construction picks the branch in onClick. Branches read state the activity already holds, such
 * as the decoded text, the URL and the Wi-Fi password, and call back into it to vibrate, copy,
 * open the link or start the camera. The copy, link, search and share actions do nothing unless
 * their text is non-null and non-empty. Codes 0 to 7 have their own branches, and every other code
 * falls to sharing.
 */
package app.qrcode.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import altelix.app.tools.qrcodereader.CreateCodeActivity;
import altelix.app.tools.qrcodereader.HistoryActivity;
import altelix.app.tools.qrcodereader.MainActivity;
import altelix.app.tools.qrcodereader.R;
import altelix.app.tools.qrcodereader.SettingsActivity;

import settings.SearchEnginePrefs;
import util.ToastUtils;

public
final
class MainMenuListener
implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;

	public MainMenuListener(MainActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public
	void onClick(View view) {
		switch ( this.action ) {
			case 0: {
				// wifi setting
				String password = activity.wifiPassword;
				// A clipboard failure is ignored so the settings screen still opens.
				try {
					ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					if( clipboard != null ) {
						ClipData clip = ClipData.newPlainText("label", password);
						clipboard.setPrimaryClip(clip);
					}
				} catch ( Exception e ) {}
				// open wifi setting
				try {
					// If the Wi-Fi settings screen cannot start, the general settings screen opens
					// instead with the same toast. If that also throws, the exception leaves
					// onClick.
					activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					ToastUtils.showToast(activity, activity.getResources().getString(R.string.cont_121));
				} catch ( Exception e ) {
					activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
					ToastUtils.showToast(activity, activity.getResources().getString(R.string.cont_121));
				}
				break;
			}
			case 1: {
				// history
				activity.vibrate();
				Intent intent = new Intent(activity, HistoryActivity.class);
				intent.putExtra("HIST_TYPE", "0");
				// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
				// removes those above it, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left);
				break;
			}
			case 2: {
				// settings
				activity.vibrate();
				Intent intent = new Intent(activity, SettingsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The result returns to the activity's onActivityResult under request code 1004.
				activity.startActivityForResult(intent, 1004);
				break;
			}
			case 3: {
				// Create QR
				activity.vibrate();
				Intent intent1 = new Intent(activity, CreateCodeActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent1);
				activity.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left);
				break;
			}
			case 4: {
				// scan code
				activity.vibrate();
				activity.startCamera();
				break;
			}
			case 5: {
				// copy
				String decodedText = activity.decodedText;
				if (decodedText != null) {
					if (decodedText.length() > 0) {
						activity.vibrate();
						activity.copyResultToClipboard();
					}
				}
				break;
			}
			case 6: {
				// link
				String resultString = activity.url;
				if (resultString != null) {
					// The link action checks url, while copy, search and share check decodedText.
					if (!resultString.equals("")) {
						activity.vibrate();
						activity.openUrl();
					}
				}
				break;
			}
			case 7: {
				// search
				String resultString = activity.decodedText;
				if (resultString != null) {
					if (resultString.length() > 0) {
						activity.vibrate();
						try {
							StringBuilder builder = new StringBuilder();
							String prefix = "";

							SharedPreferences prefs = activity.getSharedPreferences("d_qr2021", activity.MODE_PRIVATE);
							int prefSearchEngine = SearchEnginePrefs.getSearchEngine(prefs);

							// Codes 0 to 8 choose a search prefix. Any other code leaves it empty,
							// so only the encoded text is parsed as the URL.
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

							// Uri.encode escapes the text as one query value. For example, code 1
							// with "a b" gives the second prefix followed by "a%20b".
							String url = builder.append(prefix).append(Uri.encode(activity.decodedText)).toString();

							activity.startActivity( new Intent(Intent.ACTION_VIEW , Uri.parse(url)) );
						} catch ( ActivityNotFoundException e ) {
							Toast.makeText(activity, activity.getResources().getString(R.string.cont_12), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			// Any code not handled above, negative ones included, shares decodedText through a
			// chooser. A failure to start it is ignored.
			default: {
				// share
				String resultString = activity.decodedText;
				if (resultString != null) {
					if (resultString.length() > 0) {
						activity.vibrate();
						try {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/html");
							intent.putExtra(Intent.EXTRA_TEXT, activity.decodedText);
							activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.cont_30)));
						} catch ( Exception e ) {

						}
					}
				}
			}
		}
	}
}
