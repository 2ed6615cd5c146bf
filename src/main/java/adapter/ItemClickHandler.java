/*
 * Single-method callback that returns true when the clicked item at its position may become
 * selected.
 */
package adapter;

import adapteritems.ListItem;

/**
 * Told of a click on a row of the list: it says whether the clicked item may be selected.
 */
public interface ItemClickHandler {
    boolean canSelect(ListItem item, int index);
}
