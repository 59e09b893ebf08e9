// Stand-in for a library's application-wide holder of helpers.
package core;

import intentutil.IntentUtils;

/** The one instance, holding the intent helper. */
public final class App {
    public static final App instance = new App();

    public final IntentUtils intentUtils = new IntentUtils();

    private App() {
    }
}
