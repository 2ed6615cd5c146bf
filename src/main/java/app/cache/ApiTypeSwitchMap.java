/*
 * Filled once in the static initializer, when the class is first used, so the array's length
 * always matches ApiType.values() of the enum present at run time.
 */
package app.cache;

import com.talrerel.osmose.core.model.enums.api.ApiType;

/**
 * Maps the {@link ApiType} constants to the case numbers of the category table's switch over them:
 * the company's categories, the partner's categories, their translations.
 */
public abstract class ApiTypeSwitchMap {
    /**
     * Indexed by ordinal; constants not listed keep case 0.
     */
    public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$api$ApiType;

    static {
        int[] cases = new int[ApiType.values().length];
        // Example: TALREREL's ordinal slot holds 1; any constant not set here reads 0, the
        // switch's default.
        cases[ApiType.TALREREL.ordinal()] = 1;
        cases[ApiType.HBM_CATEGORIES.ordinal()] = 2;
        cases[ApiType.HBM_CATEGORIES_TRANSLATIONS.ordinal()] = 3;
        $SwitchMap$com$talrerel$osmose$core$model$enums$api$ApiType = cases;
    }
}
