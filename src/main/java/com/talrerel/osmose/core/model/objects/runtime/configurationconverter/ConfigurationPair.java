/*
 * Holds an immutable pair of a configuration target and the choice made for it, as read from the
 * config_target and config_choice fields; toString renders it as {Target: x, Choice: y}.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import app.text.Strings2;

import java.io.Serializable;

public class ConfigurationPair implements Serializable {
    public final String configTarget;
    public final String configChoice;

    public ConfigurationPair(final String configTarget, final String configChoice) {
        this.configTarget = configTarget;
        this.configChoice = configChoice;
    }

    @Override
    public String toString() {
        return Strings2.appendStringsTo(new StringBuilder()
                .append("{Target: ").append(this.configTarget)
                .append(", Choice: "), this.configChoice, "}");
    }
}
