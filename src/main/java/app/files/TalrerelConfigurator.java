/*
 * ConfiguratorView for the Talrerel API mode. It answers a few queries with fixed values and maps
 * Android resources to geometry values. getApiMode gives TALREREL, getCatalog MAIL, isLoading true
 * and getTutorialState null. Error callbacks only log or ignore, and clearSelection refuses with
 * IllegalStateException. The hosting activity sits in a static field set through setActivity, so
 * every instance shares it.
 */
package app.files;

import app.configurator3.RequirementLevel;
import app.configurator4.LoadingScreenState;
import app.core.ConfiguratorView;
import app.core.NumericParameter;
import app.core.FeatureFlag;
import app.core.PoiType;
import app.core.ToolboxSection;
import app.core.options.CartMode;
import app.diagnostics.ErrorReport;
import app.helpers.AppUtils;
import app.lazy.LazyHolder;
import app.lazy2.NotImplementedException;
import feedback.FeedbackKind;
import geometry.RectBounds;
import geometry.Point2D;
import colors.Color4;
import scene.animation.PoiDisplayOptions;
import com.badlogic.gdx.graphics.Pixmap;
import checks.Checks;
import app.callback.ModeCallback;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.enums.api.ApiMode;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TalrerelConfigurator implements ConfiguratorView {
    public static final TalrerelConfiguratorCompanion companion = new TalrerelConfiguratorCompanion(null);
    /**
     * Static, so the last activity passed to setActivity is held for all instances until it is
     * replaced.
     */
    public static AppCompatActivity activity = null;
    public final Context appContext;
    /**
     * Never changes, so isLoading returns true for every instance.
     */
    public final boolean enabled = true;
    /**
     * Holder created with each configurator and returned by getSettings.
     */
    public final LazyHolder settings = new LazyHolder();

    public TalrerelConfigurator(Context context) {
        Checks.checkParameter(context, "appContext");
        this.appContext = context;
    }

    public static final void setActivity(AppCompatActivity appCompatActivity) {
        activity = appCompatActivity;
    }

    @Override
    public BigDecimal getNumericParameter(NumericParameter numericParameter) {
        Checks.checkParameter(numericParameter, "preference");
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public void updateSelection(RectBounds roomInventory, RectBounds furnature, RectBounds constraint) {
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public File exportFile(Pixmap pixmap, File destinationDirectory, String fileName, boolean shapedColors) {
        Checks.checkParameter(pixmap, "pixmap");
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public ApiMode getApiMode() {
        return ApiMode.TALREREL;
    }

    @Override
    public boolean isConnected() {
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public boolean isLoading() {
        return this.enabled;
    }

    @Override
    public CartMode getCatalog() {
        return CartMode.MAIL;
    }

    @Override
    public void showSections(ToolboxSection... sectionsName) {
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public void showProduct(LoadingScreenState dialogType) {
        Checks.checkParameter(dialogType, "dialogType");
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public void saveScreenshot(File location, boolean previsualization) {
        throw new NotImplementedException("An operation is not implemented: Not yet implemented", 0);
    }

    @Override
    public Mode3d getMode3d() {
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public boolean isFeatureEnabled(FeatureFlag preference) {
        Checks.checkParameter(preference, "preference");
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public PoiDisplayOptions getUnitFormatter() {
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    public final Point2D whitePageSize() {
        Context context = this.appContext;
        Checks.checkParameter(context, "context");
        TypedValue typedValue = new TypedValue();
        // The height fraction is read first and the width second, with resource references
        // resolved.
        context.getResources().getValue(R.fraction.inn_whitepage_size_height, typedValue, true);
        float f = typedValue.getFloat();
        Checks.checkParameter(context, "context");
        TypedValue typedValue2 = new TypedValue();
        context.getResources().getValue(R.fraction.inn_whitepage_size_width, typedValue2, true);
        // The result is Point2D(height, width), in that argument order.
        return new Point2D(f, typedValue2.getFloat());
    }

    @Override
    public PoiDisplayOptions getPriceFormatter() {
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public void onError(ErrorReport error) {
        // Error reports are accepted and ignored after the null check.
        Checks.checkParameter(error, "error");
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setPreference(String message, boolean value) {
        Checks.checkParameter(message, "message");
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public void onError(boolean isSlientError, Throwable error) {
        // Only errors flagged silent are logged, under the TalrerelError tag; all others are
        // dropped.
        if (isSlientError) {
            Log.e("TalrerelError", error.getLocalizedMessage(), error);
        }
    }

    @Override
    public RequirementLevel getProject() {
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public void showItems(ArrayList catalogCategoryBuiltins) {
    }

    @Override
    public File resolveFile(Pixmap pixmap, String resource, String fileName) {
        Checks.checkParameter(pixmap, "pixmap");
        Checks.checkParameter(fileName, "fileName");
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public void clearSelection() {
        // Always throws: loading into this configurator needs it to be started first.
        throw new IllegalStateException("Cannot load something in the Talrerel configurator without starting it first");
    }

    @Override
    public boolean hasAccess(String name) {
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    @Override
    public void showDialog(LoadingScreenState dialogType, ModeCallback listener) {
        Checks.checkParameter(dialogType, "dialogType");
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    public LazyHolder getSettings() {
        return this.settings;
    }

    @Override
    public FeedbackKind getTutorialState() {
        return null;
    }

    @Override
    public Color4 getPoiPresenter(PoiType poiType) {
        Checks.checkParameter(poiType, "preference");
        throw new NotImplementedException("An operation is not implemented: not implemented", 0);
    }

    public final Model3D.AxisPosition toAxisPosition(int resource) {
        // Insertion-ordered map from the furniture-position integer resources to the back, center
        // and front axis positions.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put(R.integer.inn_furniture_position_back, Model3D.AxisPosition.BACK);
        linkedHashMap.put(R.integer.inn_furniture_position_center, Model3D.AxisPosition.CENTER);
        linkedHashMap.put(R.integer.inn_furniture_position_front, Model3D.AxisPosition.FRONT);
        // AppUtils.mapResourceValue receives the context, the requested resource and this map,
        // with CENTER passed as the default value.
        return AppUtils.mapResourceValue(this.appContext, resource, linkedHashMap, Model3D.AxisPosition.CENTER);
    }

    public static final class TalrerelConfiguratorCompanion {
        /**
         * Empty companion whose constructor ignores its argument.
         */
        public TalrerelConfiguratorCompanion(Object marker) {
        }
    }
}
