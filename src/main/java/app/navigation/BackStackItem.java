/*
 * Stack entry; display checks isTransient on the entry below the new top.
 */
package app.navigation;

import java.io.Serializable;

public interface BackStackItem extends Serializable {
    boolean isTransient();
}
