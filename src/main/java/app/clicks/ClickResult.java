package app.clicks;

/**
 * The result of a click on the white page, as the presenter's click consumer receives it.
 */
public final class ClickResult {
}
