/*
 * Builds a possibilities report ready for CSV: each instance starts from one configuration,
 * generateData adds that configuration's row, merge folds other reports in, and toCSV writes the
 * summary line and the rows. rows and displayableRows are parallel lists holding one Boolean per
 * row at the same index, and both always grow together.
 */
package com.talrerel.osmose.core.model.objects.runtime;

import com.bumptech.glide.DataHelpers;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.Shade;

import functions.Producer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The possibilities report of a furniture: how many configurations it can take and, with the data,
 * one row per configuration (its accessories and shades, and for detailed reports how many parts
 * and shades each of their points could take). The reports of one furniture merge into one.
 */
public final class ConfigurationReport {
    private final Configuration configuration;
    private final String furnitureReference;
    /**
     * Starts at 1 for the constructor's own configuration and grows only through merge;
     * generateData never changes it.
     */
    private int count = 1;
    private int displayableCount;
    private final List<List<String>> rows = new ArrayList<>();
    private final List<Boolean> displayableRows = new ArrayList<>();

    public ConfigurationReport(final Configuration configuration) {
        this.configuration = configuration;
        // furniture() is read without a hasFurniture check, so the configuration must have a
        // furniture.
        this.furnitureReference = configuration.furniture().internalReference();
        // 1 or 0 from canBeDisplayed, so after merges it adds up to the number of displayable
        // configurations.
        this.displayableCount = configuration.canBeDisplayed() ? 1 : 0;
    }

    /**
     * Reads the configuration's row; the producers (both or none) give the parts and the shades its
     * points could take, and the row is kept only with [includeData].
     */
    public void generateData(final Producer compatibleParts, final Producer shadedParts, final boolean includeData) {
        // Row cells in order: configuration reference, accessories, shades; toCSV puts two empty
        // cells in front of them.
        final List<String> row = new ArrayList<>();
        row.add(configuration.reference());
        final StringBuilder accessories = new StringBuilder();
        for (final Map.Entry<PartInstance, Accessory> entry : configuration.accessories().entrySet()) {
            accessories.append(entry.getValue().reference());
            if (compatibleParts != null) {
                // The producer's result is cast to List and only its size is written. Example:
                // accessory A1 with 4 compatible parts and B2 with none give "A1 (4) B2 (0)".
                accessories.append(" (").append(((List<?>) compatibleParts.produce(configuration, entry.getKey())).size()).append(")");
            }
            accessories.append(' ');
        }
        // trim drops the trailing separator; a configuration without accessories gives an empty
        // cell.
        row.add(accessories.toString().trim());
        final StringBuilder shades = new StringBuilder();
        for (final Map.Entry<PartInstance, Shade> entry : configuration.shades().entrySet()) {
            shades.append(entry.getValue().reference());
            if (shadedParts != null) {
                shades.append(" (").append(((List<?>) shadedParts.produce(configuration, entry.getKey())).size()).append(")");
            }
            shades.append(' ');
        }
        row.add(shades.toString().trim());
        // The row is built and the producers are called even when includeData is false; only
        // storing the row is skipped.
        if (includeData) {
            rows.add(row);
            displayableRows.add(configuration.canBeDisplayed());
        }
    }

    /** Adds the other report's configurations to this one. */
    public void merge(final ConfigurationReport other) {
        // Counts add up and the other report's rows are appended after this one's, in order; the
        // furniture reference stays this report's and is not compared with the other's.
        count += other.count;
        displayableCount += other.displayableCount;
        rows.addAll(other.rows);
        displayableRows.addAll(other.displayableRows);
    }

    /**
     * The report as CSV lines: the furniture and its number of configurations ([displayOnly]: only
     * those that can be displayed), then with [withRows] one line per configuration kept.
     */
    public static String toCSV(final ConfigurationReport report, final boolean displayOnly, final boolean header,
                               final boolean withRows) {
        final StringBuilder builder = new StringBuilder();
        if (header) {
            builder.append(withRows
                    ? DataHelpers.reportLine(Arrays.asList("furniture_reference", "configurations", "configuration_reference", "accessories", "shades"))
                    : DataHelpers.reportLine(Arrays.asList("furniture_reference", "configurations")));
        }
        // Summary line. Example: three merged configurations, two of them displayable, write 2
        // with displayOnly and 3 without.
        builder.append(DataHelpers.reportLine(Arrays.asList(report.furnitureReference,
                String.valueOf(displayOnly ? report.displayableCount : report.count))));
        if (withRows) {
            for (int i = 0; i < report.rows.size(); i++) {
                // Reads the parallel displayableRows entry at the same index to skip rows that
                // cannot be displayed.
                if (displayOnly && !report.displayableRows.get(i)) {
                    continue;
                }
                // Two empty leading cells put the row's values under configuration_reference,
                // accessories and shades, leaving furniture_reference and configurations blank.
                final List<String> line = new ArrayList<>(Arrays.asList("", ""));
                line.addAll(report.rows.get(i));
                builder.append(DataHelpers.reportLine(line));
            }
        }
        return builder.toString();
    }
}
