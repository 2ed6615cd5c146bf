package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.interfaces.Optionable;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.Photo;
import com.talrerel.osmose.core.model.objects.server.Theme;

import java.io.Serializable;

import app.android.util.CollectionUtils;

/**
 * Object representing a chooserItem, typically in a PartChooser Model.
 * Can be a theme, a part, a section header.
 */
public class PartChooserItem implements Serializable, Comparable<PartChooserItem> {

    /**
     * Theme items always get section 0 from their constructor.
     */
    private final long section;
    private final PartChooserItemType type;
    /**
     * Theme of the item, if {@link #type()} is {@link PartChooserItemType#THEME_ITEM}.
     */
    private Theme theme;
    /**
     * Part of the item, if {@link #type()} is {@link PartChooserItemType#PART_ITEM}.
     */
    private BasePart<?, ?> part;
    /**
     * Header of the item, if {@link #type()} is {@link PartChooserItemType#HEADER}.
     */
    private String text;
    /**
     * Stores the section header item for this item.
     */
    private PartChooserItem sectionHeader;
    /**
     * Kept raw so the path or URL is resolved lazily on the first photo() call.
     */
    private final Photo rawPhoto;
    /**
     * Computed version of {@link #rawPhoto}.
     * Use {@link #photo()} instead.
     */
    private String mainPhoto;

    /**
     * Builder.
     *
     * @param fSection Section number. See {@link #sectionNumber()}.
     * @param fType    Item type. See {@link #type()}.
     * @param fPhoto   Main photo of the part.
     */
    public PartChooserItem(
            final long fSection,
            final PartChooserItemType fType,
            final Photo fPhoto) {
        super();
        section = fSection;
        type = fType;
        rawPhoto = fPhoto;
    }

    /**
     * Builder of an item with internal type {@link PartChooserItemType#HEADER}.
     *
     * @param fSection Section number. See {@link #sectionNumber()}.
     * @param fText    Item text. See {@link #text()}.
     */
    public PartChooserItem(final long fSection, final String fText) {
        this(fSection, PartChooserItemType.HEADER, null);
        text = fText;
    }

    /**
     * Builder of an item with internal type {@link PartChooserItemType#PART_ITEM}.
     *
     * @param fSection Section number. See {@link #sectionNumber()}.
     * @param fPart    Item part. See {@link #part()}.
     */
    public PartChooserItem(final long fSection, final BasePart<?, ?> fPart) {
        // Dereferences fPart before storing it, so a null part throws here instead of creating an
        // empty item.
        this(fSection, PartChooserItemType.PART_ITEM, fPart.photo());
        part = fPart;
    }

    /**
     * Builder of an item with internal type {@link PartChooserItemType#THEME_ITEM}.
     * Theme items have a section number of 0.
     *
     * @param fTheme Item theme. See {@link #theme()}.
     */
    public PartChooserItem(final Theme fTheme) {
        // Theme items ignore any section argument and always sit in section 0.
        this(0, PartChooserItemType.THEME_ITEM, fTheme.photo());
        theme = fTheme;
    }

    /**
     * Get the part as an {@link Optionable}, if appropriate.
     *
     * @return The part as an {@link Optionable} (useful for creation), or <code>null</code>.
     */
    public Optionable asOptionable() {
        if (part != null) {
            if (part instanceof Optionable) {
                return (Optionable) part;
            }
        }
        return null;
    }

    /**
     * Check equality on type, section, section header, text, part and theme.
     *
     * @param rhs The object to compare with.
     * @return Whether the two items are equal.
     */
    @Override
    public boolean equals(final Object rhs) {
        // Only the exact class matches, so subclasses are never equal to a PartChooserItem.
        if (rhs == null) {
            return false;
        } else if (rhs.getClass() == PartChooserItem.class) {
            final PartChooserItem pItem2 = (PartChooserItem) rhs;
            if (!type.equals(pItem2.type)) {
                return false;
            } else if (section != pItem2.section) {
                return false;
            } else if (!CollectionUtils.equal(sectionHeader, pItem2.sectionHeader)) { // Null.
                return false;
            } else if (!CollectionUtils.equal(text, pItem2.text)) { // Null.
                return false;
            } else if (!CollectionUtils.equal(part, pItem2.part)) { // Null.
                return false;
            } else if (!CollectionUtils.equal(theme, pItem2.theme)) { // Null.
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Simple {@link #hashCode()} overriding using the internal methods, including {@link #type()},
     * {@link #part()}, {@link #theme()}.
     *
     * @return The harmonized hash code.
     */
    @Override
    public int hashCode() {
        // Uses the same six fields as equals so equal items hash alike.
        int result = 0;
        result = CollectionUtils.hash(result, type);
        result = CollectionUtils.hash(result, sectionHeader); // Nullable.
        result = CollectionUtils.hash(result, section);
        result = CollectionUtils.hash(result, part); // Nullable.
        result = CollectionUtils.hash(result, theme); // Nullable.
        result = CollectionUtils.hash(result, text); // Nullable.
        return result;
    }

    /**
     * Returns the part mirror needed.
     *
     * @return a boolean.
     */
    public final boolean isPhotoMirrorNeeded() {
        // Only part items carry a part; headers and themes never need a mirrored photo.
        if (type == PartChooserItemType.PART_ITEM) {
            return part.isPhotoMirrorNeeded();
        }
        return false;
    }

    /**
     * Get the part (if the items is of type {@link PartChooserItemType#PART_ITEM}).
     *
     * @return The part associated with the item, if it is of type {@link PartChooserItemType#PART_ITEM}.
     */
    public BasePart<?, ?> part() {
        return part;
    }


    /**
     * Get the path/url of the photo.
     *
     * @return The path/url of the photo, or <code>null</code>.
     */
    public String photo() {
        // Caches the resolved path; a null result is recomputed on every call, which is cheap when
        // rawPhoto is null.
        if (mainPhoto == null) {
            mainPhoto = rawPhoto != null ? Model.files().filePathOrUrl(rawPhoto.asDocument()) : null;
        }
        return mainPhoto;
    }

    /**
     * Get the item parent section header.
     *
     * @return The {@link PartChooserItem} where {@link #type} is {@link PartChooserItemType#HEADER}), or <code>null</code>.
     */
    public PartChooserItem sectionHeader() {
        return sectionHeader;
    }

    /**
     * Get the section number.
     *
     * @return The section number.
     */
    public long sectionNumber() {
        return section;
    }

    /**
     * Force a photo.
     *
     * @param photo The photo.
     */
    public void setPhoto(final Photo photo) {
        // Overrides the cached value directly, so rawPhoto is no longer consulted unless this sets
        // null.
        mainPhoto = photo != null ? Model.files().filePathOrUrl(photo.asDocument()) : null;
    }

    /**
     * Manually sets the section header.
     *
     * @param incomingHeader the section header.
     */
    public void setSectionHeader(final PartChooserItem incomingHeader) {
        sectionHeader = incomingHeader;
    }

    /**
     * Get the text (if the items is of type {@link PartChooserItemType#HEADER}).
     *
     * @return The text (section header) of the item, if it is of type {@link PartChooserItemType#HEADER}).
     */
    public String text() {
        return text;
    }

    /**
     * Get the theme (if the items is of type {@link PartChooserItemType#THEME_ITEM}).
     *
     * @return The theme of the item, if it is of type {@link PartChooserItemType#THEME_ITEM}).
     */
    public Theme theme() {
        return theme;
    }

    /**
     * Override of {@link #toString()}, for debugging purposes.
     *
     * @return A simple string representation, containing:
     * - The {@link #type()} name of the item.
     * - The part or theme object, as a String, according to the type of the item.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(type.name());
        switch (type) {
            case PART_ITEM:
                sb.append(part);
                break;
            case THEME_ITEM:
                sb.append(theme);
                break;
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * Get the type of the item.
     *
     * @return The type of the item.
     */
    public PartChooserItemType type() {
        return type;
    }

    @Override
    public int compareTo(final PartChooserItem pItem2) {
        int result = 0;
        // Orders by section number first, then by section header.
        result = Long.compare(section, pItem2.section);
        if (result == 0) result = CollectionUtils.compareNullable(sectionHeader, pItem2.sectionHeader);
        if (result == 0) {
            if (!type.equals(pItem2.type)) {
                // Across types within one section: header first, then part items, then theme
                // items.
                switch (type) {
                    case HEADER:
                        result = -1;
                        break;
                    case PART_ITEM:
                        // A part item precedes a theme item and follows a header.
                        if (pItem2.type == PartChooserItemType.THEME_ITEM) result = -1; else result = 1;
                        break;
                    default:
                        result = 1;
                        break;
                }
            } else switch (type) {
                case PART_ITEM:
                    result = part().compareTo(pItem2.part());
                    break;
                case THEME_ITEM:
                    result = theme().compareTo(pItem2.theme());
                    break;
                // Two headers in the same section and header compare equal, whatever their text.
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Type of PartChooser Item.
     * Split the theme chooser into separate sections using headers.
     */
    public enum PartChooserItemType {
        HEADER,
        PART_ITEM,
        THEME_ITEM
    }
}
