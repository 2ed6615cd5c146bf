/*
 * Names a ModelData asset request after the given identifier plus a running count, so requests
 * built from the same identifier still get distinct names, and collects the given items into an
 * InnerArray owned by the task.
 */
package app.assets5;

import shapes.Describable;
import app.text.Strings2;
import app.util.InnerArray;
import app.modeldata.ModelData;

public final class NamedTask extends AssetRequest {
    public static int instanceCounter = 0;
    public final InnerArray items;

    public NamedTask(InnerArray iterable, String identifier) {
        super(ModelData.class, Strings2.buildPair(identifier, "_").append(instanceCounter++).toString(), true);
        this.items = new InnerArray();
        items.addIterable(iterable);
    }

    public NamedTask(String token, Describable... items) {
        super(ModelData.class, Strings2.buildPair(token, "_").append(instanceCounter++).toString(), true);
        this.items = new InnerArray();
        this.items.appendAll(items);
    }
}
