/*
 * Turns a list of local tags into three dropdown adapters keyed by SearchFilterType, in CUSTOMER,
 * LOGIN, TAGS order. First it gathers the names of the current project's custom tags. Then it
 * sorts each local tag by category into the matching adapter. Last, it appends the stored current
 * login to the login adapter when no login tag matched it. The returned LinkedHashMap keeps
 * insertion order.
 */
package app.launch;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.prefs.AppPreferences;

import com.talrerel.osmose.core.model.objects.runtime.LocalTag;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class TagAdaptersFactory implements Function {

    public final Context context;
    public final Project project;

    public TagAdaptersFactory(Context context, Project project) {
        this.context = context;
        this.project = project;
    }

    @Override
    public Object apply(Object list) {
        List localTags = (List) list;
        Checks.checkNotNullParameter(localTags, "localTags");
        LinkedHashMap map = new LinkedHashMap();
        // Each adapter starts from its own empty mutable list, so the add calls below grow it.
        map.put(SearchFilterType.CUSTOMER, new ArrayAdapter(this.context, android.R.layout.simple_dropdown_item_1line, new ArrayList()));
        map.put(SearchFilterType.LOGIN, new ArrayAdapter(this.context, android.R.layout.simple_dropdown_item_1line, new ArrayList()));
        map.put(SearchFilterType.TAGS, new ArrayAdapter(this.context, android.R.layout.simple_dropdown_item_1line, new ArrayList()));
        ArrayList arrayList = new ArrayList();
        Project currentProject = this.project;
        // With no project the exclusion list stays empty, so every custom tag goes to the TAGS
        // adapter.
        if (currentProject != null) {
            for (LocalTag tag : currentProject.tagsOfCategory(LocalTag.ProjectTagCategory.CUSTOM)) {
                String tagName = tag.name();
                Checks.checkNotNullExpressionValue(tagName, "name(...)");
                arrayList.add(tagName);
            }
        } else {
            arrayList = new ArrayList();
        }
        String login = AppPreferences.getCurrentLogin();
        Iterable<LocalTag> iterable = localTags;
        // The current login is added at the end unless a login tag already holds it
        boolean addLogin = login != null;
        for (LocalTag localTag : iterable) {
            // Custom tags not already on the project go to TAGS. Custom tags already on it fall
            // through to the checks below, match neither category and are dropped, as are tags of
            // any other category.
            if (!Checks.areEqual(localTag.category(), LocalTag.ProjectTagCategory.CUSTOM.dbValue) || arrayList.contains(localTag.name())) {
                if (Checks.areEqual(localTag.category(), LocalTag.ProjectTagCategory.CUSTOMER_NAME.dbValue)) {
                    Object adapter = map.get(SearchFilterType.CUSTOMER);
                    Checks.checkNotNull(adapter);
                    ((ArrayAdapter) adapter).add(localTag.name());
                } else if (Checks.areEqual(localTag.category(), LocalTag.ProjectTagCategory.USER_LOGIN.dbValue)) {
                    // Example: with login u and login tags v then u, the loop adds v, clears
                    // addLogin on u and adds u, so nothing is appended at the end; with only v, u
                    // is appended after v.
                    if (addLogin && Checks.areEqual(localTag.name(), login)) {
                        addLogin = false;
                    }
                    Object adapter = map.get(SearchFilterType.LOGIN);
                    Checks.checkNotNull(adapter);
                    ((ArrayAdapter) adapter).add(localTag.name());
                }
            } else {
                Object adapter = map.get(SearchFilterType.TAGS);
                Checks.checkNotNull(adapter);
                ((ArrayAdapter) adapter).add(localTag.name());
            }
        }
        if (addLogin) {
            Object adapter = map.get(SearchFilterType.LOGIN);
            Checks.checkNotNull(adapter);
            ((ArrayAdapter) adapter).add(login);
        }
        return map;
    }
}
