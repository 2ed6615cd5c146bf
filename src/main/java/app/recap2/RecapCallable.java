/*
 * The id picks what call reads from its argument: ids 2, 3 and 4 return an AssemblyLocation's Y-,
 * X- and Z-axis mirroring flags, and ids 0, 1, 5 and any other value return a Priceable's price.
 */
package app.recap2;

import functions.Function;

import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;

public final class RecapCallable
implements Function {
    public final int id;

    public RecapCallable(int id) {
        this.id = id;
    }

    @Override
    public final Object call(Object object) {
        // The argument must have the type the id expects, or the cast throws ClassCastException.
        switch (this.id) {
            case 0: {
                return ((Priceable)object).price();
            }
            case 1: {
                // The price check's lambda of ProjectRecapView: the priceable's own price.
                return ((Priceable)object).price();
            }
            case 2: {
                return ((AssemblyLocation)object).isMirroringYAxis();
            }
            case 3: {
                return ((AssemblyLocation)object).isMirroringXAxis();
            }
            case 4: {
                return ((AssemblyLocation)object).isMirroringZAxis();
            }
            case 5: {
                return ((Priceable)object).price();
            }
            default: {
                return ((Priceable)object).price();
            }
        }
    }
}
