package com.talrerel.osmose.core.model.objects.server;

import app.android.util.Pair2;
import app.android.util.PhotoStyle;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;

import java.io.Serializable;

/**
 * This class represents a shortcut on the home page.
 * It has an id, a homepage id, a shortcut type, a title and a subtitle.
 * It also has a photo and a type, and a target id and reference.
 * The shortcut type can be one of the values in ShortcutType enum.
 */
public class HomePageShortcut implements PhotoableSingle, Serializable {

    public static final class HomepageShortcutTempData {
        public long id;
        /**
         * Stored as an int, while the slide ids it points to are longs.
         */
        public int homepageId;
        public ShortcutType shortcutType;
        public String title;
        public String subtitle;
        public PhotoStyle photoStyle;
        public long categoryId;
        public String itemRef;
    }

    public enum ShortcutType {
        AR,
        CATEGORY,
        EXTERNAL_CATEGORY,
        FURNITURE,
        NEXT_PAGE,
        QR_CODES,
        WHITEPAGE
    }

    private final long id;
    private final int homepageId;
    private final ShortcutType shortcutType;
    private final String title;
    private final String subtitle;
    private final PhotoStyle photoStyle;
    private final long categoryId;
    private final String itemRef;

    private Photo photo;
    private boolean areDocumentsFilled;

    /**
     * Builds a shortcut from the values of the temp data passed as parameter.
     */
    public HomePageShortcut(final HomepageShortcutTempData tempData) {
        this.id = tempData.id;
        this.homepageId = tempData.homepageId;
        this.shortcutType = tempData.shortcutType;
        this.title = tempData.title;
        this.subtitle = tempData.subtitle;
        this.photoStyle = tempData.photoStyle;
        this.categoryId = tempData.categoryId;
        this.itemRef = tempData.itemRef;
    }

    @Override
    public boolean areDocumentsFilled() {
        return areDocumentsFilled;
    }

    @Override
    public Pair2 getFileableInfo() {
        return new Pair2("shortcut", getId());
    }

    public int getHomepageId() {
        return homepageId;
    }

    public long getId() {
        return id;
    }

    public PhotoStyle getPhotoStyle() {
        return photoStyle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public Photo photo() {
        return photo;
    }

    @Override
    public void setDocumentsFilled() {
        areDocumentsFilled = true;
    }

    @Override
    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    /**
     * Returns the categoryId field whatever the shortcut type.
     */
    public long targetId() {
        return categoryId;
    }

    public String targetReference() {
        return itemRef;
    }

    public ShortcutType type() {
        return shortcutType;
    }
}
