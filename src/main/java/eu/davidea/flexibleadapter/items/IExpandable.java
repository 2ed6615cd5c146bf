/*
 * Adds an expanded flag and a list of sub-items of type S to an item.
 */
package eu.davidea.flexibleadapter.items;

import java.util.List;

/**
 * An item of an ItemAdapter list that has sub-items, shown right below it while it is expanded.
 */
public interface IExpandable<S extends IFlexible> extends IFlexible {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<S> getSubItems();
}
