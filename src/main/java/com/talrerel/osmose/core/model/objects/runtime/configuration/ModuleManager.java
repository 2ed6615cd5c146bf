/*
 * Finds, for one modifiable, the module of a modular configuration it belongs to, where that
 * module sits, what it holds, and the module's prices. moduleRootModifiable walks parent links
 * upward; relativeIndex, modifiablesOfModule and moduleIndexFromLeft build on that root and on the
 * managers of the configuration's other modifiables, so their answers depend on those managers'
 * caches too. Every Priceable total goes through priceablesForComputations and the private sum, so
 * a change to the module's content changes all its prices at once.
 */
package com.talrerel.osmose.core.model.objects.runtime.configuration;

import com.talrerel.osmose.core.model.enums.assembly.LocationOrientation;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.Optionable;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Shade;

import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode;
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling;
import com.talrerel.osmose.core.model.enums.prices.TaxMode;
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.utils.PriceUtils;

import functions.Function;

import java.io.Serializable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.android.util.Pair2;

/**
 * The module a modifiable (structure or accessory) belongs to in a modular configuration. A module
 * is rooted on the structure or on an accessory placed on a modular location (left or right of its
 * parent module); every accessory below it, down to the next module root, belongs to it. Results
 * are cached until invalidateModule.
 */
/**
 * The module of a modular configuration that a modifiable belongs to; as a Priceable it gives the
 * module's totals, summed over its accessories, furniture and shades.
 */
public class ModuleManager implements Serializable, Priceable {
    /**
     * The modifiable this manager answers for; its configuration() is read again on every call
     * rather than kept.
     */
    private final Modifiable owner;
    /**
     * The transient caches are null after deserialization and rebuilt on first use.
     */
    private transient Modifiable cachedRoot;
    /**
     * Boxed so null can mean not yet computed, since 0 is a real index.
     */
    private transient Integer cachedRelativeIndex;
    private transient List<Modifiable> cachedModifiables;

    public ModuleManager(final Modifiable owner) {
        this.owner = owner;
    }

    /**
     * Forgets the cached root, index and module content, after parts were added or removed.
     */
    public void invalidateModule() {
        // Clears this manager alone; managers of other modifiables, whose indexes and contents
        // were built from this one, keep their caches until they are invalidated too.
        cachedRoot = null;
        cachedRelativeIndex = null;
        cachedModifiables = null;
    }

    /**
     * Shades are read live from the module's parts, so only the module content is dropped.
     */
    public void invalidateModuleShades() {
        cachedModifiables = null;
    }

    /**
     * The first modifiable, going up from the owner, that is placed on a modular location; the
     * structure (the top of the chain) otherwise.
     */
    public Modifiable moduleRootModifiable() {
        // The walk runs once; later calls return the cached root.
        if (cachedRoot == null) {
            Modifiable current = owner;
            // A non-accessory owner, such as the structure, skips the loop and is its own root.
            while (current instanceof Accessory) {
                final Accessory accessory = (Accessory) current;
                final AssemblyLocation location = accessory.parentLocation();
                final Modifiable parent = accessory.parentModifiable();
                // Stops at the top of the chain or at an accessory on a modular location. Example:
                // C sits on B and B on a modular location of the structure S, so C moves up to B,
                // B stops, and B is the root; an accessory on a non-modular location of S moves up
                // to S.
                if (parent == null || (location != null && location.isModularLocation(accessory))) {
                    break;
                }
                current = parent;
            }
            cachedRoot = current;
        }
        return cachedRoot;
    }

    /**
     * Instance id of the module: the id, as a parent, of the modifiable at its root.
     */
    public long moduleInstanceId() {
        // Delegates to the root, so every member of one module gets the same id.
        return moduleRootModifiable().idAsParent();
    }

    public boolean isStructureModule() {
        // True for the structure's module and for any owner that is not an accessory.
        return !(moduleRootModifiable() instanceof Accessory);
    }

    /**
     * Position of the module counted from the leftmost module of the configuration, which is 0.
     */
    public int moduleIndexFromLeft() {
        final Configuration configuration = owner.configuration();
        // Starting from this module's own index keeps the result at 0 or above. Example: indexes
        // -2, -1, 0 and 1 give a leftmost of -2, so the module at 1 is at 3.
        int leftmost = relativeIndex();
        if (configuration != null) {
            // Asks every modifiable's manager on each call; this result is not cached.
            for (final Modifiable modifiable : configuration.allModifiables()) {
                leftmost = Math.min(leftmost, modifiable.moduleManager().relativeIndex());
            }
        }
        return relativeIndex() - leftmost;
    }

    /**
     * Position relative to the structure's module (0): one step right or left for each module
     * placed on a right or left modular location.
     */
    private int relativeIndex() {
        if (cachedRelativeIndex == null) {
            final Modifiable root = moduleRootModifiable();
            int index = 0;
            if (root instanceof Accessory) {
                final Accessory accessory = (Accessory) root;
                final Modifiable parent = accessory.parentModifiable();
                final AssemblyLocation location = accessory.parentLocation();
                // Takes the index of the parent's module through the parent's manager, which in
                // turn builds on its own parent's module, down to the structure at 0.
                if (parent != null && parent != root) {
                    index = parent.moduleManager().relativeIndex();
                }
                // Example: a module on a right location of the structure is at 1, and a module on
                // a right location held in that module is at 2. Orientations other than RIGHT and
                // LEFT add nothing.
                if (location != null) {
                    final LocationOrientation orientation = location.orientation();
                    if (orientation == LocationOrientation.RIGHT) {
                        index++;
                    } else if (orientation == LocationOrientation.LEFT) {
                        index--;
                    }
                }
            }
            cachedRelativeIndex = index;
        }
        return cachedRelativeIndex;
    }

    /**
     * Every modifiable of the configuration whose module root is this module's root, the root
     * first.
     */
    public List<Modifiable> modifiablesOfModule() {
        if (cachedModifiables == null) {
            final Modifiable root = moduleRootModifiable();
            final List<Modifiable> result = new ArrayList<>();
            // The root is added first and left out of the loop, so it appears once even when
            // allModifiables lists it.
            result.add(root);
            final Configuration configuration = owner.configuration();
            if (configuration != null) {
                for (final Modifiable modifiable : configuration.allModifiables()) {
                    // Roots are compared by identity, so members must point to the very same root
                    // object.
                    if (modifiable != root && modifiable.moduleManager().moduleRootModifiable() == root) {
                        result.add(modifiable);
                    }
                }
            }
            cachedModifiables = result;
        }
        return cachedModifiables;
    }

    public List<Accessory> accessoriesOfModule() {
        // Built fresh from the cached content on every call; a structure root drops out because it
        // is not an Accessory.
        final List<Accessory> result = new ArrayList<>();
        for (final Modifiable modifiable : modifiablesOfModule()) {
            if (modifiable instanceof Accessory) {
                result.add((Accessory) modifiable);
            }
        }
        return result;
    }

    /**
     * The module's accessories, with the furniture when the module is the structure's.
     */
    public List<Optionable> accessoriesAndFurnitureOfModule() {
        final List<Optionable> result = new ArrayList<>(accessoriesOfModule());
        final Furniture furniture = moduleFurniture();
        if (furniture != null) {
            // Inserted at index 0 so the furniture comes before the accessories.
            result.add(0, furniture);
        }
        return result;
    }

    /**
     * The module's accessories and furniture, with the shades standing on them.
     */
    public List<Optionable> optionablesablesOfModule() {
        final List<Optionable> result = new ArrayList<>();
        // Each item is followed by its shades. Example: furniture F with shades s1 and s2, then
        // accessory A with none, give F, s1, s2, A.
        for (final Optionable optionable : accessoriesAndFurnitureOfModule()) {
            result.add(optionable);
            final Collection<Shade> shades = optionable.shadesOnItem();
            // A null shade collection is skipped rather than added.
            if (shades != null) {
                result.addAll(shades);
            }
        }
        return result;
    }

    private Furniture moduleFurniture() {
        final Configuration configuration = owner.configuration();
        // hasFurniture is tested before furniture() is read; accessory modules never get a
        // furniture.
        if (!isStructureModule() || configuration == null || !configuration.hasFurniture()) {
            return null;
        }
        return configuration.furniture();
    }

    public String moduleReference() {
        final Modifiable root = moduleRootModifiable();
        final Furniture furniture = moduleFurniture();
        // A structure module without furniture falls back to the root's own reference.
        return furniture != null ? furniture.reference() : root.reference();
    }

    public String moduleName() {
        final Modifiable root = moduleRootModifiable();
        if (root instanceof Accessory) {
            return ((Accessory) root).name();
        }
        final Furniture furniture = moduleFurniture();
        // An empty name, not null, when the structure module has no furniture.
        return furniture != null ? furniture.name() : "";
    }

    /**
     * Total weight of the module's accessories (and furniture); null when none has a weight.
     */
    public BigDecimal weight() {
        // Starts at null, not zero, so a module without any weight reads as unknown. Example: 2.5,
        // none and 1.0 give 3.5. Shades are not counted.
        BigDecimal total = null;
        for (final Optionable optionable : accessoriesAndFurnitureOfModule()) {
            final BigDecimal weight = optionable instanceof Accessory
                ? ((Accessory) optionable).weight()
                : optionable instanceof Furniture ? ((Furniture) optionable).weight() : null;
            if (weight != null) {
                total = total == null ? weight : total.add(weight);
            }
        }
        return total;
    }

    /**
     * A free modular location of the module on the given side, with the modifiable that holds it;
     * null when the module has none.
     */
    public Pair2<Modifiable, AssemblyLocation> modularLocationForOrientation(final LocationOrientation orientation) {
        // Modifiables are tried root first, then locations in allTargets order; the first location
        // matching the side is returned.
        for (final Modifiable modifiable : modifiablesOfModule()) {
            final Collection<AssemblyLocation> locations = modifiable.allTargets(Modifiable.ModifiableType.ACCESSORIES);
            for (final AssemblyLocation location : locations) {
                // isModularLocation gets null here, where moduleRootModifiable passes the
                // accessory being placed.
                if (location.isModularLocation(null) && location.orientation() == orientation) {
                    return new Pair2<>(modifiable, location);
                }
            }
        }
        return null;
    }

    /** The sum of the value over the module's priceables; null values count as zero. */
    private BigDecimal sum(final Function<Priceable, BigDecimal> value) {
        // Starts at zero, unlike weight, so an empty module totals 0 rather than null. Example:
        // 10, null and 5 give 15.
        BigDecimal total = BigDecimal.ZERO;
        for (final Priceable priceable : priceablesForComputations()) {
            final BigDecimal part = value.call(priceable);
            if (part != null) {
                total = total.add(part);
            }
        }
        return total;
    }

    @Override
    public Catalog catalog() {
        // Null without a configuration; the string methods pass it on to PriceUtils as it is.
        final Configuration configuration = owner.configuration();
        return configuration != null ? configuration.catalog() : null;
    }

    /**
     * Every total below is summed afresh over priceablesForComputations on each call; no price is
     * cached.
     */
    @Override
    public BigDecimal price() {
        return sum(Priceable::price);
    }

    @Override
    public BigDecimal costPrice() {
        return sum(Priceable::costPrice);
    }

    @Override
    public BigDecimal startingPrice() {
        return sum(Priceable::startingPrice);
    }

    @Override
    public BigDecimal crossedOutPrice() {
        return sum(Priceable::crossedOutPrice);
    }

    @Override
    public BigDecimal startingPromoPrice() {
        return sum(Priceable::startingPromoPrice);
    }

    @Override
    public BigDecimal ecotax() {
        return sum(Priceable::ecotax);
    }

    @Override
    public String ecotaxAsString() {
        return PriceUtils.priceAsString(catalog(), ecotax());
    }

    @Override
    public String ecomobilierCode() {
        // Only the structure module with a furniture has a code; accessory modules return null
        // although ecomobilier still sums their amounts.
        final Furniture furniture = moduleFurniture();
        return furniture != null ? furniture.ecomobilierCode() : null;
    }

    @Override
    public BigDecimal ecomobilier() {
        return sum(Priceable::ecomobilier);
    }

    @Override
    public BigDecimal startingEcomobilier() {
        return sum(Priceable::startingEcomobilier);
    }

    @Override
    public BigDecimal startingEcotax() {
        return sum(Priceable::startingEcotax);
    }

    @Override
    public String priceAsString() {
        return PriceUtils.priceAsString(catalog(), price());
    }

    @Override
    public Pair2 promoValidityDates() {
        // Passes the module itself, so ConfigurationPrices reads it as one Priceable.
        return ConfigurationPrices.promoValidityDates(this);
    }

    @Override
    public BigDecimal vatIfConsistent() {
        return ConfigurationPrices.vatIfConsistent(this);
    }

    /** The module's accessories and furniture with their shades. */
    @Override
    public List<Priceable> priceablesForComputations() {
        final List<Priceable> result = new ArrayList<>();
        for (final Optionable optionable : optionablesablesOfModule()) {
            // Every Optionable in the module must also be a Priceable, or this cast throws
            // ClassCastException.
            result.add((Priceable) optionable);
        }
        return result;
    }

    @Override
    public boolean hasPromoPrice() {
        // Stops at the first priceable with a promo price; an empty module gives false.
        for (final Priceable priceable : priceablesForComputations()) {
            if (priceable.hasPromoPrice()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasCrossedOutPrice() {
        for (final Priceable priceable : priceablesForComputations()) {
            if (priceable.hasCrossedOutPrice()) {
                return true;
            }
        }
        return false;
    }

    /** A module has no options of its own. */
    @Override
    public OptionManager optionManager() {
        // Callers must handle null here.
        return null;
    }

    @Override
    public BigDecimal rawPrice(final boolean withPromoIfAny) {
        // The same withPromoIfAny flag is passed to every priceable.
        return sum(priceable -> priceable.rawPrice(withPromoIfAny));
    }

    @Override
    public <RETURN> RETURN withPriceDisplayMode(final TaxMode taxMode, final PriceDisplayMode priceForIndividualsDisplayMode,
                                                final PriceDisplayMode priceForCompaniesDisplayMode,
                                                final UserPriceChoice userPriceChoice,
                                                final PromoPriceEnabling promoPriceEnabling,
                                                final Function<Priceable, RETURN> callable) {
        final Configuration configuration = owner.configuration();
        // Without a configuration the callable runs on the module directly, with no display mode
        // applied.
        if (configuration == null) {
            return callable.call(this);
        }
        // Otherwise the configuration's prices apply the modes and run the callable with this
        // module.
        return configuration.prices().withPriceDisplayMode(taxMode, priceForIndividualsDisplayMode,
            priceForCompaniesDisplayMode, userPriceChoice, promoPriceEnabling, this, callable);
    }
}
