/*
 * Looks up an item button's image, bookmark and text views once from its root and keeps them for
 * later updates.
 */
package app.android.base;

import android.view.View;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.BookmarkImageView;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.android.util.views.TalrerelTextView;

import java.io.Serializable;

public final class ItemButtonHolder implements Serializable {
    public final View rootView;
    public final BookmarkImageView bookmarkButton;
    public final TalrerelImageView imageView;

    public final TalrerelTextView textView;

    public ItemButtonHolder(View root) {
        super();
        this.rootView = root;

        // Each lookup returns null when the inflated layout lacks that id; ItemButtonFactory
        // checks only the one it uses.
        this.imageView = root.findViewById(R.id.item_button_image);
        this.bookmarkButton = root.findViewById(R.id.item_button_bookmark);
        View text = root.findViewById(R.id.item_button_text);
        // The text view must exist: a missing one throws here.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "findViewById(...)");
        this.textView = (TalrerelTextView) text;
    }
}
