/*
 * Reacts to taps on the crop screen's controls and picks the action from the index fixed at
 * construction. Index 0 reads an AspectRatioTextView from the tapped group's first child, swaps
 * its sides if the group is already selected, passes d to the image view and then selects that
 * group among those returned by M. Index 1 calls N, index 2 calls O with 90, and any other index
 * calls P with the view's id when the view is not yet selected.
 */
package app.crop;

import android.view.View;
import android.view.ViewGroup;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.widget.AspectRatioTextView;

import java.util.Iterator;

public final class CropToolbarClickListener implements View.OnClickListener {

    public final int                index;
    public final UCropActivity activity;

    public CropToolbarClickListener(
            final UCropActivity activity,
            final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick (final View view) {
        final UCropActivity activity = this.activity;
        final int index = this.index;

        if (index == 0) {
            final CropImageView gestureCropImageView = UCropActivity.L(activity);
            final AspectRatioTextView textView = (AspectRatioTextView)
                    ((ViewGroup) view).getChildAt (0);

            if (view.isSelected()) {
                // Swap the two sides of the ratio
                if (textView.d != 0) {
                    // With f = 4 and g = 3 beforehand, this leaves f = 3, g = 4 and d = 0.75.
                    final float tmp = textView.f;
                    textView.f = textView.g;
                    textView.g = tmp;
                    textView.d = textView.f / textView.g;
                }
                textView.c();
            }
            // d is applied whether or not it was swapped, and the image is then re-fitted to the
            // crop bounds.
            gestureCropImageView.setTargetAspectRatio (textView.d);
            UCropActivity.L(activity).setImageToWrapCropBounds (true);

            // Select only the clicked view
            if (!view.isSelected()) {
                // Runs only on the first tap, so a second tap on the same group takes the swap
                // branch above.
                final Iterator<ViewGroup> iterator = UCropActivity.M(activity).iterator();
                while (iterator.hasNext()) {
                    final ViewGroup cropAspectRatioView = iterator.next();
                    final boolean equal = cropAspectRatioView == view;
                    cropAspectRatioView.setSelected (equal);
                }
            }
        } else if (index == 1) {
            UCropActivity.N(activity);
        } else if (index == 2) {
            UCropActivity.O(activity, 90);
        } else if (!view.isSelected()) {
            // Indices above 2, and negative ones, act only on a view that is not selected.
            UCropActivity.P(activity, view.getId());
        }
    }
}
