/*
 * Lets an item's header be read and replaced after construction.
 */
package eu.davidea.flexibleadapter.items;

/**
 * An item that belongs to the section of a header.
 */
public interface ISectionable {
    IHeader getHeader();

    void setHeader(IHeader header);
}
