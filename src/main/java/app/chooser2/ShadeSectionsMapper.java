/*
 * Turns a list of (section, shades) pairs into a stream of built chooser sections. It first
 * gathers the shades of all sections into one list and fills them with a single fillShades call.
 * It then builds one section per pair through PartChooserPresenter and emits the sections in input
 * order as a Flowable.
 */
package app.chooser2;

import app.android.util.Pair2;
import checks.Checks;
import app.db2.DataAccess;
import app.db2.DataLayer;
import io.reactivex.rxjava3.functions.Function;
import app.loader.ShadeData;
import io.reactivex.rxjava3.core.Flowable;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.FillMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ShadeSectionsMapper
implements Function {
    public final ChooserLocation controller;
    public final PartChooserPresenter chooserFactory;

    public ShadeSectionsMapper(final ChooserLocation chooserfactory, final PartChooserPresenter partchooserpresenter) {

        super();

        controller = chooserfactory;
        chooserFactory = partchooserpresenter;
    }

    @Override
    public Object apply(final Object obj) {
        final List sectionsAndShades;

        sectionsAndShades = (List) obj;
        Checks.checkParameterIsNotNull(sectionsAndShades, "sectionsAndShades");
        final ArrayList arraylist = new ArrayList();
        final Iterator iterator = sectionsAndShades.iterator();

        // Flattening first lets the data fill run once over all shades rather than once per
        // section.
        while (iterator.hasNext()) {
            final Pair2 pair2 = (Pair2) iterator.next();
            final List shades = (List) pair2.second;
            Checks.checkNotNull(shades);
            arraylist.addAll((Collection) shades);
        }

        DataLayer.Companion.getClass();

        final ShadeData shadedata = DataAccess.getShadeData();
        final FillMode fillmode = FillMode.ALL;

        // FillMode.ALL with false is applied to the combined list before any section is built.
        shadedata.fillShades(arraylist, fillmode, false);
        final ArrayList arraylist1 = new ArrayList();

        // True only when the chooser location has at least two entries; it is passed to every
        // section build.
        final boolean flag = this.controller.entries.size() > 1;

        final boolean flag2 = ModelConfiguration.areShadeCategoriesDisplayedInChoosers;

        final Iterator iterator2 = sectionsAndShades.iterator();


        while (iterator2.hasNext()) {
            final Pair2 tuple2 = (Pair2) iterator2.next();
            final ChooserEntry chooserEntry = (ChooserEntry) tuple2.first;
            final List shadeList = (List) tuple2.second;
            final PartChooserPresenter partchooserpresenter = this.chooserFactory;
            Checks.checkNotNull(chooserEntry);
            Checks.checkNotNull(shadeList);
            // A new FilterMapper is made for each section, all bound to the same presenter.
            arraylist1.add(PartChooserPresenter.buildSectionsFor(partchooserpresenter, chooserEntry, shadeList, flag, flag2, new FilterMapper(this.chooserFactory)));
        }

        // An empty input list gives an empty Flowable.
        return Flowable.fromIterable(arraylist1);
    }
}
