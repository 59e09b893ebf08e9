// Stand-in for the barcode scanner library's result handler interface.
package b9;

import com.google.zxing.Result;

/** Receives each code the scanner view finds, on the main thread. */
public interface a_2 {
    void a(Result result);
}
