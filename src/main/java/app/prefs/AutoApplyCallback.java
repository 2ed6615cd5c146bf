package app.prefs;

/**
 * The configuration the app preferences read their defaults from (the catalog screens...).
 */
public interface AutoApplyCallback {
}
