package app.qrcode.ui;

/** y2.b_2 무동작. */
public final class NoopCallback implements y2.b_2 {
    /**
     * The argument is ignored, and the class has no behaviour.
     */
    public NoopCallback(int _n) { }
}
