/*
 * Holds one server catalog's settings as immutable values, built in one pass. A CatalogTempData is
 * filled field by field, then the constructor copies it and derives the ecotax and ecomobilier
 * display modes, the sorting, the search, the option and the parametric configurations. Only the
 * symbols font, the photo and the documents-filled flag change after construction. Getters hand
 * out the stored values, with fallbacks for a missing currency, price coefficient, 3D mode or
 * category binding. OptionConfiguration parses the ten option columns into per-field contents and
 * operators.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode;
import com.talrerel.osmose.core.model.enums.prices.TaxMode;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.runtime.TranslationChoice;
import com.talrerel.osmose.core.model.objects.runtime.options.Candidate;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.runtime.options.SameItemsRule;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.android.util.Pair2;
import app.android.util.PhotoStyle;

/**
 * A catalog of the server: its furnitures' settings (photo styles, dimension names, prices and
 * taxes, sorting, search, options). Built once from a CatalogTempData; equality uses the id only.
 */
public class Catalog implements Serializable, Comparable<Catalog>, PhotoableSingle<Catalog> {
    /**
     * Sole key of equals and hashCode, and the tie-breaker in compareTo.
     */
    public final long id;
    /**
     * compareTo compares it without case and toString prints it, so a null name would make
     * compareTo throw.
     */
    public final String name;
    public final String shortName;
    public final String description;
    public final int companyId;
    public final BigDecimal vat;
    public final TaxMode priceDisplayMode;
    public final TaxMode priceDataMode;
    public final TaxMode ecotaxDataMode;
    public final TaxMode ecomobilierDataMode;
    public final boolean isEcotaxIncludedInPrice;
    public final boolean isEcomobilierIncludedInPrice;
    /**
     * Whether ecotax and ecomobilier are added to the displayed prices: they are when the catalog
     * says they are included in the price.
     */
    public final PriceDisplayMode ecotaxDisplayMode;
    public final PriceDisplayMode ecomobilierDisplayMode;
    public final TranslationChoice translationChoice;
    /**
     * Font document of the catalog's symbols (first ttf document), set after construction.
     */
    public Document symbolsFont;
    /** The catalog's photo (its "photo" document), set when its documents are loaded. */
    private Photo photo;
    /**
     * Starts false; setDocumentsFilled sets it, and nothing in this class clears it.
     */
    private boolean areDocumentsFilled;

    /**
     * Unmodifiable copy made by the constructor, so neither later edits of the temp list nor
     * callers of getFurnitureDescriptionTabs can change it.
     */
    private final List<FurnitureDescTabs.ServerTabs> furnitureDescriptionTabs;
    /**
     * Raw server value; resolveVisualizationMode turns null and the two default markers into
     * VIEWER.
     */
    private final Mode3d visualizationMode;
    private final PhotoStyle catalogThumbnailPhotoStyle;
    private final PhotoStyle categoryPhotoStyle;
    private final PhotoStyle accessoriesPhotoStyle;
    private final PhotoStyle accessoryCategoriesPhotoStyle;
    private final PhotoStyle shadesPhotoStyle;
    private final PhotoStyle shadeCategoriesPhotoStyle;
    private final String xDimensionName;
    private final String yDimensionName;
    private final String zDimensionName;
    private final String currency;
    /**
     * Zero or less means no binding, as hasPrimaryBinding and hasSecondaryBinding test.
     */
    private final long primaryCategoryId;
    private final long secondaryCategoryId;
    private final boolean displayDatasheet;
    private final boolean displayExtendedCells;
    /**
     * May be null; priceCoefficient reads null as one.
     */
    private final BigDecimal defaultPriceCoefficient;
    private final String cartUrl;
    private final MeasurementSystem measurementSystem;
    /**
     * Built once by the constructor from the nested temp data and never replaced.
     */
    private final ItemSorting sorting;
    private final CatalogSearchConfiguration searchConfiguration;
    private final OptionConfiguration optionConfiguration;
    private final ParametricConfiguration parametricConfiguration;

    /**
     * Copies each value out of tempData. The tab list is copied into a new list, and the sorting,
     * search, option and parametric settings are built as new objects.
     */
    public Catalog(final CatalogTempData tempData) {
        this.id = tempData.id;
        this.name = tempData.name;
        this.shortName = tempData.shortName;
        this.description = tempData.description;
        this.companyId = tempData.companyId;
        this.vat = tempData.vat;
        this.priceDisplayMode = tempData.priceDisplayMode;
        this.priceDataMode = tempData.priceDataMode;
        this.ecotaxDataMode = tempData.ecotaxDataMode;
        this.ecomobilierDataMode = tempData.ecomobilierDataMode;
        this.isEcotaxIncludedInPrice = tempData.isEcotaxIncludedInPrice;
        this.isEcomobilierIncludedInPrice = tempData.isEcomobilierIncludedInPrice;
        this.ecotaxDisplayMode = isEcotaxIncludedInPrice ? PriceDisplayMode.INCLUDED : PriceDisplayMode.NOT_INCLUDED;
        this.ecomobilierDisplayMode =
            isEcomobilierIncludedInPrice ? PriceDisplayMode.INCLUDED : PriceDisplayMode.NOT_INCLUDED;
        this.translationChoice = tempData.translationChoice;
        this.furnitureDescriptionTabs = Collections.unmodifiableList(new ArrayList<>(tempData.furnitureDescriptionTabs));
        this.visualizationMode = tempData.visualizationMode;
        this.catalogThumbnailPhotoStyle = tempData.catalogThumbnailPhotoStyle;
        this.categoryPhotoStyle = tempData.categoryPhotoStyle;
        this.accessoriesPhotoStyle = tempData.accessoriesPhotoStyle;
        this.accessoryCategoriesPhotoStyle = tempData.accessoryCategoriesPhotoStyle;
        this.shadesPhotoStyle = tempData.shadesPhotoStyle;
        this.shadeCategoriesPhotoStyle = tempData.shadeCategoriesPhotoStyle;
        this.xDimensionName = tempData.xDimensionName;
        this.yDimensionName = tempData.yDimensionName;
        this.zDimensionName = tempData.zDimensionName;
        this.currency = tempData.currency;
        this.primaryCategoryId = tempData.primaryCategoryId;
        this.secondaryCategoryId = tempData.secondaryCategoryId;
        this.displayDatasheet = tempData.displayDatasheet;
        this.displayExtendedCells = tempData.displayExtendedCells;
        this.defaultPriceCoefficient = tempData.defaultPriceCoefficient;
        this.cartUrl = tempData.cartUrl;
        this.measurementSystem = tempData.measurementSystem;
        // The nested temp objects are final fields of CatalogTempData and are filled in place, so
        // they must be complete before this constructor runs.
        this.sorting = new ItemSorting(tempData.sortingTempData);
        this.searchConfiguration = new CatalogSearchConfiguration(tempData.searchTempData);
        // Index i of each array holds option column i + 1. OptionConfiguration keys its maps by
        // that number, so the five entries must stay in column order.
        this.optionConfiguration = new OptionConfiguration(
            new String[] {tempData.optionString1, tempData.optionString2, tempData.optionString3,
                tempData.optionString4, tempData.optionString5},
            new String[] {tempData.optionNumber1, tempData.optionNumber2, tempData.optionNumber3,
                tempData.optionNumber4, tempData.optionNumber5});
        // Built last and given this catalog, so every other final field is already assigned when
        // the catalog is handed over.
        this.parametricConfiguration = new ParametricConfiguration(tempData.parametricTempData, this);
    }

    public long id() {
        return id;
    }

    public long getId() {
        return id;
    }

    public String name() {
        return name;
    }

    public String cartUrl() {
        return cartUrl;
    }

    public String getCartUrl() {
        return cartUrl;
    }

    public String currency() {
        return currency;
    }

    /**
     * The currency, or an empty text when the catalog has none.
     */
    public String safeCurrency() {
        return currency == null ? "" : currency;
    }

    /**
     * The catalog's own price coefficient; 1 when it has none.
     */
    public BigDecimal priceCoefficient() {
        return defaultPriceCoefficient == null ? BigDecimal.ONE : defaultPriceCoefficient;
    }

    public boolean datasheet() {
        return displayDatasheet;
    }

    public boolean extendedCells() {
        return displayExtendedCells;
    }

    public Document symbolsFont() {
        return symbolsFont;
    }

    @Override
    public Pair2<String, Long> getFileableInfo() {
        // The type text is the literal "catalog", paired with the id.
        return new Pair2<>("catalog", id);
    }

    @Override
    public boolean areDocumentsFilled() {
        return areDocumentsFilled;
    }

    @Override
    public void setDocumentsFilled() {
        areDocumentsFilled = true;
    }

    @Override
    public Photo photo() {
        return photo;
    }

    @Override
    public void setPhoto(final Photo photo) {
        this.photo = photo;
    }

    public List<FurnitureDescTabs.ServerTabs> getFurnitureDescriptionTabs() {
        // Unmodifiable list: adding or removing tabs throws UnsupportedOperationException.
        return furnitureDescriptionTabs;
    }

    public ItemSorting sorting() {
        return sorting;
    }

    public CatalogSearchConfiguration searchConfiguration() {
        return searchConfiguration;
    }

    public OptionConfiguration optionConfiguration() {
        return optionConfiguration;
    }

    public ParametricConfiguration parametricConfiguration() {
        return parametricConfiguration;
    }

    public String xDimensionName() {
        return xDimensionName;
    }

    public String yDimensionName() {
        return yDimensionName;
    }

    public String zDimensionName() {
        return zDimensionName;
    }

    public PhotoStyle catalogThumbnailPhotoStyle() {
        return catalogThumbnailPhotoStyle;
    }

    public PhotoStyle categoryPhotoStyle() {
        return categoryPhotoStyle;
    }

    public PhotoStyle accessoriesPhotoStyle() {
        return accessoriesPhotoStyle;
    }

    public PhotoStyle accessoryCategoriesPhotoStyle() {
        return accessoryCategoriesPhotoStyle;
    }

    public PhotoStyle shadesPhotoStyle() {
        return shadesPhotoStyle;
    }

    public PhotoStyle shadeCategoriesPhotoStyle() {
        return shadeCategoriesPhotoStyle;
    }

    /**
     * Category the home screen's first button opens; a non-positive id means none.
     */
    public boolean hasPrimaryBinding() {
        return primaryCategoryId > 0;
    }

    public long primaryBinding() {
        return primaryCategoryId;
    }

    public boolean hasSecondaryBinding() {
        // Same rule as the primary binding: only a positive id counts.
        return secondaryCategoryId > 0;
    }

    public long secondaryBinding() {
        return secondaryCategoryId;
    }

    public MeasurementSystem measurementSystem() {
        return measurementSystem;
    }

    /**
     * With useOverride, the application's measurement system override wins over the catalog's.
     */
    public MeasurementSystem measurementSystem(final boolean useOverride) {
        // Without useOverride, or while the model holds no override (null), the catalog's own
        // system wins.
        if (useOverride) {
            // Read through Model.instance() on each call, so a later change of the override shows
            // in the next result.
            final MeasurementSystem override = Model.instance().measurementSystemOverride();
            if (override != null) {
                return override;
            }
        }
        return measurementSystem;
    }

    /**
     * The catalog's 3D mode; the server and company defaults resolve to the viewer.
     */
    public Mode3d resolveVisualizationMode() {
        // Temp data defaults to USE_COMPANY_VALUE, so a catalog whose mode was never read from the
        // server resolves to VIEWER.
        if (visualizationMode == null
            || visualizationMode == Mode3d.SERVER_DEFAULT
            || visualizationMode == Mode3d.USE_COMPANY_VALUE) {
            return Mode3d.VIEWER;
        }
        return visualizationMode;
    }

    @Override
    public int compareTo(final Catalog other) {
        // Case is ignored, so "Beds" and "beds" tie and fall back to id order; two catalogs
        // compare as 0 only when their names match and their ids are equal.
        final int byName = name.compareToIgnoreCase(other.name);
        return byName != 0 ? byName : Long.compare(id, other.id);
    }

    @Override
    public boolean equals(final Object o) {
        // Two instances with the same id are equal whatever else they hold, which is consistent
        // with hashCode.
        return o instanceof Catalog && ((Catalog) o).id == id;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the id's high and low 32 bits, matching equals on id.
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        // For example, name "Sofas" and id 12 give "Sofas(12)".
        return name + "(" + id + ")";
    }

    /**
     * Mutable holder filled from the catalogs table, then passed to the constructor.
     */
    public static final class CatalogTempData {
        public long id;
        /**
         * Text fields start empty rather than null, so name can be compared and printed even if
         * the row leaves it unset.
         */
        public String name = "";
        public String shortName = "";
        public String description = "";
        /**
         * A fresh list per holder; the constructor copies it into an unmodifiable list.
         */
        public List<FurnitureDescTabs.ServerTabs> furnitureDescriptionTabs = new ArrayList<>();
        /**
         * resolveVisualizationMode resolves this default to VIEWER unless the server value
         * replaces it.
         */
        public Mode3d visualizationMode = Mode3d.USE_COMPANY_VALUE;
        public int companyId;
        /**
         * Every photo style starts at FIT_CENTER.
         */
        public PhotoStyle catalogThumbnailPhotoStyle = PhotoStyle.FIT_CENTER;
        public PhotoStyle categoryPhotoStyle = PhotoStyle.FIT_CENTER;
        public PhotoStyle accessoriesPhotoStyle = PhotoStyle.FIT_CENTER;
        public PhotoStyle accessoryCategoriesPhotoStyle = PhotoStyle.FIT_CENTER;
        public PhotoStyle shadesPhotoStyle = PhotoStyle.FIT_CENTER;
        public PhotoStyle shadeCategoriesPhotoStyle = PhotoStyle.FIT_CENTER;
        public String xDimensionName = "";
        public String yDimensionName = "";
        public String zDimensionName = "";
        public String currency = "";
        /**
         * Zero by default, which reads as no binding.
         */
        public long primaryCategoryId;
        public long secondaryCategoryId;
        public boolean displayDatasheet;
        public boolean displayExtendedCells;
        /**
         * Starts at one, the same value priceCoefficient gives for null.
         */
        public BigDecimal defaultPriceCoefficient = BigDecimal.ONE;
        /**
         * Each option text is "content" or "content:operator". It stays null when the column is
         * empty, which leaves that field unconfigured.
         */
        public String optionString1;
        public String optionString2;
        public String optionString3;
        public String optionString4;
        public String optionString5;
        public String optionNumber1;
        public String optionNumber2;
        public String optionNumber3;
        public String optionNumber4;
        public String optionNumber5;
        /**
         * Final and created with the holder, so loaders fill these objects in place instead of
         * assigning new ones.
         */
        public final ParametricConfiguration.ParametricTempData parametricTempData =
            new ParametricConfiguration.ParametricTempData();
        public final ItemSorting.ItemSortingTempData sortingTempData = new ItemSorting.ItemSortingTempData();
        public final CatalogSearchConfiguration.CatalogSearchConfigurationTemp searchTempData =
            new CatalogSearchConfiguration.CatalogSearchConfigurationTemp();
        /**
         * METRIC_CM unless the row sets another system.
         */
        public MeasurementSystem measurementSystem = MeasurementSystem.METRIC_CM;
        /**
         * No default: stays null unless set.
         */
        public TranslationChoice translationChoice;
        public String cartUrl;
        /**
         * All four tax modes start at DEFAULT_TAX_MODE.
         */
        public TaxMode priceDisplayMode = TaxMode.DEFAULT_TAX_MODE;
        public TaxMode priceDataMode = TaxMode.DEFAULT_TAX_MODE;
        public TaxMode ecotaxDataMode = TaxMode.DEFAULT_TAX_MODE;
        public TaxMode ecomobilierDataMode = TaxMode.DEFAULT_TAX_MODE;
        /**
         * Both inclusion flags start true, which makes both display modes INCLUDED when the row
         * leaves them unset.
         */
        public boolean isEcotaxIncludedInPrice = true;
        public boolean isEcomobilierIncludedInPrice = true;
        /**
         * No default, so vat stays null unless the row sets it.
         */
        public BigDecimal vat;

        public CatalogTempData() {
        }
    }

    /**
     * What the five option strings and five option numbers of the catalog's furnitures and parts
     * stand for, and how a candidate's value is compared with the concrete one. Each server value is
     * "content" or "content:operator" (lower case); strings compare with CONTAINS, numbers with
     * EQUALS unless an operator is given. Empty or unknown values leave the field unconfigured.
     */
    public static final class OptionConfiguration implements Serializable {
        /**
         * Keyed by field number 1 to 5. A number is missing when its column was empty or named an
         * unknown content.
         */
        private final Map<Integer, StringFieldConfiguration> strings = new HashMap<>();
        private final Map<Integer, NumberFieldConfiguration> numbers = new HashMap<>();

        OptionConfiguration(final String[] stringValues, final String[] numberValues) {
            for (int i = 0; i < stringValues.length; i++) {
                // For example, " ACCESSORY_FAMILIES:starts_with" at index 0 splits into
                // ACCESSORY_FAMILIES and starts_with and is stored under field 1 with STARTS_WITH.
                final String[] parts = split(stringValues[i]);
                if (parts == null) continue;
                // parts[0] is never null here, since split returns null for blank text.
                final StringFieldContent content = StringFieldContent.safeFromValue(parts[0]);
                // An unknown content leaves the field unconfigured, whatever operator follows it.
                if (content == null) continue;
                // Strings fall back to CONTAINS when the operator is missing or unknown.
                strings.put(i + 1, new StringFieldConfiguration(content, Operator.safeFromValue(parts[1], Operator.CONTAINS)));
            }
            for (int i = 0; i < numberValues.length; i++) {
                final String[] parts = split(numberValues[i]);
                if (parts == null) continue;
                final NumberFieldContent content = NumberFieldContent.safeFromValue(parts[0]);
                if (content == null) continue;
                // Numbers fall back to EQUALS instead.
                numbers.put(i + 1, new NumberFieldConfiguration(content, Operator.safeFromValue(parts[1], Operator.EQUALS)));
            }
        }

        private static String[] split(final String value) {
            // Null, empty or blank text gives null, which the constructor skips.
            if (value == null || value.trim().isEmpty()) return null;
            final int colon = value.indexOf(':');
            // No colon: the whole trimmed text is the content and the operator part is null, which
            // picks the fallback.
            if (colon < 0) return new String[] {value.trim(), null};
            // Only the first colon splits: "a:b:c" gives a and b:c, and b:c then matches no
            // operator and falls back.
            return new String[] {value.substring(0, colon).trim(), value.substring(colon + 1).trim()};
        }

        /**
         * @param field 1 to 5; null when the field is not configured
         */
        public StringFieldConfiguration stringConfiguration(final int field) {
            return strings.get(field);
        }

        public NumberFieldConfiguration numberConfiguration(final int field) {
            // Null when number field N is unconfigured, like stringConfiguration.
            return numbers.get(field);
        }

        public List<StringFieldConfiguration> stringConfigurations() {
            // A new list on each call, so callers may change it freely.
            return new ArrayList<>(strings.values());
        }

        public List<NumberFieldConfiguration> numberConfigurations() {
            return new ArrayList<>(numbers.values());
        }

        /**
         * True when a string field uses one of the "with highest price" operators: the candidates
         * are then ranked by price, highest first.
         */
        public boolean shouldChooseHighestPrice() {
            // Only string fields count; number field operators never make this true.
            for (final StringFieldConfiguration configuration : strings.values()) {
                if (configuration.operator == Operator.CONTAINS_WITH_HIGHEST_PRICE
                        || configuration.operator == Operator.CONTAINS_EXACTLY_WITH_HIGHEST_PRICE) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The theme items that the configured string fields read.
         */
        public Set<OptionManager.DataToProcess> dataToProcessForOptionManager() {
            // An EnumSet, so several fields asking for the same data yield it once.
            final Set<OptionManager.DataToProcess> result = EnumSet.noneOf(OptionManager.DataToProcess.class);
            for (final StringFieldConfiguration configuration : strings.values()) {
                // Uses the constant's name rather than a flag, so renaming a content changes which
                // data it pulls in.
                final String content = configuration.stringContent.name();
                // A SHADE word in the name picks the shade variant of the prefix's data; otherwise
                // the accessory variant is picked.
                final boolean shades = content.contains("SHADE");
                // Checked first because these names also contain the ACCESSORY or SHADE words; for
                // example, EVERYTHING_WITHOUT_CANDIDATES_SHADE_CATEGORIES gives
                // NO_CANDIDATES_SHADES_THEME_ITEMS.
                if (content.startsWith("EVERYTHING_WITHOUT_CANDIDATES_")) {
                    result.add(shades ? OptionManager.DataToProcess.NO_CANDIDATES_SHADES_THEME_ITEMS : OptionManager.DataToProcess.NO_CANDIDATES_ACCESSORIES_THEME_ITEMS);
                } else if (content.startsWith("ALL_")) {
                    result.add(shades ? OptionManager.DataToProcess.ALL_SHADES_THEME_ITEMS : OptionManager.DataToProcess.ALL_ACCESSORIES_THEME_ITEMS);
                } else if (content.startsWith("MODULE_")) {
                    result.add(shades ? OptionManager.DataToProcess.MODULE_SHADES_THEME_ITEMS : OptionManager.DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS);
                } else if (content.startsWith("PARENT_")) {
                    result.add(shades ? OptionManager.DataToProcess.PARENT_SHADES_THEME_ITEMS : OptionManager.DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS);
                } else if (content.startsWith("STRUCTURE_")) {
                    result.add(OptionManager.DataToProcess.STRUCTURE_SHADES_THEME_ITEMS);
                } else if (content.startsWith("ACCESSORY_")) {
                    result.add(OptionManager.DataToProcess.MY_ACCESSORIES_THEME_ITEMS);
                } else if (content.startsWith("SHADE_")) {
                    result.add(OptionManager.DataToProcess.MY_SHADES_THEME_ITEMS);
                }
            }
            return result;
        }

        /**
         * The catalog's data names no extra action, so none applies.
         */
        public List<ExtraAction> allExtraActions() {
            return Collections.emptyList();
        }

        /**
         * The catalog's data names no same-items rule, so candidates are checked without one.
         */
        public SameItemsRule sameItemsRule(final Candidate candidate) {
            return SameItemsRule.NONE;
        }

        /**
         * Price changes made once an option is selected.
         */
        public enum ExtraAction {
            /** The option price is shared among the parent's shades that have candidates. */
            CHATEAUDAX_PRICE_MODIFIER
        }

        /**
         * Parsed from the text after the colon, ignoring case.
         */
        public enum Operator {
            EQUALS,
            LESS_OR_EQUALS,
            MORE_OR_EQUALS,
            CONTAINS,
            CONTAINS_EXACTLY,
            CONTAINS_WITH_HIGHEST_PRICE,
            CONTAINS_EXACTLY_WITH_HIGHEST_PRICE,
            STARTS_WITH;

            /**
             * The comparisons common to numbers and strings.
             */
            public boolean isClassic() {
                return this == EQUALS || this == LESS_OR_EQUALS || this == MORE_OR_EQUALS;
            }

            /**
             * Null or an unknown name gives the fallback; "Less_Or_Equals" gives LESS_OR_EQUALS.
             */
            static Operator safeFromValue(final String value, final Operator fallback) {
                if (value == null) return fallback;
                for (final Operator operator : values()) {
                    if (operator.name().equalsIgnoreCase(value)) return operator;
                }
                return fallback;
            }
        }

        public static final class StringFieldConfiguration implements Serializable {
            public final StringFieldContent stringContent;
            public final Operator operator;

            /**
             * Package-private constructor, so outside this package instances come only from
             * OptionConfiguration.
             */
            StringFieldConfiguration(final StringFieldContent stringContent, final Operator operator) {
                this.stringContent = stringContent;
                this.operator = operator;
            }
        }

        public static final class NumberFieldConfiguration implements Serializable {
            public final NumberFieldContent numberContent;
            public final Operator operator;

            NumberFieldConfiguration(final NumberFieldContent numberContent, final Operator operator) {
                this.numberContent = numberContent;
                this.operator = operator;
            }
        }

        /**
         * What a number field holds: a mirror flag (a boolean, positive meaning true) or a size.
         */
        public enum NumberFieldContent {
            /**
             * The first flag is isIgnored and the second isBooleanValue: only IGNRORED is ignored,
             * the four mirror contents are booleans, and width and height are not.
             */
            IGNRORED(true, false),
            ALL_ACCESSORY_MIRROR(false, true),
            ALL_ACCESSORY_MIRROR_X(false, true),
            ALL_ACCESSORY_MIRROR_Y(false, true),
            ALL_ACCESSORY_MIRROR_Z(false, true),
            ALL_ACCESSORY_WIDTH(false, false),
            ALL_ACCESSORY_HEIGHT(false, false);

            public final boolean isIgnored;
            public final boolean isBooleanValue;

            NumberFieldContent(final boolean isIgnored, final boolean isBooleanValue) {
                this.isIgnored = isIgnored;
                this.isBooleanValue = isBooleanValue;
            }

            /**
             * Case-insensitive; unknown or null text gives null, which the constructor treats as
             * an unconfigured field.
             */
            static NumberFieldContent safeFromValue(final String value) {
                for (final NumberFieldContent content : values()) {
                    if (content.name().equalsIgnoreCase(value)) return content;
                }
                return null;
            }
        }

        /**
         * What a string field holds: lists of categories, families or references of the parts
         * (all, module, parent, structure or the item's own), with inclusion or exclusion, or a
         * single reference. Shade contents are impacted by shade changes.
         */
        public enum StringFieldContent {
            IGNRORED,
            FURNITURE_REFERENCE,
            TARGET_REFERENCE,
            ZONE_INCLUSION,
            ZONE_EXCLUSION,
            EVERYTHING_WITHOUT_CANDIDATES_ACCESSORY_CATEGORIES,
            EVERYTHING_WITHOUT_CANDIDATES_SHADE_CATEGORIES,
            ACCESSORY_CATEGORIES, ACCESSORY_CATEGORIES_WITH_EXCLUSION, ACCESSORY_CATEGORIES_WITH_INCLUSION,
            ACCESSORY_FAMILIES, ACCESSORY_FAMILIES_WITH_EXCLUSION, ACCESSORY_FAMILIES_WITH_INCLUSION,
            ACCESSORY_REFERENCES, ACCESSORY_REFERENCES_WITH_EXCLUSION, ACCESSORY_REFERENCES_WITH_INCLUSION,
            ALL_ACCESSORY_CATEGORIES, ALL_ACCESSORY_CATEGORIES_WITH_EXCLUSION, ALL_ACCESSORY_CATEGORIES_WITH_INCLUSION,
            ALL_ACCESSORY_FAMILIES, ALL_ACCESSORY_FAMILIES_WITH_EXCLUSION, ALL_ACCESSORY_FAMILIES_WITH_INCLUSION,
            ALL_ACCESSORY_REFERENCES, ALL_ACCESSORY_REFERENCES_WITH_EXCLUSION, ALL_ACCESSORY_REFERENCES_WITH_INCLUSION,
            ALL_SHADE_CATEGORIES, ALL_SHADE_CATEGORIES_WITH_EXCLUSION, ALL_SHADE_CATEGORIES_WITH_INCLUSION,
            ALL_SHADE_FAMILIES, ALL_SHADE_FAMILIES_WITH_EXCLUSION, ALL_SHADE_FAMILIES_WITH_INCLUSION,
            ALL_SHADE_REFERENCES, ALL_SHADE_REFERENCES_WITH_EXCLUSION, ALL_SHADE_REFERENCES_WITH_INCLUSION,
            MODULE_ACCESSORY_CATEGORIES, MODULE_ACCESSORY_CATEGORIES_WITH_EXCLUSION, MODULE_ACCESSORY_CATEGORIES_WITH_INCLUSION,
            MODULE_ACCESSORY_FAMILIES, MODULE_ACCESSORY_FAMILIES_WITH_EXCLUSION, MODULE_ACCESSORY_FAMILIES_WITH_INCLUSION,
            MODULE_ACCESSORY_REFERENCES, MODULE_ACCESSORY_REFERENCES_WITH_EXCLUSION, MODULE_ACCESSORY_REFERENCES_WITH_INCLUSION,
            MODULE_SHADE_CATEGORIES, MODULE_SHADE_CATEGORIES_WITH_EXCLUSION, MODULE_SHADE_CATEGORIES_WITH_INCLUSION,
            MODULE_SHADE_FAMILIES, MODULE_SHADE_FAMILIES_WITH_EXCLUSION, MODULE_SHADE_FAMILIES_WITH_INCLUSION,
            MODULE_SHADE_REFERENCES, MODULE_SHADE_REFERENCES_WITH_EXCLUSION, MODULE_SHADE_REFERENCES_WITH_INCLUSION,
            PARENT_ACCESSORY_CATEGORIES, PARENT_ACCESSORY_CATEGORIES_WITH_EXCLUSION, PARENT_ACCESSORY_CATEGORIES_WITH_INCLUSION,
            PARENT_ACCESSORY_FAMILIES, PARENT_ACCESSORY_FAMILIES_WITH_EXCLUSION, PARENT_ACCESSORY_FAMILIES_WITH_INCLUSION,
            PARENT_ACCESSORY_REFERENCES, PARENT_ACCESSORY_REFERENCES_WITH_EXCLUSION, PARENT_ACCESSORY_REFERENCES_WITH_INCLUSION,
            PARENT_SHADE_CATEGORIES, PARENT_SHADE_CATEGORIES_WITH_EXCLUSION, PARENT_SHADE_CATEGORIES_WITH_INCLUSION,
            PARENT_SHADE_FAMILIES, PARENT_SHADE_FAMILIES_WITH_EXCLUSION, PARENT_SHADE_FAMILIES_WITH_INCLUSION,
            PARENT_SHADE_REFERENCES, PARENT_SHADE_REFERENCES_WITH_EXCLUSION, PARENT_SHADE_REFERENCES_WITH_INCLUSION,
            SHADE_CATEGORIES, SHADE_CATEGORIES_WITH_EXCLUSION, SHADE_CATEGORIES_WITH_INCLUSION,
            SHADE_FAMILIES, SHADE_FAMILIES_WITH_EXCLUSION, SHADE_FAMILIES_WITH_INCLUSION,
            SHADE_REFERENCES, SHADE_REFERENCES_WITH_EXCLUSION, SHADE_REFERENCES_WITH_INCLUSION,
            STRUCTURE_SHADE_CATEGORIES, STRUCTURE_SHADE_CATEGORIES_WITH_EXCLUSION, STRUCTURE_SHADE_CATEGORIES_WITH_INCLUSION,
            STRUCTURE_SHADE_FAMILIES, STRUCTURE_SHADE_FAMILIES_WITH_EXCLUSION, STRUCTURE_SHADE_FAMILIES_WITH_INCLUSION,
            STRUCTURE_SHADE_REFERENCES, STRUCTURE_SHADE_REFERENCES_WITH_EXCLUSION, STRUCTURE_SHADE_REFERENCES_WITH_INCLUSION;

            public final boolean isIgnored;
            /**
             * Every content but a single reference is a list of values.
             */
            public final boolean isList;
            public final boolean impactedByShades;

            /**
             * Enum's own constructor sets name() before this body runs, so each flag comes from
             * the constant's name.
             */
            StringFieldContent() {
                this.isIgnored = name().equals("IGNRORED");
                // FURNITURE_REFERENCE and TARGET_REFERENCE end in _REFERENCE and are single
                // values, while ACCESSORY_REFERENCES ends in _REFERENCES and is a list. IGNRORED
                // is neither.
                this.isList = !isIgnored && !name().endsWith("_REFERENCE");
                // ZONE_INCLUSION and ZONE_EXCLUSION count as impacted even though they name no
                // shade; ACCESSORY_FAMILIES does not.
                this.impactedByShades = name().contains("SHADE") || name().startsWith("ZONE_");
            }

            /**
             * Same lookup as NumberFieldContent: case-insensitive, and null for unknown text.
             */
            static StringFieldContent safeFromValue(final String value) {
                for (final StringFieldContent content : values()) {
                    if (content.name().equalsIgnoreCase(value)) return content;
                }
                return null;
            }
        }
    }
}
