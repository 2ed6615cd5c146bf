/*
 * Gives access to an InteractiveImageView under the given root. The constructor wraps an
 * ImageViewGetter for root with Checks.lazy, and getInteractiveImage reads that LazyValue and
 * casts the result.
 */
package app.core.filter;

import android.view.View;

import app.android.base.ConfiguratorScreen;
import com.talrerel.osmose.android.util.views.InteractiveImageView;
import app.lazy2.LazyValue;
import org.jetbrains.annotations.NotNull;
import checks.Checks;

public final class InteractiveImageHolder extends ConfiguratorScreen {
    public final LazyValue interactiveImage$delegate;

    public InteractiveImageHolder(@NotNull View root) {
        super(root);
        Checks.checkParameter(root, "root");
        interactiveImage$delegate = Checks.lazy(new ImageViewGetter(root));
    }

    @NotNull
    public final InteractiveImageView getInteractiveImage() {
        // The cast assumes the getter yields an InteractiveImageView.
        return (InteractiveImageView)this.interactiveImage$delegate.getValue();
    }
}
