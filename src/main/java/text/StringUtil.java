/*
 * concat appends to the caller's builder, so a builder reused across calls keeps every earlier
 * text in front.
 */
package text;

/**
 * String joining helpers.
 */
public final class StringUtil {

    /**
     * Appends first and second to builder and returns the whole text, e.g. ("code_", "143005",
     * ".jpg") gives "code_143005.jpg".
     */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
