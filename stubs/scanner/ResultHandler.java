// Stand-in for the barcode scanner library's result handler interface.
package scanner;

import com.google.zxing.Result;

/** Receives each code the scanner view finds, on the main thread. */
public interface ResultHandler {
    void handleResult(Result result);
}
