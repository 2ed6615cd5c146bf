/*
 * Wraps another ModelApp and memoizes the answers read often: texts per key, capitalized labels,
 * price display per catalog id, measurement system override, price display format and reference
 * mode. Calls that are not cached go straight to the wrapped instance. clearLanguageCache empties
 * the two text maps, and clearCache empties price display flags and the measurement override; the
 * format and reference mode are kept until set or reset directly.
 */
package com.talrerel.osmose.core.model.application;

import com.google.common.collect.Maps;
import com.talrerel.osmose.core.model.enums.application.FormatType;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayFormat;
import com.talrerel.osmose.core.model.enums.project.ProjectSorting;
import com.talrerel.osmose.core.model.enums.references.ReferencesMode;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;

import app.android.util.CollectionUtils;
import app.text.Strings2;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ModelAppWrapper implements ModelApp {
    private PriceDisplayFormat cachedPriceDisplayFormat;
    private ReferencesMode cachedReferenceMode;
    private MeasurementSystem cachedmeasurementSystemOverride;
    /**
     * Per-key labels with a trailing colon; a key whose text is null is stored as null and worked
     * out again on every call.
     */
    private final Map<Strings, String> capitalizedWithColons;
    private final Map<Strings, String> cachedTexts;
    /**
     * Keyed by catalog id, sized to hold about 50 catalogs before resizing.
     */
    private final Map<Long, Boolean> catalogPriceDisplayCache = Maps.newHashMapWithExpectedSize(50);
    private final ModelApp externalImpl;
    /**
     * A dirty flag rather than a null check, so a null override is also cached until clearCache
     * sets the flag again.
     */
    private boolean ismeasurementSystemOverrideDirty;

    public ModelAppWrapper(ModelApp modelApp) {
        this.ismeasurementSystemOverrideDirty = true;
        Map<Strings, String> hashMap = new HashMap<>();
        this.cachedTexts = hashMap;
        Map<Strings, String> hashMap2 = new HashMap<>();
        this.capitalizedWithColons = hashMap2;
        this.externalImpl = modelApp;
    }

    public String cachedText(Strings strings) {
        Map<Strings, String> map = this.cachedTexts;
        String str = map.get(strings);
        // A stored null looks the same as a missing entry, so null texts are fetched again each
        // time.
        if (str == null) {
            String text = text(strings);
            str = text;
            map.put(strings, text);
        }
        return str;
    }

    public String capitalizedWithColon(Strings strings) {
        Map<Strings, String> map = this.capitalizedWithColons;
        String str = map.get(strings);
        if (str == null) {
            String str2 = CollectionUtils.capitalize(Model.instance().text(strings));
            if (str2 != null) {
                str = Strings2.startBuilder(str2).append(CollectionUtils.COLON).toString();
            } else {
                str = null;
            }
            map.put(strings, str);
        }
        return str;
    }

    public String capitalizedWithColonAndFormat(Strings strings, FormatType formatType) {
        return Model.instance().formatText(formatType, capitalizedWithColon(strings));
    }

    public void clearCache() {
        this.catalogPriceDisplayCache.clear();
        this.cachedmeasurementSystemOverride = null;
        this.ismeasurementSystemOverrideDirty = true;
    }

    public void clearLanguageCache() {
        this.cachedTexts.clear();
        this.capitalizedWithColons.clear();
    }

    @Override
    public String correctedCurrency(Catalog catalog) {
        return this.externalImpl.correctedCurrency(catalog);
    }

    @Override
    public BigDecimal correctedPriceCoefficient(Catalog catalog) {
        return this.externalImpl.correctedPriceCoefficient(catalog);
    }

    @Override
    public boolean correctedPriceDisplay(Catalog catalog) {
        Map<Long, Boolean> map = this.catalogPriceDisplayCache;
        Long id = catalog.getId();
        Boolean bool = map.get(id);
        if (bool == null) {
            // Only the first call per catalog id reaches the wrapped instance; later calls return
            // the stored flag until clearCache.
            Boolean valueOf = Boolean.valueOf(this.externalImpl.correctedPriceDisplay(catalog));
            map.put(id, valueOf);
            bool = valueOf;
        }
        return bool;
    }

    public boolean correctedPriceDisplay(Furniture furniture) {
        // True only when the furniture's own flag is set and its catalog shows prices; a false
        // furniture flag skips the catalog lookup.
        return furniture.displayPriceOriginalValue() && correctedPriceDisplay(furniture.catalog());
    }

    @Override
    public String formatText(FormatType formatType, String str) {
        return this.externalImpl.formatText(formatType, str);
    }

    @Override
    public MeasurementSystem measurementSystemOverride() {
        if (this.ismeasurementSystemOverrideDirty) {
            this.cachedmeasurementSystemOverride = this.externalImpl.measurementSystemOverride();
            this.ismeasurementSystemOverrideDirty = false;
        }
        return this.cachedmeasurementSystemOverride;
    }

    @Override
    public PriceDisplayFormat priceDisplayFormat() {
        // Null results are not remembered, so a null format is requested again on each call.
        if (this.cachedPriceDisplayFormat == null) {
            this.cachedPriceDisplayFormat = this.externalImpl.priceDisplayFormat();
        }
        return this.cachedPriceDisplayFormat;
    }

    @Override
    public ProjectSorting projectSorting() {
        return this.externalImpl.projectSorting();
    }

    @Override
    public ReferencesMode referencesMode() {
        if (this.cachedReferenceMode == null) {
            this.cachedReferenceMode = this.externalImpl.referencesMode();
        }
        return this.cachedReferenceMode;
    }

    /**
     * Clearing makes the next referencesMode call ask the wrapped instance again, while
     * setReferenceMode only sets the local value without writing it through.
     */
    public void resetReferenceMode() {
        this.cachedReferenceMode = null;
    }

    @Override
    public void setPriceDisplay(Catalog catalog, boolean z) {
        this.externalImpl.setPriceDisplay(catalog, z);
    }

    public void setReferenceMode(ReferencesMode referencesMode) {
        this.cachedReferenceMode = referencesMode;
    }

    @Override
    public String text(Strings strings) {
        String capitalize;
        String text = this.externalImpl.text(strings);
        // Only the three configurator banner chooser titles are capitalized; every other key
        // returns the wrapped text unchanged.
        switch (strings) {
            case CONFIGURATOR_BANNER_CHOOSER_TITLE:
            case CONFIGURATOR_BANNER_ACCESSORY_CHOOSER_TITLE:
            case CONFIGURATOR_BANNER_PRODUCT_CHOOSER_TITLE:
                capitalize = CollectionUtils.capitalize(text);
                break;
            default:
                capitalize = text;
                break;
        }
        return capitalize;
    }

    public void togglePriceDisplay(Catalog catalog) {
        // Reads the current flag, possibly from cache, and writes its opposite through; a cached
        // true stores false. clearCache then drops every cached price flag so the next read asks
        // the wrapped instance for the new value.
        setPriceDisplay(catalog, !correctedPriceDisplay(catalog));
        clearCache();
    }
}
