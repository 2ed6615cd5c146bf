package app.scene4;

import app.scene2.SceneController;
import app.visualization.objects.ConfigPoint;
import functional.ComponentProvider;
import functional.Predicate2;
import furniture.model.FurnitureConfig;
import game.scene.PoiFocusController;
import scene.selection.SelectionSet;

/**
 * One object serves as several callbacks, and the type code picks the behaviour. apply and test
 * read the same field, so a code that is not handled falls through to that method's default
 * branch.
 */
public final class FurnitureDispatcher implements ComponentProvider, Predicate2 {
    // selects which lookup or check this instance performs
    public final int type;
    public final AccessorizedObj owner;

    public FurnitureDispatcher(AccessorizedObj owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object input) {
        // Codes 0 and 2 have their own lookups, and every other code, including 1, 4 and 5, runs
        // findMatchingAnchorDefinition. The input is cast to String, so a value of another type throws
        // ClassCastException.
        switch (type) {
            case 0: return AccessorizedObj.findConfig(owner, (String)input);
            case 2: return ConfigPoint.findAnchorDefinition(owner, (String)input);
            default: return ConfigPoint.findMatchingAnchorDefinition(owner, (String)input);
        }
    }

    @Override
    public final boolean test(Object input) {
        // Codes 1, 4 and 5 have their own checks, and every other code runs isValidTarget. Code 1
        // casts its input to FurnitureConfig and the others cast to AccessorizedObj.
        switch (type) {
            case 1: return AccessorizedObj.canPlaceConfig(owner, (FurnitureConfig)input);
            case 4: return SelectionSet.isDifferent(owner, (AccessorizedObj)input);
            case 5: return PoiFocusController.isSameNode(owner, (AccessorizedObj)input);
            default: return SceneController.isValidTarget(owner, (AccessorizedObj)input);
        }
    }
}
