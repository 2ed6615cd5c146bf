/*
 * Click handler shared by three actions, chosen by actionType. 0 starts picking a photo for an
 * empty contact form slot, 1 clears a slot, and any other value forwards a part chooser row
 * action. The contact form constructor takes the type as an argument, while the part chooser
 * constructor fixes it at 2. The target and payload fields hold either a fragment and PhotoUi or a
 * section and row to match. photoIndex selects the slot in the fragment's photoUris array.
 */
package app.catalog.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.chooser6.PartChooserRow;
import app.chooser6.PartChooserSection;
import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogContactFormFragment;
import com.talrerel.osmose.android.duvivier.R;

public final class PhotoClickListener implements View.OnClickListener {
    /**
     * With the contact form constructor, a value other than 0 or 1 reaches the default branch,
     * whose casts to PartChooserSection and PartChooserRow fail.
     */
    public final int actionType;
    public final Object target;
    public final int photoIndex;
    public final Object payload;

    public PhotoClickListener(CatalogContactFormFragment fragment, int photoIndex, PhotoUi photoUi, int actionType) {
        this.actionType = actionType;
        this.target = fragment;
        this.photoIndex = photoIndex;
        this.payload = photoUi;
    }

    @Override
    public final void onClick(View v) {
        int photoIndex = this.photoIndex;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.actionType) {
            case 0: {
                CatalogContactFormFragment fragment = (CatalogContactFormFragment) target;
                PhotoUi photoUi = (PhotoUi) payload;
                CatalogContactFormFragment.Companion companion = CatalogContactFormFragment.Companion;
                Checks.checkParameter(fragment, "this$0");
                Checks.checkParameter(photoUi, "$photoUi");
                // A slot that already holds a URI ignores the tap, so only an empty slot starts a
                // pick.
                if (fragment.photoUris[photoIndex] == null) {
                    photoUi.progressIndicator.setVisibility(View.VISIBLE);
                    // selectedPhotoIndex records which slot the pick is for and is set before any
                    // picker or dialog appears.
                    fragment.selectedPhotoIndex = photoIndex;
                    j0.d_2.a.getClass();
                    j0.b_2 pickerBuilder = new j0.b_2(fragment);
                    pickerBuilder.c = 512000L;
                    ContactFormLauncher onResult = new ContactFormLauncher(fragment);
                    // In BOTH mode a dialog inflated from dialog_choose_app is shown with the
                    // camera and gallery rows wired to the picker. In any other mode the builder's
                    // result is handed straight to the ContactFormLauncher.
                    if (pickerBuilder.a == k0.a_2.BOTH) {
                        j0.a_2 picker = new j0.a_2(pickerBuilder, onResult);
                        Activity context = pickerBuilder.d;
                        Checks.checkParameter(context, "context");
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_app, null);
                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.title_choose_image_provider).setView(view)
                                .setOnCancelListener(new m0.b_2(picker))
                                .setNegativeButton(R.string.action_cancel, new kd.b_2(picker, 2))
                                .setOnDismissListener(new m0.c_2()).show();
                        view.findViewById(R.id.lytCameraPick).setOnClickListener(new m0.a_2(picker, dialog, 0));
                        view.findViewById(R.id.lytGalleryPick).setOnClickListener(new m0.a_2(picker, dialog, 1));
                    } else {
                        onResult.invoke(pickerBuilder.e());
                    }
                }

                return;
            }
            case 1: {
                CatalogContactFormFragment fragment = (CatalogContactFormFragment) target;
                PhotoUi photoUi = (PhotoUi) payload;
                CatalogContactFormFragment.Companion companion = CatalogContactFormFragment.Companion;
                Checks.checkParameter(fragment, "this$0");
                Checks.checkParameter(photoUi, "$photoUi");
                // Clearing the URI makes the slot empty again, so the next add tap starts a new
                // pick; the add button's visibility is not changed here.
                fragment.photoUris[photoIndex] = null;
                photoUi.progressIndicator.setVisibility(View.GONE);
                photoUi.photoView.setVisibility(View.GONE);
                photoUi.removeButton.setVisibility(View.GONE);
                return;
            }
            default: {
                PartChooserSection section = (PartChooserSection) target;
                PartChooserRow partItem = (PartChooserRow) payload;
                Checks.checkParameter(section, "this$0");
                Checks.checkParameter(partItem, "this$1");
                // Hands the row and index to the section's static handler, which decides what the
                // action does.
                PartChooserSection.handlePartItemAction(section, partItem, photoIndex);
                return;
            }
        }
    }

    /**
     * Part chooser form: actionType is fixed at 2, so every click takes the default branch.
     */
    public PhotoClickListener(PartChooserSection section, PartChooserRow row, int photoIndex) {
        this.actionType = 2;
        this.target = section;
        this.payload = row;
        this.photoIndex = photoIndex;
    }
}
