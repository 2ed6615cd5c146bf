/*
 * Single-method callback that receives the long-pressed item and its position.
 */
package adapter;

import adapteritems.ListItem;

/**
 * Told of a long click on a row of the list: the item at the index is selected.
 */
public interface ItemLongClickHandler {
    void onItemSelected(ListItem item, int index);
}
