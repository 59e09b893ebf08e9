/*
 * Holds the data for one history row. id, date and content are fixed at construction, while the
 * flags, format and memo are changed in place by the adapter and listeners.
 */
package app.qrcode.ui;

public
final
class HistoryItem {
    public final int id;
    public final String date;
    public final String content;

    public boolean selected;
    public int bookmarked;

    public boolean menuVisible;
    public boolean selectable;
    public int barcodeFormat;

    public String memo;

    public HistoryItem() {
        this.id = 0;
        this.date = "";
        this.content = "";
        this.menuVisible = false;
    }

    /**
     * Shows the menu but leaves selected and selectable false. memo may be null, and the adapter
     * shows null as empty text.
     */
    public HistoryItem(int id, String date, String content, int bookmarked, int barcodeFormat, String memo) {
        this.id = id;
        this.date = date;
        this.content = content;
        this.bookmarked = bookmarked;
        this.menuVisible = true;
        this.barcodeFormat = barcodeFormat;

        this.memo = memo;
    }
}
