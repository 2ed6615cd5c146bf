/*
 * Holds one content piece of a configuration id, keeping its raw text and splitting it into
 * segments on single "|" characters.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One part of a configuration id, read into its segments (joined by "|" in the id).
 */
public final class SplittedConfigurationIdPart {
    public final String text;
    public final List<String> content;

    public SplittedConfigurationIdPart(final String text) {
        this.text = text;
        // Null or empty text gives an empty, changeable list; otherwise the -1 limit keeps empty
        // segments, so "a|" gives ["a", ""].
        this.content = text == null || text.isEmpty()
            ? new ArrayList<>()
            : new ArrayList<>(Arrays.asList(text.split("\\|", -1)));
    }

    @Override
    public String toString() {
        return text;
    }
}
