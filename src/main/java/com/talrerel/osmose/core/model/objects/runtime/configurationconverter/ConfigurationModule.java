/*
 * Holds one module of a modular configuration: its position, its config choice and the selection
 * pairs that belong to it. Because it implements Comparable, a list of modules can be sorted into
 * left-to-right order by index alone.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import java.io.Serializable;
import java.util.List;

/**
 * One module read from the modular JSON format: its left-to-right index, its config choice and
 * its own selections. Modules sort by index.
 */
public class ConfigurationModule implements Serializable, Comparable<ConfigurationModule> {
    /**
     * Not final, so a module can be renumbered after it is built; sorting uses whatever index it
     * holds at the time.
     */
    public int index;
    public final String configChoice;
    public final List<ConfigurationPair> configurations;

    public ConfigurationModule(final int index, final String configChoice, final List<ConfigurationPair> configurations) {
        this.index = index;
        this.configChoice = configChoice;
        this.configurations = configurations;
    }

    /**
     * Only the index counts, so two modules with the same index compare as 0 whatever their
     * choices or pairs.
     */
    @Override
    public int compareTo(final ConfigurationModule other) {
        return Integer.compare(this.index, other.index);
    }
}
