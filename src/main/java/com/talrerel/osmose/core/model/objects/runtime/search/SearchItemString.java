/*
 * Keeps the search text as a value that is never null: setValue turns null into an empty text and
 * reset restores the empty text.
 */
package com.talrerel.osmose.core.model.objects.runtime.search;

/**
 * The text field of the search.
 */
public class SearchItemString extends SearchItem {
    private String value = "";

    public SearchItemString(String label, int position) {
        super(SearchItemType.STRING, position, label);
    }

    public String value() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public void reset() {
        this.value = "";
    }
}
