/*
 * Declares the host-side contract that configurator code calls, extending the error listener. It
 * provides read access to project, connection, loading, modes, catalog, tutorial state,
 * formatters, numeric parameters and feature flags. It also offers preference, access and file
 * operations. Other calls push UI changes: dialogs, items, toolbox sections, product and selection
 * bounds.
 */
package app.core;

import app.configurator4.LoadingScreenState;
import app.diagnostics.ErrorListener;
import app.core.options.CartMode;
import app.configurator3.RequirementLevel;
import com.talrerel.osmose.core.model.enums.api.ApiMode;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import feedback.FeedbackKind;
import geometry.RectBounds;
import colors.Color4;
import scene.animation.PoiDisplayOptions;
import app.callback.ModeCallback;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public interface ConfiguratorView extends ErrorListener {
    RequirementLevel getProject();

    boolean isConnected();

    boolean isLoading();

    void refresh();

    void onError(boolean flag, Throwable error);

    void showDialog(LoadingScreenState loadingScreenState, ModeCallback modeCallback);

    /**
     * Returns a Color4 per point-of-interest kind.
     */
    Color4 getPoiPresenter(PoiType poiType);

    ApiMode getApiMode();

    Mode3d getMode3d();

    void setPreference(String key, boolean value);

    boolean hasAccess(String key);

    /**
     * Returns the resulting File built from a Pixmap, a target file, a name and a flag.
     */
    File exportFile(
            Pixmap location,
            File file,
            String name,
            boolean flag);

    File resolveFile(
            Pixmap location,
            String path,
            String name);

    PoiDisplayOptions getPriceFormatter();

    PoiDisplayOptions getUnitFormatter();

    void saveScreenshot(File file, boolean flag);

    CartMode getCatalog();

    FeedbackKind getTutorialState();

    /**
     * Values come back as BigDecimal, keyed by the NumericParameter enum.
     */
    BigDecimal getNumericParameter(NumericParameter numericParameter);

    boolean isFeatureEnabled(FeatureFlag featureFlag);

    void clearSelection();

    void showItems(ArrayList items);

    /**
     * Varargs, so zero or more sections may be passed.
     */
    void showSections(ToolboxSection... sections);

    void showProduct(LoadingScreenState loadingScreenState);

    /**
     * Takes three bounds: main, secondary and selection.
     */
    void updateSelection(
            RectBounds mainBounds,
            RectBounds secondaryBounds,
            RectBounds selectionBounds);
}
