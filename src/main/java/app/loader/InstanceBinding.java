/*
 * Holds a DataLayer through InstanceHolder and adds no behaviour of its own.
 */
package app.loader;

import app.db2.DataLayer;
import app.db2.InstanceHolder;
import checks.Checks;

public final class InstanceBinding extends InstanceHolder {
    public InstanceBinding(DataLayer dl) {
        super(dl);
        Checks.checkNotNullParameter(dl, "instance");
    }
}
