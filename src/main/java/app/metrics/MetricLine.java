/*
 * Pairs a label with a value and compares, hashes and prints by both fields, so two lines with
 * equal text count as the same.
 */
package app.metrics;

import app.text.Strings2;

import checks.Checks;

public final class MetricLine {
    public final String label;
    public final String value;

    public MetricLine(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MetricLine)) {
            return false;
        }
        MetricLine metricLine = (MetricLine) other;
        return Checks.areEqual(this.label, metricLine.label) && Checks.areEqual(this.value, metricLine.value);
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as label times 31 plus value, so equal labels and values always
        // give equal hashes, matching equals.
        return this.value.hashCode() + (this.label.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Starts the text with MetricLine(label=, the label and , value=, then hands the builder,
        // the value and the closing parenthesis to Strings2.appendCharTo.
        return Strings2.appendCharTo(new StringBuilder("MetricLine(label=").append(this.label).append(", value="), this.value, ')');
    }
}
