/*
 * Parses a configuration id once, in the constructor, into its reference, style, optional catalog
 * id and content parts. Pieces are consumed in a fixed order, and each optional piece moves the
 * index forward only when it is recognised. The two static builders produce the style and catalog
 * tags that the parser reads back, so writer and reader share one format.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import com.talrerel.osmose.core.model.exceptions.InvalidConfigurationIdException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A configuration id read into its pieces. The pieces are joined by "||": the product's internal
 * reference, the style (its tag, or its bare code in ids of the old system), the catalog's tag
 * (new system only), then the parts.
 */
public final class SplittedConfigurationId {
    private static final String SEPARATOR = "||";
    private static final String STYLE_TAG = "S:";
    private static final String CATALOG_TAG = "CAT:";

    public final String reference;
    public final ConfigurationConverter.ConfigurationIdStyle style;
    public final Long catalogId;
    public final List<SplittedConfigurationIdPart> contentParts = new ArrayList<>();

    public SplittedConfigurationId(final String configurationId) {
        if (configurationId == null || configurationId.isEmpty()) {
            throw new InvalidConfigurationIdException("Configuration id is empty");
        }
        // The -1 limit keeps trailing empty pieces, so "REF||" gives ["REF", ""]; empty pieces are
        // skipped again when the parts are collected.
        final List<String> pieces = Arrays.asList(configurationId.split("\\|\\|", -1));
        reference = pieces.get(0);
        int index = 1;
        ConfigurationConverter.ConfigurationIdStyle readStyle = null;
        // The second piece is taken as a style whether or not it has the "S:" tag, so old-system
        // ids with a bare code still parse; a piece that is not a known code is left for the
        // content parts.
        if (pieces.size() > index) {
            final String piece = pieces.get(index);
            readStyle = ConfigurationConverter.ConfigurationIdStyle.unsafeFromCode(
                piece.startsWith(STYLE_TAG) ? piece.substring(STYLE_TAG.length()) : piece);
            if (readStyle != null) {
                index++;
            }
        }
        // An id with no recognised style piece, such as plain "REF", gets CLASSIC.
        style = readStyle == null ? ConfigurationConverter.ConfigurationIdStyle.CLASSIC : readStyle;
        Long readCatalogId = null;
        // The catalog piece is looked for only right after the style and only with its tag. For
        // example "REF||S:x||CAT:12||a|b" gives catalogId 12 and one part "a|b", while "CAT:abc"
        // throws.
        if (pieces.size() > index && pieces.get(index).startsWith(CATALOG_TAG)) {
            try {
                readCatalogId = Long.valueOf(pieces.get(index).substring(CATALOG_TAG.length()));
            } catch (NumberFormatException e) {
                throw new InvalidConfigurationIdException("Bad catalog in " + configurationId);
            }
            index++;
        }
        catalogId = readCatalogId;
        // The remaining pieces become parts in order; empty ones (from "||||" or a trailing "||")
        // are dropped.
        for (; index < pieces.size(); index++) {
            if (!pieces.get(index).isEmpty()) {
                contentParts.add(new SplittedConfigurationIdPart(pieces.get(index)));
            }
        }
    }

    /**
     * Builds the tagged form of a style; the constructor strips the same prefix back off when it
     * reads the id.
     */
    public static String buildStyleTag(final ConfigurationConverter.ConfigurationIdStyle style) {
        return STYLE_TAG + style.code;
    }

    public static String buildCatalogIdTag(final long catalogId) {
        return CATALOG_TAG + catalogId;
    }
}
