/*
 * One static raw HashMap shared app-wide; this class never reads or writes it itself.
 */
package app.launch;

import java.util.HashMap;

public final class BundleTypes {
    public static final HashMap registry = new HashMap();
}
