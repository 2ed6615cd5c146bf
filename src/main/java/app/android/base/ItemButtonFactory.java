/*
 * Inflates a list item button, fills in its text and image, wires its click handler and returns
 * the view holder. One flag picks between the plain layout and the bookmark layout, and the image
 * resource goes to that layout's image view. The $default variant lets Kotlin callers leave out
 * the flag.
 */
package app.android.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.visualization.ClickListenerAdapter;

import com.talrerel.osmose.android.duvivier.R;
import kotlin.jvm.functions.Function1;

public abstract class ItemButtonFactory {

    public static final ItemButtonHolder createItemButton(LayoutInflater layoutInflater, ViewGroup viewGroup, String text, int image, Function1 clickListener, boolean includeBookmarkButton) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickListener, "clickListener");

        // Inflated with attachToRoot false, so viewGroup only supplies layout params and the
        // caller must add holder.rootView itself.
        View bookmarkButton = layoutInflater.inflate(includeBookmarkButton ? R.layout.item_button_bookmark : R.layout.item_button, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bookmarkButton, "inflate(...)");
        ItemButtonHolder holder = new ItemButtonHolder(bookmarkButton);
        holder.textView.setText(text);

        if (includeBookmarkButton) {
            AppCompatImageView bookmarkButtonImage = holder.bookmarkButton;
            // Throws if the bookmark layout lacks the bookmark view, because the holder leaves a
            // missing view null.
            kotlin.jvm.internal.Intrinsics.checkNotNull(bookmarkButtonImage);
            bookmarkButtonImage.setImageResource(image);
        } else {
            AppCompatImageView imageView = holder.imageView;
            // Same check for the plain layout's image view.
            kotlin.jvm.internal.Intrinsics.checkNotNull(imageView);
            imageView.setImageResource(image);
        }

        // The listener goes on the whole item, not only its image.
        ClickListenerAdapter clickAdapter = new ClickListenerAdapter(2, clickListener);
        holder.rootView.setOnClickListener(clickAdapter);
        return holder;
    }

    // Default-argument bridge: bit 0x20 of the mask selects the default for includeBookmarkButton
    public static ItemButtonHolder createItemButton$default(LayoutInflater layoutInflater, ViewGroup viewGroup, String text, int image, Function1 clickListener, boolean includeBookmarkButton, int mask, Object unused) {
        // includeBookmarkButton is the sixth parameter, so its default bit is 1 << 5 = 0x20. A
        // mask of 0x20 gives false whatever was passed, and a mask of 0 keeps the passed value.
        return createItemButton(layoutInflater, viewGroup, text, image, clickListener, (mask & 0x20) != 0 ? false : includeBookmarkButton);
    }
}
