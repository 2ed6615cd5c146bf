/*
 * Builds constraints with every Dimension2 set to 10, then checks isSatisfied as item settings are
 * set, cleared, or as dimensions are removed. The classic type needs ITEM_COUNT, the optissime
 * type needs ITEM_COUNT and ITEM_WIDTH, and a null type never passes. The missing sets name
 * exactly what is absent.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrerel.osmose.core.model.enums.furniture.ParametricType;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;

/** Parametric choice: when the entered dimensions and item counts are enough to choose. */
public class DimensionConstraintsTest {

    /**
     * Fills every Dimension2 value, so the only thing a test can leave missing is an item setting
     * or a dimension it removes.
     */
    private static DimensionConstraints allDimensions(ParametricType type) {
        DimensionConstraints constraints = new DimensionConstraints();
        constraints.parametricType = type;
        for (Dimension2 dimension : Dimension2.values()) {
            constraints.dimensionValues.put(dimension, BigDecimal.TEN);
        }
        return constraints;
    }

    @Test
    public void classicNeedsTheCountOptissimeTheWidthToo() {
        DimensionConstraints classic = allDimensions(ParametricType.OPTIMUM_CLASSIC);
        // All dimensions are present but no count is set yet, so the classic type must still fail.
        assertFalse(classic.isSatisfied());
        classic.setItemValue(ItemSetting.ITEM_COUNT, 3);
        assertTrue(classic.isSatisfied());

        DimensionConstraints optissime = allDimensions(ParametricType.OPTIMUM_OPTISSIME);
        optissime.setItemValue(ItemSetting.ITEM_COUNT, 3);
        // A count of 3 satisfies the classic type but not optissime, which also needs ITEM_WIDTH.
        assertFalse(optissime.isSatisfied());
        optissime.setItemValue(ItemSetting.ITEM_WIDTH, 60);
        assertTrue(optissime.isSatisfied());
    }

    @Test
    public void aClearedValueOrAMissingDimensionIsNotEnough() {
        DimensionConstraints constraints = allDimensions(ParametricType.OPTIMUM_CLASSIC);
        constraints.setItemValue(ItemSetting.ITEM_COUNT, 3);
        // Setting null clears a value that was set earlier, and the setting then shows up as
        // missing again.
        constraints.setItemValue(ItemSetting.ITEM_COUNT, null);
        assertFalse(constraints.isSatisfied());
        assertEquals(Collections.singleton(ItemSetting.ITEM_COUNT), constraints.missingItemSettings(ItemSetting.ITEM_COUNT));

        constraints.setItemValue(ItemSetting.ITEM_COUNT, 3);
        // Removing one dimension is enough to fail, and missingDimensions reports only that one
        // dimension.
        constraints.dimensionValues.remove(Dimension2.HEIGHT);
        assertFalse(constraints.isSatisfied());
        assertEquals(Collections.singleton(Dimension2.HEIGHT), constraints.missingDimensions(Dimension2.values()));
    }

    @Test
    public void noTypeIsNeverSatisfied() {
        // The type is null even though every dimension and the count are present.
        DimensionConstraints constraints = allDimensions(null);
        constraints.setItemValue(ItemSetting.ITEM_COUNT, 3);
        assertFalse(constraints.isSatisfied());
    }
}
