/*
 * Loads a chooser item with an optional auto-apply mode: it fills in the default and schedules an
 * AutoApplyAction on the presenter through controllerOp.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode;

public abstract class PartChooserLoadingKt {

    public static void loadItem$default(ScreenshotatorView screenshotatorView, PartChooserItem partChooserItem, ChooserLocation chooserLocation, AutoApplyMode autoApplyMode, int i, Object obj) {
        // A non-null trailing argument is refused outright; callers must pass null.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadItem");
        }
        // Bit value 4 in i marks autoApplyMode as omitted, so DEFAULT replaces whatever was
        // passed.
        if ((i & 4) != 0) {
            autoApplyMode = AutoApplyMode.DEFAULT;
        }
        // The view must be a PartChooserPresenter; any other implementation fails this cast.
        PartChooserPresenter presenter = (PartChooserPresenter) screenshotatorView;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(partChooserItem, "item");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chooserLocation, "chooserConfiguration");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(autoApplyMode, "autoApplyMode");
        presenter.controllerOp(new AutoApplyAction(chooserLocation, autoApplyMode, partChooserItem, presenter));
    }
}
