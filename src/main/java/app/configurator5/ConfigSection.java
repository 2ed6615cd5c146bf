/*
 * Names five configurator sections and caches an entry list built once from values().
 */
package app.configurator5;

public enum ConfigSection {
	BOOKMARKS,
	CONFIGURATION,
	PROJECT,
	MULTISELECTION,
	PRICE_TOGGLE;

	private static final enums.EntryList entries = com.bumptech.glide.DataHelpers.p(values());

	public static enums.EntryList getEntries() {
		return entries;
	}
}
