/*
 * Groups the four views of one contact form photo slot: the photo, its add and remove buttons and
 * a progress indicator. Each view is passed to Checks.checkParameter before being stored in a
 * final field. PhotoClickListener changes their visibility when a photo is added or removed.
 */
package app.catalog.ui;

import checks.Checks;

import com.talrerel.osmose.android.util.views.TalrerelImageButton;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.android.util.views.TalrerelProgressBar;

public final class PhotoUi {
    public final TalrerelImageView photoView;
    public final TalrerelImageButton addButton;
    public final TalrerelImageButton removeButton;
    public final TalrerelProgressBar progressIndicator;

    public PhotoUi(TalrerelImageView photo, TalrerelImageButton addButton, TalrerelImageButton removeButton, TalrerelProgressBar progressIndicator) {
        Checks.checkParameter(photo, "photo");
        Checks.checkParameter(addButton, "addButton");
        Checks.checkParameter(removeButton, "removeButton");
        Checks.checkParameter(progressIndicator, "progressIndicator");
        this.photoView = photo;
        this.addButton = addButton;
        this.removeButton = removeButton;
        this.progressIndicator = progressIndicator;
    }
}
