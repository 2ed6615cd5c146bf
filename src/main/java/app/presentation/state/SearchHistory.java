package app.presentation.state;

import java.io.Serializable;

/**
 * Whether the chooser's shade search is in use.
 */
public final class SearchHistory implements Serializable {
    public boolean active;
}
