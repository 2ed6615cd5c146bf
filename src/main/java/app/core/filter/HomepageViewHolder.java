/*
 * Holds the home page photo, the shortcut container and the two guidelines that position the
 * shortcuts. onCreate looks each view up by id and stores it in a public field, so every getter
 * depends on onCreate having run first. getPhoto and getShortcutContainer report a missing view
 * through Checks.throwUninitialized. The guideline getters return the field as it is, which is
 * null before onCreate.
 */
package app.core.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Guideline;

import app.android.base.ConfiguratorScreen;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import checks.Checks;

public final class HomepageViewHolder extends ConfiguratorScreen {
    public TalrerelImageView photo;
    public LinearLayout shortcutContainer;
    public Guideline horizontalGuide;
    public Guideline verticalGuide;

    public HomepageViewHolder(@NotNull View root) {
        super(root);
        Checks.checkParameter(root, "root");
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Each lookup goes through the inherited findViewById2 and is cast to the type its field
        // expects; if the view under that id has another type, the cast fails with
        // ClassCastException.
        View teachingView = this.findViewById2(R.id.fragment_homepage_photo);
        Checks.checkParameter(teachingView, "<set-?>");
        this.photo = (TalrerelImageView)teachingView;
        View teachingView1 = this.findViewById2(R.id.fragment_homepage_shortcuts);
        Checks.checkParameter(teachingView1, "<set-?>");
        this.shortcutContainer = (LinearLayout)teachingView1;
        View teachingView2 = this.findViewById2(R.id.fragment_homepage_shortcuts_horizontal_guide);
        Checks.checkParameter(teachingView2, "<set-?>");
        this.horizontalGuide = (Guideline)teachingView2;
        View teachingView3 = this.findViewById2(R.id.fragment_homepage_shortcuts_vertical_guide);
        Checks.checkParameter(teachingView3, "<set-?>");
        this.verticalGuide = (Guideline)teachingView3;
    }

    @NotNull
    public final TalrerelImageView getPhoto() {
        TalrerelImageView it = this.photo;
        // Null means onCreate has not stored the photo yet.
        if(it == null) {
            Checks.throwUninitialized("photo");
        }

        return it;
    }

    @NotNull
    public final LinearLayout getShortcutContainer() {
        LinearLayout it = this.shortcutContainer;
        if(it == null) {
            Checks.throwUninitialized("shortcutContainer");
        }

        return it;
    }

    /** The guide the shortcuts are centred on horizontally. */
    public final Guideline getShortcutsVerticalGuide() {
        return this.verticalGuide;
    }

    /** The guide the shortcuts are centred on vertically. */
    public final Guideline getShortcutsHorizontalGuide() {
        return this.horizontalGuide;
    }

    /** A phone screen: the shortcuts are laid out in less room than on a tablet. */
    public final boolean isCompact() {
        // Derived from the inherited isTablet flag, so it is true exactly when that flag is false.
        return !this.isTablet;
    }
}
