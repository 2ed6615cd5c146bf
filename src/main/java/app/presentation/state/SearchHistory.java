/*
 * A single public mutable flag; as a Serializable it can be written with Java serialization.
 */
package app.presentation.state;

import java.io.Serializable;

/**
 * The chooser's search panel: whether it is shown, so that the shade search applies.
 */
public final class SearchHistory implements Serializable {
    public boolean active;
}
