/*
 * Selectable adapter for configurable targets. Selecting an item posts an OpenTargetConfiguration
 * request to the primary model's toolbox once per registered listener, and canSelect always
 * returns false. Static Glide options, built once at class load, give a per-PhotoStyle map at 75%
 * size and a plain FIT_CENTER default; the instance scale type is fixed at FIT_CENTER.
 */
package app.chooser6;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.ChooserConfigurableTargets;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget;

import adapteritems.ListItem;

import app.android.util.PhotoStyle;
import app.core.AppController;
import app.core.ServiceLocator;
import app.configurator5.OpenTargetConfiguration;
import app.configurator5.ToolboxController;
import app.launch.PhotoStyleUtils;
import app.recycler.SelectableAdapter;

import imageoptions.GlideRequestOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import checks.Checks;

public final class ConfigurableTargetChooser extends SelectableAdapter {
    public static final HashMap glideOptions;
    public static final GlideRequestOptions defaultOptions;
    /**
     * A LinkedHashSet, so listeners are visited in the order they were added.
     */
    public final LinkedHashSet listeners;
    public final PhotoStyle scaleType;

    @Override
    public final boolean canSelect(ListItem item, int position) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            // Content is read only inside the loop, so with no listeners nothing is cast or
            // posted; with two listeners the same target is posted twice.
            Object content = item.content();

            Checks.checkNotNullExpressionValue(content, "content(...)");

            ConfigurableTarget configurableTarget = (ConfigurableTarget) content;

            ChooserConfigurableTargets listener = (ChooserConfigurableTargets) it.next();
            // The listener is only null-checked through getClass(); the toolbox post does not use
            // it.
            listener.getClass();
            AppController.Companion.getClass();
            ToolboxController toolbox = ServiceLocator.getPrimaryModel().toolbox;
            toolbox.getClass();
            toolbox.post(new OpenTargetConfiguration(configurableTarget, toolbox));
        }
        return false;
    }

    static {
        glideOptions = new HashMap();
        PhotoStyle[] values = PhotoStyle.values();
        for (PhotoStyle photoStyle : values) {
            Checks.checkNotNullExpressionValue(glideOptions, "GLIDE_OPTIONS");
            glideOptions.put(photoStyle, ((GlideRequestOptions) PhotoStyleUtils.photoStyleOptions(photoStyle).sizeMultiplier(0.75f)).withSettings().error());
        }
        // Unlike the map entries, the default skips the sizeMultiplier, withSettings and error
        // steps.
        defaultOptions = PhotoStyleUtils.photoStyleOptions(PhotoStyle.FIT_CENTER);
    }
    public ConfigurableTargetChooser(Fragment fragment) {
        super(fragment);
        Checks.checkNotNullParameter(fragment, "context");
        this.listeners = new LinkedHashSet();
        this.scaleType = PhotoStyle.FIT_CENTER;
    }

    public static final GlideRequestOptions getDefaultOptions() {
        return defaultOptions;
    }

    public static final HashMap getGlideOptions() {
        return glideOptions;
    }

    public static final PhotoStyle getScaleType(ConfigurableTargetChooser chooser) {
        return chooser.scaleType;
    }
}
