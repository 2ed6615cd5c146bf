/*
 * An RxJava function that picks the item a fixed offset after a given furniture in a list,
 * wrapping past the end, and returns it as a Maybe; an empty list gives an empty Maybe.
 */
package app.loader;

import com.talrerel.osmose.core.model.objects.server.Furniture;

import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Maybe;
import checks.Checks;

public final class NextFurnitureSelector implements Function {
    public final Furniture furniture;
    public final int offset;

    public NextFurnitureSelector(Furniture furniture, int offset) {
        this.furniture = furniture;
        this.offset = offset;
    }

    @Override
    public Object apply(Object obj) {
        List furnitures = (List) obj;
        Checks.checkNotNullParameter(furnitures, "furnitures");
        Maybe result;
        if (furnitures.isEmpty()) {
            result = Maybe.empty();
        } else {
            // For example, with 4 items, the furniture at index 3 and an offset of 1, (3+1)%4
            // selects index 0. If the furniture is absent, indexOf returns -1. A negative sum
            // would make the remainder negative and get would throw.
            Object item = furnitures.get((furnitures.indexOf(furniture) + offset) % furnitures.size());
            // A null element in the list throws a NullPointerException here instead of producing a
            // Maybe.
            Objects.requireNonNull(item, "item is null");
            result = Maybe.just(item);
        }

        return result;
    }
}
