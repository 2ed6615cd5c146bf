/*
 * Holds the CSS classes of one report element and renders them as one attribute; toAttributes
 * joins them with single spaces, so new CaptureSpec("a", "b") gives class="a b".
 */
package app.android.util;

/**
 * The CSS classes of an element in the app's HTML reports (recap, PDF, mails).
 */
public final class CaptureSpec {
    public final String[] classes;

    public CaptureSpec(String... classes) {
        this.classes = classes;
    }

    /**
     * The attributes of the tag: class="a b" (empty when there is no spec or no class).
     */
    public static String toAttributes(CaptureSpec spec) {
        if (spec == null || spec.classes.length == 0) {
            return "";
        }
        return "class=\"" + String.join(" ", spec.classes) + "\"";
    }
}
