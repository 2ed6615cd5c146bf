/*
 * Screen holder over a root view that exposes a camera preview and an animated view as LazyValue
 * fields, each supplied by a getter object that is handed this holder.
 */
package app.fragments.bindings;

import android.view.View;

import app.android.base.ConfiguratorScreen;
import checks.Checks;
import app.lazy2.LazyValue;
import com.talrerel.osmose.android.util.camera.CameraSourcePreview;
import com.talrerel.osmose.android.util.views.TalrerelAnimatedView;

public final class LazyViewHolder extends ConfiguratorScreen {
    public final LazyValue<CameraSourcePreview> header;
    public final LazyValue<TalrerelAnimatedView> footer;

    public LazyViewHolder(View root) {
        super(root);
        this.header = Checks.lazy(new BarcodePreviewGetter(this));
        this.footer = Checks.lazy(new BarcodeSightGetter(this));
    }
}
