package app.recap;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices;
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView;
import com.talrerel.osmose.core.model.objects.runtime.views.project.RecapViewsByProject;

import java.util.ArrayList;
import java.util.Collection;

import app.android.util.Pair2;
import app.android.util.CollectionUtils;
import collections.CollectionUtils2;

public abstract class RecapFormatter {
    /**
     * @param recapViewsByProject A project to get the name from.
     * @return The name of the project's first basic configuration.
     * If the project has no configuration, the project's name is returned.
     */
    public static String displayName(RecapViewsByProject recapViewsByProject) {
        final Project project = recapViewsByProject.project();
        // The first basic configuration gives the name; the project name is used when none exists.
        final Configuration configuration = CollectionUtils.firstOrNull(project.basicConfigurations());
        return configuration == null ? project.name() : configuration.name();
    }

    public static String priceSummary(Collection collection) {
        // Pre-sizes the list from the collection, with 10 as the fallback capacity.
        ArrayList<Pair2> list = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(collection, 10));
        // The raw collection must hold only ProjectRecapView items, or the cast fails here.
        for (ProjectRecapView view : (Collection<ProjectRecapView>) collection) {
            // Each entry pairs a quantity with its configuration; the entries are joined with HTML
            // line breaks for mail.
            list.add(new Pair2(Integer.valueOf(view.getQuantity()), view.getConfiguration()));
        }
        return ConfigurationPrices.priceForMail(list, "<br/>");
    }
}
